/*
 * Binds a list of LotteryBaseSet items to rows that show a status label, a notice line with
 * countdown text and a pay-points button, each chosen from the item's status and gift-point
 * status. setList replaces the held list and addList appends to it, and both then call
 * notifyDataSetChanged. getView reuses rows through a ViewHolder kept as the row tag, and rewrites
 * the item's begin, end and system dates in place with TimeHelper before comparing them. A tap on
 * the pay button sends the row position, stored as the button tag, to the listener given to
 * setOnItemPayClickListener.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.lottery.LotteryBaseSet;
import com.rensarel.smarttradetwo.utils.TimeHelper;

import java.util.ArrayList;
import java.util.List;

public class LotteryListAdapter extends BaseAdapter {

    /**
     * Stays null until setList or addList gets a non-empty list; getCount reports 0 while it is
     * null, so the list view asks for no rows.
     */
    private List<LotteryBaseSet> mList;
    private OnItemClickListener mListener;
    private LayoutInflater mInflater;
    /**
     * Used only to look up the status label strings while binding.
     */
    private Context mContext;

    public LotteryListAdapter(Context context, OnItemClickListener listener) {
        mContext = context;
        mListener = listener;
        mInflater = LayoutInflater.from(context);
    }

    public void setList(List<LotteryBaseSet> list) {
        // A null or empty argument empties the held list in place instead of dropping it, so
        // getCount gives 0 and a later addList appends into that same object.
        if (list == null || list.isEmpty()) {
            if (mList != null) {
                mList.clear();
            }
        } else {
            // Clearing the old list before swapping also empties any list a caller got earlier
            // from getList or passed in before, unless that same list is passed again.
            if (mList != null && mList != list) {
                mList.clear();
            }
            // The caller's list is kept by reference, so later changes the caller makes to it show
            // up after the next notifyDataSetChanged.
            mList = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Appends into the held list, which may be the caller's own list from setList, so that list
     * grows too; a null or empty argument returns without notifying.
     */
    public void addList(List<LotteryBaseSet> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public List<LotteryBaseSet> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public LotteryBaseSet getItem(int position) {
        // Throws if mList is null, but getCount returns 0 in that case, so the list view does not
        // ask for positions then.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view with no tag is treated like a missing one and inflated again, so the
        // cast below always gets a ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = mInflater.inflate(R.layout.item_company_lottery_list, null);
            holder = new ViewHolder();
            holder.statusTv = (TextView) convertView.findViewById(R.id.statusTv);
            holder.dividerView = convertView.findViewById(R.id.dividerView);
            holder.tv_notice = (TextView) convertView.findViewById(R.id.tv_notice);
            holder.btn_pay_integral = (Button) convertView.findViewById(R.id.btn_pay_integral);
            holder.notice_ll = (LinearLayout) convertView.findViewById(R.id.notice_ll);
            holder.tv_sequence = (TextView) convertView.findViewById(R.id.tv_sequence);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The dates are written back into the shared model, so getList returns the reformatted
        // values and each rebind runs disposeFormatDate again on them.
        LotteryBaseSet modle =getItem(position);
        modle.setBeginDate(TimeHelper.disposeFormatDate(getItem(position).getBeginDate()));
        modle.setEndDate(TimeHelper.disposeFormatDate(getItem(position).getEndDate()));
        // Hides the divider only on the last row: with 5 items, position 4 gives 4 + 1 == 5, so
        // GONE; positions 0 to 3 show it.
        holder.dividerView.setVisibility((position + 1 == mList.size() ? View.GONE : View.VISIBLE));
        modle.setSysTemDate(TimeHelper.disposeFormatDate(modle.getSysTemDate()));
        // The position is stored on the button because the click handler reads it back from the
        // tag rather than from the row.
        holder.btn_pay_integral.setTag(position);
        holder.btn_pay_integral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (Integer) view.getTag();
                if (onItemPayClickListener!= null){
                    onItemPayClickListener.itemPayClickListener(pos);
                }
            }
        });
        // Only the branches that run overwrite fields on the recycled row. Statuses outside 0 to
        // 3 and an unmatched gift-point status leave whatever text, colour and visibility the row
        // held before.
        switch (modle.getStatus()) {
            // Not started: the status label and the notice line are always shown; the notice text
            // and the pay button then depend on the gift-point status.
            case 0:
                Log.d("LotteryList","case0:"+"modle.getGetGiftPointStatus(): "+modle.getGetGiftPointStatus());
                holder.statusTv.setText(mContext.getString(R.string.un_start));
                holder.statusTv.setTextColor(Color.parseColor("#666666"));
                holder.notice_ll.setVisibility(View.VISIBLE);
                //未开始 赠送非赠送
                if (modle.getGetGiftPointStatus() == 0) {
                    // With gift-point status 0, the pay button is shown only when isGiftSet is
                    // true; otherwise the notice counts down from the system date to the begin
                    // date.
                    if (modle.isGiftSet()) {
                        //赠送活动
                        holder.tv_notice.setText("请先支付购买本次抽奖活动奖品所需的积分");
                        holder.btn_pay_integral.setVisibility(View.VISIBLE);
                    } else {
                        //非赠送活动
                        holder.tv_notice.setText("离抽奖活动开始还有"+ TimeHelper.getTimeBetween2Date(modle.getSysTemDate(),modle.getBeginDate()));
                        holder.btn_pay_integral.setVisibility(View.GONE);
                    }
                } else if (modle.getGetGiftPointStatus() == 1) {
                    //已支付
                    if (TimeHelper.compareTime(modle.getSysTemDate(),modle.getBeginDate())<=0){
                        holder.tv_notice.setText("离抽奖活动开始还有"+ TimeHelper.getTimeBetween2Date(modle.getSysTemDate(),modle.getBeginDate()));
                    }
                    // The button is hidden whatever compareTime returns; when it returns a
                    // positive value, the notice keeps the text it already had.
                    holder.btn_pay_integral.setVisibility(View.GONE);
                } else if (modle.getGetGiftPointStatus() == 2) {
                    //未支付
                    holder.tv_notice.setText("请先支付购买本次抽奖活动奖品所需的积分");
                    holder.btn_pay_integral.setVisibility(View.VISIBLE);
                } else if (modle.getGetGiftPointStatus() == 99) {
                    //活动取消
                    holder.notice_ll.setVisibility(View.GONE);
                    holder.btn_pay_integral.setVisibility(View.GONE);
                }
                break;
            // In progress: a gift-set item with gift-point status 0 is shown as invalid, the same
            // as status 99; otherwise the label reads "now" and the notice counts down to the end
            // date.
            case 1:
                Log.d("LotteryList","case1:"+"modle.getGetGiftPointStatus(): "+modle.getGetGiftPointStatus());
                //进行中
                if (modle.getGetGiftPointStatus() == 0) {
                    //未启动
                    if (modle.isGiftSet()) {
                        //赠送活动
                        holder.statusTv.setText(mContext.getString(R.string.invalid));
                        holder.statusTv.setTextColor(Color.parseColor("#cccccc"));
                        holder.notice_ll.setVisibility(View.GONE);
                    } else {
                        //非赠送活动
                        holder.statusTv.setText(mContext.getString(R.string.now));
                        holder.statusTv.setTextColor(Color.parseColor("#3CB100"));
                        holder.notice_ll.setVisibility(View.VISIBLE);
                        holder.btn_pay_integral.setVisibility(View.GONE);
                        // The countdown uses the end date here, where case 0 uses the begin date.
                        if (TimeHelper.compareTime(modle.getSysTemDate(),modle.getEndDate()) <=0) {
                            holder.tv_notice.setText("离抽奖活动结束还有"+TimeHelper.getTimeBetween2Date(modle.getSysTemDate(),modle.getEndDate()));
                        }
                    }
                } else if (modle.getGetGiftPointStatus() == 1) {
                    //启动
                    holder.statusTv.setText(mContext.getString(R.string.now));
                    holder.statusTv.setTextColor(Color.parseColor("#3CB100"));
                    holder.notice_ll.setVisibility(View.VISIBLE);
                    holder.btn_pay_integral.setVisibility(View.GONE);
                    if (TimeHelper.compareTime(modle.getSysTemDate(),modle.getEndDate()) <=0) {
                        holder.tv_notice.setText("离抽奖活动结束还有"+TimeHelper.getTimeBetween2Date(modle.getSysTemDate(),modle.getEndDate()));
                    }
                } else if (modle.getGetGiftPointStatus() == 99) {
                    //活动取消
                    holder.statusTv.setText(mContext.getString(R.string.invalid));
                    holder.statusTv.setTextColor(Color.parseColor("#cccccc"));
                    holder.notice_ll.setVisibility(View.GONE);
                }
                break;
            case 2:
                //已结束
                if (modle.isGiftSet()) {
                    //赠送活动
                    if (modle.getGetGiftPointStatus() == 1) {
                        //已领取
                        holder.statusTv.setText(mContext.getString(R.string.complete));
                        holder.statusTv.setTextColor(Color.parseColor("#cccccc"));
                        holder.notice_ll.setVisibility(View.GONE);
                    } else {
                        holder.statusTv.setText(mContext.getString(R.string.invalid));
                        holder.statusTv.setTextColor(Color.parseColor("#cccccc"));
                        holder.notice_ll.setVisibility(View.GONE);
                    }
                } else {
                    //非赠送活动
                    holder.statusTv.setText(mContext.getString(R.string.complete));
                    holder.statusTv.setTextColor(Color.parseColor("#cccccc"));
                    holder.notice_ll.setVisibility(View.GONE);
                }
                break;
            // Status 3 always shows complete and ignores the gift-point status and isGiftSet.
            case 3:
                //已结束
                holder.statusTv.setText(mContext.getString(R.string.complete));
                holder.statusTv.setTextColor(Color.parseColor("#cccccc"));
                holder.notice_ll.setVisibility(View.GONE);
                break;
        }
        // The sequence text is set for every row, whatever the status branch did.
        holder.tv_sequence.setText(modle.getSequenceString());
        return convertView;
    }

    /**
     * Holds the views found once per inflated row so that rebinding a recycled row skips the
     * findViewById calls.
     */
    private class ViewHolder {
        private TextView statusTv;
        private View dividerView;
        private TextView tv_notice;
        private Button btn_pay_integral;
        private LinearLayout notice_ll;
        private TextView tv_sequence;
    }

    public interface OnItemClickListener {

        void onDeleteClick(int position);

    }
    /**
     * Null until setOnItemPayClickListener is called; pay-button taps are ignored while it is
     * null.
     */
    private OnItemPayClickListener onItemPayClickListener;

    public interface OnItemPayClickListener {

        void itemPayClickListener(int position);

    }

    /**
     * Can be set at any time, because each click handler reads the field when the tap happens, not
     * when the row is bound.
     */
    public void setOnItemPayClickListener(OnItemPayClickListener onItemPayClickListener){
        this.onItemPayClickListener = onItemPayClickListener;
    }
}
