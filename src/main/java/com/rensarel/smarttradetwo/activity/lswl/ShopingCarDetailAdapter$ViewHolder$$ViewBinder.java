/*
 * Binds the nine widgets of one cart row's ViewHolder to the views of that row, and releases them
 * again. bind looks up each id through the ButterKnife Finder and casts the view to the field's
 * widget type, while unbind sets the same fields back to null so the holder no longer holds the
 * row's views.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ShopingCarDetailAdapter$ViewHolder$$ViewBinder<T extends ShopingCarDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // Each lookup-and-cast pair reuses the single view local, and the description string names
        // the target field, so an error for a missing or wrongly typed view points at the field
        // concerned.
        view = finder.findRequiredView(source, R.id.cb_select, "field 'cbSelect'");
        target.cbSelect = (CheckBox) finder.castView(view, R.id.cb_select, "field 'cbSelect'");
        view = finder.findRequiredView(source, R.id.ima_imaurl, "field 'imaImaurl'");
        target.imaImaurl = (ImageView) finder.castView(view, R.id.ima_imaurl, "field 'imaImaurl'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
        target.tvType = (TextView) finder.castView(view, R.id.tv_type, "field 'tvType'");
        view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
        target.llTop = (LinearLayout) finder.castView(view, R.id.ll_top, "field 'llTop'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = (TextView) finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tv_cut, "field 'tvCut'");
        target.tvCut = (TextView) finder.castView(view, R.id.tv_cut, "field 'tvCut'");
        view = finder.findRequiredView(source, R.id.et_count, "field 'etCount'");
        target.etCount = (EditText) finder.castView(view, R.id.et_count, "field 'etCount'");
        view = finder.findRequiredView(source, R.id.tv_plus, "field 'tvPlus'");
        target.tvPlus = (TextView) finder.castView(view, R.id.tv_plus, "field 'tvPlus'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field bound above, in the same order, so nothing on the holder keeps the
        // row's widgets reachable after unbinding.
        target.cbSelect = null;
        target.imaImaurl = null;
        target.tvName = null;
        target.tvType = null;
        target.llTop = null;
        target.tvPrice = null;
        target.tvCut = null;
        target.etCount = null;
        target.tvPlus = null;
    }
}
