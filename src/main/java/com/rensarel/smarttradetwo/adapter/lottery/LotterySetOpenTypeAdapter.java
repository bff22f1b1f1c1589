/*
 * Shows each lottery level with two mutually exclusive options, automatic (setType 1) and manual
 * (setType 0), drawn as selected or unselected square icons to the right of each option. A tap
 * writes the choice and a clicked flag into the shared LotteryLevelInfo, redraws the whole list
 * and reports the row to the listener. Until a level is marked clicked, both options look
 * unselected whatever its setType holds; editIsClicked marks every level at once. mList is a
 * public field with no setter here, and getCount treats null as empty.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.lottery.LotteryLevelInfo;

import java.util.List;

public class LotterySetOpenTypeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemListener mListener;
    /**
     * The same two drawables are shared by every row; only where they are placed changes.
     */
    private Drawable selectDra, noSelectDra;          //单选按钮
    private boolean isShowDetails;


    public List<LotteryLevelInfo> mList;


    public LotterySetOpenTypeAdapter(Context context, OnItemListener listener, boolean isShowDetails) {
        this.mContext = context;
        this.mListener = listener;
        mInflater = LayoutInflater.from(mContext);
        this.isShowDetails = isShowDetails;


        //单选按钮
        selectDra = mContext.getResources().getDrawable(R.mipmap.icon_lottery_select_square);
        noSelectDra = mContext.getResources().getDrawable(R.mipmap.icon_lottery_select_square_none);
        // setCompoundDrawables uses a drawable's existing bounds rather than sizing it, so each is
        // given its minimum size here once.
        selectDra.setBounds(0, 0, selectDra.getMinimumWidth(), selectDra.getMinimumHeight());
        noSelectDra.setBounds(0, 0, noSelectDra.getMinimumWidth(), noSelectDra.getMinimumHeight());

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
            convertView = mInflater.inflate(R.layout.item_lottery_set_open_type, null);
            holder = new ViewHolder();
            holder.levelNameTv = (TextView) convertView.findViewById(R.id.levelNameTv);
            holder.autoTv = (TextView) convertView.findViewById(R.id.autoTv);
            holder.manualTv = (TextView) convertView.findViewById(R.id.manualTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final LotteryLevelInfo modle = getItem(position);

        holder.levelNameTv.setText(modle.getName());

        // Both options are redrawn on every bind, since a recycled view may still show the
        // previous row's selection.
        if (modle.isClicked()) {
            if (modle.getSetType() == 1) {
                holder.autoTv.setCompoundDrawables(null, null, selectDra, null);
                holder.manualTv.setCompoundDrawables(null, null, noSelectDra, null);
            } else {
                holder.autoTv.setCompoundDrawables(null, null, noSelectDra, null);
                holder.manualTv.setCompoundDrawables(null, null, selectDra, null);
            }
        } else {
            holder.autoTv.setCompoundDrawables(null, null, noSelectDra, null);
            holder.manualTv.setCompoundDrawables(null, null, noSelectDra, null);
        }


        // Listeners are replaced on each bind and capture this row's level object and position.
        holder.autoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the option that is already selected does nothing and does not notify
                // the listener. On an unclicked level, tapping the option matching its default
                // setType still marks it clicked.
                if (modle.getSetType() != 1 || !modle.isClicked()) {
                    modle.setSetType(1);
                    modle.setClicked(true);
                    notifyDataSetChanged();

                    if (null != mListener) {
                        mListener.onItemClick(position);
                    }
                }
            }
        });

        holder.manualTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the automatic option, for setType 0.
                if (modle.getSetType() != 0 || !modle.isClicked()) {
                    modle.setSetType(0);
                    modle.setClicked(true);
                    // Redrawing the whole list also updates the other option's icon on this row.
                    notifyDataSetChanged();

                    if (null != mListener) {
                        mListener.onItemClick(position);
                    }
                }
            }
        });

        // Disabled options don't fire their click listeners, so in details mode the choices can't
        // be changed.
        if (isShowDetails) {
            holder.autoTv.setEnabled(false);
            holder.manualTv.setEnabled(false);
        }

        return convertView;
    }

    /**
     * Only sets the flags; nothing is redrawn here, so the list must be refreshed for the icons to
     * change.
     */
    public void editIsClicked() {
        if (mList != null) {
            for (LotteryLevelInfo modle : mList) {
                modle.setClicked(true);
            }
        }
    }


    private class ViewHolder {
        private TextView levelNameTv;
        private TextView autoTv;
        private TextView manualTv;
    }

    /**
     * Called with the row position after a level's option changes.
     */
    public interface OnItemListener {
        void onItemClick(int position);
    }
}
