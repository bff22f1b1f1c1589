/*
 * Binds the four views of the ActivityAddHospitalDepartment layout to the activity's fields: the
 * name and remark inputs, the department label, and its clickable layout. unbind nulls them all.
 * Each view is required, and the description string names the field when a view is missing or has
 * the wrong type.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityAddHospitalDepartment$$ViewBinder<T extends ActivityAddHospitalDepartment> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ed_name, "field 'mEdName'");
        target.mEdName = (EditText) finder.castView(view, R.id.ed_name, "field 'mEdName'");
        view = finder.findRequiredView(source, R.id.tv_departmentName, "field 'mTvDepartmentName'");
        target.mTvDepartmentName = (TextView) finder.castView(view, R.id.tv_departmentName, "field 'mTvDepartmentName'");
        view = finder.findRequiredView(source, R.id.layout_department, "field 'mLayoutDepartment'");
        target.mLayoutDepartment = (LinearLayout) finder.castView(view, R.id.layout_department, "field 'mLayoutDepartment'");
        view = finder.findRequiredView(source, R.id.ed_remark, "field 'mEdRemark'");
        target.mEdRemark = (EditText) finder.castView(view, R.id.ed_remark, "field 'mEdRemark'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the fields are null, so the activity must not touch them until it is bound
        // again.
        target.mEdName = null;
        target.mTvDepartmentName = null;
        target.mLayoutDepartment = null;
        target.mEdRemark = null;
    }
}
