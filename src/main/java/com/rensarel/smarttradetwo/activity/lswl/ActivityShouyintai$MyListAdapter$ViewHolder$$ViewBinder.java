/*
 * Binds the three text views of one enterprise-account row by id into a ViewHolder of the checkout
 * list adapter. The holder constructor calls it once per inflated row, and unbind clears the
 * fields again.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityShouyintai$MyListAdapter$ViewHolder$$ViewBinder<T extends ActivityShouyintai.MyListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_epname, "field 'tvEpname'");
    target.tvEpname = finder.castView(view, R.id.tv_epname, "field 'tvEpname'");
    view = finder.findRequiredView(source, R.id.tv_canpay, "field 'tvCanpay'");
    target.tvCanpay = finder.castView(view, R.id.tv_canpay, "field 'tvCanpay'");
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay'");
    target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
  }

  /**
   * unbind sets all three row views to null so the holder no longer holds the inflated row.
   */
  @Override public void unbind(T target) {
    target.tvEpname = null;
    target.tvCanpay = null;
    target.tvPay = null;
  }
}
