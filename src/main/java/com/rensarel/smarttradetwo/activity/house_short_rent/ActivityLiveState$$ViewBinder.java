/*
 * Fills the activity's RecyclerView and SwipeToLoadLayout fields with views looked up by resource
 * id, and sets both fields back to null on unbind.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class ActivityLiveState$$ViewBinder<T extends ActivityLiveState> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is absent, reporting the quoted field text; castView then
   * gives the view the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'");
    target.swipeTarget = finder.<RecyclerView>castView(view, R.id.swipe_target, "field 'swipeTarget'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.<SwipeToLoadLayout>castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
  }

  /**
   * After this runs, swipeToLoadLayout reads as null, which is what the activity's response
   * callback checks before touching the views.
   */
  @Override public void unbind(T target) {
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
  }
}
