/*
 * Shows a flat list of lottery number strings two per row, each in its own EditText labelled with
 * a 1-based index. Typed values are checked against the inclusive range from beginNum to maxNum
 * and written straight back into mList, so mList holds the current entries and is what a caller
 * reads back. Each recycled row keeps one watcher per field; both find their row through the
 * position tag on the first field, which getView sets before filling in the text.
 */
package com.rensarel.smarttradetwo.adapter.lottery;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;

import java.util.ArrayList;
import java.util.List;

public class MakeLotteryNumberDetailAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Inclusive bounds for an accepted number; both must be non-null, since the watcher unboxes
     * them in its comparison.
     */
    private Long beginNum;
    private Long maxNum;

    /**
     * Entries k*2 and k*2+1 appear on row k; each entry should be empty or parse as a long,
     * because binding converts it with Long.valueOf.
     */
    public List<String> mList;

    public MakeLotteryNumberDetailAdapter(Context context, Long beginNum, Long maxNumber) {
        this.mContext = context;
        this.beginNum = beginNum;
        this.maxNum = maxNumber;

        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Each row holds two entries, so the count rounds up: 5 entries give 3 rows, 4 give 2.
        return null == mList ? 0 : (mList.size() % 2 == 0 ? mList.size() / 2 : mList.size() / 2 +1);
    }

    @Override
    public List<String> getItem(int position) {
        List<String> mItemList = new ArrayList<String>();
        mItemList.add(mList.get(position * 2));

        if (mList.size() > position * 2 + 1) {
            mItemList.add(mList.get(position * 2 + 1));
        }

        return mItemList;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.item_make_lottery_number_detail, null);
            holder = new ViewHolder();
            holder.itemLlyt0 = (LinearLayout) convertView.findViewById(R.id.itemLlyt0);
            holder.itemLlyt1 = (LinearLayout) convertView.findViewById(R.id.itemLlyt1);

            holder.indexTv0 = (TextView) convertView.findViewById(R.id.indexTvFirst);
            holder.indexTv1 = (TextView) convertView.findViewById(R.id.indexTvSecend);

            holder.numberEt0 = (EditText) convertView.findViewById(R.id.numberEt0);
            holder.numberEt1 = (EditText) convertView.findViewById(R.id.numberEt1);
            holder.dividerView = convertView.findViewById(R.id.dividerView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        List<String> modelList = getItem(position);

        // Set before the setText calls below, because setText runs the watchers and they read this
        // tag to choose which entries to write; without it the write would land on the row this
        // view showed before.
        holder.numberEt0.setTag(position);

        // Labels count from 1: row 2 shows entries 5 and 6.
        holder.indexTv0.setText("" + (position * 2 + 1));

        class MyTextWacher implements TextWatcher {
            private ViewHolder mHolder;
            private int index;

            public MyTextWacher(ViewHolder holder, int index) {
                this.mHolder = holder;
                this.index = index;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers read the row from the first field's tag, as only numberEt0 is
                // tagged; index picks the column.
                int mPosition = (int) mHolder.numberEt0.getTag();
                if (!TextUtils.isEmpty(s.toString())) {

                    Long number;
                    try {
                        number = Long.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        number = Long.MAX_VALUE;
                    }
                    // Numbers outside [beginNum, maxNum] are stored as "0", which is the same as
                    // an empty field. Non-numeric or overlong text counts as out of range.
                    if (number < beginNum || number > maxNum) {// 超出允许范围的号码记为0
                        // Example with beginNum 1 and maxNum 100: typing 150 stores "0", typing 42
                        // stores "42", and typing 042 also stores "42".
                        mList.set(mPosition * 2 + index, "" + String.valueOf(Long.valueOf(0)));
                    } else {
                        mList.set(mPosition * 2 + index, "" + number);
                    }

                } else {
                    // An emptied field also stores "0".
                    mList.set(mPosition * 2 + index, "" + String.valueOf(Long.valueOf(0)));
                }
            }
        }

        // Each EditText gets one watcher, kept in the holder and reused when the view is recycled.
        // They are added before setText, so the setText below also runs them and writes the row's
        // own value back into mList.
        if (holder.watcher0 == null) {
            holder.watcher0 = new MyTextWacher(holder, 0);
            holder.numberEt0.addTextChangedListener(holder.watcher0);
        }

        // An empty or "0" entry shows as an empty field; the watcher then writes "0" back, so
        // empty entries become "0" once bound.
        if (TextUtils.isEmpty(modelList.get(0)) || Long.valueOf(modelList.get(0)) == 0) {
            holder.numberEt0.setText("");
        } else {
            holder.numberEt0.setText("" + modelList.get(0));
        }

        // Only the last row can lack a second entry, and only when the list size is odd.
        if (modelList.size() > 1) {
            holder.itemLlyt1.setVisibility(View.VISIBLE);
            holder.indexTv1.setText("" + (position * 2 + 2));
            // watcher1 is created the first time this view needs it and stays attached for later
            // rows that reuse the view.
            if (holder.watcher1 == null) {
                holder.watcher1 = new MyTextWacher(holder, 1);
                holder.numberEt1.addTextChangedListener(holder.watcher1);
            }

            if (TextUtils.isEmpty(modelList.get(1)) || Long.valueOf(modelList.get(1)) == 0) {
                holder.numberEt1.setText("");
            } else {
                holder.numberEt1.setText("" + modelList.get(1));
            }

        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space in the layout.
            holder.itemLlyt1.setVisibility(View.INVISIBLE);
        }

        // Compared against the row count, not the entry count, since each row covers two entries.
        holder.dividerView.setVisibility(position + 1 == getCount() ? View.GONE : View.VISIBLE);

        return convertView;
    }


    /**
     * Keeps the watchers with the views so each is attached only once per inflated view.
     */
    private class ViewHolder {
        private LinearLayout itemLlyt0;
        private LinearLayout itemLlyt1;

        private TextView indexTv0;
        private TextView indexTv1;

        private EditText numberEt0;
        private EditText numberEt1;

        private TextWatcher watcher0;
        private TextWatcher watcher1;

        private View dividerView;
    }
}
