/*
 * Binds four views of a FragmentShManage by id. bind looks up each required view in the given
 * source and casts it into the matching target field, and unbind sets the same four fields back to
 * null.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class FragmentShManage$$ViewBinder<T extends FragmentShManage> implements ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the target field; findRequiredView puts it in the error it
   * throws when the layout lacks that id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_addsh, "field 'llAddsh'");
    target.llAddsh = finder.castView(view, R.id.ll_addsh, "field 'llAddsh'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.swipe_target, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
    target.llMain = finder.castView(view, R.id.ll_main, "field 'llMain'");
  }

  @Override public void unbind(T target) {
    target.llAddsh = null;
    target.mRecycleView = null;
    target.swipeToLoadLayout = null;
    target.llMain = null;
  }
}
