/*
 * Connects the views of a car publishing screen to the fields of its activity. bind resolves each
 * view id in the given source through the Finder, casts it to the declared field type and stores
 * it on the target. It then attaches click listeners to the organization and picture layouts that
 * forward to the target's chooseOrgClick and setPic. unbind clears the same twenty view fields.
 * bind has to run after the target's layout is inflated, because every lookup is required.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.rensarel.smarttradetwo.R;

/**
 * Typed on ActivityPublishCar or a subclass, so the activity's package-private fields and handler
 * methods in the same package can be assigned and called directly.
 */
public class ActivityPublishCar$$ViewBinder<T extends com.rensarel.smarttradetwo.activity.publish.ActivityPublishCar> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error that quotes the trailing description when the
   * id is absent from source, so a layout missing any of these views stops binding instead of
   * leaving a null field behind. The single view variable is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'iv_pic'");
    target.iv_pic = finder.castView(view, R.id.iv_pic, "field 'iv_pic'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'tv_hint'");
    target.tv_hint = finder.castView(view, R.id.tv_hint, "field 'tv_hint'");
    view = finder.findRequiredView(source, R.id.tv_picTotal, "field 'tv_picTotal'");
    target.tv_picTotal = finder.castView(view, R.id.tv_picTotal, "field 'tv_picTotal'");
    view = finder.findRequiredView(source, R.id.edt_Caption, "field 'edt_Caption'");
    target.edt_Caption = finder.castView(view, R.id.edt_Caption, "field 'edt_Caption'");
    view = finder.findRequiredView(source, R.id.tv_orgName, "field 'tv_orgName'");
    target.tv_orgName = finder.castView(view, R.id.tv_orgName, "field 'tv_orgName'");
    view = finder.findRequiredView(source, R.id.box_isShowInfo, "field 'box_isShowInfo'");
    target.box_isShowInfo = finder.castView(view, R.id.box_isShowInfo, "field 'box_isShowInfo'");
    // The three price inputs use et_ ids while the fields are named edt_; the description strings
    // name the field, so an error message points at the Java side rather than the layout id.
    view = finder.findRequiredView(source, R.id.et_no_driver, "field 'edt_no_driver'");
    target.edt_no_driver = finder.castView(view, R.id.et_no_driver, "field 'edt_no_driver'");
    view = finder.findRequiredView(source, R.id.et_have_driver, "field 'edt_have_driver'");
    target.edt_have_driver = finder.castView(view, R.id.et_have_driver, "field 'edt_have_driver'");
    view = finder.findRequiredView(source, R.id.et_with_driver, "field 'edt_with_driver'");
    target.edt_with_driver = finder.castView(view, R.id.et_with_driver, "field 'edt_with_driver'");
    view = finder.findRequiredView(source, R.id.btn_selecte_car_type, "field 'btn_selecte_car_type'");
    target.btn_selecte_car_type = finder.castView(view, R.id.btn_selecte_car_type, "field 'btn_selecte_car_type'");
    view = finder.findRequiredView(source, R.id.rv_carType, "field 'rv_carType'");
    target.rv_carType = finder.castView(view, R.id.rv_carType, "field 'rv_carType'");
    view = finder.findRequiredView(source, R.id.btn_selecte_car_brand, "field 'btn_selecte_car_brand'");
    target.btn_selecte_car_brand = finder.castView(view, R.id.btn_selecte_car_brand, "field 'btn_selecte_car_brand'");
    view = finder.findRequiredView(source, R.id.edt_car_model, "field 'edt_car_model'");
    target.edt_car_model = finder.castView(view, R.id.edt_car_model, "field 'edt_car_model'");
    view = finder.findRequiredView(source, R.id.btn_CityName, "field 'btn_CityName'");
    target.btn_CityName = finder.castView(view, R.id.btn_CityName, "field 'btn_CityName'");
    view = finder.findRequiredView(source, R.id.btn_districtName, "field 'btn_districtName'");
    target.btn_districtName = finder.castView(view, R.id.btn_districtName, "field 'btn_districtName'");
    view = finder.findRequiredView(source, R.id.tv_have_insurance, "field 'tv_have_insurance'");
    target.tv_have_insurance = finder.castView(view, R.id.tv_have_insurance, "field 'tv_have_insurance'");
    view = finder.findRequiredView(source, R.id.box_have_insurance, "field 'box_have_insurance'");
    target.box_have_insurance = finder.castView(view, R.id.box_have_insurance, "field 'box_have_insurance'");
    view = finder.findRequiredView(source, R.id.edt_car_age, "field 'edt_car_age'");
    target.edt_car_age = finder.castView(view, R.id.edt_car_age, "field 'edt_car_age'");
    view = finder.findRequiredView(source, R.id.edt_car_mileage, "field 'edt_car_mileage'");
    target.edt_car_mileage = finder.castView(view, R.id.edt_car_mileage, "field 'edt_car_mileage'");
    view = finder.findRequiredView(source, R.id.edt_remark, "field 'edt_remark'");
    target.edt_remark = finder.castView(view, R.id.edt_remark, "field 'edt_remark'");
    // The two layouts are looked up only to receive listeners and are not stored on the target,
    // which is why unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.layout_org, "method 'chooseOrgClick'");
    // DebouncingOnClickListener drops further clicks until its posted re-enable runs on the main
    // thread, so a fast double tap does not open the organization or photo screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.chooseOrgClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_pic, "method 'setPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.setPic(view);
      }
    });
  }

  /**
   * Drops the view references held by the target; the click listeners set in bind stay attached to
   * the views themselves.
   */
  @Override public void unbind(T target) {
    target.iv_pic = null;
    target.tv_hint = null;
    target.tv_picTotal = null;
    target.edt_Caption = null;
    target.tv_orgName = null;
    target.box_isShowInfo = null;
    target.edt_no_driver = null;
    target.edt_have_driver = null;
    target.edt_with_driver = null;
    target.btn_selecte_car_type = null;
    target.rv_carType = null;
    target.btn_selecte_car_brand = null;
    target.edt_car_model = null;
    target.btn_CityName = null;
    target.btn_districtName = null;
    target.tv_have_insurance = null;
    target.box_have_insurance = null;
    target.edt_car_age = null;
    target.edt_car_mileage = null;
    target.edt_remark = null;
  }
}
