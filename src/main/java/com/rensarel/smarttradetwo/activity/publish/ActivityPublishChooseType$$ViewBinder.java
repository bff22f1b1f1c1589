/*
 * Assigns the swipe layout and the grid list view, found by resource id in the source, to the
 * target's fields; unbind sets both back to null.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class ActivityPublishChooseType$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.publish.ActivityPublishChooseType> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mSwipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    target.mSwipeToLoadLayout = finder.castView(view, R.id.mSwipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    // The rv_types field is bound from the swipe_target id, not from an id named after the field.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'rv_types'");
    target.rv_types = finder.castView(view, R.id.swipe_target, "field 'rv_types'");
  }

  @Override
  public void unbind(T target) {
    target.mSwipeToLoadLayout = null;
    target.rv_types = null;
  }
}
