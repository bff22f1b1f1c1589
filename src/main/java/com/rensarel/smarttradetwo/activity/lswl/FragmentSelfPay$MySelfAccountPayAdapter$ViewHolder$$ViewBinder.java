/*
 * Binds the four views of one row of the self-pay account list into a ViewHolder: the selection
 * checkbox, the account name, the merchant-points tag and the remaining-points text. The holder's
 * constructor calls bind against the row's root view. item_fragmentselfpay must therefore contain
 * all four ids, because findRequiredView rejects a missing one. unbind nulls the same fields.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class FragmentSelfPay$MySelfAccountPayAdapter$ViewHolder$$ViewBinder<T extends FragmentSelfPay.MySelfAccountPayAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_select, "field 'cbSelect'");
    target.cbSelect = finder.castView(view, R.id.cb_select, "field 'cbSelect'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_isshpoint, "field 'tvIsshpoint'");
    target.tvIsshpoint = finder.castView(view, R.id.tv_isshpoint, "field 'tvIsshpoint'");
    view = finder.findRequiredView(source, R.id.tv_point_left, "field 'tvPointLeft'");
    target.tvPointLeft = finder.castView(view, R.id.tv_point_left, "field 'tvPointLeft'");
  }

  @Override public void unbind(T target) {
    target.cbSelect = null;
    target.tvName = null;
    target.tvIsshpoint = null;
    target.tvPointLeft = null;
  }
}
