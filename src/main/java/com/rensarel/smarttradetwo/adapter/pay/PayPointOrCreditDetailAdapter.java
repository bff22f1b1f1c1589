/*
 * Lists account transactions as rows of remark, date and amount, for either points or credit. The
 * caller's isPoint flag decides how the amount is formatted, so set it before the list is shown or
 * call notifyDataSetChanged after changing it. mList starts as an empty ArrayList, so the list
 * stays empty until the caller adds to it or replaces it.
 */
package com.rensarel.smarttradetwo.adapter.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.pay.AccountTrans;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分或信用额度的收支明细
 */
public class PayPointOrCreditDetailAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Starts empty instead of null, so callers can add to it at once. getCount still guards
     * against null in case the field is reassigned.
     */
    public List<AccountTrans> mList = new ArrayList<>();
    /**
     * true 为积分明细（金额后接“分”），false 为信用额度明细（金额前接“￥”）
     */
    public boolean isPoint;

    public PayPointOrCreditDetailAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public AccountTrans getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated once per new row view. Later binds reuse it through the holder in the tag.
            convertView = mInflater.inflate(R.layout.item_pay_point_or_credit_detail, null);
            holder = new ViewHolder();
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AccountTrans item = getItem(position);
        holder.tv_remark.setText(item.getRemark());
        holder.tv_date.setText(item.getCreateOn());
        // For points, the amount is cast to long before the unit string is appended, so a
        // fractional amount such as 12.7 shows as 12. For credit, the currency symbol is prepended
        // to the amount's default string form.
        holder.tv_amount.setText(isPoint ? (long) item.getAmount() + mContext.getString(R.string.minutes)
                : mContext.getString(R.string.rmb_icon) + item.getAmount());
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_remark, tv_date, tv_amount;
    }
}
