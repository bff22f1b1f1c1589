/*
 * Renders a per-night price table: a header row, then one row per day with unit price, a count of
 * 1 and a subtotal. The generic item type is either HouseDateInfo or HouseOrderPriceDetail,
 * checked with instanceof at each row. Only the first day row can show a discount, taken from
 * priceInfo and the arrival time for HouseDateInfo, or from the entry's remark for
 * HouseOrderPriceDetail.
 */
package com.rensarel.smarttradetwo.adapter.house_short_rent;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseDateInfo;
import com.rensarel.smarttradetwo.bean.house_short_rent.HousePriceInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_house_rent.HouseOrderPriceDetail;
import com.rensarel.smarttradetwo.utils.DoubelHelper;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.base_adapter.CommonAdapterUtil;
import com.rensarel.smarttradetwo.utils.base_adapter.ViewHolderUtil;

import java.util.List;

public class AdapterHouseShortRentPriceDetailDialog<T> extends CommonAdapterUtil<T> {


    public AdapterHouseShortRentPriceDetailDialog(Context context, int layoutId) {
        super(context, layoutId);
    }

    private HousePriceInfo priceInfo;
    private String arrTime;

    /**
     * priceInfo and arrTime are stored before the base refresh so rows bound afterwards can use
     * them; they are read only for a HouseDateInfo first row.
     */
    public void setListAndRefresh(List<T> list,HousePriceInfo priceInfo,String arrTime){
        this.priceInfo = priceInfo;
        this.arrTime = arrTime;
        super.setListAndRefresh(list);
    }

    @Override
    public int getCount() {
        int i;
        if (isEmpty(list)) {
            i = 0;
        } else {
            // getItem(1) maps to list index 0, so the first entry decides the row count for the
            // whole list. An order breakdown gets one row per entry plus the header; any other
            // type gets list.size() rows, meaning the header plus the first size-1 entries: 3
            // entries show the header and entries 0 and 1.
            T t = getItem(1);
            if (t instanceof HouseOrderPriceDetail) {
                i = (list.size() + 1);
            } else {
                i = list.size();
            }
        }
        return i;
    }

    // position 0 is the header row
    @Override
    public T getItem(int arg0) {
        // Subtracting one skips the header, so position 1 returns list entry 0.
        return super.getItem(arg0 - 1);
    }

    @Override
    protected void fillData(ViewHolderUtil holder, int position) {
        TextView tv_date = holder.getView(R.id.tv_date);
        TextView tv_unitPrice = holder.getView(R.id.tv_unitPrice);
        TextView tv_count = holder.getView(R.id.tv_count);
        TextView tv_subtotal = holder.getView(R.id.tv_subtotal);

        // Black by default; only a discounted first row switches the subtotal to red.
        int color = ContextCompat.getColor(mContext,R.color.black);

        if (position == 0) {
            tv_date.setText(mContext.getString(R.string.date));
            tv_unitPrice.setText(mContext.getString(R.string.unit_price));
            tv_count.setText(mContext.getString(R.string.count));
            tv_subtotal.setText(mContext.getString(R.string.subtotal));
            tv_subtotal.setTextColor(color);
        } else if (position == 1) {
            T t = getItem(position);
            if (t instanceof HouseDateInfo) {
                HouseDateInfo info = (HouseDateInfo) t;
                tv_date.setText(getDate(info.getDay()));

                double price = info.getPrice();
                String priceStr = String.valueOf(price);
                tv_unitPrice.setText(mContext.getString(R.string.how_much_money_rmb, price));

                // The first night is discounted only when its price equals the standard nightly
                // price, the time discount is on, and the arrival hour is at or past
                // getDiscountTime. That hour is the first two characters of arrTime read by
                // StringHelper.parseToInt, with 12 as its second argument. E.g. price 200 and
                // discountNum 8 give 200 × 8 × 0.1 = 160.0; the unit-price column keeps 200.
                if(priceInfo.getPriceNight() == price && priceInfo.isDiscountForTime() && StringHelper.parseToInt(arrTime.substring(0,2),12) >= priceInfo.getDiscountTime()){
                    price = DoubelHelper.getWithOneDecimal(info.getPrice() * priceInfo.getDiscountNum() * 0.1);
                    priceStr = price + mContext.getString(R.string.first_day_how_much_discount,priceInfo.getDiscountNum());
                    color = ContextCompat.getColor(mContext,R.color.light_red);
                }

                tv_subtotal.setText(mContext.getString(R.string.how_much_money_rmb, priceStr));
                tv_count.setText("1");
                tv_subtotal.setTextColor(color);
            }else if (t instanceof  HouseOrderPriceDetail){
                HouseOrderPriceDetail info = (HouseOrderPriceDetail) t;
                tv_date.setText(getDate(info.getDay()));

                double price = info.getAmount();
                String priceStr = String.valueOf(price);
                tv_unitPrice.setText(mContext.getString(R.string.how_much_money_rmb,price));

                String priceDescription = info.getRemark();

                // The remark holds the signed discount amount as text. E.g. amount 200 and remark
                // "-40": discountPrice is -40, discount is 10 − 40/200 × 10 = 8, and the subtotal
                // is 200 + (−40) = 160.
                if(!TextUtils.isEmpty(priceDescription)){
                    double discountPrice = DoubelHelper.getWithOneDecimal(DoubelHelper.getDoubleObject(priceDescription));
                    double discount =  10 - DoubelHelper.getWithOneDecimal(Math.abs(discountPrice) / info.getAmount() * 10 );
                    price += discountPrice;
                    priceStr = price + mContext.getString(R.string.first_day_how_much_discount,discount);
                    color = ContextCompat.getColor(mContext,R.color.light_red);
                }

                tv_subtotal.setText(mContext.getString(R.string.how_much_money_rmb, priceStr));
                tv_count.setText("1");
                tv_subtotal.setTextColor(color);
            }
        }else {
            // Later days show their full price, with no discount check.
            T t = getItem(position);
            if (t instanceof HouseDateInfo) {
                HouseDateInfo info = (HouseDateInfo) t;
                tv_date.setText(getDate(info.getDay()));
                tv_unitPrice.setText(mContext.getString(R.string.how_much_money_rmb, info.getPrice()));
                tv_count.setText("1");
                tv_subtotal.setText(mContext.getString(R.string.how_much_money_rmb, info.getPrice()));
                tv_subtotal.setTextColor(color);
            }else if (t instanceof  HouseOrderPriceDetail){
                HouseOrderPriceDetail info = (HouseOrderPriceDetail) t;
                tv_date.setText(getDate(info.getDay()));
                tv_unitPrice.setText(mContext.getString(R.string.how_much_money_rmb, info.getAmount()));
                tv_count.setText("1");
                tv_subtotal.setText(mContext.getString(R.string.how_much_money_rmb, info.getAmount()));
                tv_subtotal.setTextColor(color);
            }
        }
    }

    /**
     * Keeps only the first 10 characters of a longer day string; day must not be null.
     */
    private String getDate(String day){
        String date;
        if (day.length() > 10){
            date = day.substring(0,10);
        }else {
            date = day;
        }

        return date;
    }
}
