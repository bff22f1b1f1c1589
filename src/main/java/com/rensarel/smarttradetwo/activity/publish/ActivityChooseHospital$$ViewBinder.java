/*
 * Wires the hospital-choosing activity's four view fields to views found in the source by id, and
 * clears them again on unbind. In bind, each lookup uses findRequiredView, and the quoted field
 * name is the label used in the error if the view is absent. Each view is then cast to its field's
 * type. The view with id swipe_target becomes the activity's lv_hospital list.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class ActivityChooseHospital$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.publish.ActivityChooseHospital> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchEt, "field 'mSearchEt'");
    target.mSearchEt = (EditText) finder.castView(view, R.id.searchEt, "field 'mSearchEt'");
    view = finder.findRequiredView(source, R.id.searchIv, "field 'mSearchIv'");
    target.mSearchIv = (ImageView) finder.castView(view, R.id.searchIv, "field 'mSearchIv'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'lv_hospital'");
    target.lv_hospital = (ListView) finder.castView(view, R.id.swipe_target, "field 'lv_hospital'");
    view = finder.findRequiredView(source, R.id.mSwipeToLoadLayout, "field 'mMSwipeToLoadLayout'");
    target.mMSwipeToLoadLayout = (SwipeToLoadLayout) finder.castView(view, R.id.mSwipeToLoadLayout, "field 'mMSwipeToLoadLayout'");
  }

  /**
   * Nulls exactly the four fields bind set, so the activity stops holding the views.
   */
  @Override
  public void unbind(T target) {
    target.mSearchEt = null;
    target.mSearchIv = null;
    target.lv_hospital = null;
    target.mMSwipeToLoadLayout = null;
  }
}
