/*
 * Fills the eleven widget fields of an ActivityReportTask, or a subclass, from its layout and
 * clears them again. bind looks up each id in source through the finder and casts the view to the
 * field's widget type. unbind nulls the same eleven fields, so both lists must stay in step with
 * the @Bind fields of the activity.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityReportTask$$ViewBinder<T extends ActivityReportTask>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each field takes two calls: findRequiredView fails with an error that names the quoted field
     * when the id is missing from the layout, and castView fails the same way when the view is not
     * of the expected type. A layout change therefore shows up at bind time, not later as a null
     * or a wrong cast. btnChoosemap is cast to TextView to match its field type.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
        target.etName = (EditText) finder.castView(view, R.id.et_name, "field 'etName'");
        view = finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
        target.etAddress = (EditText) finder.castView(view, R.id.et_address, "field 'etAddress'");
        view = finder.findRequiredView(source, R.id.ima_currentlocation, "field 'imaCurrentlocation'");
        target.imaCurrentlocation = (ImageView) finder.castView(view, R.id.ima_currentlocation, "field 'imaCurrentlocation'");
        view = finder.findRequiredView(source, R.id.btn_choosemap, "field 'btnChoosemap'");
        target.btnChoosemap = (TextView) finder.castView(view, R.id.btn_choosemap, "field 'btnChoosemap'");
        view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
        target.etPhone = (EditText) finder.castView(view, R.id.et_phone, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.list_neirong, "field 'listNeirong'");
        target.listNeirong = (ListView) finder.castView(view, R.id.list_neirong, "field 'listNeirong'");
        view = finder.findRequiredView(source, R.id.imabt_addpicture, "field 'imabtAddpicture'");
        target.imabtAddpicture = (ImageButton) finder.castView(view, R.id.imabt_addpicture, "field 'imabtAddpicture'");
        view = finder.findRequiredView(source, R.id.tv_deletepic, "field 'tvDeletepic'");
        target.tvDeletepic = (TextView) finder.castView(view, R.id.tv_deletepic, "field 'tvDeletepic'");
        view = finder.findRequiredView(source, R.id.ll_photo, "field 'llPhoto'");
        target.llPhoto = (LinearLayout) finder.castView(view, R.id.ll_photo, "field 'llPhoto'");
        view = finder.findRequiredView(source, R.id.btn_ok, "field 'btnOk'");
        target.btnOk = (Button) finder.castView(view, R.id.btn_ok, "field 'btnOk'");
        view = finder.findRequiredView(source, R.id.tv_enddate, "field 'tvEndDate'");
        target.tvEndDate = (TextView) finder.castView(view, R.id.tv_enddate, "field 'tvEndDate'");
    }

    /**
     * After unbind every one of these fields is null, so code that runs later must not use them.
     */
    @Override
    public void unbind(T target) {
        target.etName = null;
        target.etAddress = null;
        target.imaCurrentlocation = null;
        target.btnChoosemap = null;
        target.etPhone = null;
        target.listNeirong = null;
        target.imabtAddpicture = null;
        target.tvDeletepic = null;
        target.llPhoto = null;
        target.btnOk = null;
        target.tvEndDate = null;
    }
}
