/*
 * Shows a tabbed list of hotel or flight orders, chosen by the int extra under TAG_TYPE. onCreate
 * reads the type. initViews then sets the title and, for flights only, the right button. initTab
 * builds one FragmentOrderHotelAndFlight per entry of the order_title string array and binds them
 * to the pager and the tab strip. The pager listener keeps pos current, so a right-button click
 * can pass on the org id picked on the visible page.
 */
package com.rensarel.smarttradetwo.activity.order_center;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.order_center.order_flight.ActivityItinerarySend;
import com.rensarel.smarttradetwo.adapter.team.MyPagerAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

import java.util.ArrayList;
import java.util.List;

public class ActivityOrderHotelAndFlight extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private int mType;
    /**
     * These are compared against the TAG_TYPE extra; initViews treats any value other than
     * TYPE_FLIGHT as a hotel order.
     */
    public static final int TYPE_HOTEL = 0;//酒店
    public static final int TYPE_FLIGHT = 1;//机票
    public static final String TAG_TYPE = "type";

    /**
     * initTab fills this in the same order as the order_title array, so index i matches pager page
     * i and the value of pos.
     */
    private List<FragmentOrderHotelAndFlight> fragments;
    /**
     * Index of the selected page; it starts at 0 to match the pager's first page before any
     * selection event arrives.
     */
    private int pos = 0;

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_hotel_and_flight);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        // Falls back to TYPE_HOTEL when the launching intent carries no type extra.
        mType = getIntent().getIntExtra(TAG_TYPE, TYPE_HOTEL);

        // initTab must run after initViews because it uses mViewPager and mTabLayout, which
        // initViews looks up.
        initViews();
        initTab();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        title.setText(getString(mType == TYPE_FLIGHT ? R.string.plane_order : R.string.hotel_order));
        if (mType == TYPE_FLIGHT) {//机票显示添加 "常用行程" 按钮
            rightButton.setBackgroundResource(R.mipmap.img_itinerary);
            rightButton.setText(getString(R.string.itinerary));
            rightButton.setOnClickListener(this);
        }
    }

    private void initTab() {
        fragments = new ArrayList<>();

        ArrayList<String> titles = new ArrayList<>();
        String[] titleArr = getResources().getStringArray(R.array.order_title);

        for (int i = 0; i < titleArr.length; i++) {
            Bundle bundle = new Bundle();
            // Each fragment gets the order type and its own page index; for example, the third
            // title yields position 2.
            bundle.putInt("type", mType);
            bundle.putInt("position", i);
            fragments.add(FragmentOrderHotelAndFlight.newInstance(bundle));

            titles.add(titleArr[i]);
        }

        MyPagerAdapter<FragmentOrderHotelAndFlight> viewPagerAdapter = new MyPagerAdapter<>(fragmentManager, fragments, titles);
        mViewPager.setAdapter(viewPagerAdapter);
        for (int i = 0; i < fragments.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab());
        }
        // Links tabs and pager, so choosing a tab moves the pager and swiping the pager moves the
        // tab selection.
        mTabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Read by onClick to pick which fragment supplies the org id.
                pos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                if (mType == TYPE_FLIGHT) {
                    // Page 1 sends an empty orgId; any other page sends the org id selected in its
                    // fragment, e.g. pos 0 reads fragments.get(0).getSelectedOrgId().
                    startActivity(new Intent(getActivity(), ActivityItinerarySend.class)
                            .putExtra("orgId", pos == 1 ? "" : fragments.get(pos).getSelectedOrgId()));
                }
                break;
        }
    }
}
