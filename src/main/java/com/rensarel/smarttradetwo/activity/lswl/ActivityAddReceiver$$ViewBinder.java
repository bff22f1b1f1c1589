/*
 * Looks up the required ll_sure view in the source when bind runs, casts it to LinearLayout and
 * stores it in the target's llSure field. unbind sets that field back to null.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityAddReceiver$$ViewBinder<T extends ActivityAddReceiver> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_sure, "field 'llSure'");
        target.llSure = (LinearLayout) finder.castView(view, R.id.ll_sure, "field 'llSure'");
    }

    @Override
    public void unbind(T target) {
        target.llSure = null;
    }
}
