/*
 * Binds the activity's swipe layout and list fields to the views with those ids in the given
 * source and casts each to its field type. On unbind it clears both fields so the activity no
 * longer holds them.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class ActivityPublishAddHotelDetail$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.publish.ActivityPublishAddHotelDetail> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = (SwipeToLoadLayout) finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mLvContainer'");
    target.mLvContainer = (ListView) finder.castView(view, R.id.swipe_target, "field 'mLvContainer'");
  }

  /**
   * Mirrors bind field for field, so a field added to bind also needs clearing here.
   */
  @Override
  public void unbind(T target) {
    target.swipeToLoadLayout = null;
    target.mLvContainer = null;
  }
}
