/*
 * Connects the view fields of ActivityLotteryAtyDetail to views in its layout for ButterKnife.
 * ButterKnife.bind(this) in the activity finds this class by its name and calls bind, which looks
 * up each of the nine views by resource id and casts it to the field's type. unbind sets the same
 * nine fields back to null.
 */
package com.rensarel.smarttradetwo.activity.company_lottery_new;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.widgets.MyListView;

/**
 * The type bound on T lets bind and unbind assign the activity's package-private fields directly.
 */
public class ActivityLotteryAtyDetail$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityLotteryAtyDetail> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the layout, and its description string names
    // the field in that failure.
    view = finder.findRequiredView(source, R.id.tv_period, "field 'tv_period'");
    // castView casts to the field's declared type, such as TextView, MyListView or Button.
    target.tv_period = finder.castView(view, R.id.tv_period, "field 'tv_period'");
    view = finder.findRequiredView(source, R.id.tv_org_name, "field 'tv_org_name'");
    target.tv_org_name = finder.castView(view, R.id.tv_org_name, "field 'tv_org_name'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tv_start_time'");
    target.tv_start_time = finder.castView(view, R.id.tv_start_time, "field 'tv_start_time'");
    view = finder.findRequiredView(source, R.id.tv_end_time, "field 'tv_end_time'");
    target.tv_end_time = finder.castView(view, R.id.tv_end_time, "field 'tv_end_time'");
    view = finder.findRequiredView(source, R.id.tv_start_num, "field 'tv_start_num'");
    target.tv_start_num = finder.castView(view, R.id.tv_start_num, "field 'tv_start_num'");
    view = finder.findRequiredView(source, R.id.tv_total_num, "field 'tv_total_num'");
    target.tv_total_num = finder.castView(view, R.id.tv_total_num, "field 'tv_total_num'");
    view = finder.findRequiredView(source, R.id.tv_level, "field 'tv_level'");
    target.tv_level = finder.castView(view, R.id.tv_level, "field 'tv_level'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.btn_lottery, "field 'btn_lottery'");
    target.btn_lottery = finder.castView(view, R.id.btn_lottery, "field 'btn_lottery'");
  }

  @Override
  public void unbind(T target) {
    target.tv_period = null;
    target.tv_org_name = null;
    target.tv_start_time = null;
    target.tv_end_time = null;
    target.tv_start_num = null;
    target.tv_total_num = null;
    target.tv_level = null;
    target.listView = null;
    target.btn_lottery = null;
  }
}
