/*
 * Binds the nine view fields of a ShopingcarAdapter.ViewHolder to the child views of one inflated
 * row, and clears them again. bind looks up each id through the ButterKnife Finder, which raises
 * an error when a required view is absent, then casts the view to the field's declared type.
 * unbind sets each of those same fields back to null, so the holder stops referring to the row's
 * views.
 */
package com.rensarel.smarttradetwo.adapter.lswl;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ShopingcarAdapter$ViewHolder$$ViewBinder<T extends ShopingcarAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * This runs once per holder, from the ButterKnife.bind call in the ViewHolder constructor, and
     * source is the row view. Each lookup-and-cast pair reuses the single local view variable. The
     * description string names the field in the error raised when the id is missing or the cast
     * fails.
     */
    @Override public void bind(final ButterKnife.Finder finder,
                               final T target,
                               Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.cb_select, "field 'cbSelect'");
        target.cbSelect = finder.castView(view, R.id.cb_select, "field 'cbSelect'");
        view = finder.findRequiredView(source, R.id.ima_imaurl, "field 'imaImaurl'");
        target.imaImaurl = finder.castView(view, R.id.ima_imaurl, "field 'imaImaurl'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType'");
        target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
        view = finder.findRequiredView(source, R.id.ll_top, "field 'llTop'");
        target.llTop = finder.castView(view, R.id.ll_top, "field 'llTop'");
        view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tv_cut, "field 'tvCut'");
        target.tvCut = finder.castView(view, R.id.tv_cut, "field 'tvCut'");
        view = finder.findRequiredView(source, R.id.et_count, "field 'etCount'");
        target.etCount = finder.castView(view, R.id.et_count, "field 'etCount'");
        view = finder.findRequiredView(source, R.id.tv_plus, "field 'tvPlus'");
        target.tvPlus = finder.castView(view, R.id.tv_plus, "field 'tvPlus'");
    }

    /**
     * Clears the fields in the same order they were bound and touches nothing else in the holder.
     */
    @Override public void unbind(T target) {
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
