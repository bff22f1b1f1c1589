/*
 * Backs a list view of filter options, drawing each MyFilterBean as a text label whose background
 * and text colour show its check flag. The list handed to a constructor or to setlist_Data is read
 * directly by getCount, getItem and getView. getView reuses row views through a ViewHolder kept in
 * each view's tag.
 */
package com.rensarel.smarttradetwo.adapter.flight;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.flight.MyFilterBean;

import java.util.ArrayList;

public class FilterRightAdapter extends BaseAdapter {
    ViewHolder viewHolder = null;
    ArrayList<MyFilterBean> list_SelectFlightCompany;
    private Context mContext;
    private ArrayList<MyFilterBean> list_Data;
    private LayoutInflater layoutInflater;

    public FilterRightAdapter(Context mContext, ArrayList<MyFilterBean> list_Data) {
        this.list_Data = list_Data;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }

    public FilterRightAdapter(Context mContext, ArrayList<MyFilterBean> list_Data, ArrayList<MyFilterBean> list_SelectFlightCompany) {
        this.list_Data = list_Data;
        this.list_SelectFlightCompany = list_SelectFlightCompany;
        this.layoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
    }

    /**
     * Only swaps the reference; nothing is redrawn until the caller calls notifyDataSetChanged.
     */
    public void setlist_Data(ArrayList<MyFilterBean> list_Data) {
        this.list_Data = list_Data;
    }

    //获取数据个数
    @Override
    public int getCount() {
        return list_Data.size();
    }

    @Override
    public Object getItem(int position) {
        return list_Data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * setBackground(Drawable) exists from API level 16; the annotation only silences lint and adds
     * no runtime version check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; the holder stored in the tag
        // lets later reuse skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_filter_right, null);
            viewHolder.ItemImage = (ImageView) convertView.findViewById(R.id.ItemImage);
            viewHolder.ItemText = (TextView) convertView.findViewById(R.id.ItemText);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The image is hidden on every bind, so rows only ever show the text.
        viewHolder.ItemImage.setVisibility(View.GONE);
        MyFilterBean myFilterBean = list_Data.get(position);
        // Both branches set background and colour so a recycled row never keeps the look of the
        // option it showed before; checked means orange with white text, unchecked means grey with
        // deep grey text.
        if (myFilterBean.isCheck()) {
            viewHolder.ItemText.setBackground(mContext.getResources().getDrawable(R.drawable.corner_orange_3));
            viewHolder.ItemText.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            viewHolder.ItemText.setBackground(mContext.getResources().getDrawable(R.drawable.corner_grey_3));
            viewHolder.ItemText.setTextColor(mContext.getResources().getColor(R.color.deep_grey));
        }
        viewHolder.ItemText.setText(myFilterBean.getText());
        return convertView;
    }

    public final class ViewHolder {
        public ImageView ItemImage;
        public TextView ItemText;
    }
}
