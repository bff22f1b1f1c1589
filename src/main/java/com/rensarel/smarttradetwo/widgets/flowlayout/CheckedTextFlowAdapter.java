/*
 * Builds one CheckedTextView per item from the given layout and keeps those views in mViews in
 * creation order, so a click can look its view up by position. Each item must implement
 * FlowCheckExtra: getData supplies the text and isChecked the starting state. In single-select
 * mode a click checks the tapped view and unchecks the one chosen before it; in any other mode
 * each click flips the tapped view. notifyDataSetChanged empties mViews before the layout builds
 * the views again.
 */
package com.rensarel.smarttradetwo.widgets.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.rensarel.smarttradetwo.R;

import java.util.ArrayList;
import java.util.List;

public class CheckedTextFlowAdapter<T> extends BaseFlowAdapter<T> {

    public static final int TYPE_SINGLE_SELECT = 1;
    public static final int TYPE_MULTI_SELECT = 2;
    private int mType = TYPE_MULTI_SELECT;
    /**
     * Starts at 0, so in single-select mode the first click on another item unchecks position 0.
     */
    private int mLastPos = 0;

    private Context context;
    private int mLayoutId; //子层布局
    private List<T> mList;
    private List<CheckedTextView> mViews; //子View选择集合

    public CheckedTextFlowAdapter(Context cxt, int type, List<T> datas, int layoutId) {
        this(cxt, type, datas, layoutId, false);
    }

    public CheckedTextFlowAdapter(Context cxt, int type, List<T> datas, int layoutId, boolean isNeedFirstChecked) {

        context = cxt;
        mType = type;
        mList = getBeans(datas);
        mLayoutId = layoutId;
        mViews = new ArrayList<CheckedTextView>();
        // Only the data object is marked. The view picks up this state in getView, and only when a
        // click listener is set.
        if (isNeedFirstChecked && !isEmpty(datas)) {
            T t = datas.get(0);
            if (t instanceof FlowCheckExtra) {
                FlowCheckExtra flowCheckExtra = (FlowCheckExtra) t;
                flowCheckExtra.setChecked(true);
            }
        }

    }

    @Override
    public void notifyDataSetChanged() {
        // getView appends one view per call, so the list must be emptied before a rebuild;
        // otherwise old views would stay at the front and positions would point at them.
        mViews = new ArrayList<CheckedTextView>();
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(int position, ViewGroup parent) {
        T t = mList.get(position);
        if (!(t instanceof FlowCheckExtra))
            throw new RuntimeException(t.getClass().getSimpleName() + " needs implements FlowCheckExtra interface!");
        final FlowCheckExtra f = (FlowCheckExtra) t;
        View view = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
        CheckedTextView ctv_flowLayout = (CheckedTextView) view.findViewById(R.id.ctv_flowLayout);
        ctv_flowLayout.setText(f.getData());

        // mViews.get(position) below finds this same view only if getView runs in position order
        // from 0 after each clear.
        mViews.add(ctv_flowLayout);

        // With no listener set, views neither show the stored checked state nor react to clicks.
        if (itemClickListener != null) {
            if (f.isChecked()) {
                mViews.get(position).setChecked(true);
            }
            // 添加监听
            mViews.get(position).setClickable(true);
            mViews.get(position).setTag(position);
            mViews.get(position).setOnClickListener(onClickListener);
        }

        return view;
    }

    public interface ItemClickListener {
        public void onItemClick(int position, CheckedTextView checkedTextView);
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads back the position stored in the tag by getView.
            int pos = Integer.parseInt(v.getTag().toString());
            setSelectItem(pos);
            itemClickListener.onItemClick(pos, mViews.get(pos));
        }
    };

    /**
     * Example in single-select mode: mLastPos is 0 and item 2 is clicked, so 2 becomes checked, 0
     * is unchecked and mLastPos becomes 2. A second click on 2 changes nothing because it is
     * already checked.
     */
    public void setSelectItem(int pos) {
        switch (mType) {
            case TYPE_SINGLE_SELECT:
                if (!mViews.get(pos).isChecked()) {
                    mViews.get(pos).setChecked(true);
                    if (mLastPos != pos) {
                        mViews.get(mLastPos).setChecked(false);
                    }
                    mLastPos = pos;
                }
                break;

            default:
                mViews.get(pos).setChecked(!mViews.get(pos).isChecked());
                break;
        }
    }

    public interface FlowCheckExtra {
        public String getData();

        public boolean isChecked();

        public void setChecked(boolean isChecked);
    }
}
