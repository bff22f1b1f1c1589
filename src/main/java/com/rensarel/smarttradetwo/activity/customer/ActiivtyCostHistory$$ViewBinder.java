/*
 * Connects the three view fields of ActiivtyCostHistory to their layout views by id and clears
 * them again. bind looks each id up as a required view and casts it to the field's type; the
 * quoted field name is used in the error raised when a view is absent. unbind sets the same three
 * fields back to null.
 */
package com.rensarel.smarttradetwo.activity.customer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class ActiivtyCostHistory$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.customer.ActiivtyCostHistory> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_totlecount, "field 'tvTotlecount'");
    target.tvTotlecount = finder.castView(view, R.id.tv_totlecount, "field 'tvTotlecount'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.swipe_target, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
  }

  @Override public void unbind(T target) {
    target.tvTotlecount = null;
    target.mRecycleView = null;
    target.swipeToLoadLayout = null;
  }
}
