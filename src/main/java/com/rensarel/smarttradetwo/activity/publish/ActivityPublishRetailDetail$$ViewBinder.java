/*
 * Generated ButterKnife binder that wires nine views of ActivityPublishRetailDetail to its
 * package-private fields. bind looks each view up by resource ID in the given source and casts it
 * to the field's type. unbind sets the same fields to null so the activity no longer holds the
 * views. The names and types here must match the annotated fields on the activity, so a renamed or
 * retyped field needs this class changed as well.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;

public class ActivityPublishRetailDetail$$ViewBinder<T extends ActivityPublishRetailDetail> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an ID is missing from the source, so a layout without one of
   * these views fails at bind time instead of leaving a null field. The quoted text only names the
   * field in that error message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'mIvPic'");
    target.mIvPic = finder.castView(view, R.id.iv_pic, "field 'mIvPic'");
    view = finder.findRequiredView(source, R.id.tv_addr, "field 'mTvAddr'");
    target.mTvAddr = finder.castView(view, R.id.tv_addr, "field 'mTvAddr'");
    view = finder.findRequiredView(source, R.id.tv_namePhone, "field 'mTvNamePhone'");
    target.mTvNamePhone = finder.castView(view, R.id.tv_namePhone, "field 'mTvNamePhone'");
    view = finder.findRequiredView(source, R.id.tv_wechat, "field 'mTvWechat'");
    target.mTvWechat = finder.castView(view, R.id.tv_wechat, "field 'mTvWechat'");
    view = finder.findRequiredView(source, R.id.mSwipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    target.mSwipeToLoadLayout = finder.castView(view, R.id.mSwipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'lv_product'");
    target.lv_product = finder.castView(view, R.id.swipe_target, "field 'lv_product'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'mTvBack'");
    target.mTvBack = finder.castView(view, R.id.tv_back, "field 'mTvBack'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow'");
    target.mIvArrow = finder.castView(view, R.id.iv_arrow, "field 'mIvArrow'");
  }

  /**
   * Clears exactly the fields set in bind, so a field added there must also be set to null here.
   */
  @Override public void unbind(T target) {
    target.mIvPic = null;
    target.mTvAddr = null;
    target.mTvNamePhone = null;
    target.mTvWechat = null;
    target.mSwipeToLoadLayout = null;
    target.lv_product = null;
    target.mTvBack = null;
    target.mTvDate = null;
    target.mIvArrow = null;
  }
}
