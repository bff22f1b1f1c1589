/*
 * Looks up the two required views of the hotel list activity by id, casts them and assigns them to
 * its fields, then sets both fields back to null on unbind.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class ActivityPublishHotelList$$ViewBinder<T extends ActivityPublishHotelList> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The list field is bound to the view with id swipe_target; the quoted text names the field in
    // the error raised when that view is missing.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'lv_hotel'");
    target.lv_hotel = finder.castView(view, R.id.swipe_target, "field 'lv_hotel'");
    view = finder.findRequiredView(source, R.id.mSwipeToLoadLayout, "field 'mMSwipeToLoadLayout'");
    target.mMSwipeToLoadLayout = finder.castView(view, R.id.mSwipeToLoadLayout, "field 'mMSwipeToLoadLayout'");
  }

  @Override public void unbind(T target) {
    target.lv_hotel = null;
    target.mMSwipeToLoadLayout = null;
  }
}
