/*
 * Binds the choosing screen's list and its swipe-to-load container to the target's fields by view
 * id on bind, and clears both fields on unbind.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class ActivityPublishRetailChooseOrg$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.publish.ActivityPublishRetailChooseOrg> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The list is looked up under the swipe_target id; if either required view is missing, binding
    // fails with the quoted field description.
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'lv_org'");
    target.lv_org = finder.castView(view, R.id.swipe_target, "field 'lv_org'");
    view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling both fields drops the activity's references to its views once they are no longer
    // needed.
    target.lv_org = null;
    target.swipeToLoadLayout = null;
  }
}
