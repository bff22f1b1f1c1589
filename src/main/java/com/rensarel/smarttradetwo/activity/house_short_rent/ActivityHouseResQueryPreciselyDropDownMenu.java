/*
 * Builds a house-listing query page whose filters sit in a four-tab drop-down menu above a
 * pull-to-refresh list. `initViews` takes the layout's own tab row and list out of the page and
 * puts a `DropDownMenu` where the list was, reusing the list's layout params. `initDropDownMenu`
 * then gives that menu one popup `ListView` per header and an inflated list layout as its content.
 * `initViews` must run first, because it creates the `mDropDownMenu` field that `initDropDownMenu`
 * fills.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.location.BDLocation;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.widgets.DropDownMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 下拉菜单
 */
public class ActivityHouseResQueryPreciselyDropDownMenu extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, CustomLocationListener.GetLocationListener {
    /**
     * Tab labels, passed to the menu in this order together with `popupViews`, so each label pairs
     * with the list added at the same position in `initDropDownMenu`.
     */
    private String[] headers = {"时段", "位置", "筛选", "排序"};
    private DropDownMenu mDropDownMenu;
    /**
     * One popup view per header, filled in `initDropDownMenu`.
     */
    private List<View> popupViews = new ArrayList<>();
    private View backButton,rl_rightButton;
    private EditText edt_search;
    private CheckBox checkB_city;
    private View frameLayout;
    private ListView mListView;
    private SwipeToLoadLayout swopeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_res_query_precisely);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        initDropDownMenu();
    }

    @Override
    protected void initViews() {
        super.initViews();
        backButton = findViewById(R.id.backButton);

        rl_rightButton = findViewById(R.id.rl_rightButton);
        edt_search = (EditText) findViewById(R.id.edt_search);
        // The layout has no drop-down menu, so one is made here in place of the layout's own tab
        // row and list.
        View list = findViewById(R.id.swopeLayout);
        // The menu must go into the same parent the list lived in, so the parent is taken before
        // the list is removed.
        ViewGroup page = (ViewGroup) list.getParent();
        // Removes the container that holds the `tv_time` label, which is the layout's built-in tab
        // row, so the menu's own tabs replace it.
        page.removeView((View) findViewById(R.id.tv_time).getParent());
        page.removeView(list);
        mDropDownMenu = new DropDownMenu(this);
        // Reusing the removed list's layout params gives the menu the same size and position the
        // list had.
        page.addView(mDropDownMenu, list.getLayoutParams());
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initDropDownMenu() {

        // Each popup is a plain `ListView` with its divider height set to 0, so no separator lines
        // appear between rows.
        ListView listView_TimeInerval = new ListView(this);
        listView_TimeInerval.setDividerHeight(0);

        ListView listView_Location = new ListView(this);
        listView_Location.setDividerHeight(0);


        ListView listView_Selection = new ListView(this);
        listView_Selection.setDividerHeight(0);

        ListView listView_Sort = new ListView(this);
        listView_Sort.setDividerHeight(0);

        popupViews.add(listView_TimeInerval);
        popupViews.add(listView_Location);
        popupViews.add(listView_Selection);
        popupViews.add(listView_Sort);



        // Inflated with no parent, so this layout's root params are not applied; the menu places
        // the view as its content area.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_list_no_search,null);
        View view_title =  view.findViewById(R.id.main);
        View page_top = view.findViewById(R.id.page_top);
        // The inflated layout's own title bar and top area are hidden, because this activity
        // already shows a header above the menu.
        view_title.setVisibility(View.GONE);
        page_top.setVisibility(View.GONE);
        SwipeToLoadLayout layout = (SwipeToLoadLayout)view.findViewById(R.id.swipeToLoadLayout);
        ListView view1 = (ListView)view.findViewById(R.id.swipe_target);
        // Headers, popups and content are handed over in one call; both lists hold four entries.
        mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews, view);


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        
    }

    @Override
    protected void loadList() {
        super.loadList();
    }


    @Override
    public void onGetLocationSuccess(BDLocation location) {

    }

    @Override
    public void onGetLocationFail(String msg) {

    }
}
