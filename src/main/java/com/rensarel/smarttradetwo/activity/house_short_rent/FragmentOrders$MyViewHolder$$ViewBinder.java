/*
 * Fills the eight views of one order row in the fragment's list: name, address, house number,
 * date, button bar, picture, right-hand column and the row root. bind looks up each view by
 * resource id in the inflated row and casts it to the field's declared type. unbind sets every
 * field back to null. The holder's constructor calls bind once per inflated row. The adapter then
 * reads these fields on every onBindViewHolder, so all eight ids must exist in the row layout.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

/**
 * 自动生成的 butterknife_binding
 */
public class FragmentOrders$MyViewHolder$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.house_short_rent.FragmentOrders.MyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each pair finds a view that must be present and then casts it. A layout without the id,
        // or with a view of another type under it, makes bind fail before the row is used.
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_dizhi, "field 'tvDizhi'");
        target.tvDizhi = finder.castView(view, R.id.tv_dizhi, "field 'tvDizhi'");
        view = finder.findRequiredView(source, R.id.tv_menpai, "field 'tvMenpai'");
        target.tvMenpai = finder.castView(view, R.id.tv_menpai, "field 'tvMenpai'");
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.ll_button, "field 'llButton'");
        target.llButton = finder.castView(view, R.id.ll_button, "field 'llButton'");
        view = finder.findRequiredView(source, R.id.ima_headurl, "field 'imaHeadurl'");
        target.imaHeadurl = finder.castView(view, R.id.ima_headurl, "field 'imaHeadurl'");
        view = finder.findRequiredView(source, R.id.rightview, "field 'rightview'");
        target.rightview = finder.castView(view, R.id.rightview, "field 'rightview'");
        view = finder.findRequiredView(source, R.id.gen, "field 'gen'");
        target.gen = finder.castView(view, R.id.gen, "field 'gen'");
    }

    @Override
    public void unbind(T target) {
        // The fields are cleared in the same order bind set them.
        target.tvName = null;
        target.tvDizhi = null;
        target.tvMenpai = null;
        target.tvDate = null;
        target.llButton = null;
        target.imaHeadurl = null;
        target.rightview = null;
        target.gen = null;
    }
}
