/*
 * Connects the activity's two annotated view fields to their layout views: bind finds each id in
 * the source view and casts it into the matching field on the target. unbind sets the same two
 * fields back to null so the target no longer holds the views.
 */
package com.rensarel.smarttradetwo.activity.customer;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityCostCount$$ViewBinder<T extends ActivityCostCount> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
        view = finder.findRequiredView(source, R.id.cb_checktime, "field 'cbChecktime'");
        target.cbChecktime = finder.castView(view, R.id.cb_checktime, "field 'cbChecktime'");
    }

    @Override public void unbind(T target) {
        target.tvContent = null;
        target.cbChecktime = null;
    }
}
