/*
 * Wires the activity's views for ButterKnife: bind looks up each required view by id in source and
 * casts it into the matching field of the target, and it makes a click on the photo area call the
 * target's setPic through a debouncing listener; unbind sets the four view fields back to null.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.smarttradetwo.R;

public class ActivityPublishProductServiceCooperation$$ViewBinder<T extends ActivityPublishProductServiceCooperation> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
        target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
        view = finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
        target.tv_hint = finder.castView(view, R.id.tv_hint, "field 'tv_hint'");
        view = finder.findRequiredView(source, R.id.tv_picTotal, "field 'tv_picTotal'");
        target.tv_picTotal = finder.castView(view, R.id.tv_picTotal, "field 'tv_picTotal'");
        view = finder.findRequiredView(source, R.id.rv_info, "field 'rv_info'");
        target.rv_info = finder.castView(view, R.id.rv_info, "field 'rv_info'");
        // The photo area is kept in no field and only gets the click listener, so unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.layout_pic, "method 'setPic'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.setPic(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.iv_pic = null;
        target.tv_hint = null;
        target.tv_picTotal = null;
        target.rv_info = null;
    }
}
