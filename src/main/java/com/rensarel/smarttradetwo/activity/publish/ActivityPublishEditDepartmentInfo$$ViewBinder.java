/*
 * Binds the department-info editor's price and remark fields to their views by id, failing if
 * either view is missing from the source, and nulls both fields on unbind so the activity stops
 * referencing the views.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityPublishEditDepartmentInfo$$ViewBinder<T extends ActivityPublishEditDepartmentInfo> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ed_point, "field 'mEdPoint'");
        target.mEdPoint = finder.castView(view, R.id.ed_point, "field 'mEdPoint'");
        view = finder.findRequiredView(source, R.id.ed_remark, "field 'mEdRemark'");
        target.mEdRemark = finder.castView(view, R.id.ed_remark, "field 'mEdRemark'");
    }

    /**
     * Only nulls the references; the views themselves are left as they are.
     */
    @Override public void unbind(T target) {
        target.mEdPoint = null;
        target.mEdRemark = null;
    }
}
