/*
 * Wires the department-choosing activity's four view fields to views found in the source by id,
 * and clears them again on unbind. Each lookup uses findRequiredView, and the quoted field name
 * labels the error if the view is absent. Each view is then cast to its field's type. The view
 * with id swipe_target is cast to an ExpandableListView and becomes lv_departments.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class ActivityChooseHospitalDepartments$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.publish.ActivityChooseHospitalDepartments> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.searchEt, "field 'mSearchEt'");
    target.mSearchEt = (EditText) finder.castView(view, R.id.searchEt, "field 'mSearchEt'");
    view = finder.findRequiredView(source, R.id.searchIv, "field 'mSearchIv'");
    target.mSearchIv = (ImageView) finder.castView(view, R.id.searchIv, "field 'mSearchIv'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'lv_departments'");
    target.lv_departments = (ExpandableListView) finder.castView(view, R.id.swipe_target, "field 'lv_departments'");
    view = finder.findRequiredView(source, R.id.mSwipeToLoadLayout, "field 'mMSwipeToLoadLayout'");
    target.mMSwipeToLoadLayout = (SwipeToLoadLayout) finder.castView(view, R.id.mSwipeToLoadLayout, "field 'mMSwipeToLoadLayout'");
  }

  /**
   * Nulls the same four fields bind assigned, so the activity stops holding the views.
   */
  @Override
  public void unbind(T target) {
    target.mSearchEt = null;
    target.mSearchIv = null;
    target.lv_departments = null;
    target.mMSwipeToLoadLayout = null;
  }
}
