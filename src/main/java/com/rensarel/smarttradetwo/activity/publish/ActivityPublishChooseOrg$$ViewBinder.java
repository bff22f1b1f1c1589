/*
 * Looks up the swipe layout, the organization list and the no-organization hint in the given
 * source by resource id, and assigns them to the target's fields; unbind clears the same three
 * fields.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class ActivityPublishChooseOrg$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.publish.ActivityPublishChooseOrg> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // Each required lookup fails with the quoted field name if the id is missing, and the cast
    // converts the view to the field's type; the list field comes from the swipe_target id.
    View view;
    view = finder.findRequiredView(source, R.id.mSwipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    target.mSwipeToLoadLayout = finder.castView(view, R.id.mSwipeToLoadLayout, "field 'mSwipeToLoadLayout'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'rv_org'");
    target.rv_org = finder.castView(view, R.id.swipe_target, "field 'rv_org'");
    view = finder.findRequiredView(source, R.id.tv_noOrgHint, "field 'tv_noOrgHint'");
    target.tv_noOrgHint = finder.castView(view, R.id.tv_noOrgHint, "field 'tv_noOrgHint'");
  }

  @Override
  public void unbind(T target) {
    target.mSwipeToLoadLayout = null;
    target.rv_org = null;
    target.tv_noOrgHint = null;
  }
}
