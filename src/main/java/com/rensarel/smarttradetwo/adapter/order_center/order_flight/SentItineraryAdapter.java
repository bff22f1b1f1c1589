/*
 * Fills each row of sent itineraries with the status name, creation time, receiver contact and
 * delivery address of one bill.
 */
package com.rensarel.smarttradetwo.adapter.order_center.order_flight;

import android.content.Context;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.order_center.order_flight.FlightBill;
import com.rensarel.smarttradetwo.myenum.FlightBillOrderStatus;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

/**
 * 功能描述：已送行程单界面  适配器
 */
public class SentItineraryAdapter extends CommonAdapterUtil<FlightBill> {
    public SentItineraryAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        TextView tv_state = (TextView) holder.getView(R.id.tv_state);
        TextView tv_date = (TextView) holder.getView(R.id.tv_date);
        TextView tv_receiver = (TextView) holder.getView(R.id.tv_receiver);
        TextView tv_address = (TextView) holder.getView(R.id.tv_address);
        FlightBill info = getItem(position);
        // The numeric order status is turned into display text by the status enum's lookup.
        tv_state.setText(FlightBillOrderStatus.getName(info.getOrderStatus()));
        // Keeps the date and minutes and swaps the T separator for two spaces, so
        // yyyy-MM-ddTHH:mm:ss becomes yyyy-MM-dd  HH:mm. A shorter value shows blank.
        if (info.getCreatedOn().length() >= 16){
            tv_date.setText(info.getCreatedOn().substring(0,16).replace("T","  "));
        }else {
            tv_date.setText("");
        }

        // The contact name and phone share one line, separated by three spaces.
        String receiver = info.getLinkMan() + "   " +info.getLinkPhone();
        tv_receiver.setText(receiver);
        tv_address.setText(info.getAddresss());
    }
}
