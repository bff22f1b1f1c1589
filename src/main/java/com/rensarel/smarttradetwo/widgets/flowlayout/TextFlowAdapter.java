/*
 * Adapter for BaseFlowLayout that inflates a new chip from mLayoutId for each item every time
 * getView runs. Type 2 shows the delete button and turns on click handling; any other type leaves
 * the chips inert. Items must implement FlowTextExtra, and this is checked when each view is made.
 */
package com.rensarel.smarttradetwo.widgets.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;

import java.util.List;

/**
 * Chips showing the getData() text of each item (items implement FlowTextExtra) in the layout's
 * tv_name. Type 2 (管理) makes a chip clickable, and its btn_del if the layout has one; a click goes
 * to the ItemClickListener with the item. Type 1 (展示) only shows the chips.
 */
public class TextFlowAdapter<T> extends BaseFlowAdapter<T> {

    private Context context;
    private List<T> mList;
    private int mType;
    private int mLayoutId;
    private ItemClickListener<T> itemClickListener;

    public TextFlowAdapter(Context context, List<T> datas, int type, int layoutId) {
        this.context = context;
        mList = getBeans(datas);
        mType = type;
        mLayoutId = layoutId;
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
    public View getView(final int position, ViewGroup parent) {
        final T t = mList.get(position);
        // Checked per item as its view is made, so a wrong item type fails with a RuntimeException
        // when the layout is built, not in the constructor.
        if (!(t instanceof FlowTextExtra)) {
            throw new RuntimeException(t.getClass().getSimpleName() + " needs implements FlowTextExtra interface!");
        }
        // The parent supplies layout parameters, but the view is not attached; BaseFlowLayout adds
        // it.
        View view = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(((FlowTextExtra) t).getData());
        // btn_del is optional in the layout; a missing one is skipped.
        View btn_del = view.findViewById(R.id.btn_del);
        if (btn_del != null) {
            btn_del.setVisibility(mType == 2 ? View.VISIBLE : View.GONE);
        }
        if (mType == 2) {
            // One listener serves both the chip and its delete button, so the ItemClickListener
            // can tell them apart only by v.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // position and item are captured when the view is made;
                        // notifyDataSetChanged rebuilds every view, so they match the list after
                        // each rebuild.
                        itemClickListener.onClick(v, position, t);
                    }
                }
            };
            view.setOnClickListener(onClickListener);
            if (btn_del != null) {
                btn_del.setOnClickListener(onClickListener);
            }
        }
        return view;
    }

    public void setItemClickListener(ItemClickListener<T> itemClickListener) {
        // Read at click time, so it can be set after the views exist.
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener<T> {
        void onClick(View v, int position, T t);
    }

    public interface FlowTextExtra {
        String getData();
    }
}
