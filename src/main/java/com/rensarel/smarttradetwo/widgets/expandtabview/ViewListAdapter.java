/*
 * Adapter that shows each FilterBean's value in a TextView row and highlights the row whose key
 * matches select_key, choosing background drawables by m_type. Clicking a row takes select_key
 * from the row's tag, tells the OnItemClickListener the position, then redraws so the highlight
 * moves. getBeans swaps a null list for an empty one, and setListAndRefresh also resets the
 * selection to DEFAULT_SELECT_KEY.
 */
package com.rensarel.smarttradetwo.widgets.expandtabview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.user.FilterBean;

import java.util.ArrayList;

public class ViewListAdapter extends BaseAdapter {

    private ArrayList<FilterBean> filterBeans;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;
    // 0: 单列表, 1: 左侧列表, 2: 右侧列表
    private int m_type;

    /**
     * Key of the highlighted row, matched by equals against each bean's key, so it must be
     * non-null when getView runs.
     */
    private String select_key = ViewBaseAction.DEFAULT_SELECT_KEY;

    public ViewListAdapter(Context context, ArrayList<FilterBean> filterBeans, int type) {
        init(context, filterBeans, type, ViewBaseAction.DEFAULT_SELECT_KEY);
    }

    /**
     * The fourth argument is used as the initial selected key.
     */
    public ViewListAdapter(Context context, ArrayList<FilterBean> filterBeans, int type, String selectpos) {
        init(context, filterBeans, type, selectpos);
    }

    private void init(Context context, ArrayList<FilterBean> filterBeans, int type, String selectkey) {
        m_type = type;
        mContext = context;
        this.filterBeans = getBeans(filterBeans);
        select_key = selectkey;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view;
        // Reuses a recycled row when one is given; the layout's root must be a TextView for the
        // cast to succeed.
        if (convertView == null) {
            view = (TextView) LayoutInflater.from(mContext).inflate(
                    R.layout.tab_item_choose, parent, false);
        } else {
            view = (TextView) convertView;
        }
        FilterBean filterBean = filterBeans.get(position);
        // The key is stored as the tag so the click handler can read it back from the view alone.
        view.setTag(filterBean.getKey());
        view.setText(filterBean.getValue());

        // Types 0 and 2 share the selected drawable and differ in the unselected one, while type 1
        // uses a mipmap for the selected row; any other type leaves a recycled row's old
        // background in place.
        if (m_type == 0) {
            if (select_key.equals(filterBean.getKey())) {
                view.setBackgroundResource(R.drawable.tab_item_right);
            } else {
                view.setBackgroundResource(R.drawable.tab_item_left_selector);
            }
        } else if (m_type == 1) {
            if (select_key.equals(filterBean.getKey())) {
                view.setBackgroundResource(R.mipmap.tab_item_selected);
            } else {
                view.setBackgroundResource(R.drawable.tab_item_left_selector);
            }
        } else if (m_type == 2) {
            if (select_key.equals(filterBean.getKey())) {
                view.setBackgroundResource(R.drawable.tab_item_right);
            } else {
                view.setBackgroundResource(R.drawable.tab_item_right_selector);
            }
        }
        // Padding is in raw pixels, not scaled by screen density.
        view.setPadding(20, 0, 0, 0);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // toString on the tag requires the bean's key to be non-null.
                select_key = view.getTag().toString();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(view, position);
                }
                // Runs after the callback, so if the listener swapped the list through
                // setListAndRefresh, that reset of select_key is what gets drawn.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public void setSelectedPosition(String selectkey) {
        select_key = selectkey;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public int getCount() {
        return filterBeans.size();
    }

    @Override
    public FilterBean getItem(int position) {
        return filterBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Returns the given list itself, or a new empty list for null.
     */
    public ArrayList<FilterBean> getBeans(ArrayList<FilterBean> filterBeans) {
        if (filterBeans == null) {
            filterBeans = new ArrayList<>();
        }
        return filterBeans;
    }

    /**
     * Returns the live list held by the adapter, not a copy.
     */
    public ArrayList<FilterBean> getList() {
        return filterBeans;
    }

    public void setListAndRefresh(ArrayList<FilterBean> filterBeans) {
        this.filterBeans = getBeans(filterBeans);
        // Any earlier selection is dropped; only a row keyed DEFAULT_SELECT_KEY will be
        // highlighted.
        select_key = ViewBaseAction.DEFAULT_SELECT_KEY;
        notifyDataSetChanged();
    }

}
