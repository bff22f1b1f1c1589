/*
 * Fills the eleven view fields of one list-row holder, each from a required view with its own
 * resource id, and nulls all eleven on unbind. It runs from the holder's constructor, so every
 * field is set before the adapter's bind step writes to it. After unbind the holder no longer
 * points at the row's views.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityLiveState$MyViewHolder$$ViewBinder<T extends ActivityLiveState.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row's root view handed over by the holder constructor. Each lookup searches
   * within it, and each castView fixes the field's type, so a view of the wrong class fails here
   * and not at first use.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.<TextView>castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_dizhi, "field 'tvDizhi'");
    target.tvDizhi = finder.<TextView>castView(view, R.id.tv_dizhi, "field 'tvDizhi'");
    view = finder.findRequiredView(source, R.id.tv_menpai, "field 'tvMenpai'");
    target.tvMenpai = finder.<TextView>castView(view, R.id.tv_menpai, "field 'tvMenpai'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.<TextView>castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.ll_button, "field 'llButton'");
    target.llButton = finder.<LinearLayout>castView(view, R.id.ll_button, "field 'llButton'");
    // imaHeadurl and rightview are sized together by the adapter: it measures rightview and copies
    // that height onto imaHeadurl's layout params.
    view = finder.findRequiredView(source, R.id.ima_headurl, "field 'imaHeadurl'");
    target.imaHeadurl = finder.<ImageView>castView(view, R.id.ima_headurl, "field 'imaHeadurl'");
    view = finder.findRequiredView(source, R.id.rightview, "field 'rightview'");
    target.rightview = finder.<LinearLayout>castView(view, R.id.rightview, "field 'rightview'");
    view = finder.findRequiredView(source, R.id.tv_kaimen, "field 'tvKaimen'");
    target.tvKaimen = finder.<TextView>castView(view, R.id.tv_kaimen, "field 'tvKaimen'");
    view = finder.findRequiredView(source, R.id.tv_tuifang, "field 'tvTuifang'");
    target.tvTuifang = finder.<TextView>castView(view, R.id.tv_tuifang, "field 'tvTuifang'");
    view = finder.findRequiredView(source, R.id.tv_xiangqing, "field 'tvXiangqing'");
    target.tvXiangqing = finder.<TextView>castView(view, R.id.tv_xiangqing, "field 'tvXiangqing'");
    view = finder.findRequiredView(source, R.id.tv_ruzhu, "field 'tvRuzhu'");
    target.tvRuzhu = finder.<TextView>castView(view, R.id.tv_ruzhu, "field 'tvRuzhu'");
  }

  /**
   * Every field bound above is cleared here, so a new field has to be added to both methods.
   */
  @Override public void unbind(T target) {
    target.tvName = null;
    target.tvDizhi = null;
    target.tvMenpai = null;
    target.tvDate = null;
    target.llButton = null;
    target.imaHeadurl = null;
    target.rightview = null;
    target.tvKaimen = null;
    target.tvTuifang = null;
    target.tvXiangqing = null;
    target.tvRuzhu = null;
  }
}
