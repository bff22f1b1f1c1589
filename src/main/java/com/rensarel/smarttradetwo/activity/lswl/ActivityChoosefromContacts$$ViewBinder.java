/*
 * Binds the contact-choosing screen's list and swipe container: bind resolves each view by id from
 * the source and sets the target field, and unbind nulls both fields again.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class ActivityChoosefromContacts$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.lswl.ActivityChoosefromContacts> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the quoted field description if the id is absent from the
        // inflated layout, so the target never receives a null view.
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'");
        target.swipeTarget = finder.castView(view, R.id.swipe_target, "field 'swipeTarget'");
        view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
        target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing both fields lets the target stop holding the views once it is torn down.
        target.swipeTarget = null;
        target.swipeToLoadLayout = null;
    }
}
