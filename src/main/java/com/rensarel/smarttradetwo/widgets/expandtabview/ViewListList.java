/*
 * Two-column filter: the left list holds parent entries, and the right list shows only those
 * entries whose parent key matches the chosen left key. getBeans gives both input lists a leading
 * entry keyed DEFAULT_SELECT_KEY. bindRightList rebuilds the right list on each call, starting
 * with its own leading entry of that key. left_select_key is the shared state: left clicks set it
 * and rebuild the right side, and right clicks report it as the parent key to the
 * OnSelectListener. init must create the right adapter through bindRightList before attaching its
 * click listener.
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

public class ViewListList extends RelativeLayout implements ViewBaseAction {

    private Context ctx;

    private ListView leftListView;
    private ListView rightListView;

    /**
     * Current right-column contents, rebuilt by bindRightList; a size of 1 means the chosen left
     * key has no children.
     */
    private ArrayList<FilterBean> filterBeans;

    private ArrayList<FilterBean> leftFilterBeans;
    private ArrayList<FilterBean> rightFilterBeans;

    private ViewListAdapter leftListViewAdapter;
    private ViewListAdapter rightListViewAdapter;

    /**
     * Key of the chosen left entry; it filters the right list and is sent as parentKey with each
     * selection.
     */
    private String left_select_key = ViewBaseAction.DEFAULT_SELECT_KEY;

    private OnSelectListener mOnSelectListener;

    public ViewListList(Context context) {
        super(context);
        // Even with no data, each list still gets its leading default entry.
        init(context, getBeans(null), getBeans(null), ViewBaseAction.DEFAULT_SELECT_KEY);
    }

    public ViewListList(Context context, ArrayList<FilterBean> leftFilterBeans,
                        ArrayList<FilterBean> rightFilterBeans) {
        super(context);
        init(context, getBeans(leftFilterBeans), getBeans(rightFilterBeans), ViewBaseAction.DEFAULT_SELECT_KEY);
    }

    public ViewListList(Context context, ArrayList<FilterBean> leftFilterBeans,
                        ArrayList<FilterBean> rightFilterBeans, String select_parentkey) {
        super(context);
        init(context, getBeans(leftFilterBeans), getBeans(rightFilterBeans), select_parentkey);
    }

    /**
     * Example: three beans become four, with the DEFAULT_SELECT_KEY entry first; null gives that
     * one entry alone.
     */
    private ArrayList<FilterBean> getBeans(ArrayList<FilterBean> beans) {
        ArrayList<FilterBean> filterBeans = new ArrayList<FilterBean>();
        FilterBean filterBean = new FilterBean();
        filterBean.setParentkey(ViewBaseAction.DEFAULT_SELECT_KEY);
        filterBean.setKey(ViewBaseAction.DEFAULT_SELECT_KEY);
        filterBean.setValue("不限类别");
        filterBeans.add(filterBean);
        if (beans != null) {
            filterBeans.addAll(beans);
        }
        return filterBeans;
    }

    private void init(Context context, ArrayList<FilterBean> leftFilterBeans,
                      ArrayList<FilterBean> rightFilterBeans, String default_left_select_key) {

        this.ctx = context;
        this.leftFilterBeans = leftFilterBeans;
        this.rightFilterBeans = rightFilterBeans;

        // Set before bindRightList runs, because that method filters children by this key.
        left_select_key = default_left_select_key;

        LayoutInflater flaterInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = flaterInflater
                .inflate(R.layout.tab_view_list_list, this, true);

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int h = wm.getDefaultDisplay().getHeight();

        View contentView = convertView.findViewById(R.id.ll_popup_content);
        LayoutParams mLayoutParams = new LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, h / 2 + 50);
        contentView.setLayoutParams(mLayoutParams);

        leftListView = (ListView) convertView.findViewById(R.id.listView);
        rightListView = (ListView) convertView.findViewById(R.id.listView2);

        // Type 1 selects left-column backgrounds, and the highlight starts on the given key.
        leftListViewAdapter = new ViewListAdapter(context, this.leftFilterBeans, 1, left_select_key);
        leftListView.setAdapter(leftListViewAdapter);
        leftListViewAdapter.setOnItemClickListener(new ViewListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final FilterBean filterBean = leftListViewAdapter.getItem(position);
                // Must be updated before bindRightList, which filters on it.
                left_select_key = leftListViewAdapter.getItem(position).getKey();
                bindRightList();
                // mOnSelectListener must already be set here, because it is called without a null
                // check.
                mOnSelectListener.setBtValue(filterBean.getValue());
                // 右侧只有“不限子类别”时直接以左侧选择作为结果
                if (filterBeans.size() == 1) {
                    // Here parentKey and key are both the left entry's key.
                    mOnSelectListener.getValue(left_select_key, filterBean.getKey(), filterBean.getValue());
                }

            }
        });

        // This first call creates rightListViewAdapter, which the listener below is attached to.
        bindRightList();
        rightListViewAdapter.setOnItemClickListener(new ViewListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mOnSelectListener != null) {
                    FilterBean filterBean = rightListViewAdapter.getItem(position);
                    mOnSelectListener.getValue(left_select_key, filterBean.getKey(), filterBean.getValue());
                }
            }
        });

    }

    private void bindRightList() {
        // A new list on every call, so the adapter receives a fresh list instead of mutated
        // contents.
        filterBeans=new ArrayList<>();
        FilterBean temp_bean = new FilterBean();
        temp_bean.setParentkey(ViewBaseAction.DEFAULT_SELECT_KEY);
        temp_bean.setKey(ViewBaseAction.DEFAULT_SELECT_KEY);
        temp_bean.setValue("不限子类别");
        filterBeans.add(temp_bean);
        for(FilterBean bean:rightFilterBeans){
            // Entries whose parent key is the default key are skipped, which drops the leading
            // entry getBeans added; every parent key must be non-null. Example: with
            // left_select_key "A" and parent keys A, B, A, the result is the default entry plus
            // the two A children.
            if(!bean.getParentkey().equals(ViewBaseAction.DEFAULT_SELECT_KEY)){
                if(bean.getParentkey().equals(left_select_key)){
                    filterBeans.add(bean);
                }

            }
        }
        // Only the first call builds the adapter; later calls replace its list, which also moves
        // its highlight back to DEFAULT_SELECT_KEY.
        if(rightListViewAdapter==null){
            rightListViewAdapter= new ViewListAdapter(ctx, filterBeans, 2,ViewBaseAction.DEFAULT_SELECT_KEY);
            rightListView.setAdapter(rightListViewAdapter);
        }else {
            rightListViewAdapter.setListAndRefresh(filterBeans);
        }

    }

    public void refreshView(ArrayList<FilterBean> leftFilterBeans,
                            ArrayList<FilterBean> rightFilterBeans) {
        // Uses the default key as the left selection.
        refreshView(leftFilterBeans, rightFilterBeans, ViewBaseAction.DEFAULT_SELECT_KEY);
    }

    public void refreshView(ArrayList<FilterBean> leftFilterBeans,
                            ArrayList<FilterBean> rightFilterBeans, String left_select_key) {
        this.leftFilterBeans = getBeans(leftFilterBeans);
        this.rightFilterBeans = getBeans(rightFilterBeans);
        this.left_select_key = left_select_key;
        leftListViewAdapter.setListAndRefresh(this.leftFilterBeans);
        rightListViewAdapter.setListAndRefresh(this.rightFilterBeans);
        // Rebuilds the right column as the children of the new left_select_key.
        bindRightList();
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
