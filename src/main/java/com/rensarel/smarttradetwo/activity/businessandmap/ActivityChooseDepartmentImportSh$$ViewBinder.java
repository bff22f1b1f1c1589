/*
 * Connects the @Bind fields of ActivityChooseDepartmentImportSh to its layout: bind looks up each
 * id in source and casts the view into the matching field of target, and unbind sets those same
 * fields back to null.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.widgets.MyListView;

public class ActivityChooseDepartmentImportSh$$ViewBinder<T extends ActivityChooseDepartmentImportSh> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the
    // layout must contain all four views.
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'btnSure'");
    target.btnSure = finder.castView(view, R.id.btn_sure, "field 'btnSure'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.cb_checkall, "field 'cbCheckall'");
    target.cbCheckall = finder.castView(view, R.id.cb_checkall, "field 'cbCheckall'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the activity's references to its views once it is unbound.
    target.btnSure = null;
    target.listView = null;
    target.swipeToLoadLayout = null;
    target.cbCheckall = null;
  }
}
