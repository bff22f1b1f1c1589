/*
 * Connects ActivitySearch's four view fields to its layout and releases them again. bind looks up
 * each view by id in the given source, failing if one is missing, casts it to the field's type and
 * stores it on the target. unbind sets the same four fields back to null so the activity no longer
 * holds its views.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivitySearch$$ViewBinder<T extends ActivitySearch> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.mRecycleView, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.mRecycleView, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.et_search, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.tv_clearhistory, "field 'tvClearhistory'");
    target.tvClearhistory = finder.castView(view, R.id.tv_clearhistory, "field 'tvClearhistory'");
  }

  @Override public void unbind(T target) {
    // Must clear exactly the fields that bind sets; a field added to bind but left out here keeps
    // its view referenced after unbinding.
    target.btnCancel = null;
    target.mRecycleView = null;
    target.etSearch = null;
    target.tvClearhistory = null;
  }
}
