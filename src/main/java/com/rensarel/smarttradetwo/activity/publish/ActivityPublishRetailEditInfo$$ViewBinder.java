/*
 * Attaches the seven views of the retail edit-info screen to the activity's fields and releases
 * them again. bind resolves each id in the source through the ButterKnife finder, which fails with
 * the given field description if the view is absent, then casts it to the field's declared type.
 * unbind nulls the same seven fields so the activity stops holding its views.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityPublishRetailEditInfo$$ViewBinder<T extends ActivityPublishRetailEditInfo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair reuses the one local view: findRequiredView looks the id up, then castView assigns
    // it to the target field using the same description for any error message.
    view = finder.findRequiredView(source, R.id.ed_bissname, "field 'mEdBissname'");
    target.mEdBissname = finder.castView(view, R.id.ed_bissname, "field 'mEdBissname'");
    view = finder.findRequiredView(source, R.id.edt_userName, "field 'mEdtUserName'");
    target.mEdtUserName = finder.castView(view, R.id.edt_userName, "field 'mEdtUserName'");
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'mEdPhone'");
    target.mEdPhone = finder.castView(view, R.id.ed_phone, "field 'mEdPhone'");
    view = finder.findRequiredView(source, R.id.edt_wehcat, "field 'mEdtWehcat'");
    target.mEdtWehcat = finder.castView(view, R.id.edt_wehcat, "field 'mEdtWehcat'");
    view = finder.findRequiredView(source, R.id.ed_address, "field 'mEdAddress'");
    target.mEdAddress = finder.castView(view, R.id.ed_address, "field 'mEdAddress'");
    view = finder.findRequiredView(source, R.id.tv_chooseAddress, "field 'mTvChooseAddress'");
    target.mTvChooseAddress = finder.castView(view, R.id.tv_chooseAddress, "field 'mTvChooseAddress'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'mTvNext'");
    target.mTvNext = finder.castView(view, R.id.tv_next, "field 'mTvNext'");
  }

  /**
   * Clears exactly the fields that bind set, so adding a binding above also means adding its null
   * assignment here.
   */
  @Override public void unbind(T target) {
    target.mEdBissname = null;
    target.mEdtUserName = null;
    target.mEdPhone = null;
    target.mEdtWehcat = null;
    target.mEdAddress = null;
    target.mTvChooseAddress = null;
    target.mTvNext = null;
  }
}
