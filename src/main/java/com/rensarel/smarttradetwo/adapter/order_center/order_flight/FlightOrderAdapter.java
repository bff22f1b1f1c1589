/*
 * Binds each flight order to a list row showing creation date, status, departure and arrival
 * cities, seat info and price. The fragment position passed to the constructor decides whether the
 * row also shows the approval block with approval state and organisation name. Position 1 hides
 * that block and any other value shows it.
 */
package com.rensarel.smarttradetwo.adapter.order_center.order_flight;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.order_center.order_flight.FlightOrder;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

import java.text.DecimalFormat;

public class FlightOrderAdapter extends CommonAdapterUtil<FlightOrder> {

    /**
     * Fixed at construction and only compared with 1 in fillData.
     */
    private int mFragPos;

    public FlightOrderAdapter(Context context, int layoutId, int fragPos) {
        super(context, layoutId);
        mFragPos = fragPos;
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        TextView tv_date = (TextView) holder.getView(R.id.tv_date);
        TextView tv_state = (TextView) holder.getView(R.id.tv_state);
        TextView tv_city_start = (TextView) holder.getView(R.id.tv_city_start);
        TextView tv_city_end = (TextView) holder.getView(R.id.tv_city_end);
        TextView tv_seatType = (TextView) holder.getView(R.id.tv_seatType);
        TextView tv_price = (TextView) holder.getView(R.id.tv_price);
        View view_org = holder.getView(R.id.view_org);
        TextView tv_approval_state = (TextView) holder.getView(R.id.tv_approval_state);
        TextView tv_orgName = (TextView) holder.getView(R.id.tv_orgName);
        FlightOrder info = getItem(position);

        // Keeps the first ten characters of the creation time, the yyyy-MM-dd part. A shorter
        // string leaves the date blank instead of throwing from substring.
        if (info.getCreatedOn().length() >= 10){
            tv_date.setText(info.getCreatedOn().substring(0,10));
        }else {
            tv_date.setText("");
        }
        tv_state.setText(info.getYxOrderStatusText());
        tv_city_start.setText(info.getDepCityName());
        tv_city_end.setText(info.getArrCityName());
        tv_seatType.setText(info.getSeatMsg());
        // The price always shows two decimals after the currency sign resource, so 1234.5 becomes
        // 1234.50.
        tv_price.setText(String.valueOf(mContext.getString(R.string.rmb_icon) + new DecimalFormat("0.00").format(info.getTotalTicketPrice())));

        switch (mFragPos){
            case 1:
                view_org.setVisibility(View.GONE);
                break;
            default:
                view_org.setVisibility(View.VISIBLE);
                String[] confirmStatus = mContext.getResources().getStringArray(R.array.confirm_order_status);
                // The confirm status is the array index. If the confirm info is non-null and its
                // status lies between 0 and length-1, the matching entry is shown. A null confirm
                // info or an out-of-range status, such as 5 for a five-entry array, shows the
                // no-approval text instead.
                String state = mContext.getString(R.string.approval_state_colon) + (info.getConfirmInfo() != null && (info.getConfirmInfo() == null || ((info.getConfirmInfo().getOrderStatus() >= 0 && info.getConfirmInfo().getOrderStatus() < confirmStatus.length))) ? confirmStatus[info.getConfirmInfo().getOrderStatus()] : mContext.getString(R.string.no_need_approval));
                tv_approval_state.setText(state);
                tv_orgName.setText(info.getOrgName());
                break;
        }
    }

}
