/*
 * Binds two kinds of hotel order items into one row layout. HotelOrderInfo items and
 * WaitConfirmHotelOrder items each fill the title, price, arrival date, organization and status
 * views from their own fields. Items of any other type leave the views as they were. The tab
 * position given at construction only decides how the organization view is filled for
 * HotelOrderInfo rows.
 */
package com.rensarel.smarttradetwo.adapter.order_center.order_hotel;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.order_center.order_hotel.HotelOrderInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_hotel.WaitConfirmHotelOrder;
import com.rensarel.smarttradetwo.myenum.HotelOrderStatusShown;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

import java.text.DecimalFormat;

/**
 * 项目名称：SmartTradeTwo
 * 类名称：HotelOrderAdapter
 * 类描述：酒店订单适配器
 */
public class HotelOrderAdapter<T> extends CommonAdapterUtil<T> {

    /**
     * 0 shows the organization name and 1 blanks it; any other value leaves that view untouched
     * for HotelOrderInfo rows.
     */
    private int mFragPos;//所属的底部标签

    public HotelOrderAdapter(Context context, int layoutId, int fragPos) {
        super(context, layoutId);
        this.mFragPos = fragPos;
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {

        TextView tv_title = holder.getView(R.id.tv_title);
        TextView tv_price = holder.getView(R.id.tv_price);
        TextView tv_state = holder.getView(R.id.tv_state);
        TextView tv_date = holder.getView(R.id.tv_date);
        TextView tv_orgName = holder.getView(R.id.tv_orgName);

        T t = getItem(position);
        if (t instanceof HotelOrderInfo) {//已有订单
            HotelOrderInfo info = (HotelOrderInfo) t;
            tv_title.setText(info.getHotelName());
            // The price follows the currency sign string with exactly two decimals, e.g. 128.5
            // becomes 128.50 and 99 becomes 99.00.
            tv_price.setText(String.valueOf(mContext.getString(R.string.rmb_icon) + new DecimalFormat("0.00").format(info.getTotalPrice())));
            // Only the first ten characters of the arrival date are shown. Shorter strings clear
            // the view, so a reused row shows no leftover date.
            if (info.getArrivalDate().length() >= 10) {
                tv_date.setText(String.valueOf(mContext.getString(R.string.arrival_date_colon) + info.getArrivalDate().substring(0, 10)));
            } else {
                tv_date.setText("");
            }
            switch (mFragPos) {
                case 0:
                    tv_orgName.setText(info.getOrgName());
                    break;
                case 1:
                    tv_orgName.setText("");
                    break;
            }
            // The status label comes from HotelOrderStatusShown's name for the show status, not
            // from a resource array as in the waiting branch.
            tv_state.setText(HotelOrderStatusShown.getName(info.getShowStatus()));

        } else if (t instanceof WaitConfirmHotelOrder) {//待确认订单
            WaitConfirmHotelOrder info = (WaitConfirmHotelOrder) t;
            tv_title.setText(info.getHotelName());
            tv_price.setText(String.valueOf(mContext.getString(R.string.rmb_icon) + new DecimalFormat("0.00").format(info.getTotalPrice())));
            if (info.getArrivalDate().length() >= 10) {
                tv_date.setText(String.valueOf(mContext.getString(R.string.arrival_date_colon) + info.getArrivalDate().substring(0, 10)));
            } else {
                tv_date.setText("");
            }
            tv_orgName.setText(info.getOrgName());
            // The order status is used as an index into the confirm_order_status array. An index
            // outside the array leaves tv_state unchanged, e.g. with three entries, a status of 3
            // or -1 sets nothing.
            String[] status = mContext.getResources().getStringArray(R.array.confirm_order_status);
            if (status != null && info.getOrderStatus() >= 0 && info.getOrderStatus() < status.length) {
                tv_state.setText(status[info.getOrderStatus()]);
            }
        }
    }
}
