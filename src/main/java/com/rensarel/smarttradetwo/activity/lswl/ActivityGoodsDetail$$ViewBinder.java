/*
 * Binds the activity's list view and confirm layout by resource id, failing if either view is
 * absent. On unbind it clears both references so the activity no longer holds them.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityGoodsDetail$$ViewBinder<T extends ActivityGoodsDetail> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, then cast to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.ll_sure, "field 'llSure'");
    target.llSure = finder.castView(view, R.id.ll_sure, "field 'llSure'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
    target.llSure = null;
  }
}
