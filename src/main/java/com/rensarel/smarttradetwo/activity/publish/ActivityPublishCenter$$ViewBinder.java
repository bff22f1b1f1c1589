/*
 * Binds the publish-center screen's layout views to fields of the target activity and wires its
 * tappable layouts to the target's handler methods through ButterKnife's Finder. bind looks up
 * each view by id in source, casts it into the matching field where there is one, and attaches a
 * DebouncingOnClickListener that forwards taps to the named method. unbind clears only the six
 * view fields. bind needs the layout already in place on source, because every lookup is required
 * and fails if its id is absent.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.smarttradetwo.R;

public class ActivityPublishCenter$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.publish.ActivityPublishCenter> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only labels the field in the error that findRequiredView raises when
    // the id is not found in source.
    view = finder.findRequiredView(source, R.id.layout_hide, "field 'mLayoutHide'");
    target.mLayoutHide = finder.castView(view, R.id.layout_hide, "field 'mLayoutHide'");
    view = finder.findRequiredView(source, R.id.layout_hideMoment, "field 'mLayout_hideMoment'");
    target.mLayout_hideMoment = finder.castView(view, R.id.layout_hideMoment, "field 'mLayout_hideMoment'");
    view = finder.findRequiredView(source, R.id.layout_retailParent, "field 'mLayout_retailParent'");
    target.mLayout_retailParent = finder.castView(view, R.id.layout_retailParent, "field 'mLayout_retailParent'");
    // layout_cat is both a bound field and a click target, so one lookup feeds the cast and the
    // listener.
    view = finder.findRequiredView(source, R.id.layout_cat, "field 'mLayoutCat' and method 'onCatListener'");
    target.mLayoutCat = finder.castView(view, R.id.layout_cat, "field 'mLayoutCat'");
    // The debouncing listener drops rapid repeated taps, so one quick double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCatListener();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_rentingHouse, "field 'mLayoutRentingHouse' and method 'onPlaceListener'");
    target.mLayoutRentingHouse = finder.castView(view, R.id.layout_rentingHouse, "field 'mLayoutRentingHouse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onPlaceListener();
      }
    });
    view = finder.findRequiredView(source, R.id.line_hide, "field 'line_hide'");
    // line_hide is declared as a plain View, so no cast is needed.
    target.line_hide = view;
    // The product, service, cooperation, hotel and retail layouts are looked up only to attach
    // listeners and are stored in no field, which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.layout_product, "method 'onProductListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onProductListener();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_service, "method 'onServiceListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onServiceListener();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_cooperation, "method 'onCooperationListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onCooperationListener();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_hotel, "method 'onHotelListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onHotelListener();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_retail, "method 'onRetailListener'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onRetailListener();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mLayoutHide = null;
    target.mLayout_hideMoment = null;
    target.mLayout_retailParent = null;
    target.mLayoutCat = null;
    target.mLayoutRentingHouse = null;
    target.line_hide = null;
  }
}
