/*
 * Supplies tag views to a flow layout for search. Each item is inflated from the layout ID given
 * at construction, and that layout must hold a TextView with id text. A String item is shown as it
 * is, a FlowTextExtra item through getData, and any other type stops with a RuntimeException. The
 * position is stored as the text view's tag. One shared click listener reads it back and passes
 * the view, position and item to the ItemClickListener, if one is set.
 */
package com.rensarel.smarttradetwo.adapter.retailandshopping;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.widgets.flowlayout.BaseFlowAdapter;

import java.util.List;

public class SearchFlowlayoutAdapter<T> extends BaseFlowAdapter<T> {

    private List<T> mList;
    private Context context;
    private ItemClickListener<T> listener;
    private int mLayoutId;

    public SearchFlowlayoutAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        mList = getBeans(list);
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int pos) {
        return mList.get(pos);
    }


    @Override
    public View getView(int pos, ViewGroup parent) {
        // Views are never recycled: every call inflates a new view with attachToRoot false and
        // leaves the parent to add it.
        T t = mList.get(pos);

        View view = null;
        if (t instanceof String) {
            String name = (String) t;
            view = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
            TextView tv_name = (TextView) view.findViewById(R.id.text);
            tv_name.setText(name);
            tv_name.setTag(pos);
            tv_name.setOnClickListener(onClickListener);
        } else if (t instanceof FlowTextExtra) {
            FlowTextExtra f = (FlowTextExtra) t;
            view = LayoutInflater.from(context).inflate(mLayoutId, parent, false);
            TextView tv_name = (TextView) view.findViewById(R.id.text);
            tv_name.setText(f.getData());
            tv_name.setTag(pos);
            tv_name.setOnClickListener(onClickListener);
        } else {
            // Items must be Strings or implement FlowTextExtra; a null item fails on getClass with
            // a NullPointerException instead of reaching this message.
            throw new RuntimeException(t.getClass().getSimpleName() + " needs implements FlowTextExtra interface!");
        }
        return view;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer position set in getView. Clicks that arrive before a listener
            // is set are ignored.
            int pos = Integer.parseInt(v.getTag().toString());
            if (listener != null) {
                listener.onClick(v, pos, mList.get(pos));
            }
        }
    };

    View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return false;
        }
    };

    /**
     * Setting the listener also calls notifyDataSetChanged.
     */
    public void setItemClickListener(ItemClickListener<T> listener) {
        this.listener = listener;
        notifyDataSetChanged();
    }

    public interface ItemClickListener<T> {
        void onClick(View v, int pos, T item);
    }

    public interface FlowTextExtra {
        String getData();
    }
}
