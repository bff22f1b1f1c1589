/*
 * A single-choice list in which each item is a string resource id, resolved to text each time a
 * row is bound. checkedPosition, where -1 means none, decides which row shows the check image. A
 * tap records the position, reports it through the callback, and then refreshes the list so that
 * only that row is checked.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;

import java.util.List;

/**
 * 组织类型列表（单选）：每行是一个字符串资源 id，点击的行打勾并把序号交给 onItemClick。
 */
public class ChoseOrganizationTypeAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> listData;
    private onItemClick mOnItemClick;
    /**
     * There is no setter, so only a tap changes the choice; the list starts with nothing checked.
     */
    private int checkedPosition = -1;

    public ChoseOrganizationTypeAdapter(Context context, List<Integer> listData, onItemClick mOnItemClick) {
        this.context = context;
        this.listData = listData;
        this.mOnItemClick = mOnItemClick;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_chose_organization_type, parent, false);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        ImageView img_check = (ImageView) convertView.findViewById(R.id.img_check);
        // Each element is used as a string resource id, so the list must hold valid string ids.
        tv_name.setText(context.getString(listData.get(position)));
        // INVISIBLE rather than GONE keeps the space for the image, so row text does not shift
        // when the check moves.
        img_check.setVisibility(position == checkedPosition ? View.VISIBLE : View.INVISIBLE);
        // The listener is attached again on every bind because rows are recycled. It captures this
        // bind's final position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkedPosition = position;
                // The callback runs before the refresh and must be non-null, since it is called
                // without a check.
                mOnItemClick.onClickPosition(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Receives the index of the tapped row, which is also an index into listData.
     */
    public interface onItemClick {
        void onClickPosition(int position);
    }
}
