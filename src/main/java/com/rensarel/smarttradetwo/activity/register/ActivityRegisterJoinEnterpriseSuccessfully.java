/*
 * Shows the enterprises or teams the user just joined, read from the intent extra set by the
 * confirm screen, and decides where "next step" goes. During registration it opens
 * ActivityRegisterPersonalOkNext. Otherwise it opens ActivityMain with "FragmentMy" under
 * "startFragment".
 */
package com.rensarel.smarttradetwo.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.adapter.register.AdapterRegisterJoinEnterprise;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

import java.util.ArrayList;

/**
 * 加入企业或团队成功
 *
 */
public class ActivityRegisterJoinEnterpriseSuccessfully extends BaseActivity {

	private ListView mListView;
	private AdapterRegisterJoinEnterprise mAdapter = null;
	private Button btn_next_step;
	private ArrayList<EpBaseInfo> list_EpBaseInfos_Choosed = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_join_enterprise_successfully);
		//透明状态栏
		ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

		// If the extra is absent, the adapter receives null.
		list_EpBaseInfos_Choosed = (ArrayList<EpBaseInfo>) getIntent().getSerializableExtra("list_EpBaseInfos_Choosed");
		initViews();
	}

	@Override
	protected void initViews() {
		super.initViews();
		title.setText(getResources().getString(R.string.join_enterprise_successfully));
		btn_next_step = (Button) findViewById(R.id.btn_next_step);
		btn_next_step.setOnClickListener(this);
		//ListView 的数据显示
		mListView = (ListView) findViewById(R.id.mListView);
		mAdapter = new AdapterRegisterJoinEnterprise(this, list_EpBaseInfos_Choosed);
		mListView.setAdapter(mAdapter);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_next_step:
				// isRegister is the same flag the confirm screen used to decide whether the phone
				// field is enabled.
				if (BaseApplication.getInstance().isRegister() == true) {
					Intent intent = new Intent(this, ActivityRegisterPersonalOkNext.class);
					startActivity(intent);
				}else{
					Intent intent = new Intent(this, ActivityMain.class);
					intent.putExtra("startFragment","FragmentMy");
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}
}
