/*
 * Search screen that stacks two fragments in one container, showing the criteria fragment and
 * keeping the history fragment hidden. It reads cityId and a JSON string-to-string map,
 * hasedSelected, from the launching Intent and exposes both through getters. Typing in the query
 * box is debounced: each edit records its time and posts a delayed message. The handler passes the
 * trimmed text to the criteria fragment only when at least a second has gone by since the last
 * edit. The right button clears the box and the criteria.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.house_short_rent.SearchAndHistory;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义搜素界面
 * 
 */
public class ActivityRangeSearch extends BaseActivity {
	private FragmentSearchCriteria fragmentSearchCriteria;
	private FragmentSearchHistory fragmentSearchHistory;
	private boolean onlyHouse;
	private EditText query;
	private String t, q;
	/**
	 * Time of the most recent edit, which the handler compares against to drop stale delayed
	 * messages.
	 */
	private long time1;
	private String SearchKey;
	private String cityId;

	public String getCityId() {
		return cityId;
	}

	private Map<String, String> hasedSelected = new HashMap<>();

	public Map<String, String> getHasedSelected() {
		return hasedSelected;
	}

	private boolean isHasFocus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_range_search);
		ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
		initViews();
		loadList();
	}

	@Override
	protected void initViews() {
		super.initViews();
		cityId = getIntent().getStringExtra("cityId");
		String json = getIntent().getStringExtra("hasedSelected");
		// A missing extra yields a null map, and in that case the defaults in hasedSelected are
		// kept.
		Map<String,String> hsd = GsonHelper.getGson().fromJson(json, new TypeToken<Map<String, String>>(){}.getType());
		if (hsd!=null){
			// Cleared before copying, so the map holds exactly the entries passed in.
			hasedSelected.clear();
			hasedSelected.putAll(hsd);
		}
		listDatas = new ArrayList<>();
		fragmentSearchCriteria = new FragmentSearchCriteria();
		fragmentSearchHistory = new FragmentSearchHistory();
		title.setText(getString(R.string.chose_position));
		rightButton.setText(getString(R.string.clean));
		query = (EditText) findViewById(R.id.query);
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (fragmentSearchHistory != null) {
					SearchKey = s.toString().trim();
					time1 = System.currentTimeMillis();
					// Every edit posts its own runnable. Earlier ones still fire, but they fail
					// the one-second check in the handler because time1 has moved on.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							handler.sendEmptyMessage(0);
						}
					}, 1000);

				}
			}
		});

	}

	private List<SearchAndHistory> listDatas;

	@Override
	protected void loadList() {
		super.loadList();
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 添加fragment
		transaction.add(R.id.fragmentContent, fragmentSearchCriteria).show(fragmentSearchCriteria).add(R.id.fragmentContent, fragmentSearchHistory).hide(fragmentSearchHistory);
		transaction.commit();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// For example, typing at 0 ms and again at 400 ms sends messages at about 1000 ms
				// and 1400 ms. Only the second passes the check, because the first sees just 600
				// ms since the last edit.
				if (System.currentTimeMillis() - time1 >= 1000 && !isFinishing()) {
					fragmentSearchCriteria.setGetQ(SearchKey);
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rightButton:
			// Clearing the text fires afterTextChanged, so an empty key is also passed to setGetQ
			// about a second later.
			query.setText("");
			fragmentSearchCriteria.clean();
			break;
		}
	}
}
