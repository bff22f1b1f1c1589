/*
 * Lets the user join an enterprise: on start it fetches an enterprise list with an empty phone
 * number and shows it in the list view, and a phone-number dialog runs the same fetch with a
 * referee's number, passing any enterprises found on to the register choose screen. A second row
 * opens a separate apply screen. GetUserEPList serves both the start-up fetch and the referee
 * lookup, and chooses what to do with the result from whether its phone argument is empty.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterChooseJoinEnterprise;
import com.rensarel.smarttradetwo.adapter.register.AdapterJoinEnterpriseList;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 加入企业的页面
 */
public class ActivityJoinEnterprise extends BaseActivity {

	private View ll_join_referee_of_enterprise;
	private ListView mListView;
	/**
	 * Latest parsed result of GetUserEPList, overwritten on each successful response whichever
	 * mode made the call.
	 */
	private ArrayList<EpBaseInfo> list_EpBaseInfos;
	/**
	 * Most recent referee input dialog; a new one replaces it on each tap, and the Cancel listener
	 * dismisses whatever this field holds at click time.
	 */
	private Dialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_enterprise);
		ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
		initViews();
		// An empty phone with isRecommend false is the initial-list mode: the success branch binds
		// the result to the list view instead of navigating.
		GetUserEPList("", false);
	}

	@Override
	protected void initViews() {
		super.initViews();
		title.setText(getString(R.string.join_company));
		ll_join_referee_of_enterprise = findViewById(R.id.ll_join_referee_of_enterprise);
		ll_join_referee_of_enterprise.setOnClickListener(this);

		View ll_apply_join_enterprise = findViewById(R.id.ll_apply_join_enterprise);
		ll_apply_join_enterprise.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.mListView);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.ll_join_referee_of_enterprise:
				showDialogAddEnterprise();
				break;
			case R.id.ll_apply_join_enterprise:
				startActivity(new Intent(this, ActivityApplyJoinEnterprise.class));
				break;
		}
	}

	/**
	 * 获取用户的企业列表
	 * @param refereePhone	推荐人或者企业的手机号码
	 * @param isRecommend	是否为推荐人
	 */
	private void GetUserEPList(final String refereePhone, boolean isRecommend){
		// dismissDialog runs first in both callbacks below, ahead of any toast or navigation.
		ShowLoading("");
		// All three query values are sent as strings: confirmState is fixed at false, and the
		// boolean becomes "true" or "false" through string concatenation.
		OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
			.addParams("confirmState", "false")
			.addParams("mobilePhone", refereePhone)
			.addParams("IsRecommend", isRecommend + "")
			.build().execute(new StringCallback(){
			@Override
			public void onError(Call call, Exception e) {
				dismissDialog();
				ToastUtil.showToastResId(ActivityJoinEnterprise.this, R.string.http_failure, Toast.LENGTH_SHORT);
			}

			@Override
			public void onResponse(String response) {
				dismissDialog();
				ResponseUtil.dealResponse(response, new DealCallBacks() {
					@Override
					public void onSuccess(String items, int total) {
						list_EpBaseInfos = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EpBaseInfo>>(){}.getType());
						// The mode is chosen by the phone argument, not by isRecommend: an empty
						// phone (the onCreate call) fills the list, and any non-empty phone (the
						// dialog call) takes the lookup branch.
						if(StringHelper.isEmpty(refereePhone)){
							mListView.setAdapter(new AdapterJoinEnterpriseList(ActivityJoinEnterprise.this, list_EpBaseInfos));
						}else{
							// A referee lookup that returns zero enterprises only shows a toast
							// and stays on this screen.
							if(list_EpBaseInfos.size() == 0){
								ToastUtil.showToastMessageString(ActivityJoinEnterprise.this, getString(R.string.the_referee_not_anyone_enterprise), Toast.LENGTH_SHORT);
							}else{
								Intent intent = new Intent();
								intent.setClass(ActivityJoinEnterprise.this, ActivityRegisterChooseJoinEnterprise.class);
								// The choose screen receives the full result list, a flag marking
								// it as reached through a referee, and the phone number that was
								// looked up.
								intent.putExtra("list_EpBaseInfos", list_EpBaseInfos);
								intent.putExtra("ishave_refereee_join_enterprise", true);
								intent.putExtra("refereePhone", refereePhone);
								startActivity(intent);
							}
						}
					}
					@Override
					public void onFailure(int error, String msg) {
						ToastUtil.showToastMessageString(ActivityJoinEnterprise.this, msg, Toast.LENGTH_SHORT);
					}
				});
			}
		});
	}

	/**
	 * 输入推荐人手机号
	 */
	private void showDialogAddEnterprise(){
		dialog = new Dialog(this, R.style.genaralDialog);
		View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_edittext, null);
		dialog.setContentView(dialog_view);
		// Back presses and outside touches are both ignored, so the Cancel button is the only way
		// the user closes this dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		TextView tv_dialog_title = (TextView) dialog_view.findViewById(R.id.tv_dialog_title);
		tv_dialog_title.setText(getString(R.string.mobilPhone));
		final EditText et_dialog_prompt_message = (EditText) dialog_view.findViewById(R.id.et_dialog_prompt_message);
		et_dialog_prompt_message.setHintTextColor(getResources().getColor(R.color.color_prompt_text));
		et_dialog_prompt_message.setHint(getString(R.string.please_input_referee_of_phone));
		et_dialog_prompt_message.setInputType(InputType.TYPE_CLASS_PHONE); //设置输入类型(手机号码)
		// Phone keypad input capped at 20 characters; the empty check on OK is the only further
		// validation.
		et_dialog_prompt_message.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
		TextView tv_cancel = (TextView) dialog_view.findViewById(R.id.button1);
		tv_cancel.setText(getResources().getString(R.string.cancel));
		TextView tv_ok = (TextView) dialog_view.findViewById(R.id.button2);
		tv_ok.setText(getResources().getString(R.string.ok));
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tv_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringHelper.isEmpty(et_dialog_prompt_message.getText().toString())) {
					ToastUtil.showToastMessageString(ActivityJoinEnterprise.this, getString(R.string.please_input_referee_of_phone), Toast.LENGTH_SHORT);
				} else {
					// Non-empty text starts the referee lookup; the dialog is not dismissed here,
					// so it stays showing while the request runs.
					GetUserEPList(et_dialog_prompt_message.getText().toString(), true);
				}
			}
		});
		dialog.show();
	}
}
