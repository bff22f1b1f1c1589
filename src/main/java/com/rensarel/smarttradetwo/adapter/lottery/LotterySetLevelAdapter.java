/*
 * Binds lottery prize levels to list rows in one of two modes chosen at construction: a read-only
 * percentage per level, or an editable winner count with an optional gift-selection row. Each bind
 * writes the row position into the level's sort field and tags the count field with that position.
 * A text watcher created per bind checks typed counts against totalNumber and a cap of 1000,
 * stores accepted values in the shared LotteryLevelInfo objects and reports the row to the
 * listener. Tapping the gift row starts a picker activity for a result, so in that mode the
 * context passed in must be an Activity.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivitySelectLotteryListFromUSang;
import com.rensarel.smarttradetwo.bean.lottery.LotteryLevelInfo;
import com.rensarel.smarttradetwo.utils.DoubelHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class LotterySetLevelAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The level objects are edited in place by getView and the count watcher, so callers read the
     * entered counts and sort order from these same objects.
     */
    public List<LotteryLevelInfo> mList;

    private boolean isChance = false; // 是否开始概率，如果开启概率，没有数量和设置奖品的选项，只有概率文本；否则，只有数量和设置奖品的选项，没有概率文本
    /**
     * Upper bound for one level's count and for the sum over all levels; when it is above 1000 a
     * single level is also capped at 1000.
     */
    private long totalNumber; // 中奖总数量
    private OnItemClickListener mListener;
    /**
     * When true, the count field is disabled in every row and the flag is passed on to the gift
     * picker.
     */
    private boolean isShowDetails;
    /**
     * Shows the gift-selection row in count mode; it is set through setIsSelectFromUSang, which
     * also redraws.
     */
    private boolean isSelectGiftFromUSang; //是否选择的商品

    /**
     * Request code for the gift picker started from a row; the hosting activity receives that
     * picker's result under this code.
     */
    public static int REQUESTCODE = 1;

    public LotterySetLevelAdapter(Context context, boolean isChance,
                                  long totalNumber, OnItemClickListener listener, boolean isShowDetails) {
        this.mContext = context;
        this.isChance = isChance;
        this.totalNumber = totalNumber;
        this.mListener = listener;
        mInflater = LayoutInflater.from(context);
        this.isShowDetails = isShowDetails;
    }

    /**
     * Null or empty input is ignored, so an empty list can't be set this way. The previous list
     * object is cleared before the new one takes its place, which also empties it for anyone else
     * holding it.
     */
    public void setList(List<LotteryLevelInfo> list) {
        if (null != list && !list.isEmpty()) {
            if (null != this.mList) {
                this.mList.clear();
            }
            this.mList = list;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the current list, creating it on first use; null or empty input is ignored and
     * causes no redraw.
     */
    public void addAll(List<LotteryLevelInfo> list) {
        if (null != list && !list.isEmpty()) {
            if (null == this.mList) {
                this.mList = new ArrayList<>();
            }
            this.mList.addAll(list);
            notifyDataSetChanged();
        }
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
        ViewHolder holder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_lottery_set_level,
                    null);
            holder = new ViewHolder();
            holder.levelNameTv = (TextView) convertView
                    .findViewById(R.id.levelNameTv);
            holder.chanceTv = (TextView) convertView
                    .findViewById(R.id.chanceTv);
            holder.numberEt = (EditText) convertView
                    .findViewById(R.id.countEt);
            holder.dividerView = convertView.findViewById(R.id.dividerView);

            //设置奖品
            holder.setLevelGift_rl = (RelativeLayout) convertView
                    .findViewById(R.id.setLevelGift_rl);
            holder.dividerView2 = convertView.findViewById(R.id.dividerView2);

            holder.setLevelGift_tv = (TextView) convertView
                    .findViewById(R.id.setLevelGift_tv);
            holder.count_ge_tv = (TextView) convertView.findViewById(R.id.count_ge_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (isShowDetails) {
            holder.numberEt.setEnabled(false);
        }

        // The watcher compares this tag with the position it was created for, so after recycling
        // only the watcher from the latest bind acts on input.
        holder.numberEt.setTag(position);

        // 设置排序
        mList.get(position).setSort(position);

        holder.levelNameTv.setText(mList.get(position).getName());

        // Hides the divider on the last row; in gift mode it is turned back on for the last row
        // further down.
        holder.dividerView.setVisibility(position + 1 >= mList.size() ? View.GONE
                : View.VISIBLE);

        // The marker text appears only when the level has at least one product; null and empty
        // lists both show nothing.
        if (mList.get(position).getProductInfoList() == null || mList.get(position).getProductInfoList().size() == 0) {
            holder.setLevelGift_tv.setText("");
        } else {
            holder.setLevelGift_tv.setText("已设置");
        }

        // Chance mode shows only the percentage text, formatted by DoubelHelper and followed by
        // the percentage string; the count field, its unit and the gift row are all hidden.
        if (isChance) {
            holder.chanceTv.setVisibility(View.VISIBLE);
            holder.numberEt.setVisibility(View.GONE);

            holder.count_ge_tv.setVisibility(View.GONE);
            holder.chanceTv.setText(DoubelHelper.getStringTwoDecimal(mList
                    .get(position).getChance())
                    + mContext.getString(R.string.percentage));


            //设置奖品
            holder.setLevelGift_rl.setVisibility(View.GONE);
            holder.dividerView2.setVisibility(View.GONE);

        } else {
            holder.chanceTv.setVisibility(View.GONE);
            holder.numberEt.setVisibility(View.VISIBLE);

            holder.count_ge_tv.setVisibility(View.VISIBLE);
            // A count of 0 is shown as an empty field rather than as "0".
            holder.numberEt
                    .setText(mList.get(position).getNum() == 0 ? "" : mList
                            .get(position).getNum() + "");

            //从平台选择的商品
            if (isSelectGiftFromUSang) {
                holder.setLevelGift_rl.setVisibility(View.VISIBLE);
                // In gift mode the last row keeps its bottom divider, and dividerView2 is shown on
                // every row except the last.
                if (position + 1 == mList.size()) {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
                holder.dividerView2.setVisibility(position + 1 < mList.size() ? View.VISIBLE : View.GONE);

            } else {
                holder.setLevelGift_rl.setVisibility(View.GONE);
                holder.dividerView2.setVisibility(View.GONE);
            }


            // A new instance is made on each bind in count mode and captures that bind's position.
            class MyTextWather implements TextWatcher {
                private ViewHolder mHolder;

                public MyTextWather(ViewHolder holder) {
                    this.mHolder = holder;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the position the field is tagged with now; a watcher from an earlier
                    // bind of this recycled view sees a different value and ignores the edit.
                    int index = (int) mHolder.numberEt.getTag();
                    if (index == position) {
                        // The count is cleared first, so empty or rejected input leaves 0 stored
                        // for this level.
                        mList.get(index).setNum(0);
                        if (!TextUtils.isEmpty(s.toString())) {

                            // Input beyond the long range is treated as too large and rejected
                            // by the limit checks below.
                            long number;
                            try {
                                number = Long.valueOf(s.toString());
                            } catch (NumberFormatException e) {
                                number = Long.MAX_VALUE;
                            }
                            // Example with totalNumber 5000: typing 1500 trips this cap, shows a
                            // toast ending in 1000 and leaves the count at 0. With totalNumber
                            // 500, typing 600 falls to the next branch and is rejected against
                            // 500.
                            if (totalNumber > 1000 && number > 1000l) {// 中奖总数量大于1000时，单个等级数量不能超过1000
                                ToastUtil.showToastMessageString(mContext, mContext.getString(R.string.lottery_set_level_hint)+1000, Toast.LENGTH_SHORT);
                            } else if (number > totalNumber) {
                                ToastUtil.showToastMessageString(mContext, mContext.getString(R.string.lottery_set_level_hint)+totalNumber, Toast.LENGTH_SHORT);
                            } else {
                                // The value is kept even if it pushes the sum over the limit; the
                                // sum check below only warns. Example: totalNumber 500 with other
                                // levels at 300, typing 300 stores 300, the sum becomes 600 and a
                                // toast shows, but the value stays.
                                mList.get(index).setNum(number);

                                // 设置的等级数量总和不能大于中奖总数量
                                int currentNum = 0;
                                for (LotteryLevelInfo modle : mList) {
                                    currentNum += modle.getNum();
                                }
                                if (currentNum > totalNumber) {
                                    ToastUtil.showToastMessageString(mContext, mContext.getString(R.string.lottery_set_level_total_number)+totalNumber, Toast.LENGTH_SHORT);
                                }
                            }
                        }

                        // The listener hears about every edit on the current row, accepted or
                        // rejected, with the row position.
                        if (null != mListener) {
                            mListener.onItemClick(index);
                        }
                    }
                }
            }

            // A new watcher is added on each bind in count mode; watchers from earlier binds stay
            // on the view and are filtered out by the tag check.
            holder.numberEt.addTextChangedListener(new MyTextWather(holder));

            // The click listener is replaced on each bind, so it always uses the current position.
            holder.setLevelGift_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择奖品
                    Intent intent = new Intent(mContext, ActivitySelectLotteryListFromUSang.class);
                    // The row position travels with the request under the key number, with the
                    // level's current product list; the cast below needs mContext to be an
                    // Activity, or the click throws ClassCastException.
                    intent.putExtra("number", position);
                    intent.putExtra("isShowDetails", isShowDetails);
                    intent.putExtra("ShopingCartInfoLists", mList.get(position).getProductInfoList());
                    ((Activity) mContext).startActivityForResult(intent, REQUESTCODE);
                }
            });
        }


        return convertView;
    }


    /**
     * Holds the row's views so findViewById runs only when a view is first inflated.
     */
    private class ViewHolder {
        private TextView levelNameTv;
        private TextView chanceTv;
        private EditText numberEt;
        private View dividerView;
        private RelativeLayout setLevelGift_rl;
        private View dividerView2;
        private TextView setLevelGift_tv;
        private TextView count_ge_tv;
    }

    /**
     * Switches gift rows on or off for all levels and redraws at once.
     */
    public void setIsSelectFromUSang(boolean isSelectFromUSang) {
        this.isSelectGiftFromUSang = isSelectFromUSang;
        notifyDataSetChanged();
    }


    /**
     * Called with the row position after each edit of a level's count.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
