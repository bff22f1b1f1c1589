/*
 * Supplies a ViewPager with a fixed list of platform fragments, one page per fragment in list
 * order. The list is kept by reference, so pages follow the caller's list.
 */
package com.rensarel.smarttradetwo.adapter.pay;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 支付中心首页（企业账户 / 个人账户）的分页适配器
 */
public class PayMainViewPageAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private List<T> mFragments;

    public PayMainViewPageAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Position must be below getCount. The fragment instance from the list is handed to the
        // pager as is.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives a pager with no pages.
        return mFragments == null ? 0 : mFragments.size();
    }
}
