/*
 * Wires the three widgets of an AdapterShouyintai row holder to the views found by their ids, and
 * unwires them again. bind has to run before any holder field is read, and unbind nulls the same
 * three fields.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class AdapterShouyintai$ViewHolder$$ViewBinder<T extends AdapterShouyintai.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is not found, naming the quoted field, so each of
        // the three ids must exist in the row layout.
        view = finder.findRequiredView(source, R.id.checkBox, "field 'checkBox'");
        target.checkBox = finder.castView(view, R.id.checkBox, "field 'checkBox'");
        view = finder.findRequiredView(source, R.id.orgName, "field 'orgName'");
        target.orgName = finder.castView(view, R.id.orgName, "field 'orgName'");
        view = finder.findRequiredView(source, R.id.tv_pointcont, "field 'tvPointcont'");
        target.tvPointcont = finder.castView(view, R.id.tv_pointcont, "field 'tvPointcont'");
    }

    @Override
    public void unbind(T target) {
        target.checkBox = null;
        target.orgName = null;
        target.tvPointcont = null;
    }
}
