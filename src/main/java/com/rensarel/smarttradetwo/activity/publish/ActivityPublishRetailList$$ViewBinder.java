/*
 * Connects the eleven view fields of the retail list screen to their layout views, then clears
 * them again. bind looks up each id in the source through the finder. The lookup requires the view
 * to exist, and the view is then cast to the field's type. The quoted field description goes along
 * with each lookup and cast. unbind sets the same fields to null, so the target stops holding view
 * references.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;

public class ActivityPublishRetailList$$ViewBinder<T extends ActivityPublishRetailList> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'mIvPic'");
    target.mIvPic = (RoundedImageView) finder.castView(view, R.id.iv_pic, "field 'mIvPic'");
    view = finder.findRequiredView(source, R.id.tv_addr, "field 'mTvAddr'");
    target.mTvAddr = (TextView) finder.castView(view, R.id.tv_addr, "field 'mTvAddr'");
    view = finder.findRequiredView(source, R.id.tv_namePhone, "field 'mTvNamePhone'");
    target.mTvNamePhone = (TextView) finder.castView(view, R.id.tv_namePhone, "field 'mTvNamePhone'");
    view = finder.findRequiredView(source, R.id.tv_wechat, "field 'mTvWechat'");
    target.mTvWechat = (TextView) finder.castView(view, R.id.tv_wechat, "field 'mTvWechat'");
    view = finder.findRequiredView(source, R.id.layout_edInfo, "field 'mLayoutEdInfo'");
    target.mLayoutEdInfo = (RelativeLayout) finder.castView(view, R.id.layout_edInfo, "field 'mLayoutEdInfo'");
    view = finder.findRequiredView(source, R.id.hintTv, "field 'mHintTv'");
    target.mHintTv = (TextView) finder.castView(view, R.id.hintTv, "field 'mHintTv'");
    // The line field is declared as a plain View, so it is assigned without a castView call.
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.addLlyt, "field 'mAddLlyt'");
    target.mAddLlyt = (LinearLayout) finder.castView(view, R.id.addLlyt, "field 'mAddLlyt'");
    view = finder.findRequiredView(source, R.id.mSwipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    target.mSwipeToLoadLayout = (SwipeToLoadLayout) finder.castView(view, R.id.mSwipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    // The list field is bound from the swipe_target id, not from an id matching its own name.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mLvRetail'");
    target.mLvRetail = (ListView) finder.castView(view, R.id.swipe_target, "field 'mLvRetail'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'mTvHint'");
    target.mTvHint = (TextView) finder.castView(view, R.id.tv_hint, "field 'mTvHint'");
  }

  @Override
  public void unbind(T target) {
    // Clears every field that bind assigned. After this the target must not touch them until bind
    // runs again.
    target.mIvPic = null;
    target.mTvAddr = null;
    target.mTvNamePhone = null;
    target.mTvWechat = null;
    target.mLayoutEdInfo = null;
    target.mHintTv = null;
    target.mLine = null;
    target.mAddLlyt = null;
    target.mSwipeToLoadLayout = null;
    target.mLvRetail = null;
    target.mTvHint = null;
  }
}
