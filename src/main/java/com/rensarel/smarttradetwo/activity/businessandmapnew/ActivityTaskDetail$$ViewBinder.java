/*
 * Binds the activity's layout views to its annotated fields and releases them again: bind looks up
 * each view by resource id in the given source and casts it to the field's type, and unbind sets
 * the same fifteen fields back to null. The activity calls bind through ButterKnife.bind right
 * after setContentView, and unbind through ButterKnife.unbind in onDestroy. Bind can therefore
 * only run once the layout has been inflated, and unbind must come after the last use of any of
 * these views.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityTaskDetail$$ViewBinder<T extends ActivityTaskDetail> implements ButterKnife.ViewBinder<T> {
    /**
     * Each id is looked up with findRequiredView, so an id that is absent from the layout makes
     * binding fail at that step, and the quoted field description names the field in the error.
     * castView then casts the found view to the field's declared type, for example ll_name to a
     * LinearLayout and et_phone to an EditText.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_name, "field 'llName'");
        target.llName = finder.castView(view, R.id.ll_name, "field 'llName'");
        view = finder.findRequiredView(source, R.id.ll_address, "field 'llAddress'");
        target.llAddress = finder.castView(view, R.id.ll_address, "field 'llAddress'");
        view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
        target.etAddress = finder.castView(view, R.id.et_address, "field 'etAddress'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
        view = finder.findRequiredView(source, R.id.ll_phone, "field 'llPhone'");
        target.llPhone = finder.castView(view, R.id.ll_phone, "field 'llPhone'");
        view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
        target.btnOk = finder.castView(view, R.id.btn_ok, "field 'btnOk'");
        view = finder.findRequiredView(source, R.id.ima_currentlocation, "field 'imaCurrentlocation'");
        target.imaCurrentlocation = finder.castView(view, R.id.ima_currentlocation, "field 'imaCurrentlocation'");
        view = finder.findRequiredView(source, R.id.btn_choosemap, "field 'btnChoosemap'");
        target.btnChoosemap = finder.castView(view, R.id.btn_choosemap, "field 'btnChoosemap'");
        view = finder.findRequiredView(source, R.id.et_contactname, "field 'etContactname'");
        target.etContactname = finder.castView(view, R.id.et_contactname, "field 'etContactname'");
        view = finder.findRequiredView(source, R.id.ll_contactname, "field 'llContactname'");
        target.llContactname = finder.castView(view, R.id.ll_contactname, "field 'llContactname'");
        view = finder.findRequiredView(source, R.id.et_eptype, "field 'etEptype'");
        target.etEptype = finder.castView(view, R.id.et_eptype, "field 'etEptype'");
        view = finder.findRequiredView(source, R.id.ll_eptype, "field 'llEptype'");
        target.llEptype = finder.castView(view, R.id.ll_eptype, "field 'llEptype'");
        view = finder.findRequiredView(source, R.id.et_epnum, "field 'etEpnum'");
        target.etEpnum = finder.castView(view, R.id.et_epnum, "field 'etEpnum'");
        view = finder.findRequiredView(source, R.id.ll_epnum, "field 'llEpnum'");
        target.llEpnum = finder.castView(view, R.id.ll_epnum, "field 'llEpnum'");
    }

    /**
     * Clearing every field that bind set keeps the activity from holding its views after
     * destruction; any code that touches these fields afterwards sees null.
     */
    @Override public void unbind(T target) {
        target.llName = null;
        target.llAddress = null;
        target.etPhone = null;
        target.etAddress = null;
        target.etName = null;
        target.llPhone = null;
        target.btnOk = null;
        target.imaCurrentlocation = null;
        target.btnChoosemap = null;
        target.etContactname = null;
        target.llContactname = null;
        target.etEptype = null;
        target.llEptype = null;
        target.etEpnum = null;
        target.llEpnum = null;
    }
}
