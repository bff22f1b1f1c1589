/*
 * Builds the short-rent order screen as a tab strip over a ViewPager, with one FragmentOrders per
 * title entry, each given the status code at the same index of the parallel status array. onCreate
 * must call initViews before initTab, because initTab uses the tabLayout and viewPager that
 * initViews finds. After the pager is attached, every tab is given a custom view whose count badge
 * starts hidden. tabLayout and fragments are public fields.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.MyPagerAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 我的短租订单：one FragmentOrders per order status of R.array.house_order_status, titled by
 * R.array.house_order_title. Each tab carries a count badge (tv_my_item_count) that the
 * waiting-for-payment list fills.
 */
public class ActivityHouseRentOrders extends BaseActivity {

    public TabLayout tabLayout;
    private ViewPager viewPager;
    public List<FragmentOrders> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_rent_orders);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        initTab();
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        title.setText(getString(R.string.my_house_rent_orders));
    }

    private void initTab() {
        fragments = new ArrayList<>();
        List<String> titles = Arrays.asList(getResources().getStringArray(R.array.house_order_title));
        int[] status = getResources().getIntArray(R.array.house_order_status);
        // The loop is bounded by titles, so the status array needs at least as many entries; with
        // three titles and two statuses, status[2] throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < titles.size(); i++) {
            FragmentOrders fragment = new FragmentOrders();
            fragment.setDefaultview(status[i]);
            fragments.add(fragment);
        }
        MyPagerAdapter<FragmentOrders> viewPagerAdapter = new MyPagerAdapter<>(fragmentManager, fragments, titles);
        // A limit equal to the page count keeps every page within range of any other, so no
        // fragment is torn down when switching tabs; with four pages the limit is four.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(viewPagerAdapter);
        // The custom views are set only after this call, because setupWithViewPager rebuilds the
        // tab list from the adapter and would drop any custom views set earlier.
        tabLayout.setupWithViewPager(viewPager);
        // The tab's text goes into the custom view's android:id/text1; the badge starts hidden.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tabView = getLayoutInflater().inflate(R.layout.item_house_order_tab, tabLayout, false);
            tabView.findViewById(R.id.tv_my_item_count).setVisibility(View.GONE);
            tabLayout.getTabAt(i).setCustomView(tabView);
        }
    }
}
