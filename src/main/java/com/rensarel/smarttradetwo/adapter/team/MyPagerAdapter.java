/*
 * Supplies a ViewPager with pages from a fixed list of fragments and their tab titles, matched by
 * index. getItem and getCount read the fragment list, and getPageTitle reads the title list at the
 * same position, so titles needs at least as many entries as fragments.
 */
package com.rensarel.smarttradetwo.adapter.team;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器：每页一个 Fragment，标题供 TabLayout 显示。
 */
public class MyPagerAdapter<F extends Fragment> extends FragmentPagerAdapter {
    private List<F> fragments;
    private List<String> titles;

    public MyPagerAdapter(FragmentManager fm, List<F> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
