/*
 * Binds the checkout activity's total-price label and enterprise list by view id into the matching
 * fields of the target, failing if either view is absent. unbind clears both references.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityShouyintai$$ViewBinder<T extends ActivityShouyintai> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_totalprice, "field 'tvTotalprice'");
    target.tvTotalprice = finder.castView(view, R.id.tv_totalprice, "field 'tvTotalprice'");
    view = finder.findRequiredView(source, R.id.mEpList, "field 'mEpList'");
    target.mEpList = finder.castView(view, R.id.mEpList, "field 'mEpList'");
  }

  /**
   * unbind sets both fields to null so the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvTotalprice = null;
    target.mEpList = null;
  }
}
