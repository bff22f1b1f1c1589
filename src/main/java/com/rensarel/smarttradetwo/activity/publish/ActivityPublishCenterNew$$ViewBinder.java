/*
 * Connects the publish-center screen's views to fields of ActivityPublishCenterNew and its
 * clickable areas to its handler methods. bind looks up each id in source, casts it to the field's
 * type when a field exists, and for clickable ids attaches a listener that calls the matching
 * method on target. Both bind and the click handlers depend on target staying alive while the
 * views exist. unbind clears only the fields that bind assigned.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.smarttradetwo.R;

public class ActivityPublishCenterNew$$ViewBinder<T extends ActivityPublishCenterNew> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source; the quoted description names the
    // field so the failure points at what was expected.
    view = finder.findRequiredView(source, R.id.layout_hide, "field 'mLayoutHide'");
    target.mLayoutHide = finder.castView(view, R.id.layout_hide, "field 'mLayoutHide'");
    view = finder.findRequiredView(source, R.id.layout_hideMoment, "field 'mLayout_hideMoment'");
    target.mLayout_hideMoment = finder.castView(view, R.id.layout_hideMoment, "field 'mLayout_hideMoment'");
    view = finder.findRequiredView(source, R.id.layout_retailParent, "field 'mLayout_retailParent'");
    target.mLayout_retailParent = finder.castView(view, R.id.layout_retailParent, "field 'mLayout_retailParent'");
    // One lookup serves both the field and the click handler, which is why the description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.layout_cat, "field 'mLayoutCat' and method 'onCatListener'");
    target.mLayoutCat = finder.castView(view, R.id.layout_cat, "field 'mLayoutCat'");
    // DebouncingOnClickListener turns a burst of rapid taps into a single doClick call, so
    // onCatListener runs once per burst rather than once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCatListener();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_rentingHouse, "field 'mLayoutRentingHouse' and method 'onPlaceListener'");
    target.mLayoutRentingHouse = finder.castView(view, R.id.layout_rentingHouse, "field 'mLayoutRentingHouse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlaceListener();
      }
    });
    view = finder.findRequiredView(source, R.id.line_hide, "field 'line_hide'");
    // line_hide is declared as a plain View, so the found view is assigned directly without
    // castView.
    target.line_hide = view;
    view = finder.findRequiredView(source, R.id.layout_rensaRelShoppingMallParent, "field 'mLayout_rensaRelShoppingMallParent'");
    target.mLayout_rensaRelShoppingMallParent = finder.castView(view, R.id.layout_rensaRelShoppingMallParent, "field 'mLayout_rensaRelShoppingMallParent'");
    view = finder.findRequiredView(source, R.id.layout_rensaRelShoppingMall, "field 'mLayout_rensaRelShoppingMall' and method 'onRensaRelShoppingMallListener'");
    target.mLayout_rensaRelShoppingMall = finder.castView(view, R.id.layout_rensaRelShoppingMall, "field 'mLayout_rensaRelShoppingMall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRensaRelShoppingMallListener();
      }
    });
    view = finder.findRequiredView(source, R.id.line_hide2, "field 'line_hide2'");
    target.line_hide2 = view;
    // No field holds layout_product; the view is looked up only to attach its click listener, and
    // the same pattern covers the four ids that follow.
    view = finder.findRequiredView(source, R.id.layout_product, "method 'onProductListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onProductListener();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_service, "method 'onServiceListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onServiceListener();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_cooperation, "method 'onCooperationListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCooperationListener();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_hotel, "method 'onHotelListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHotelListener();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_retail, "method 'onRetailListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRetailListener();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // These are exactly the nine fields assigned in bind; the five click-only views have no field,
    // so there is nothing here to clear for them.
    target.mLayoutHide = null;
    target.mLayout_hideMoment = null;
    target.mLayout_retailParent = null;
    target.mLayoutCat = null;
    target.mLayoutRentingHouse = null;
    target.line_hide = null;
    target.mLayout_rensaRelShoppingMallParent = null;
    target.mLayout_rensaRelShoppingMall = null;
    target.line_hide2 = null;
  }
}
