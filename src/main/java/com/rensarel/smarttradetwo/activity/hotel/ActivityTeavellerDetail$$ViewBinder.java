/*
 * Connects the traveller-detail activity to its layout: bind looks up five views by resource id,
 * casts each to its field's widget type and stores it on the target, and unbind clears the same
 * five fields. The activity triggers bind through ButterKnife.bind in onCreate, before it touches
 * any of these fields.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityTeavellerDetail$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.hotel.ActivityTeavellerDetail> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is not found in the
    // source, so binding stops at the first missing view.
    view = (View) finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = (EditText) finder.castView(view, R.id.et_name, "field 'etName'");
    view = (View) finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = (EditText) finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = (View) finder.findRequiredView(source, R.id.btn_cardtype, "field 'btnCardtype'");
    target.btnCardtype = (Button) finder.castView(view, R.id.btn_cardtype, "field 'btnCardtype'");
    view = (View) finder.findRequiredView(source, R.id.et_cardnum, "field 'etCardnum'");
    target.etCardnum = (EditText) finder.castView(view, R.id.et_cardnum, "field 'etCardnum'");
    view = (View) finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete'");
    target.btnDelete = (Button) finder.castView(view, R.id.btn_delete, "field 'btnDelete'");
  }

  /**
   * Nulling the fields drops the activity's references to the views, so they must be bound again
   * before any further use.
   */
  @Override public void unbind(T target) {
    target.etName = null;
    target.etPhone = null;
    target.btnCardtype = null;
    target.etCardnum = null;
    target.btnDelete = null;
  }
}
