/*
 * Binds the order screen's views to the activity's fields and releases them again.
 * ButterKnife.bind(this) in the activity reaches bind, which looks up each view by its id in the
 * source and casts it to the field's type. unbind sets those same fields back to null. Every
 * lookup is required, so bind must run after setContentView: a missing id fails with the quoted
 * field text rather than leaving a null field. The 22 fields here match the activity's @Bind
 * annotations one for one.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

/**
 * T is generic so the same binder serves the activity and any subclass of it. The binder writes
 * the fields directly, which is why the activity's bound fields are package-private or public and
 * never private.
 */
public class ActivityChooseReceiverandMakeOrder$$ViewBinder<T extends ActivityChooseReceiverandMakeOrder> implements ButterKnife.ViewBinder<T> {
  /**
   * The string passed with each lookup only labels the field in the error raised when the view is
   * missing or has the wrong type. The single view variable is reused for each id in turn.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups go through the source, so the layout set in onCreate must contain every id below,
    // including the receiver, payment and gift rows.
    view = finder.findRequiredView(source, R.id.ll_goodsinfo, "field 'llGoodsinfo'");
    target.llGoodsinfo = finder.castView(view, R.id.ll_goodsinfo, "field 'llGoodsinfo'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    view = finder.findRequiredView(source, R.id.img_ImgUrl, "field 'imgImgUrl'");
    target.imgImgUrl = finder.castView(view, R.id.img_ImgUrl, "field 'imgImgUrl'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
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
    view = finder.findRequiredView(source, R.id.tv_receivercount, "field 'tvReceivercount'");
    target.tvReceivercount = finder.castView(view, R.id.tv_receivercount, "field 'tvReceivercount'");
    view = finder.findRequiredView(source, R.id.tv_totleprice, "field 'tvTotleprice'");
    target.tvTotleprice = finder.castView(view, R.id.tv_totleprice, "field 'tvTotleprice'");
    view = finder.findRequiredView(source, R.id.btn_makeorder, "field 'btnMakeorder'");
    target.btnMakeorder = finder.castView(view, R.id.btn_makeorder, "field 'btnMakeorder'");
    view = finder.findRequiredView(source, R.id.et_more, "field 'etMore'");
    target.etMore = finder.castView(view, R.id.et_more, "field 'etMore'");
    // The underscored names are written exactly as the activity declares them, since the binder
    // assigns each field by its name.
    view = finder.findRequiredView(source, R.id.et_remark, "field 'et_remark'");
    target.et_remark = finder.castView(view, R.id.et_remark, "field 'et_remark'");
    view = finder.findRequiredView(source, R.id.cb_getself, "field 'cbGetself'");
    target.cbGetself = finder.castView(view, R.id.cb_getself, "field 'cbGetself'");
    view = finder.findRequiredView(source, R.id.paytype_point, "field 'paytypePoint'");
    target.paytypePoint = finder.castView(view, R.id.paytype_point, "field 'paytypePoint'");
    view = finder.findRequiredView(source, R.id.paytype_money, "field 'paytypeMoney'");
    target.paytypeMoney = finder.castView(view, R.id.paytype_money, "field 'paytypeMoney'");
    view = finder.findRequiredView(source, R.id.ll_paytype_point, "field 'llPaytypePoint'");
    target.llPaytypePoint = finder.castView(view, R.id.ll_paytype_point, "field 'llPaytypePoint'");
    view = finder.findRequiredView(source, R.id.ll_paytype_money, "field 'llPaytypeMoney'");
    target.llPaytypeMoney = finder.castView(view, R.id.ll_paytype_money, "field 'llPaytypeMoney'");
    view = finder.findRequiredView(source, R.id.ll_getself, "field 'llGetSelf'");
    target.llGetSelf = finder.castView(view, R.id.ll_getself, "field 'llGetSelf'");
    view = finder.findRequiredView(source, R.id.tv_gift_info, "field 'tv_gift_info'");
    target.tv_gift_info = finder.castView(view, R.id.tv_gift_info, "field 'tv_gift_info'");
    view = finder.findRequiredView(source, R.id.ll_gift_info, "field 'll_gift_info'");
    target.ll_gift_info = finder.castView(view, R.id.ll_gift_info, "field 'll_gift_info'");
  }

  /**
   * Clears exactly the fields set in bind, so the activity stops holding its views. Any access to
   * them after this call gets null.
   */
  @Override public void unbind(T target) {
    target.llGoodsinfo = null;
    target.llBottom = null;
    target.imgImgUrl = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvPoint = null;
    target.tvCut = null;
    target.etCount = null;
    target.tvPlus = null;
    target.tvReceivercount = null;
    target.tvTotleprice = null;
    target.btnMakeorder = null;
    target.etMore = null;
    target.et_remark = null;
    target.cbGetself = null;
    target.paytypePoint = null;
    target.paytypeMoney = null;
    target.llPaytypePoint = null;
    target.llPaytypeMoney = null;
    target.llGetSelf = null;
    target.tv_gift_info = null;
    target.ll_gift_info = null;
  }
}
