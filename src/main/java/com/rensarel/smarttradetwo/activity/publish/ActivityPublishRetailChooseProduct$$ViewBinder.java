/*
 * Binds six views from the product-picking screen's layout into the activity's fields and clears
 * them again. bind looks up each view by resource id, casts it to the field's type and assigns it;
 * unbind sets the same fields back to null. The ListView field lv_product is bound to
 * R.id.swipe_target rather than an id named after the field.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class ActivityPublishRetailChooseProduct$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.publish.ActivityPublishRetailChooseProduct> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses ButterKnife's required variant; the quoted text names the field in the
    // library's error when the view cannot be found.
    view = finder.findRequiredView(source, R.id.mSwipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    target.mSwipeToLoadLayout = finder.castView(view, R.id.mSwipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'lv_product'");
    target.lv_product = finder.castView(view, R.id.swipe_target, "field 'lv_product'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.root_view, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.layout_submit, "field 'mLayoutSubmit'");
    target.mLayoutSubmit = finder.castView(view, R.id.layout_submit, "field 'mLayoutSubmit'");
    view = finder.findRequiredView(source, R.id.tv_numberHint, "field 'mTvNumberHint'");
    target.mTvNumberHint = finder.castView(view, R.id.tv_numberHint, "field 'mTvNumberHint'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'mTvNext'");
    target.mTvNext = finder.castView(view, R.id.tv_next, "field 'mTvNext'");
  }

  @Override
  public void unbind(T target) {
    // Drops every reference that bind assigned, so only the views themselves hold on to the layout
    // after unbinding.
    target.mSwipeToLoadLayout = null;
    target.lv_product = null;
    target.mRootView = null;
    target.mLayoutSubmit = null;
    target.mTvNumberHint = null;
    target.mTvNext = null;
  }
}
