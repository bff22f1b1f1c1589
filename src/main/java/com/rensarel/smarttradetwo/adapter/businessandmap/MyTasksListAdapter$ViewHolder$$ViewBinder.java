/*
 * Connects each view field of MyTasksListAdapter.ViewHolder to the widget with the matching id
 * inside a row view, and clears those fields again. bind looks up all thirteen ids in source
 * through the Finder and casts each result to the field's type. unbind sets the same thirteen
 * fields back to null, so the holder drops its references to the row's widgets.
 */
package com.rensarel.smarttradetwo.adapter.businessandmap;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class MyTasksListAdapter$ViewHolder$$ViewBinder<T extends MyTasksListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view by id and then casts it to the field's type.
   * findRequiredView fails with an error naming the field in the quoted text when the id is absent
   * from source, so a row layout that lacks any of these ids stops binding at that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check_selected, "field 'checkSelected'");
    target.checkSelected = finder.castView(view, R.id.check_selected, "field 'checkSelected'");
    view = finder.findRequiredView(source, R.id.img_task_name, "field 'imgTaskName'");
    target.imgTaskName = finder.castView(view, R.id.img_task_name, "field 'imgTaskName'");
    view = finder.findRequiredView(source, R.id.tv_task_name, "field 'tvTaskName'");
    target.tvTaskName = finder.castView(view, R.id.tv_task_name, "field 'tvTaskName'");
    view = finder.findRequiredView(source, R.id.ima_lottory, "field 'imaLottory'");
    target.imaLottory = finder.castView(view, R.id.ima_lottory, "field 'imaLottory'");
    view = finder.findRequiredView(source, R.id.ll_task_name, "field 'llTaskName'");
    target.llTaskName = finder.castView(view, R.id.ll_task_name, "field 'llTaskName'");
    view = finder.findRequiredView(source, R.id.img_start_date, "field 'imgStartDate'");
    target.imgStartDate = finder.castView(view, R.id.img_start_date, "field 'imgStartDate'");
    view = finder.findRequiredView(source, R.id.tv_start_date, "field 'tvStartDate'");
    target.tvStartDate = finder.castView(view, R.id.tv_start_date, "field 'tvStartDate'");
    view = finder.findRequiredView(source, R.id.ll_start_date, "field 'llStartDate'");
    target.llStartDate = finder.castView(view, R.id.ll_start_date, "field 'llStartDate'");
    view = finder.findRequiredView(source, R.id.img_task_cycle, "field 'imgTaskCycle'");
    target.imgTaskCycle = finder.castView(view, R.id.img_task_cycle, "field 'imgTaskCycle'");
    view = finder.findRequiredView(source, R.id.tv_task_cycle, "field 'tvTaskCycle'");
    target.tvTaskCycle = finder.castView(view, R.id.tv_task_cycle, "field 'tvTaskCycle'");
    view = finder.findRequiredView(source, R.id.ll_task_cycle, "field 'llTaskCycle'");
    target.llTaskCycle = finder.castView(view, R.id.ll_task_cycle, "field 'llTaskCycle'");
    view = finder.findRequiredView(source, R.id.rl_listdmsz, "field 'rlListdmsz'");
    target.rlListdmsz = finder.castView(view, R.id.rl_listdmsz, "field 'rlListdmsz'");
    // tvTaskNum is the last lookup; if an earlier lookup fails, the fields assigned before it stay
    // set and the later ones stay unassigned.
    view = finder.findRequiredView(source, R.id.tv_task_num, "field 'tvTaskNum'");
    target.tvTaskNum = finder.castView(view, R.id.tv_task_num, "field 'tvTaskNum'");
  }

  /**
   * Nulls exactly the fields that bind assigns, in the same order, so a binding added to bind
   * needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.checkSelected = null;
    target.imgTaskName = null;
    target.tvTaskName = null;
    target.imaLottory = null;
    target.llTaskName = null;
    target.imgStartDate = null;
    target.tvStartDate = null;
    target.llStartDate = null;
    target.imgTaskCycle = null;
    target.tvTaskCycle = null;
    target.llTaskCycle = null;
    target.rlListdmsz = null;
    target.tvTaskNum = null;
  }
}
