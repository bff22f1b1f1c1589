/*
 * Shows a list of cart entries, one row per ShopingCartInfo, with the good's name and image, the
 * model's name and points, and the amount. The list passed to the constructor is kept by
 * reference, so rows change only when the caller changes that list and the adapter is notified.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;

import java.util.ArrayList;

public class GiftLevelDetailAdapter extends BaseAdapter {
    private ArrayList<ShopingCartInfo> productInfoList;
    private Context context;

    public GiftLevelDetailAdapter(Context context, ArrayList<ShopingCartInfo> productInfoList) {
        this.productInfoList = productInfoList;
        this.context = context;
    }

    public int getCount() {
        return productInfoList.size();
    }

    public Object getItem(int position) {
        return productInfoList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing parent with attachToRoot false applies the parent's layout params to the row
            // without adding it, since ListView adds rows itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_level_detail_item, parent, false);
            viewHolder.tv_good_name = (TextView) convertView.findViewById(R.id.tv_good_name);
            viewHolder.tv_good_integral = (TextView) convertView.findViewById(R.id.tv_good_integral);
            viewHolder.tv_good_num = (TextView) convertView.findViewById(R.id.tv_good_num);
            viewHolder.tv_good_type = (TextView) convertView.findViewById(R.id.tv_good_type);
            viewHolder.img_good = (ImageView) convertView.findViewById(R.id.img_good);
            viewHolder.deliver_view = convertView.findViewById(R.id.deliver_view);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ShopingCartInfo info = productInfoList.get(position);
        // The separator is hidden only on the final row, for example position 4 of five items. It
        // is set in both branches because a recycled view may carry the other state.
        if (position == productInfoList.size() - 1) {
            viewHolder.deliver_view.setVisibility(View.GONE);
        } else {
            viewHolder.deliver_view.setVisibility(View.VISIBLE);
        }
        viewHolder.tv_good_name.setText(info.getGoodInfo().getName());
        // Points get the 积分 suffix appended, so a model integral of 100 reads 100积分.
        viewHolder.tv_good_integral.setText(info.getModelInfo().getIntegral() + "积分");
        viewHolder.tv_good_num.setText("数量: x" + info.getAmount());
        viewHolder.tv_good_type.setText(info.getModelInfo().getName());
        // Glide loads the image asynchronously into the recycled ImageView, replacing any request
        // bound to that view before.
        Glide.with(context).load(info.getGoodInfo().getImgUrl()).asBitmap().into(viewHolder.img_good);
        return convertView;
    }


    class ViewHolder {
        private TextView tv_good_name;
        private TextView tv_good_integral;
        private TextView tv_good_num;
        private TextView tv_good_type;
        private ImageView img_good;
        private View deliver_view;
    }
}
