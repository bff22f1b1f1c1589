/*
 * Wires the four views of the hotel publish screen into the activity's fields through ButterKnife,
 * and clears them again. bind looks up each view by resource id in the source, then casts it into
 * the matching field. The quoted field name given with each lookup serves as the description when
 * a view is missing.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityPublishHotel$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.publish.ActivityPublishHotel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_choose_position, "field 'mTvChoosePosition'");
    target.mTvChoosePosition = finder.castView(view, R.id.tv_choose_position, "field 'mTvChoosePosition'");
    view = finder.findRequiredView(source, R.id.et_key_word, "field 'mEtKeyWord'");
    target.mEtKeyWord = finder.castView(view, R.id.et_key_word, "field 'mEtKeyWord'");
    view = finder.findRequiredView(source, R.id.btn_query, "field 'mBtnQuery'");
    target.mBtnQuery = finder.castView(view, R.id.btn_query, "field 'mBtnQuery'");
    view = finder.findRequiredView(source, R.id.tv_explain, "field 'mTvExplan'");
    target.mTvExplan = finder.castView(view, R.id.tv_explain, "field 'mTvExplan'");
  }

  /**
   * Nulls the same four fields that bind set, so the target stops holding references to the views.
   */
  @Override public void unbind(T target) {
    target.mTvChoosePosition = null;
    target.mEtKeyWord = null;
    target.mBtnQuery = null;
    target.mTvExplan = null;
  }
}
