/*
 * Shows a two-tab screen for adding members, with a department page and a user page, each a
 * fragment, held in a ViewPager that the TabLayout follows. The organization id arrives as the
 * "orgId" intent extra and is kept in a public field, and everything is built once in initViews,
 * called from onCreate.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.app.Fragment;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.MyPagerAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

import java.util.ArrayList;

/**
 * 添加成员
 */

public class ActivityAddSaleMan extends BaseActivity {

    /**
     * Pager pages, where index i must line up with index i of mTitleList, since both lists go to
     * the same adapter.
     */
    private ArrayList<Fragment> list_Fragments;
    private ArrayList<String> mTitleList = new ArrayList<>();
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Read from the "orgId" extra, so it is null if the launching intent did not set it.
     */
    public String orgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_saleman);
        ImmersionStatus.getInstance().setStateColor(getActivity(), R.color.blue_color_theme);

        // findViewById only works after setContentView, so initViews must run after the layout is
        // set.
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

        orgId = getIntent().getStringExtra("orgId");

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        //添加页卡标题
        mTitleList.add(getString(R.string.department));
        mTitleList.add(getString(R.string.user));

        list_Fragments = new ArrayList<>();

        //创建Fragment对象
        FragmentAddSalemanFromDepartment mFragmentAddSalemanFromDepartment = FragmentAddSalemanFromDepartment.newInstance(mTitleList.get(0));
        FragmentAddSalemanFromMembers mFragmentAddSalemanFromMembers = FragmentAddSalemanFromMembers.newInstance(mTitleList.get(1));

        //把Fragment添加到链表里
        list_Fragments.add(mFragmentAddSalemanFromDepartment);
        list_Fragments.add(mFragmentAddSalemanFromMembers);

        for (int i = 0; i < mTitleList.size(); i++) {
            //添加tab选项卡
            tabLayout.addTab(tabLayout.newTab().setText(mTitleList.get(i)));
        }

        // Fragments and titles go in as parallel lists, so page 0 is the department fragment and
        // page 1 is the user fragment.
        viewPager.setAdapter(new MyPagerAdapter<Fragment>(fragmentManager, list_Fragments, mTitleList));

        // Links the tabs to the pager so that swiping and tapping a tab keep the same page
        // selected.
        tabLayout.setupWithViewPager(viewPager);
    }
}
