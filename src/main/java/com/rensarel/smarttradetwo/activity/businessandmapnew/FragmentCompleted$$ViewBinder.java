/*
 * ButterKnife view binder for FragmentCompleted: bind finds tvRefresh, the swipe_target list and
 * swopeLayout in the source by id and assigns them to the fragment's fields, and unbind sets those
 * three fields back to null.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class FragmentCompleted$$ViewBinder<T extends FragmentCompleted> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field, when the id is absent, so the layout must contain
    // all three views.
    view = finder.findRequiredView(source, R.id.tvRefresh, "field 'tvRefresh'");
    target.tvRefresh = finder.castView(view, R.id.tvRefresh, "field 'tvRefresh'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.swipe_target, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.swopeLayout, "field 'swopeLayout'");
    target.swopeLayout = finder.castView(view, R.id.swopeLayout, "field 'swopeLayout'");
  }

  @Override public void unbind(T target) {
    target.tvRefresh = null;
    target.mListView = null;
    target.swopeLayout = null;
  }
}
