/*
 * Single-column filter list that inflates a layout and sizes its content panel to half the screen
 * height plus 50 pixels. It shows FilterBeans through a ViewListAdapter of type 0. When a
 * non-empty default text is given, a leading row with empty key and parent key is put ahead of the
 * supplied beans, both at construction and on each refreshView. Clicking a row forwards that
 * bean's parent key, key and value to the OnSelectListener, if one is set.
 */
package com.rensarel.smarttradetwo.widgets.expandtabview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.user.FilterBean;

import java.util.ArrayList;

public class ViewList extends RelativeLayout implements ViewBaseAction {

    private OnSelectListener mOnSelectListener;

    private ListView mListView;

    private ViewListAdapter adapter;

    /**
     * Text of the optional leading row; empty or null means no such row is added.
     */
    private String defaultValue = "";

    public ViewList(Context context, ArrayList<FilterBean> filterBeans) {
        super(context);
        init(context, filterBeans, "");
    }

    public ViewList(Context context, ArrayList<FilterBean> filterBeans, String defaultValue) {
        super(context);
        init(context, filterBeans, defaultValue);
    }

    private void init(Context context, ArrayList<FilterBean> filterBeans, String defaultValue) {
        // Must be assigned before initBeans runs, because initBeans reads it to decide on the
        // leading row.
        this.defaultValue = defaultValue;
        LayoutInflater flaterInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = flaterInflater.inflate(R.layout.tab_view_list, this, true);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int h = wm.getDefaultDisplay().getHeight();
        View contentView = convertView.findViewById(R.id.ll_popup_content);
        // Example: on a 1920-pixel-tall display the panel gets 1920 / 2 + 50 = 1010 pixels.
        LayoutParams mLayoutParams = new LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, h / 2 + 50);
        contentView.setLayoutParams(mLayoutParams);
        mListView = (ListView) convertView.findViewById(R.id.listView);
        adapter = new ViewListAdapter(context, initBeans(filterBeans), 0);
        mListView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ViewListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mOnSelectListener != null) {
                    // The position indexes the adapter's list, which includes the leading default
                    // row when one exists, so position 0 may yield empty keys.
                    FilterBean filterBean = adapter.getItem(position);
                    mOnSelectListener.getValue(filterBean.getParentkey(), filterBean.getKey(), filterBean.getValue());
                }
            }

        });
    }

    /**
     * The argument is a key, not an index; rows whose key equals it are drawn highlighted.
     */
    public void setSelectedPosition(String selectkey) {
        adapter.setSelectedPosition(selectkey);
    }

    /**
     * Rebuilds the list, again prefixing the default row, and the adapter resets its highlight to
     * DEFAULT_SELECT_KEY.
     */
    public void refreshView(ArrayList<FilterBean> filterBeans) {
        adapter.setListAndRefresh(initBeans(filterBeans));
    }

    /**
     * Returns a new list: a null or empty input yields only the default row, or an empty list when
     * no default text is set.
     */
    private ArrayList<FilterBean> initBeans(ArrayList<FilterBean> beans) {
        ArrayList<FilterBean> filterBeans = new ArrayList<FilterBean>();
        if (defaultValue != null && !defaultValue.equals("")) {
            FilterBean filterBean = new FilterBean();
            filterBean.setKey("");
            filterBean.setParentkey("");
            filterBean.setValue(defaultValue);
            filterBeans.add(filterBean);
        }
        if (beans != null && beans.size() > 0) {
            filterBeans.addAll(beans);
        }

        return filterBeans;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    /**
     * Both hooks do nothing in this view.
     */
    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }

}
