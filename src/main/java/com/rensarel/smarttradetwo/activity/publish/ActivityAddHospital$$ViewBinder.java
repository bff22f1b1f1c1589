/*
 * Binds the five views of the ActivityAddHospital layout to that activity's fields, and clears
 * them again. bind looks up each view by id in the source and casts it to the field's type. unbind
 * sets every field back to null.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityAddHospital$$ViewBinder<T extends ActivityAddHospital> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each view is required. The description string names the field, so a missing view or a
        // view of the wrong type is reported by that name rather than failing silently.
        view = finder.findRequiredView(source, R.id.ed_name, "field 'mEdName'");
        target.mEdName = (EditText) finder.castView(view, R.id.ed_name, "field 'mEdName'");
        view = finder.findRequiredView(source, R.id.tv_provinceName, "field 'mTvProvinceName'");
        target.mTvProvinceName = (TextView) finder.castView(view, R.id.tv_provinceName, "field 'mTvProvinceName'");
        view = finder.findRequiredView(source, R.id.layout_priovince, "field 'mLayoutPriovince'");
        target.mLayoutPriovince = (LinearLayout) finder.castView(view, R.id.layout_priovince, "field 'mLayoutPriovince'");
        view = finder.findRequiredView(source, R.id.tv_cityName, "field 'mTvCityName'");
        target.mTvCityName = (TextView) finder.castView(view, R.id.tv_cityName, "field 'mTvCityName'");
        view = finder.findRequiredView(source, R.id.layout_city, "field 'mLayoutCity'");
        target.mLayoutCity = (LinearLayout) finder.castView(view, R.id.layout_city, "field 'mLayoutCity'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the activity's references to the views, so bind must run again
        // before any of them is used.
        target.mEdName = null;
        target.mTvProvinceName = null;
        target.mLayoutPriovince = null;
        target.mTvCityName = null;
        target.mLayoutCity = null;
    }
}
