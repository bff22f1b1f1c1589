/*
 * Attaches the history screen's ExpandableListView (id swipe_target) to lv_retail and its
 * SwipeToLoadLayout to mSwipeToLoadLayout, failing with the field description if either view is
 * missing. unbind nulls both fields.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityPublishRetailHostory$$ViewBinder<T extends ActivityPublishRetailHostory> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'lv_retail'");
    target.lv_retail = finder.castView(view, R.id.swipe_target, "field 'lv_retail'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    target.mSwipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'mSwipeToLoadLayout'");
  }

  /**
   * Must null the same two fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.lv_retail = null;
    target.mSwipeToLoadLayout = null;
  }
}
