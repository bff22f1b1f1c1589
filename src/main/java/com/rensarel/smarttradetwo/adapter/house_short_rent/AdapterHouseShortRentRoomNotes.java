/*
 * Fills a fixed list of booking notes for one house: rental condition, deposit, refund rules,
 * minimum and maximum stay, house type, toilets, cleaning fee and, when the price has a time
 * discount, a discount line. Each position maps to one case in the switch, so getCount and the
 * switch cases must stay in step. Rows are drawn straight from the HouseInfo passed in; getItem
 * and getItemId carry no data.
 */
package com.rensarel.smarttradetwo.adapter.house_short_rent;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseInfo;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseSupportDetail;
import com.rensarel.smarttradetwo.myenum.HouseShowType;
import com.rensarel.smarttradetwo.myenum.HouseSupportBaseType;

import java.util.List;

public class AdapterHouseShortRentRoomNotes extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private HouseInfo info;
    /**
     * Resolved once in the constructor and reused for every row.
     */
    private int colorGreen,colorBlack,colorWarning,colorRed;

    public AdapterHouseShortRentRoomNotes(Context context, HouseInfo info) {
        this.context = context;
        this.info = info;
        inflater = LayoutInflater.from(context);
        colorGreen = ContextCompat.getColor(context, R.color.mid_green);
        colorBlack = ContextCompat.getColor(context, R.color.black);
        colorWarning = ContextCompat.getColor(context, R.color.color_warning_text);
        colorRed = ContextCompat.getColor(context, R.color.light_red);
    }

    @Override
    public int getCount() {
        // Row 8, the discount line, exists only when isDiscountForTime is true; otherwise rows 0
        // to 7 are shown.
        return info.getPrice().isDiscountForTime() ? 9:8;
    }

    @Override
    public Object getItem(int position) {
        // No per-row object backs this list; getView picks each row's content by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout and caches its views in a tag; a recycled row reuses that
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_adapter_house_short_rent_room_notes, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Colors are reset first because a recycled row may still carry green, warning or red from
        // the row it showed before; cases that need another color override them below.
        holder.tv_title.setTextColor(colorBlack);
        holder.tv_content.setTextColor(colorBlack);

        switch (position) {
            case 0:
                holder.tv_title.setText(context.getString(R.string.rent_conditions));
                holder.tv_content.setText(context.getString(R.string.which_day_have_room));
                holder.tv_content.setTextColor(colorGreen);
                break;
            case 1:
                holder.tv_title.setText(context.getString(R.string.deposit));
                holder.tv_content.setText(context.getString(R.string.how_much_money_rmb, info.getPrice().getSecurityDeposit()));
                holder.tv_content.setTextColor(colorWarning);
                break;
            case 2:
                holder.tv_title.setText(context.getString(R.string.refund_rules));
                holder.tv_content.setText(info.getAllRefundString());
                holder.tv_content.setTextColor(colorGreen);
                break;
            case 3:
                holder.tv_title.setText(context.getString(R.string.at_least_in_days));
                holder.tv_content.setText(context.getString(R.string.how_many_days, info.getPrice().getMinDays()));
                break;
            case 4:
                holder.tv_title.setText(context.getString(R.string.in_most_days));
                holder.tv_content.setText(context.getString(R.string.how_many_days, info.getPrice().getMaxDay()));
                break;
            case 5:
                holder.tv_title.setText(context.getString(R.string.house_type));
                holder.tv_content.setText(HouseShowType.getName(info.getBaseInfo().getHouseShowType()));
                break;
            case 6:
                holder.tv_title.setText(context.getString(R.string.toilet));
                // The toilet count is turned into a String so setText does not treat the int as a
                // resource id.
                holder.tv_content.setText(String.valueOf(info.getBaseInfo().getHouseToilet()));
                break;
            case 7:
                holder.tv_title.setText(context.getString(R.string.cleaning_services));
                // A null support wrapper or an empty support list shows the R.string.nothing text.
                if (info.getSupports() == null || isEmpty(info.getSupports().getSupports())) {
                    holder.tv_content.setText(context.getString(R.string.nothing));
                } else {
                    double price = 0d;
                    // Only the first support of the cleaning type counts; if none matches, price
                    // stays 0.
                    for (HouseSupportDetail support : info.getSupports().getSupports()) {
                        if (support.getSupportBaseType() == HouseSupportBaseType.CleaningServices.getKey()) {
                            price = support.getPrice();
                            break;
                        }
                    }
                    // A price of exactly 0 also shows the R.string.nothing text, so a free
                    // cleaning entry looks the same as none.
                    holder.tv_content.setText(price == 0d ? context.getString(R.string.nothing) :
                            context.getString(R.string.how_much_money_rmb, price) + context.getString(R.string.per_time));
                }

                holder.tv_content.setTextColor(colorGreen);
                break;
            case 8:
                holder.tv_title.setText(context.getString(R.string.discount_activity));
                holder.tv_title.setTextColor(colorRed);
                // The discount hour is shown as a clock time, e.g. 18 becomes "18:00", with the
                // discount number as the second format argument.
                holder.tv_content.setText(context.getString(R.string.discount_activity_instructions,
                        info.getPrice().getDiscountTime()+":00",info.getPrice().getDiscountNum()));
                holder.tv_content.setTextColor(colorRed);
                break;
        }

        // The divider under the last row is hidden; since getCount depends on the discount flag,
        // that is row 7 or row 8.
        if (position == getCount() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Treats a null list and an empty list alike.
     */
    private boolean isEmpty(List list) {
        if (list == null || list.size() <= 0)
            return true;
        return false;
    }

    class ViewHolder {
        TextView tv_title;
        TextView tv_content;
        View line;
    }
}
