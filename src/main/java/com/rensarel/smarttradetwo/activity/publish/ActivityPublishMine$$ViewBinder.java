/*
 * Wires ActivityPublishMine's fields to its views and its org-chooser layout to chooseOrg. bind
 * looks up each required view by resource id, casts it to the field's type and stores it in the
 * target. It then attaches a debounced click listener to the chooser layout. unbind nulls the same
 * six fields so the activity drops its view references. The click listener set on the chooser
 * layout is left in place.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class ActivityPublishMine$$ViewBinder<T extends ActivityPublishMine> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the source, so a layout missing any of these
   * views fails at bind time rather than on first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mSwipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    target.mSwipeToLoadLayout = finder.castView(view, R.id.mSwipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    // Some fields are bound through ids that differ from their names: rv_mine through
    // swipe_target, tv_orgName through tv_unitName.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'rv_mine'");
    target.rv_mine = finder.castView(view, R.id.swipe_target, "field 'rv_mine'");
    view = finder.findRequiredView(source, R.id.tv_unitName, "field 'tv_orgName'");
    target.tv_orgName = finder.castView(view, R.id.tv_unitName, "field 'tv_orgName'");
    view = finder.findRequiredView(source, R.id.tv_chooseAll, "field 'tv_chooseAll'");
    target.tv_chooseAll = finder.castView(view, R.id.tv_chooseAll, "field 'tv_chooseAll'");
    view = finder.findRequiredView(source, R.id.lv_type, "field 'lv_type'");
    target.lv_type = finder.castView(view, R.id.lv_type, "field 'lv_type'");
    view = finder.findRequiredView(source, R.id.shadowView, "field 'shadowView'");
    target.shadowView = view;
    // The debouncing listener drops clicks that come in quick succession, so a double tap opens
    // the chooser once.
    view = finder.findRequiredView(source, R.id.layout_chooseOrg, "method 'chooseOrg'");
    view.setOnClickListener(
        new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.chooseOrg(view);
          }
        });
  }

  @Override public void unbind(T target) {
    target.mSwipeToLoadLayout = null;
    target.rv_mine = null;
    target.tv_orgName = null;
    target.tv_chooseAll = null;
    target.lv_type = null;
    target.shadowView = null;
  }
}
