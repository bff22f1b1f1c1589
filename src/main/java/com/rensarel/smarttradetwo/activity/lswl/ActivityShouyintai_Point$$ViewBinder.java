/*
 * Finds the activity's five bound views by resource id, casts each one to its field's type and
 * assigns it to the target. unbind sets the same fields back to null.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

/**
 * findRequiredView fails when an id is missing, so all five views must exist in the layout that
 * the activity set before bind runs.
 */
public class ActivityShouyintai_Point$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.lswl.ActivityShouyintai_Point> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_paycount, "field 'tvPaycount'");
    target.tvPaycount = finder.castView(view, R.id.tv_paycount, "field 'tvPaycount'");
    view = finder.findRequiredView(source, R.id.mTabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.mTabLayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    view = finder.findRequiredView(source, R.id.tv_leftpay, "field 'tvLeftpay'");
    target.tvLeftpay = finder.castView(view, R.id.tv_leftpay, "field 'tvLeftpay'");
    view = finder.findRequiredView(source, R.id.mViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mViewPager, "field 'mViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.tvPaycount = null;
    target.mTabLayout = null;
    target.btnPay = null;
    target.tvLeftpay = null;
    target.mViewPager = null;
  }
}
