/*
 * Finds the swipe layout and its list by resource ID in the source and casts them into the target
 * activity's fields, and unbind clears both fields.
 */
package com.rensarel.smarttradetwo.activity.company_lottery_new;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class ActivityLotteryAtyLevelList$$ViewBinder<T extends ActivityLotteryAtyLevelList> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name in its message when the ID is absent,
        // so the inflated layout must contain both views.
        view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
        target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'listView'");
        target.listView = finder.castView(view, R.id.swipe_target, "field 'listView'");
    }

    @Override public void unbind(T target) {
        target.swipeToLoadLayout = null;
        target.listView = null;
    }
}
