/*
 * Wires the row views of the order screen's goods list into a ViewHolder. bind looks up each of
 * nine views by id in the row and casts it into the matching holder field. unbind clears the same
 * nine fields. The holder's constructor reaches this class through ButterKnife.bind, so binding
 * runs once for each inflated row.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

public class ActivityMMakeOrder$ShopingcarGoodsAdapter$ViewHolder$$ViewBinder<T extends ActivityMMakeOrder.ShopingcarGoodsAdapter.ViewHolder> implements
        ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView fails with the quoted field description when the id is absent from the
      // row, so a layout missing any of these ids stops binding instead of leaving a null field.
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
      view = finder.findRequiredView(source, R.id.tv_point, "field 'tvPoint'");
      target.tvPoint = finder.castView(view, R.id.tv_point, "field 'tvPoint'");
      view = finder.findRequiredView(source, R.id.tv_cut, "field 'tvCut'");
      target.tvCut = finder.castView(view, R.id.tv_cut, "field 'tvCut'");
      view = finder.findRequiredView(source, R.id.et_count, "field 'etCount'");
      target.etCount = finder.castView(view, R.id.et_count, "field 'etCount'");
      view = finder.findRequiredView(source, R.id.tv_plus, "field 'tvPlus'");
      target.tvPlus = finder.castView(view, R.id.tv_plus, "field 'tvPlus'");
    }

    @Override
    public void unbind(T target) {
      target.imaImaurl = null;
      target.tvName = null;
      target.tvType = null;
      target.llTop = null;
      target.tvPrice = null;
      target.tvPoint = null;
      target.tvCut = null;
      target.etCount = null;
      target.tvPlus = null;
    }
  }
