/*
 * Binds and releases the seven views of one row held by the inner adapter's ViewHolder. The
 * holder's constructor passes its row view as the source, so the ids are looked up inside that row
 * and not in the activity. The same ids also exist in the order screen, and each lookup stays
 * within its own source.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityChooseReceiverandMakeOrder$MyAdapter$ViewHolder$$ViewBinder<T extends ActivityChooseReceiverandMakeOrder.MyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_ImgUrl, "field 'imgImgUrl'");
    target.imgImgUrl = finder.castView(view, R.id.img_ImgUrl, "field 'imgImgUrl'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'");
    target.tvPoint = finder.castView(view, R.id.tv_point, "field 'tvPoint'");
    view = finder.findRequiredView(source, R.id.tv_cut, "field 'tvCut'");
    target.tvCut = finder.castView(view, R.id.tv_cut, "field 'tvCut'");
    view = finder.findRequiredView(source, R.id.et_count, "field 'etCount'");
    target.etCount = finder.castView(view, R.id.et_count, "field 'etCount'");
    view = finder.findRequiredView(source, R.id.tv_plus, "field 'tvPlus'");
    target.tvPlus = finder.castView(view, R.id.tv_plus, "field 'tvPlus'");
  }

  /**
   * Nulls the same seven fields that bind set, so the holder lets go of its row's views.
   */
  @Override public void unbind(T target) {
    target.imgImgUrl = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvPoint = null;
    target.tvCut = null;
    target.etCount = null;
    target.tvPlus = null;
  }
}
