/*
 * Fills the order-list fragment's two layout views and clears them again. bind finds the
 * RecyclerView and the SwipeToLoadLayout by resource id in the given source and casts each into
 * its target field. unbind sets both fields back to null.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

/**
 * 自动生成的 butterknife_binding
 */
public class FragmentOrders$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.house_short_rent.FragmentOrders> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails the whole bind when the id is missing from the layout, and the
        // quoted field text names the field in that failure.
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'swipeTarget'");
        target.swipeTarget = finder.castView(view, R.id.swipe_target, "field 'swipeTarget'");
        view = finder.findRequiredView(source, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
        target.swipeToLoadLayout = finder.castView(view, R.id.swipeToLoadLayout, "field 'swipeToLoadLayout'");
    }

    @Override
    public void unbind(T target) {
        // The fragment's callbacks check swipeToLoadLayout for null, so they do nothing once this
        // has run.
        target.swipeTarget = null;
        target.swipeToLoadLayout = null;
    }
}
