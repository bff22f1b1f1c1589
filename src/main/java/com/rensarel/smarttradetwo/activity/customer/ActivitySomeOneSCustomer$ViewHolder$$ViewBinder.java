/*
 * Fills one list row's holder with its six text views, looked up by id in the row view passed as
 * source and cast to each field's type. The activity's ViewHolder constructor runs this binding
 * once per inflated row. A missing id in the row layout fails the binding with the quoted field
 * name. unbind nulls the same six fields.
 */
package com.rensarel.smarttradetwo.activity.customer;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivitySomeOneSCustomer$ViewHolder$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.customer.ActivitySomeOneSCustomer.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_costhistory, "field 'tvCosthistory'");
    target.tvCosthistory = finder.castView(view, R.id.tv_costhistory, "field 'tvCosthistory'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_lastcost, "field 'tvLastcost'");
    target.tvLastcost = finder.castView(view, R.id.tv_lastcost, "field 'tvLastcost'");
    view = finder.findRequiredView(source, R.id.tv_org, "field 'tvOrg'");
    target.tvOrg = finder.castView(view, R.id.tv_org, "field 'tvOrg'");
    view = finder.findRequiredView(source, R.id.tv_dizhi, "field 'tvDizhi'");
    target.tvDizhi = finder.castView(view, R.id.tv_dizhi, "field 'tvDizhi'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields set in bind, so both methods must change together.
    target.tvName = null;
    target.tvCosthistory = null;
    target.tvPhone = null;
    target.tvLastcost = null;
    target.tvOrg = null;
    target.tvDizhi = null;
  }
}
