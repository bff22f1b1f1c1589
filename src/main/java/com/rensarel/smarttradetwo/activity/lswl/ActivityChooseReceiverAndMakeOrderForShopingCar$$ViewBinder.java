/*
 * Binds the views of the receiver-and-order screen into the fields of an
 * ActivityChooseReceiverAndMakeOrderForShopingCar, and later clears those fields again. bind looks
 * up each view by its layout id in the given source and casts it to the type of the matching
 * field. unbind sets the same fields back to null. The two methods have to stay paired, so a field
 * added to one needs its matching line in the other, and the layout must contain every id listed
 * here.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.view.View;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

/**
 * The type bound T lets the same binder serve the activity or any subclass, since it only reaches
 * the target's fields by name.
 */
public class ActivityChooseReceiverAndMakeOrderForShopingCar$$ViewBinder<T extends ActivityChooseReceiverAndMakeOrderForShopingCar> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local view is reused for every lookup, and each pair of lines first finds a view and
    // then stores it in its field.
    View view;
    // findRequiredView throws when source has no view with this id, so every view below must exist
    // in the inflated layout, even ones the activity later hides. The quoted text names the field
    // in that error.
    view = finder.findRequiredView(source, R.id.ll_goodsinfo, "field 'llGoodsinfo'");
    // castView casts the found view to the field's declared type, so a layout element of another
    // widget type fails here and names this field in the error.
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
    view = finder.findRequiredView(source, R.id.et_remark, "field 'et_remark'");
    target.et_remark = finder.castView(view, R.id.et_remark, "field 'et_remark'");
    view = finder.findRequiredView(source, R.id.ll_withaddress, "field 'llWithaddress'");
    target.llWithaddress = finder.castView(view, R.id.ll_withaddress, "field 'llWithaddress'");
    view = finder.findRequiredView(source, R.id.mListView_withaddress, "field 'mListViewWithaddress'");
    target.mListViewWithaddress = finder.castView(view, R.id.mListView_withaddress, "field 'mListViewWithaddress'");
    view = finder.findRequiredView(source, R.id.ll_withoutaddress, "field 'llWithoutaddress'");
    target.llWithoutaddress = finder.castView(view, R.id.ll_withoutaddress, "field 'llWithoutaddress'");
    view = finder.findRequiredView(source, R.id.mListView_withoutaddress, "field 'mListViewWithoutaddress'");
    target.mListViewWithoutaddress = finder.castView(view, R.id.mListView_withoutaddress, "field 'mListViewWithoutaddress'");
    view = finder.findRequiredView(source, R.id.tv_lookmore, "field 'tvLookmore'");
    target.tvLookmore = finder.castView(view, R.id.tv_lookmore, "field 'tvLookmore'");
    view = finder.findRequiredView(source, R.id.tv_totlecount, "field 'tvTotlecount'");
    target.tvTotlecount = finder.castView(view, R.id.tv_totlecount, "field 'tvTotlecount'");
    view = finder.findRequiredView(source, R.id.tv_goodscount, "field 'tvGoodscount'");
    target.tvGoodscount = finder.castView(view, R.id.tv_goodscount, "field 'tvGoodscount'");
    view = finder.findRequiredView(source, R.id.btn_more, "field 'btnMore'");
    target.btnMore = finder.castView(view, R.id.btn_more, "field 'btnMore'");
    // The two pay-type rows and their checkboxes are looked up like the rest, even though the
    // activity only shows them when asked to, so they must be in the layout either way.
    view = finder.findRequiredView(source, R.id.ll_paytype_money, "field 'll_paytype_money'");
    target.ll_paytype_money = finder.castView(view, R.id.ll_paytype_money, "field 'll_paytype_money'");
    view = finder.findRequiredView(source, R.id.ll_paytype_point, "field 'll_paytype_point'");
    target.ll_paytype_point = finder.castView(view, R.id.ll_paytype_point, "field 'll_paytype_point'");
    view = finder.findRequiredView(source, R.id.paytype_point, "field 'paytype_point'");
    target.paytype_point = finder.castView(view, R.id.paytype_point, "field 'paytype_point'");
    view = finder.findRequiredView(source, R.id.paytype_money, "field 'paytype_money'");
    target.paytype_money = finder.castView(view, R.id.paytype_money, "field 'paytype_money'");
    view = finder.findRequiredView(source, R.id.cb_getself, "field 'cbGetself'");
    target.cbGetself = finder.castView(view, R.id.cb_getself, "field 'cbGetself'");
    view = finder.findRequiredView(source, R.id.ll_lookmore, "field 'llLookmore'");
    target.llLookmore = finder.castView(view, R.id.ll_lookmore, "field 'llLookmore'");
    view = finder.findRequiredView(source, R.id.ll_getself, "field 'llGetSelf'");
    target.llGetSelf = finder.castView(view, R.id.ll_getself, "field 'llGetSelf'");
  }

  /**
   * Must run only after bind, on the same target.
   */
  @Override
  public void unbind(T target) {
    // Each field bound above is set to null so the activity stops holding its views, and any view
    // access in the activity after this meets null.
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
    target.llWithaddress = null;
    target.mListViewWithaddress = null;
    target.llWithoutaddress = null;
    target.mListViewWithoutaddress = null;
    target.tvLookmore = null;
    target.tvTotlecount = null;
    target.tvGoodscount = null;
    target.btnMore = null;
    target.ll_paytype_money = null;
    target.ll_paytype_point = null;
    target.paytype_point = null;
    target.paytype_money = null;
    target.cbGetself = null;
    target.llLookmore = null;
    target.llGetSelf = null;
  }
}
