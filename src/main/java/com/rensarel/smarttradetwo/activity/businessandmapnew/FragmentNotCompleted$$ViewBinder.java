/*
 * Fills the fragment's two view fields from a layout. bind finds each view by its id, requiring
 * that it exist, and casts it into its field. unbind sets both fields back to null so the fragment
 * stops holding the views.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;

public class FragmentNotCompleted$$ViewBinder<T extends FragmentNotCompleted> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // If the id is not found, the quoted field description is used in the error that is
        // raised.
        view = finder.findRequiredView(source, R.id.swipe_target, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.swipe_target, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.swopeLayout, "field 'swopeLayout'");
        target.swopeLayout = finder.castView(view, R.id.swopeLayout, "field 'swopeLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mListView = null;
        target.swopeLayout = null;
    }
}
