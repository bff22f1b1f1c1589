/*
 * Shows flight itinerary orders as selectable rows, keeping each row's selection on the order
 * object through isChecked and setChecked. Each check image carries its row position as a tag. A
 * click flips that order's flag and redraws the list, and getCheckedList later gathers every
 * flagged order in list order.
 */
package com.rensarel.smarttradetwo.adapter.order_center.order_flight;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.order_center.order_flight.FlightBillOrder;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：可选择送行程单
 */
public class SendItineraryAdapter extends CommonAdapterUtil<FlightBillOrder> {
    public SendItineraryAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        CheckableImageView img_check = (CheckableImageView) holder.getView(R.id.img_check);
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_date = (TextView) holder.getView(R.id.tv_date);
        TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        TextView tv_price = (TextView) holder.getView(R.id.tv_price);
        TextView tv_seatType = (TextView) holder.getView(R.id.tv_seatType);
        TextView tv_city_start = (TextView) holder.getView(R.id.tv_city_start);
        TextView tv_city_end = (TextView) holder.getView(R.id.tv_city_end);
        FlightBillOrder info = getItem(position);
        // The check state is reapplied on every bind because row views are reused for other
        // positions.
        img_check.setChecked(info.isChecked());
        // The tag is refreshed on each bind so the shared listener resolves the position the row
        // shows now, not the one it was created for.
        img_check.setTag(position);
        img_check.setOnClickListener(onCheckClick);
        tv_name.setText(info.getPassengerName());
        // Shows the first sixteen characters of the departure time, such as yyyy-MM-dd HH:mm;
        // anything shorter leaves the field blank.
        if (info.getDepTimeText().length() >= 16){
            tv_date.setText(info.getDepTimeText().substring(0,16));
        }else {
            tv_date.setText("");
        }
        tv_price.setText(String.valueOf(mContext.getString(R.string.rmb_icon) + info.getPrice()));
        tv_seatType.setText(info.getSeatClass());
        tv_city_start.setText(info.getDepCity());
        tv_city_end.setText(info.getArrCity());
    }

    /**
     * Returns a new list that is empty when nothing is checked. It holds the adapter's own order
     * objects, so later toggles change them too.
     */
    public List<FlightBillOrder> getCheckedList() {
        List<FlightBillOrder> checkedList = new ArrayList<>();
        for (FlightBillOrder info : list){
            if (info.isChecked()){
                checkedList.add(info);
            }
        }
        return checkedList;
    }

    View.OnClickListener onCheckClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Parses the tag's text back into the position stored in fillData.
            int pos = Integer.parseInt(v.getTag().toString());
            FlightBillOrder info = getItem(pos);
            info.setChecked(!info.isChecked());
            // The full refresh redraws the check image from the flipped flag.
            notifyDataSetChanged();
        }
    };
}
