/*
 * Lists lottery activities and picks a status label for each row by comparing the server date with
 * the begin and end dates: not started, open to draw, already drawn, or finished. The caller
 * assigns the public mList directly and must call notifyDataSetChanged itself, since there is no
 * setter. Clicks go to the OnItemClickListener given at construction, with type 0 for the row and
 * 1 for the status button.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserInfo;
import com.rensarel.smarttradetwo.utils.TimeHelper;

import java.util.List;

/**
 * 可抽奖活动
 * */
public class GotoLotteryAdapter extends BaseAdapter{

    /**
     * Not set by the constructor. While it is null, getCount reports zero rows.
     */
    public List<LotteryUserInfo> mList;
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClickListener mListener;
    
    /**
     * Values of getIntegralLimit() that choose which points-type hint a row shows.
     */
    private static final int ONLY_MERCHANT_INTEGRATION=0;
    private static final int ONLY_ORDINARY_INTEGRATION=1;
    private static final int MERCHANT_AND_ORDINARY_INTEGRATION=2;

    public GotoLotteryAdapter(Context context,OnItemClickListener listener) {
        this.mContext = context;
        this.mListener=listener;
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList==null ? 0 : mList.size();
    }

    @Override
    public LotteryUserInfo getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * setBackground needs API 16, and this annotation tells lint the method targets that level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_goto_lottery, null);
            holder=new ViewHolder();
            holder.startTimeTv= (TextView) convertView.findViewById(R.id.startTimeTv);
            holder.endTimeTv= (TextView) convertView.findViewById(R.id.endTimeTv);
            holder.statusTv= (TextView) convertView.findViewById(R.id.statusTv);
            holder.itemLlyt= (LinearLayout) convertView.findViewById(R.id.itemLlyt);
            holder.countdownTv= (TextView) convertView.findViewById(R.id.countdownTv);
            holder.tv_integral_limit= (TextView) convertView.findViewById(R.id.tv_integral_limit);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }

        LotteryUserInfo modle=mList.get(position);

        //格式化时间
        modle.setBeginDate(TimeHelper.disposeFormatDate(modle.getBeginDate()));
        // The formatted dates are written back into the model, so the item keeps them after the
        // first bind, and each later bind formats the stored value again.
        modle.setEndDate(TimeHelper.disposeFormatDate(modle.getEndDate()));
        modle.setSysTemDate(TimeHelper.disposeFormatDate(modle.getSysTemDate()));

        holder.startTimeTv.setText(modle.getBeginDate());
        holder.endTimeTv.setText(modle.getEndDate());

        holder.statusTv.setVisibility(View.VISIBLE);
        // The first branch applies when compareTime of the system date against the begin date is
        // negative, and shows the un_start label. Its countdown text is still built from the end
        // date and the system date.
        if(TimeHelper.compareTime(modle.getSysTemDate(),modle.getBeginDate())<0){
            holder.countdownTv.setText(mContext.getString(R.string.lottery_goto_over_hint) + TimeHelper.getTimeHourMinutes(modle.getEndDate(), modle.getSysTemDate()));
            holder.statusTv.setClickable(false);
            holder.statusTv.setText(mContext.getString(R.string.un_start));
            holder.statusTv.setTextColor(Color.parseColor("#ffffff"));
            holder.statusTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_corner_grey_3));
        }else if(TimeHelper.compareTime(modle.getSysTemDate(),modle.getEndDate())<0){

            holder.countdownTv.setText(mContext.getString(R.string.lottery_goto_over_hint) + TimeHelper.getTimeHourMinutes(modle.getEndDate(), modle.getSysTemDate()));
            // A draw is allowed for chance types below 2 only while hasRaffle is false, and for
            // type 2 always. For example, type 1 with hasRaffle true shows lottery_already.
            if((modle.getChanceType()<2&&!modle.isHasRaffle())||modle.getChanceType()==2){
                holder.statusTv.setEnabled(true);
                holder.statusTv.setText(mContext.getString(R.string.lottery));
                holder.statusTv.setTextColor(Color.parseColor("#ffffff"));
                holder.statusTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_corner_blue_3));
                holder.statusTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 reports a press on the status button; the row click set below
                        // reports type 0 for the same position.
                        mListener.onItemClick(1,position);
                    }
                });
            }else{
                holder.statusTv.setClickable(false);
                holder.statusTv.setText(mContext.getString(R.string.lottery_already));
                holder.statusTv.setTextColor(Color.parseColor("#ffffff"));
                holder.statusTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_corner_grey_3));
            }

        }else{
            // All remaining cases, where the comparison against the end date is not negative, show
            // the finished text and the complete label.
            holder.countdownTv.setText(mContext.getString(R.string.lottery_periods_complete));
            holder.statusTv.setClickable(false);
            holder.statusTv.setText(mContext.getString(R.string.complete));
            holder.statusTv.setTextColor(Color.parseColor("#ffffff"));
            holder.statusTv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_corner_grey_3));
        }

        //判断是否要显示 参与抽奖的积分的类型
        if(modle.getChanceType()==2){
            // Only chance type 2 can show a points-type hint: value 0 shows the merchant-only
            // text, 1 the ordinary-only text, and 2 hides the hint.
            int integralType=modle.getIntegralLimit();
            boolean IntegralLimit=modle.isEnableRestrictPoint();
            //只用商家积分
            if(ONLY_MERCHANT_INTEGRATION==integralType){
                holder.tv_integral_limit.setText(mContext.getResources().getString(R.string.only_merchant_integral));
                holder.tv_integral_limit.setVisibility(View.VISIBLE);
            }

            //只用普通积分
            if(ONLY_ORDINARY_INTEGRATION==integralType){
                holder.tv_integral_limit.setText(mContext.getResources().getString(R.string.only_ordinary_integral));
                holder.tv_integral_limit.setVisibility(View.VISIBLE);
            }
            //商家积分和普通积分都可用
            if(MERCHANT_AND_ORDINARY_INTEGRATION==integralType){
                holder.tv_integral_limit.setVisibility(View.GONE);
            }

        }else{
            holder.tv_integral_limit.setVisibility(View.GONE);
        }

        // Set on every bind so the captured position matches the item this recycled view now
        // shows.
        holder.itemLlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemClick(0,position);
            }
        });

        return convertView;
    }

    private class ViewHolder{
        private TextView startTimeTv;
        private TextView endTimeTv;
        private TextView statusTv;
        private LinearLayout itemLlyt;
        private TextView countdownTv;
        private TextView tv_integral_limit;
    }

    /**
     * type is 0 for a row click and 1 for the status button, and position indexes mList.
     */
    public interface OnItemClickListener{
        void onItemClick(int type,int position);
    }
}
