/*
 * Shows the static application-submitted screen from its layout and has no logic of its own;
 * inflating with a null parent leaves container unused.
 */
package com.rensarel.smarttradetwo.activity.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseFragment;

/**
 * 申请成功 ，待票友审核
 */
public class FragmentPayAppliySuccess extends BaseFragment {

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pay_appliy_success, null);

		return view;
	}
}
