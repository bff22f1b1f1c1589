/*
 * Finds each of the six row views by id in the source view and stores it, cast to the field's
 * type, into the matching field of an AdapterForListAddressorwithoutAddress.ViewHolder. unbind
 * clears the same six fields. The holder's constructor calls ButterKnife.bind, so these ids must
 * stay in step with the ids in the holder's @Bind annotations.
 */
package com.rensarel.smarttradetwo.adapter.lswl;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class AdapterForListAddressorwithoutAddress$ViewHolder$$ViewBinder<T extends AdapterForListAddressorwithoutAddress.ViewHolder> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView fails with the quoted field description when an id is missing from the row
   * layout, so all six ids must exist in it. castView then casts the found view to the declared
   * field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.ima_delete, "field 'imaDelete'");
    target.imaDelete = finder.castView(view, R.id.ima_delete, "field 'imaDelete'");
    view = finder.findRequiredView(source, R.id.ima_tocontact, "field 'imaTocontact'");
    target.imaTocontact = finder.castView(view, R.id.ima_tocontact, "field 'imaTocontact'");
    view = finder.findRequiredView(source, R.id.ima_explain, "field 'Ima_explain'");
    target.Ima_explain = finder.castView(view, R.id.ima_explain, "field 'Ima_explain'");
  }

  /**
   * Sets every bound field back to null so the holder no longer references the row's views.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.imaDelete = null;
    target.imaTocontact = null;
    target.Ima_explain = null;
  }
}
