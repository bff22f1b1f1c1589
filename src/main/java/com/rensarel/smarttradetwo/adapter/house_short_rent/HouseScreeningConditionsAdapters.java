/*
 * Shows house screening conditions as tiles, each drawing a HouseSupportBaseDetail's name,
 * optional icon and selected or unselected look. A tap normally flips the item's select flag,
 * rebinds that one row and reports the new state to the listener. When isSingleSelectHatiable is
 * set and the tapped item is a RoomHabitable condition, the tapped item becomes the only selected
 * item in the whole list. In that case the list redraws fully and the listener is not called. The
 * adapter changes the select flags of the items in the caller's list in place.
 */
package com.rensarel.smarttradetwo.adapter.house_short_rent;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseScreeningConditions.ConditionEnum;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseSupportBaseDetail;

import java.util.List;

/*------------------BEGIN METHOD DESCRIPTION ----------------------------
* Description : 房屋筛选条件选择adapter
*------------------ END METHOD DESCRIPTION ---------------------------- */
public class HouseScreeningConditionsAdapters extends RecyclerView.Adapter<HouseScreeningConditionsAdapters.MyViewHolder> {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Public, and its items' select flags are changed by taps, so the caller sees the selection in
     * this same list.
     */
    public List<HouseSupportBaseDetail> mList;//数据集合
    /**
     * When true, RoomHabitable items become single-choice across the whole list. It defaults to
     * false.
     */
    public boolean isSingleSelectHatiable;
    /**
     * Stays -1 until a single-choice tap and is only ever written here.
     */
    public int currentPosition = -1;//当前选择项

    /*------------------BEGIN METHOD DESCRIPTION ----------------------------
    * Description : 操作接口
    *------------------ END METHOD DESCRIPTION ---------------------------- */
    public interface OnScreeningConditionsItemsListener {
        void onItemClick(int position, ConditionEnum conditionEnum, boolean isSelect);
    }

    private OnScreeningConditionsItemsListener mListener;

    public HouseScreeningConditionsAdapters(Context context, List<HouseSupportBaseDetail> list, OnScreeningConditionsItemsListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mInflater = LayoutInflater.from(mContext);
        this.mListener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(mInflater.inflate(
                R.layout.item_house_screening_conditions, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final HouseSupportBaseDetail condition = mList.get(position);
        // Facilities items hide the spacer view; all other types show it.
        holder.space.setVisibility(condition.getType() == ConditionEnum.Facilities ? View.GONE : View.VISIBLE);
        // A null or empty name falls back to the no_available_data text.
        holder.tv_text.setText(TextUtils.isEmpty(condition.getName()) ? mContext.getString(R.string.no_available_data) : condition.getName());
        if (condition.getIcon() != null) {
            holder.img_icon.setVisibility(View.VISIBLE);
            holder.img_icon.setImageDrawable(condition.getIcon());
        } else {
            holder.img_icon.setVisibility(View.GONE);
        }
        // The text colour is set only for non-Facilities items, in both the selected and
        // unselected branches.
        if (condition.isSelect()) {
            holder.layout_item.setBackgroundResource(R.drawable.bg_stroke_green05_sliod_white);
            holder.img_select.setVisibility(View.VISIBLE);
            if (condition.getType() != ConditionEnum.Facilities) {
                holder.tv_text.setTextColor(ContextCompat.getColor(mContext, R.color.dark_green));
            }
        } else {
            holder.layout_item.setBackgroundResource(R.drawable.bg_stroke_grey05_sliod_white);
            holder.img_select.setVisibility(View.GONE);
            if (condition.getType() != ConditionEnum.Facilities) {
                holder.tv_text.setTextColor(ContextCompat.getColor(mContext, R.color.text_norm_6));
            }
        }
        holder.layout_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every item in mList is cleared except the tapped one, including items of other
                // types. Tapping index 2 of three gives false, false, true.
                if (isSingleSelectHatiable && condition.getType() == ConditionEnum.RoomHabitable) {
                    currentPosition = position;
                    for (int i = 0; i < mList.size(); i++) {
                        if (currentPosition == i) {
                            mList.get(i).setSelect(true);
                        } else {
                            mList.get(i).setSelect(false);
                        }
                    }
                    notifyDataSetChanged();
                } else {
                    // The flag is flipped before the callback, so the listener gets the new state.
                    // notifyItemChanged rebinds only this row.
                    condition.setSelect(condition.isSelect() ? false : true);
                    notifyItemChanged(position);
                    if (mListener != null) {
                        mListener.onItemClick(position, condition.getType(), condition.isSelect());
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the tile's frame, text, icon, tick and spacer views once per created row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout layout_item;
        private TextView tv_text;
        private ImageView img_icon, img_select;
        private View space;

        public MyViewHolder(View view) {
            super(view);
            layout_item = (FrameLayout) view.findViewById(R.id.layout_item);
            tv_text = (TextView) view.findViewById(R.id.tv_text);
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            img_select = (ImageView) view.findViewById(R.id.img_select);
            space = view.findViewById(R.id.space);
        }
    }
}
