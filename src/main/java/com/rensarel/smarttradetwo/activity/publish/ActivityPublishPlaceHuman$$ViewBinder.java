/*
 * Connects the widgets of the place-and-human publish screen to the fields of
 * ActivityPublishPlaceHuman. bind looks up each view by its R.id in the given source, casts it to
 * the field's declared type and assigns it. unbind sets the same 24 fields back to null. bind
 * needs the layout to be already set on the source, because every lookup is required; the activity
 * calls ButterKnife.bind(this) right after setContentView.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;

/**
 * The binder is generic over T, so it can bind any subclass of the activity, not only the activity
 * itself.
 */
public class ActivityPublishPlaceHuman$$ViewBinder<T extends ActivityPublishPlaceHuman> implements ButterKnife.ViewBinder<T> {

	/**
	 * Each pair of calls first asks the finder for the view with the given id. If the source has
	 * no such view, it fails with the quoted field description. The view is then cast to the
	 * target field's type, so a layout widget of the wrong type fails the same way. For example,
	 * R.id.iv_pic must resolve to an ImageView for mIvPic. The fields are package-visible, which
	 * lets this class, in the same package, assign them directly.
	 */
	@Override
	public void bind(ButterKnife.Finder finder, final T target, Object source) {
		// One scratch variable is reused for every lookup. Each value is held only until it is
		// cast into its field.
		View view;
		view = finder.findRequiredView(source, R.id.iv_pic, "field 'mIvPic'");
		target.mIvPic = finder.castView(view, R.id.iv_pic, "field 'mIvPic'");
		view = finder.findRequiredView(source, R.id.tv_hint, "field 'mTvHint'");
		target.mTvHint = finder.castView(view, R.id.tv_hint, "field 'mTvHint'");
		view = finder.findRequiredView(source, R.id.tv_picTotal, "field 'mTvPicTotal'");
		target.mTvPicTotal = finder.castView(view, R.id.tv_picTotal, "field 'mTvPicTotal'");
		view = finder.findRequiredView(source, R.id.layout_pic, "field 'mLayoutPic'");
		target.mLayoutPic = finder.castView(view, R.id.layout_pic, "field 'mLayoutPic'");
		view = finder.findRequiredView(source, R.id.edt_Caption, "field 'mEdtCaption'");
		target.mEdtCaption = finder.castView(view, R.id.edt_Caption, "field 'mEdtCaption'");
		view = finder.findRequiredView(source, R.id.tv_orgName, "field 'mTvOrgName'");
		target.mTvOrgName = finder.castView(view, R.id.tv_orgName, "field 'mTvOrgName'");
		view = finder.findRequiredView(source, R.id.layout_org, "field 'mLlOrg'");
		target.mLlOrg = finder.castView(view, R.id.layout_org, "field 'mLlOrg'");
		view = finder.findRequiredView(source, R.id.box_isShowInfo, "field 'mBoxIsShowInfo'");
		target.mBoxIsShowInfo = finder.castView(view, R.id.box_isShowInfo, "field 'mBoxIsShowInfo'");
		view = finder.findRequiredView(source, R.id.et_price, "field 'mEtPrice'");
		target.mEtPrice = finder.castView(view, R.id.et_price, "field 'mEtPrice'");
		view = finder.findRequiredView(source, R.id.tv_uint, "field 'mTvUint'");
		target.mTvUint = finder.castView(view, R.id.tv_uint, "field 'mTvUint'");
		view = finder.findRequiredView(source, R.id.tv_uintHint, "field 'mTvUintHint'");
		target.mTvUintHint = finder.castView(view, R.id.tv_uintHint, "field 'mTvUintHint'");
		view = finder.findRequiredView(source, R.id.layout_city, "field 'mLayoutCity'");
		target.mLayoutCity = finder.castView(view, R.id.layout_city, "field 'mLayoutCity'");
		view = finder.findRequiredView(source, R.id.btn_CityName, "field 'mBtnCityName'");
		target.mBtnCityName = finder.castView(view, R.id.btn_CityName, "field 'mBtnCityName'");
		view = finder.findRequiredView(source, R.id.layout_district, "field 'mLayoutDistrict'");
		target.mLayoutDistrict = finder.castView(view, R.id.layout_district, "field 'mLayoutDistrict'");
		view = finder.findRequiredView(source, R.id.btn_districtName, "field 'mBtnDistrictName'");
		target.mBtnDistrictName = finder.castView(view, R.id.btn_districtName, "field 'mBtnDistrictName'");
		view = finder.findRequiredView(source, R.id.tv_typeHint, "field 'mTvTypeHint'");
		target.mTvTypeHint = finder.castView(view, R.id.tv_typeHint, "field 'mTvTypeHint'");
		view = finder.findRequiredView(source, R.id.btn_typeName, "field 'mBtnTypeName'");
		target.mBtnTypeName = finder.castView(view, R.id.btn_typeName, "field 'mBtnTypeName'");
		view = finder.findRequiredView(source, R.id.layout_type, "field 'mLayoutType'");
		target.mLayoutType = finder.castView(view, R.id.layout_type, "field 'mLayoutType'");
		view = finder.findRequiredView(source, R.id.tv_number, "field 'mTvNumber'");
		target.mTvNumber = finder.castView(view, R.id.tv_number, "field 'mTvNumber'");
		view = finder.findRequiredView(source, R.id.ed_number, "field 'mEdNumber'");
		target.mEdNumber = finder.castView(view, R.id.ed_number, "field 'mEdNumber'");
		view = finder.findRequiredView(source, R.id.tv_numberUint, "field 'mTvNumberUint'");
		target.mTvNumberUint = finder.castView(view, R.id.tv_numberUint, "field 'mTvNumberUint'");
		view = finder.findRequiredView(source, R.id.tv_paramHint, "field 'mTvParamHint'");
		target.mTvParamHint = finder.castView(view, R.id.tv_paramHint, "field 'mTvParamHint'");
		view = finder.findRequiredView(source, R.id.edt_param, "field 'mEdtParam'");
		target.mEdtParam = finder.castView(view, R.id.edt_param, "field 'mEdtParam'");
		view = finder.findRequiredView(source, R.id.edt_remark, "field 'mEdtRemark'");
		target.mEdtRemark = finder.castView(view, R.id.edt_remark, "field 'mEdtRemark'");
	}

	/**
	 * Sets to null every field that bind filled, so the target no longer refers to its views. Only
	 * the fields change; the views themselves are left untouched.
	 */
	@Override
	public void unbind(T target) {
		target.mIvPic = null;
		target.mTvHint = null;
		target.mTvPicTotal = null;
		target.mLayoutPic = null;
		target.mEdtCaption = null;
		target.mTvOrgName = null;
		target.mLlOrg = null;
		target.mBoxIsShowInfo = null;
		target.mEtPrice = null;
		target.mTvUint = null;
		target.mTvUintHint = null;
		target.mLayoutCity = null;
		target.mBtnCityName = null;
		target.mLayoutDistrict = null;
		target.mBtnDistrictName = null;
		target.mTvTypeHint = null;
		target.mBtnTypeName = null;
		target.mLayoutType = null;
		target.mTvNumber = null;
		target.mEdNumber = null;
		target.mTvNumberUint = null;
		target.mTvParamHint = null;
		target.mEdtParam = null;
		target.mEdtRemark = null;
	}
}
