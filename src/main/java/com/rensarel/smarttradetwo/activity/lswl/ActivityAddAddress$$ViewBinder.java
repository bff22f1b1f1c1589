/*
 * Fills the address-editing activity's view fields from its layout and clears them again. bind
 * looks up each required view by id through the Finder, casts it to the field's type and assigns
 * it. unbind nulls the same fields, so the target stops referring to those views.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityAddAddress$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.lswl.ActivityAddAddress> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup: each found view is cast and stored before the next
        // lookup replaces it. The quoted text names the target field for the Finder's message when
        // a view is absent or of the wrong type.
        View view;
        view = finder.findRequiredView(source, R.id.re_parent, "field 'rootView'");
        target.rootView = finder.castView(view, R.id.re_parent, "field 'rootView'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
        view = finder.findRequiredView(source, R.id.et_phonenumber, "field 'etPhoneNumber'");
        target.etPhoneNumber = finder.castView(view, R.id.et_phonenumber, "field 'etPhoneNumber'");
        view = finder.findRequiredView(source, R.id.tv_district, "field 'tvDistrict'");
        target.tvDistrict = finder.castView(view, R.id.tv_district, "field 'tvDistrict'");
        view = finder.findRequiredView(source, R.id.ll_district, "field 'llDistrict'");
        target.llDistrict = finder.castView(view, R.id.ll_district, "field 'llDistrict'");
        view = finder.findRequiredView(source, R.id.cb_select, "field 'cbSelect'");
        target.cbSelect = finder.castView(view, R.id.cb_select, "field 'cbSelect'");
        view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
        target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
    }

    /**
     * Clears exactly the fields that bind assigns, so all of them stay null until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.rootView = null;
        target.etName = null;
        target.etPhoneNumber = null;
        target.tvDistrict = null;
        target.llDistrict = null;
        target.cbSelect = null;
        target.etAddress = null;
    }
}
