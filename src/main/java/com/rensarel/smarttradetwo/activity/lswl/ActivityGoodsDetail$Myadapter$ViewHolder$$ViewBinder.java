/*
 * Fills the nine view fields of one list row holder from the row's inflated layout, and nulls them
 * again on unbind. ButterKnife runs bind when the holder's constructor binds itself, so every
 * field is set before the adapter first uses it.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityGoodsDetail$Myadapter$ViewHolder$$ViewBinder<T extends ActivityGoodsDetail.Myadapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a row layout missing any of these ids fails here instead of
   * leaving a null field. The description string names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The checkbox is bound even though the adapter only hides it.
    view = finder.findRequiredView(source, R.id.cb_select, "field 'cbSelect'");
    target.cbSelect = finder.castView(view, R.id.cb_select, "field 'cbSelect'");
    view = finder.findRequiredView(source, R.id.ima_imaurl, "field 'imaImaurl'");
    target.imaImaurl = finder.castView(view, R.id.ima_imaurl, "field 'imaImaurl'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
    target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_cut, "field 'tvCut'");
    target.tvCut = finder.castView(view, R.id.tv_cut, "field 'tvCut'");
    view = finder.findRequiredView(source, R.id.et_count, "field 'etCount'");
    target.etCount = finder.castView(view, R.id.et_count, "field 'etCount'");
    view = finder.findRequiredView(source, R.id.tv_plus, "field 'tvPlus'");
    target.tvPlus = finder.castView(view, R.id.tv_plus, "field 'tvPlus'");
  }

  /**
   * Clears the same set of fields that bind filled, releasing the row's views.
   */
  @Override public void unbind(T target) {
    target.cbSelect = null;
    target.imaImaurl = null;
    target.tvName = null;
    target.tvType = null;
    target.llTop = null;
    target.tvPrice = null;
    target.tvCut = null;
    target.etCount = null;
    target.tvPlus = null;
  }
}
