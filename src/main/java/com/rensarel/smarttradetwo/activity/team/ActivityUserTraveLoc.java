/*
 * Shows recent business trips in a pull-to-refresh, load-more list, filtered by four tabs: all,
 * flight, train and hotel. Clicking a tab stores that tab's order-type code and repaints every tab
 * in the unselected white style. It then highlights the chosen tab in blue with its pressed icon
 * and puts the swipe layout into its refreshing state. The layout's refresh callback and load-more
 * callback both lead to GetUserMoreStroke. Load-more advances the page counter first.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.UserTraveLocAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;

/**
 * Acts as its own refresh and load-more listener for the swipe layout, so pull-down and pull-up
 * gestures come back to onRefresh and onLoadMore here.
 */
public class ActivityUserTraveLoc extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private UserTraveLocAdapter mAdapter;

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView mListView;

    private TextView complete;     // 全部
    private TextView fly;          // 飞机
    private TextView train;        // 火车
    private TextView hotel;        // 酒店
    /**
     * A 1-based page counter that onLoadMore advances before each fetch.
     */
    private int page = 1;
    private int SIZE = 3;
    /**
     * Takes "0", "1", "2" or "3" from the all, flight, train and hotel tabs; starting at "0" makes
     * the all tab the default filter.
     */
    private String OrderType = "0"; //单据类型
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_trave_loc);
        initViews();
    }
    @Override
    protected void initViews() {
        super.initViews();
        title.setText("最近差旅行程");

        mListView = (ListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // Registering this activity for both callbacks routes a pull-down to onRefresh and a
        // pull-up to onLoadMore.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        complete = (TextView) findViewById(R.id.text_entire);
        fly = (TextView) findViewById(R.id.text_fly);
        train = (TextView) findViewById(R.id.text_train);
        hotel = (TextView) findViewById(R.id.text_hotel);
        // All four tabs share one onClick, which tells them apart by view id.
        complete.setOnClickListener(this);
        fly.setOnClickListener(this);
        train.setOnClickListener(this);
        hotel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_entire:
                OrderType = "0";
                // Resetting every tab before highlighting keeps exactly one tab blue; highlighting
                // first would let reSetTab paint the new selection white again.
                reSetTab();
                complete.setTextColor(ContextCompat.getColor(this, R.color.blue));
                complete.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.icon_team_refresh_pressed), null, null);
                loadList();
                break;
            case R.id.text_fly:
                OrderType = "1";
                reSetTab();
                fly.setTextColor(ContextCompat.getColor(this, R.color.blue));
                fly.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.trip_fly_pressed), null, null);
                loadList();
                break;
            case R.id.text_train:
                OrderType = "2";
                reSetTab();
                train.setTextColor(ContextCompat.getColor(this, R.color.blue));
                train.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.trip_train_pressed), null, null);
                loadList();
                break;
            case R.id.text_hotel:
                OrderType = "3";
                reSetTab();
                hotel.setTextColor(ContextCompat.getColor(this, R.color.blue));
                hotel.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.trip_hotel_pressed), null, null);
                loadList();
                break;
            default:
                break;
        }
    }
    /**
     * Puts every tab back to white text with its unpressed icon, drawn above the text in the top
     * compound-drawable slot.
     */
    private void reSetTab() {
        complete.setTextColor(ContextCompat.getColor(this, R.color.white));
        fly.setTextColor(ContextCompat.getColor(this, R.color.white));
        train.setTextColor(ContextCompat.getColor(this, R.color.white));
        hotel.setTextColor(ContextCompat.getColor(this, R.color.white));

        complete.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.icon_team_refresh), null, null);
        fly.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.trip_fly), null, null);
        train.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.trip_train), null, null);
        hotel.setCompoundDrawablesWithIntrinsicBounds(null, ContextCompat.getDrawable(this, R.mipmap.trip_hotel), null, null);
    }
    @Override
    protected void loadList() {
        // Only switches the layout into its refreshing state; the layout then calls onRefresh,
        // which does the actual reload.
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onLoadMore() {
        // The page moves on before the fetch, so after page 1 the first pull-up asks for page 2.
        page ++;
        GetUserMoreStroke();
    }

    @Override
    public void onRefresh() {
        // A refresh goes through reLoadList to the same GetUserMoreStroke fetch that load-more
        // uses, without touching page.
        reLoadList();
    }

    private void loadMore() {

    }

    private void reLoadList() {
        GetUserMoreStroke();
    }

    private void GetUserMoreStroke() {

    }

    private void commitStroke() {

    }

    private void setSelectedStk() {

    }

    private void getSelectedStk() {

    }

    private void reSetSelectedStk() {

    }
}
