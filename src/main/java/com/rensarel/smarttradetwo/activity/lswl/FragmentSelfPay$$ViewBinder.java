/*
 * ButterKnife view binder for FragmentSelfPay. bind finds the swipe_target list and the
 * swopeLayout refresh container in the inflated view and assigns them to the fragment's fields,
 * and unbind clears both. findRequiredView fails when an id is absent, so the layout must contain
 * both views.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class FragmentSelfPay$$ViewBinder<T extends FragmentSelfPay> implements ButterKnife.ViewBinder<T> {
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
