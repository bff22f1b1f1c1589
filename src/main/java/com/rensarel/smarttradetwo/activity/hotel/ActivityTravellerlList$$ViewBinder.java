/*
 * Connects ActivityTravellerlList's ListView and SwipeToLoadLayout fields to the views with ids
 * swipe_target and swopeLayout when bound, and sets both fields back to null on unbind.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class ActivityTravellerlList$$ViewBinder<T extends ActivityTravellerlList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'");
    target.swipeTarget = finder.castView(view, R.id.swipe_target, "field 'swipeTarget'");
    view = finder.findRequiredView(source, R.id.swopeLayout, "field 'swopeLayout'");
    target.swopeLayout = finder.castView(view, R.id.swopeLayout, "field 'swopeLayout'");
  }

  /**
   * After this the activity holds no view references, so its code must not touch either field
   * until it is bound again.
   */
  @Override public void unbind(T target) {
    target.swipeTarget = null;
    target.swopeLayout = null;
  }
}
