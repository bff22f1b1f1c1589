/*
 * Connects the twelve view fields of the hospital publishing screen to views found in a layout,
 * and clears them again. bind looks up each id in the given source through the Finder, requires it
 * to be present, and casts it to the field's declared type. unbind sets the same fields back to
 * null, so the target no longer holds those views. bind must run before the target reads any of
 * these fields, and after unbind every one of them reads as null.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.widgets.MyListView;

public class ActivityPublishHospital$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.publish.ActivityPublishHospital> implements ButterKnife.ViewBinder<T> {

  /**
   * Each pair of calls resolves one field: findRequiredView throws if the id is absent from the
   * source, and castView converts to the field's type. Both calls carry the quoted field
   * description so a failure names the field. The single local variable is reused for each lookup,
   * because the view is only needed until it is stored in the target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_hospitalName, "field 'mTvHospitalName'");
    target.mTvHospitalName = finder.castView(view, R.id.tv_hospitalName, "field 'mTvHospitalName'");
    view = finder.findRequiredView(source, R.id.layout_chooseHospital, "field 'mLayoutChooseHospital'");
    target.mLayoutChooseHospital = finder.castView(view, R.id.layout_chooseHospital, "field 'mLayoutChooseHospital'");
    view = finder.findRequiredView(source, R.id.tv_departmentName, "field 'mTvDepartmentName'");
    target.mTvDepartmentName = finder.castView(view, R.id.tv_departmentName, "field 'mTvDepartmentName'");
    view = finder.findRequiredView(source, R.id.layout_chooseDepartments, "field 'mLayoutChooseDepartments'");
    target.mLayoutChooseDepartments = finder.castView(view, R.id.layout_chooseDepartments, "field 'mLayoutChooseDepartments'");
    view = finder.findRequiredView(source, R.id.layout_batchSetting, "field 'mLayoutBatchSetting'");
    target.mLayoutBatchSetting = finder.castView(view, R.id.layout_batchSetting, "field 'mLayoutBatchSetting'");
    view = finder.findRequiredView(source, R.id.ed_price, "field 'mEdPrice'");
    target.mEdPrice = finder.castView(view, R.id.ed_price, "field 'mEdPrice'");
    view = finder.findRequiredView(source, R.id.ed_remark, "field 'mEdRemark'");
    target.mEdRemark = finder.castView(view, R.id.ed_remark, "field 'mEdRemark'");
    view = finder.findRequiredView(source, R.id.layout_departmentList, "field 'mLayoutDepartmentList'");
    target.mLayoutDepartmentList = finder.castView(view, R.id.layout_departmentList, "field 'mLayoutDepartmentList'");
    view = finder.findRequiredView(source, R.id.iv_everyoneSet, "field 'mIvEveryoneSet'");
    target.mIvEveryoneSet = finder.castView(view, R.id.iv_everyoneSet, "field 'mIvEveryoneSet'");
    // The cast target here is MyListView, so the layout element with this id must be of that type
    // or castView fails.
    view = finder.findRequiredView(source, R.id.lv_departments, "field 'mLvDepartments'");
    target.mLvDepartments = finder.castView(view, R.id.lv_departments, "field 'mLvDepartments'");
    view = finder.findRequiredView(source, R.id.tv_orgName, "field 'mTvOrgName'");
    target.mTvOrgName = finder.castView(view, R.id.tv_orgName, "field 'mTvOrgName'");
    view = finder.findRequiredView(source, R.id.layout_org, "field 'mLlOrg'");
    target.mLlOrg = finder.castView(view, R.id.layout_org, "field 'mLlOrg'");
  }

  /**
   * Nulls exactly the twelve fields assigned in bind; listeners set on those views elsewhere are
   * not touched here.
   */
  @Override public void unbind(T target) {
    target.mTvHospitalName = null;
    target.mLayoutChooseHospital = null;
    target.mTvDepartmentName = null;
    target.mLayoutChooseDepartments = null;
    target.mLayoutBatchSetting = null;
    target.mEdPrice = null;
    target.mEdRemark = null;
    target.mLayoutDepartmentList = null;
    target.mIvEveryoneSet = null;
    target.mLvDepartments = null;
    target.mTvOrgName = null;
    target.mLlOrg = null;
  }
}
