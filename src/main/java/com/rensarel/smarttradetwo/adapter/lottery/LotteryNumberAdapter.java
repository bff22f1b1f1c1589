/*
 * Binds lottery items to rows whose action label and tap behaviour depend on the adapter's type
 * and on each item's status. Taps go to OnItemClickListener.onItemClick, with 0 as the second
 * argument for a tap on the row and 1 for a tap on the action label. Callers assign the public
 * mList field directly and must call notifyDataSetChanged themselves afterwards. Type 2 hides the
 * label and shows a selection icon; the other types pick the label, background and click handler
 * from the status switch. As in the list adapter, getView rewrites each item's dates in place
 * before comparing them.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.lottery.LotteryBaseSet;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.util.List;

public class LotteryNumberAdapter extends BaseAdapter {

    /**
     * Read by getCount, getItem and getView; null gives zero rows.
     */
    public List<LotteryBaseSet> mList;
    private OnItemClickListener mListener;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Only the values 1 and 2 are tested in getView, and 0 in case 2; the constructors always
     * overwrite the -1 default.
     */
    public int type = -1;//0 摇号 1 中奖 2选择
    /**
     * Set only by the four-argument constructor; when it is null or empty, the company-name view
     * keeps whatever text it already had.
     */
    private String orgName;

    public LotteryNumberAdapter(Context context, int type, OnItemClickListener listener) {
        mContext = context;
        this.type = type;
        mListener = listener;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Same as the three-argument constructor, plus a company name shown on every row.
     */
    public LotteryNumberAdapter(Context context, int type, OnItemClickListener listener, String orgName) {
        mContext = context;
        this.type = type;
        mListener = listener;
        mInflater = LayoutInflater.from(context);
        this.orgName = orgName;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public LotteryBaseSet getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * setBackground needs API 16, which this annotation declares for the method.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Unlike the list adapter, only a null view is inflated; a recycled view is assumed to
        // carry its ViewHolder tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_lottery_number_new, null);
            holder = new ViewHolder();
            holder.statusTv = (TextView) convertView.findViewById(R.id.statusTv);
            holder.dividerView = convertView.findViewById(R.id.dividerView);
            holder.selectionIconIv = (ImageView) convertView.findViewById(R.id.selectionIconIv);
            holder.itemLlyt = (LinearLayout) convertView.findViewById(R.id.itemLlyt);
            holder.tv_period = (TextView) convertView.findViewById(R.id.tv_period);
            holder.tv_comany_name = (TextView) convertView.findViewById(R.id.tv_comany_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 开始时间 结束时间
        LotteryBaseSet modle = mList.get(position);
        modle.setBeginDate(TimeHelper.disposeFormatDate(modle.getBeginDate()));
        modle.setEndDate(TimeHelper.disposeFormatDate(modle.getEndDate()));
        modle.setSysTemDate(TimeHelper.disposeFormatDate(modle.getSysTemDate()));
        holder.tv_period.setText(modle.getSequenceString());
        if (!TextUtils.isEmpty(orgName)){
            holder.tv_comany_name.setText(orgName);
        }

        // The last row has no divider: with 3 items, position 2 gives 3 and so GONE.
        holder.dividerView.setVisibility((position + 1 == mList.size() ? View.GONE
                : View.VISIBLE));
        // Type 2 skips the status switch, so a click handler left on the hidden label by an
        // earlier bind stays attached.
        if (type == 2) {// 状态值不显示 复选框显示
            holder.statusTv.setVisibility(View.GONE);
            holder.selectionIconIv.setVisibility(View.VISIBLE);

        } else {
            holder.statusTv.setVisibility(View.VISIBLE);
            holder.selectionIconIv.setVisibility(View.GONE);

            // Statuses outside 0 to 3 change nothing here, so a recycled row keeps its earlier
            // label text, background and click handler.
            switch (modle.getStatus()) { // 启动相关状态
                case 0: // 待开始
                case 1: // 进行中
                    // Runs disposeFormatDate a second time on the value already set a few lines
                    // above.
                    modle.setSysTemDate(TimeHelper.disposeFormatDate(modle.getSysTemDate()));
                    // 中奖 已经截止的才可以设置为可点击 其余统一按钮显示为“未结束”
                    if (type == 1 && TimeHelper.compareTime(modle.getSysTemDate(),modle.getEndDate()) > 0) {
                        // Reached only for type 1 when compareTime returns a positive value;
                        // status 99 then shows invalid and only a toast on tap.
                        if (modle.getGetGiftPointStatus() == 99){
                            //活动取消
                            holder.statusTv.setText(mContext.getString(R.string.invalid));
                            holder.statusTv.setBackground(mContext.getResources().getDrawable(
                                    R.drawable.bg_corner_drak_grey_3));
                            holder.statusTv.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToastUtil.showToastResId(mContext, R.string.invalid, Toast.LENGTH_SHORT);
                                }
                            });
                        } else {
                            // 点击显示“开奖”
                            holder.statusTv.setText(mContext.getString(R.string.lottery_main_open));
                            holder.statusTv.setBackground(mContext.getResources()
                                    .getDrawable(R.drawable.bg_corner_blue_3));
                            holder.statusTv.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mListener != null) {
                                        // Passes 1 so the listener can tell a label tap from the
                                        // row tap, which passes 0.
                                        mListener.onItemClick(position, 1);
                                    }
                                }
                            });
                        }
                    } else {// 未结束
                        // 点击显示“未结束”
                        holder.statusTv.setText(mContext.getString(R.string.lottery_un_end));
                        holder.statusTv.setBackground(mContext.getResources()
                                .getDrawable(R.drawable.bg_corner_drak_grey_3));
                        holder.statusTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 未结束提示
                                ToastUtil.showToastResId(mContext,
                                        R.string.lottery_un_end_nomake_hint, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                    break;

                case 2: // 结束
                    // Ended: unless the gift-point status is 99, type 0 shows the make-number
                    // label and type 1 shows the open label, and both send onItemClick(position,
                    // 1), so the caller has to tell them apart by its own type.
                    if (modle.getGetGiftPointStatus() == 99) {
                        //活动取消
                        holder.statusTv.setText(mContext.getString(R.string.invalid));
                        holder.statusTv.setBackground(mContext.getResources().getDrawable(
                                R.drawable.bg_corner_drak_grey_3));
                        holder.statusTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ToastUtil.showToastResId(mContext, R.string.invalid, Toast.LENGTH_SHORT);
                            }
                        });
                    } else {
                        // 摇号 中奖
                        String string = type == 0 ? mContext
                                .getString(R.string.lottery_main_make_number) : mContext
                                .getString(R.string.lottery_main_open);
                        holder.statusTv.setText(string);
                        holder.statusTv.setBackground(mContext.getResources()
                                .getDrawable(R.drawable.bg_corner_blue_3));
                        holder.statusTv.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 开奖/摇号
                                if (mListener != null) {
                                    mListener.onItemClick(position, 1);
                                }
                            }
                        });
                    }

                    break;

                // Already drawn: a tap only shows a toast and never reaches the listener.
                case 3: // 已开奖
                    // 点击显示“已开奖”
                    holder.statusTv.setText(mContext.getString(R.string.lottery_opened));
                    holder.statusTv.setBackground(mContext.getResources()
                            .getDrawable(R.drawable.bg_corner_drak_grey_3));
                    holder.statusTv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 已开奖提示
                            ToastUtil.showToastResId(mContext, R.string.lottery_opened,
                                    Toast.LENGTH_SHORT);
                        }
                    });
                    break;
            }
        }

        // Set again on every bind, so the captured position matches the row's current item; the
        // row tap fires for every type and status.
        holder.itemLlyt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(position, 0);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the row's views, found once when the row is inflated and stored as its tag.
     */
    private class ViewHolder {
        private TextView statusTv;
        private LinearLayout itemLlyt;
        private View dividerView;
        private ImageView selectionIconIv;
        private TextView tv_period;
        private TextView tv_comany_name;
    }

    /**
     * The second argument is 0 for a tap on the row and 1 for a tap on the action label.
     */
    public interface OnItemClickListener {

        void onItemClick(int position, int type);

    }

}
