/*
 * Copies views from the activity's inflated layout into its annotated fields, and clears them
 * again. bind looks up each view by resource id through the Finder, which demands that the view
 * exists, then casts it to the field's declared type. The quoted text names the field for the
 * error raised when a lookup or cast fails. unbind nulls the same ten fields, so the activity
 * stops holding the view objects. Each id must be present in the layout given to setContentView,
 * or binding stops at the first missing one.
 */
package com.rensarel.smarttradetwo.activity.customer;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivitySomeOneSCustomer$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.customer.ActivitySomeOneSCustomer> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ima_search, "field 'imaSearch'");
    target.imaSearch = finder.castView(view, R.id.ima_search, "field 'imaSearch'");
    view = finder.findRequiredView(source, R.id.edt_filter, "field 'edtFilter'");
    target.edtFilter = finder.castView(view, R.id.edt_filter, "field 'edtFilter'");
    view = finder.findRequiredView(source, R.id.ll_filter, "field 'llFilter'");
    target.llFilter = finder.castView(view, R.id.ll_filter, "field 'llFilter'");
    // The field name does not follow the id here: mRecycleView is bound to swipe_target, the list
    // placed inside swipeToLoadLayout.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.swipe_target, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.myOrgName, "field 'myOrgName'");
    target.myOrgName = finder.castView(view, R.id.myOrgName, "field 'myOrgName'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.ll_container, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_feihua, "field 'tvFeihua'");
    target.tvFeihua = finder.castView(view, R.id.tv_feihua, "field 'tvFeihua'");
    view = finder.findRequiredView(source, R.id.ll_feihua, "field 'llFeihua'");
    target.llFeihua = finder.castView(view, R.id.ll_feihua, "field 'llFeihua'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is reset here; any field added to bind needs a matching line
    // below.
    target.imaSearch = null;
    target.edtFilter = null;
    target.llFilter = null;
    target.mRecycleView = null;
    target.swipeToLoadLayout = null;
    target.myOrgName = null;
    target.linearLayout = null;
    target.tvName = null;
    target.tvFeihua = null;
    target.llFeihua = null;
  }
}
