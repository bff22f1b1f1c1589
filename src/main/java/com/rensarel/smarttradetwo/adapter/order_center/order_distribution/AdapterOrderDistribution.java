/*
 * Lists distribution orders in rows that show a goods image, goods name, buyer, order time, return
 * status, quantity, paid total and return money. The inflater is made once in the constructor, and
 * getView reuses rows through a ViewHolder stored in each row's tag. setDatas follows paging: page
 * 1 replaces the rows, later pages append, and then the view is told to redraw.
 */
package com.rensarel.smarttradetwo.adapter.order_center.order_distribution;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.order_center.order_distribution.PointShopRecommendOrderInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;

import java.util.ArrayList;

public class AdapterOrderDistribution extends BaseAdapter {

    private Context context;
    /**
     * May start as null; getCount treats that as empty, and setDatas creates the list before
     * adding to it.
     */
    private ArrayList<PointShopRecommendOrderInfo> pointShopRecommendOrderInfo_list;
    /**
     * Built once from the context so each new row skips the LayoutInflater lookup.
     */
    private LayoutInflater inflater;


    public AdapterOrderDistribution(Context context, ArrayList<PointShopRecommendOrderInfo> pointShopRecommendOrderInfo_list) {
        this.context = context;
        //将xml布局转换成View
        inflater = LayoutInflater.from(context);
        this.pointShopRecommendOrderInfo_list = pointShopRecommendOrderInfo_list;
    }


    @Override
    public int getCount() {
        return pointShopRecommendOrderInfo_list == null ? 0 : pointShopRecommendOrderInfo_list.size();
    }

    @Override
    public Object getItem(int position) {
        // Only called for positions below getCount, so a null list is not reached here.
        return pointShopRecommendOrderInfo_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are found once per new row and kept in the tag, so scrolling only rebinds data.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_list_order_distribution, null);
            viewHolder.img_head = (ImageView) convertView.findViewById(R.id.img_head);
            viewHolder.tv_good_name = (TextView) convertView.findViewById(R.id.tv_good_name);
            viewHolder.tv_buyer_user_name = (TextView) convertView.findViewById(R.id.tv_buyer_user_name);
            viewHolder.tv_order_created_on = (TextView) convertView.findViewById(R.id.tv_order_created_on);
            viewHolder.tv_return_status = (TextView) convertView.findViewById(R.id.tv_return_status);
            viewHolder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_return_money = (TextView) convertView.findViewById(R.id.tv_return_money);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PointShopRecommendOrderInfo pointShopRecommendOrderInfo = pointShopRecommendOrderInfo_list.get(position);
        // The image path from the order is appended to the host constant, so it is expected to be
        // relative to that host.
        Glide.with(context).load(APIConstant.RENSAREL_HOST + pointShopRecommendOrderInfo.getGoodImgUrl())
                .asBitmap()
                .placeholder(R.mipmap.detail_default)
                .into(viewHolder.img_head);
        viewHolder.tv_good_name.setText(pointShopRecommendOrderInfo.getGoodName());
        viewHolder.tv_buyer_user_name.setText("下  单  人：" + pointShopRecommendOrderInfo.getBuyerUserName());
        viewHolder.tv_order_created_on.setText("下单时间：" + pointShopRecommendOrderInfo.getCreateOnString());
        viewHolder.tv_return_status.setText(pointShopRecommendOrderInfo.getReturnStatusString());
        viewHolder.tv_amount.setText("数量：" + pointShopRecommendOrderInfo.getAmount());
        // Multiplication binds tighter than string concatenation, so the total is worked out
        // first, e.g. price 12 and amount 3 show "实付款： ￥36".
        viewHolder.tv_price.setText("实付款： ￥" + pointShopRecommendOrderInfo.getPrice() * pointShopRecommendOrderInfo.getAmount());
        viewHolder.tv_return_money.setText("￥" + pointShopRecommendOrderInfo.getReturnMoney());
        return convertView;
    }


    /**
     * With pageIndex 1 the old rows are cleared first; any other page adds after them, e.g. 20
     * rows plus a 10-item page 3 gives 30.
     */
    public void setDatas(int pageIndex, ArrayList<PointShopRecommendOrderInfo> epInfoLists) {
        if (pointShopRecommendOrderInfo_list == null) {
            pointShopRecommendOrderInfo_list = new ArrayList<>();
        }
        if (pageIndex == 1)
            pointShopRecommendOrderInfo_list.clear();
        pointShopRecommendOrderInfo_list.addAll(epInfoLists);
        // Tells the list view that the count and the rows changed so it redraws from the updated
        // list.
        notifyDataSetChanged();
    }


    class ViewHolder {
        ImageView img_head;
        TextView tv_good_name;
        TextView tv_buyer_user_name;
        TextView tv_order_created_on;
        TextView tv_return_status;
        TextView tv_amount;
        TextView tv_price;
        TextView tv_return_money;
    }
}
