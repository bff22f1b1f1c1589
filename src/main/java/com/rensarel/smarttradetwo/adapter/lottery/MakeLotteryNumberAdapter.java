/*
 * Lists lottery levels with how their winning numbers are produced and a short preview of numbers
 * already present. Taps are reported through a listener with a type code: 0 for the open-type text
 * and 1 for the result area. The level objects are only read here.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.lottery.LotteryLevelInfo;

import java.util.List;

public class MakeLotteryNumberAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Public field with no setter; getCount treats null as empty.
     */
    public List<LotteryLevelInfo> mList;

    private OnItemClickListener mListener;

    public MakeLotteryNumberAdapter(Context context, OnItemClickListener listener) {
        this.mContext = context;
        this.mListener = listener;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return null == mList ? 0 : mList.size();
    }

    @Override
    public LotteryLevelInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_make_lottery_number, null);
            holder = new ViewHolder();
            holder.openLlyt = (LinearLayout) convertView.findViewById(R.id.openLlyt);
            holder.resultLlyt = (LinearLayout) convertView.findViewById(R.id.resultLlyt);
            holder.levelNameTv = (TextView) convertView.findViewById(R.id.levelNameTv);
            holder.openTypeTv = (TextView) convertView.findViewById(R.id.openTypeTv);
            holder.resultTv = (TextView) convertView.findViewById(R.id.resultTv);
            holder.dividerView = convertView.findViewById(R.id.bottomDividerView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LotteryLevelInfo modle = getItem(position);

        holder.levelNameTv.setText(modle.getName());

        // 0：手动输入
        holder.openTypeTv.setText(modle.getSetType() == 0 ? mContext.getString(R.string.manual_input) : mContext.getString(R.string.auto_make));
        holder.openTypeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the adapter needs a non-null
                // listener whenever rows can be tapped.
                mListener.onItemClick(position, 0);
            }
        });

        // The preview shows the absolute value of the first number, with "..." appended when the
        // level has more: ["-12", "7"] shows "12..." and ["5"] shows "5". Each first entry must
        // parse as a long, or Long.valueOf throws NumberFormatException during binding.
        if (null != modle.getLotteryNum() && !modle.getLotteryNum().isEmpty()) {
            holder.resultTv.setText(modle.getLotteryNum().size() == 1 ? "" + Math.abs(Long.valueOf(modle.getLotteryNum().get(0))) : Math.abs(Long.valueOf(modle.getLotteryNum().get(0))) + "...");
            holder.resultLlyt.setVisibility(View.VISIBLE);

            // The result click is wired only when numbers exist; on a recycled row with none, the
            // area is hidden instead.
            holder.resultLlyt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onItemClick(position, 1);
                }
            });
        } else {
            holder.resultLlyt.setVisibility(View.GONE);
        }

        // The last row has no bottom divider.
        holder.dividerView.setVisibility(position + 1 == mList.size() ? View.GONE : View.VISIBLE);

        return convertView;
    }


    private class ViewHolder {
        private LinearLayout openLlyt;
        private LinearLayout resultLlyt;
        private TextView levelNameTv;
        private TextView openTypeTv;
        private TextView resultTv;
        private View dividerView;
    }

    public interface OnItemClickListener{
        void onItemClick(int position, int type);
    }
}
