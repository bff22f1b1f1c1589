/*
 * ButterKnife binder for the visit-history screen. In bind, it finds the list view, the
 * swipe-to-load container and the title view by id in the given source and casts each one to its
 * field's type. It then assigns them to the matching fields of the target. unbind sets all three
 * fields back to null.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class ActivityMyBusinessMapVisitHistory$$ViewBinder<T extends ActivityMyBusinessMapVisitHistory> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'");
    target.swipeTarget = finder.castView(view, R.id.swipe_target, "field 'swipeTarget'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    // The tv_companyTitle field is filled from the tv_orgTitle id, so the field name and the
    // layout id differ.
    view = finder.findRequiredView(source, R.id.tv_orgTitle, "field 'tv_companyTitle'");
    target.tv_companyTitle = finder.castView(view, R.id.tv_orgTitle, "field 'tv_companyTitle'");
  }

  @Override
  public void unbind(T target) {
    target.swipeTarget = null;
    target.swipeToLoadLayout = null;
    target.tv_companyTitle = null;
  }
}
