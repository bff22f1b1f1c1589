/*
 * Copies the two views this activity needs out of an inflated layout into its fields, and clears
 * them again. bind looks each view up by id, failing with the quoted field name if the view is
 * absent, and then casts it to the field's type. unbind sets both references back to null.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class ActivityTravellerManger$$ViewBinder<T extends ActivityTravellerManger> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.swipe_target, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swopeLayout, "field 'swopeLayout'");
    target.swopeLayout = finder.castView(view, R.id.swopeLayout, "field 'swopeLayout'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.swopeLayout = null;
  }
}
