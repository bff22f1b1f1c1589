/*
 * Connects the screening-conditions activity to its layout. bind looks up fourteen views by
 * resource id in the given source, casts each one and stores it in the matching package-visible
 * field of the target; unbind clears those same fields. bind must run after the layout has been
 * set and before any code reads the fields, because they stay null until then.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.view.View;

import com.rensarel.smarttradetwo.R;

public class ActivityHouseScreeningConditions$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.house_short_rent.ActivityHouseScreeningConditions> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls first finds the view, then casts it to the field's type. The quoted text
   * names the field in the error raised when a required view is absent or has the wrong type. The
   * pairs may run in any order because each writes a different field.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mTvEmpty'");
    target.mTvEmpty = finder.castView(view, R.id.tv_empty, "field 'mTvEmpty'");
    view = finder.findRequiredView(source, R.id.seekBar_price, "field 'mSeekBarPrice'");
    target.mSeekBarPrice = finder.castView(view, R.id.seekBar_price, "field 'mSeekBarPrice'");
    view = finder.findRequiredView(source, R.id.rc_roomHabitalbe, "field 'mRcRoomHabitalbe'");
    target.mRcRoomHabitalbe = finder.castView(view, R.id.rc_roomHabitalbe, "field 'mRcRoomHabitalbe'");
    view = finder.findRequiredView(source, R.id.flyt_peopleNumber, "field 'flyt_peopleNumber'");
    target.flyt_peopleNumber = finder.castView(view, R.id.flyt_peopleNumber, "field 'flyt_peopleNumber'");
    view = finder.findRequiredView(source, R.id.viewPager_peopleNumber, "field 'mViewPagerPeopleNumber'");
    target.mViewPagerPeopleNumber = finder.castView(view, R.id.viewPager_peopleNumber, "field 'mViewPagerPeopleNumber'");
    view = finder.findRequiredView(source, R.id.rc_roomType, "field 'mRcRoomType'");
    target.mRcRoomType = finder.castView(view, R.id.rc_roomType, "field 'mRcRoomType'");
    view = finder.findRequiredView(source, R.id.rc_bedHabitalbe, "field 'mRcBedType'");
    target.mRcBedType = finder.castView(view, R.id.rc_bedHabitalbe, "field 'mRcBedType'");
    view = finder.findRequiredView(source, R.id.rc_facilities, "field 'mRcFacilities'");
    target.mRcFacilities = finder.castView(view, R.id.rc_facilities, "field 'mRcFacilities'");
    view = finder.findRequiredView(source, R.id.rc_feature, "field 'mRcFeature'");
    target.mRcFeature = finder.castView(view, R.id.rc_feature, "field 'mRcFeature'");
    view = finder.findRequiredView(source, R.id.tv_noData, "field 'tv_noData'");
    target.tv_noData = finder.castView(view, R.id.tv_noData, "field 'tv_noData'");
    view = finder.findRequiredView(source, R.id.layout_bedType, "field 'layout_bedType'");
    target.layout_bedType = finder.castView(view, R.id.layout_bedType, "field 'layout_bedType'");
    view = finder.findRequiredView(source, R.id.layout_facilities, "field 'layout_facilities'");
    target.layout_facilities = finder.castView(view, R.id.layout_facilities, "field 'layout_facilities'");
    view = finder.findRequiredView(source, R.id.layout_feature, "field 'layout_feature'");
    target.layout_feature = finder.castView(view, R.id.layout_feature, "field 'layout_feature'");
    view = finder.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure'");
    target.mBtnSure = finder.castView(view, R.id.btn_sure, "field 'mBtnSure'");
  }

  /**
   * Sets every field that bind filled back to null, so the target no longer holds its views. After
   * this the activity must not touch them until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mTvEmpty = null;
    target.mSeekBarPrice = null;
    target.mRcRoomHabitalbe = null;
    target.flyt_peopleNumber = null;
    target.mViewPagerPeopleNumber = null;
    target.mRcRoomType = null;
    target.mRcBedType = null;
    target.mRcFacilities = null;
    target.mRcFeature = null;
    target.tv_noData = null;
    target.layout_bedType = null;
    target.layout_facilities = null;
    target.layout_feature = null;
    target.mBtnSure = null;
  }
}
