/*
 * Lets the user pick one or more people from a paged, searchable server list and hands the picks
 * back to the calling screen. onCreate seeds the selection from intent extras, initViews wires the
 * pull-to-refresh layout, the search button and row taps, and loadList builds the adapter and
 * requests page one. The selection lives in two parallel lists: user ids, shared with the adapter
 * so it can mark chosen rows, and the matching UserBase objects, which the confirm button returns.
 * Refresh and search reset pageIndex to 1, load-more increments it, and GetEpUserBaseList posts
 * the search text and page, replacing rows for page 1 and appending for later pages.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.user.AdapterSetEpTravelPolicyApplovedMan;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.UserBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.CustomList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySetEpTravelApprovedMan extends BaseActivity implements
		OnRefreshListener , OnLoadMoreListener{
	private EditText edt_search;
	private Button btn_search;
	private ListView mListView;
	private AdapterSetEpTravelPolicyApplovedMan mAdapter;
	private ArrayList<UserBase> list_UserBase;
	private UserBase userBase;
	private SwipeToLoadLayout swipeToLoadLayout;
	/**
	 * One-based page number; reLoadList and loadList reset it and loadMore increments it before
	 * the request, and the response handler reads it to choose between replacing and appending
	 * rows.
	 */
	private int pageIndex = 1;
	private int pageSize = 20;
	
	/**
	 * Objects returned to the caller on confirm; kept in step with the id list by the row click
	 * handler.
	 */
	private ArrayList<UserBase> list_UserBase_Choosed = new ArrayList<UserBase>();	
	/**
	 * Ids of chosen users; the same instance is given to the adapter, so changes here show after
	 * notifyDataSetChanged.
	 */
	private CustomList<String> list_UserBase_Id_Choosed = new CustomList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_contact_person);
		ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
		// The id list extra is read only when the object list extra is present, so callers that
		// preselect people must pass both.
		if((ArrayList<UserBase>)getIntent().getSerializableExtra("list_UserBase_Choosed")!=null){
			list_UserBase_Id_Choosed.addAll((ArrayList<String>)getIntent().getSerializableExtra("list_UserBase_Id_Choosed"));
			list_UserBase_Choosed.addAll((ArrayList<UserBase>)getIntent().getSerializableExtra("list_UserBase_Choosed"));
		}
		initViews();
		loadList();
	}

	@Override
	protected void initViews() {
		super.initViews();
		title.setText(getResources().getString(R.string.set_apploved_man));
		rightButton.setText(R.string.ok);
		
		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		mListView = (ListView) findViewById(R.id.swipe_target);
		
		edt_search = (EditText) findViewById(R.id.edt_search);
		edt_search.setHint("请输入名字");
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
		
		// Tapping an item toggles its selection
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// A tap toggles: an absent id is added to both lists; a present id is removed from
				// the id list and every object with that id is dropped from the object list.
				userBase = mAdapter.getItem(position);
				if(!list_UserBase_Id_Choosed.contains(userBase.getUserId())){
					list_UserBase_Id_Choosed.add(userBase.getUserId());
					list_UserBase_Choosed.add(userBase);
				}else{
					list_UserBase_Id_Choosed.remove(userBase.getUserId());
					for(int i=0;i<list_UserBase_Choosed.size();i++){
						if(list_UserBase_Choosed.get(i).getUserId().equals(userBase.getUserId())){
							list_UserBase_Choosed.remove(i);
						}
					}
				}
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void loadList() {
		ShowLoading(getResources().getString(R.string.loading));
		// The adapter is rebuilt on each call with the current list_UserBase; its rows are filled
		// when the response arrives.
		mAdapter = new AdapterSetEpTravelPolicyApplovedMan(this, list_UserBase,list_UserBase_Id_Choosed);
		mListView.setAdapter(mAdapter);
		pageIndex = 1;
		GetEpUserBaseList();
	}
	
	public void reLoadList() {
		pageIndex = 1;
		GetEpUserBaseList();
	}
	
	private void loadMore() {
		pageIndex++;
		GetEpUserBaseList();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rightButton:
			// At least one pick is required; with none, a toast is shown and the screen stays
			// open.
			if(list_UserBase_Choosed.size()>0){
				// Only the object list is returned; the id list stays local.
				intent.putExtra("list_UserBase_Choosed",list_UserBase_Choosed);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				ToastUtil.showToastMessageString(this, getResources().getString(R.string.pleaseselect)
						+getResources().getString(R.string.apploved_man)			
						, Toast.LENGTH_SHORT);
			}
			break;
		case R.id.btn_search:
			// Search reuses loadList, so it starts again from page 1 with the text now in
			// edt_search.
			loadList();
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
		loadMore();
	}

	@Override
	public void onRefresh() {
		reLoadList();
	}
	
	private void GetEpUserBaseList(){
		JSONObject jsonObject = new JSONObject();
		try {
			// With org.json, putting a null value removes the key, so DepartIds is left out of the
			// body.
			jsonObject.put("DepartIds", null);
			jsonObject.put("QueryString",edt_search.getText().toString().trim());
			jsonObject.put("OrderC", 0);
			jsonObject.put("PageIndex", pageIndex);
			jsonObject.put("PageSize", pageSize);
			// The organisation scope comes from the launching intent's OrgId extra.
			jsonObject.put("OrgId", getIntent().getStringExtra("OrgId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setEmptyView(mListView, "");
		OkHttpUtils
				.postString()
				.url(APIConstant.RENSAREL_HOST+"api/App/EpUser/GetEpUserBaseList")
				.mediaType(
						MediaType.parse(getString(R.string.media_type)))
				.content(jsonObject.toString()).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						// Both indicators are cleared because either a refresh or a load-more may
						// have started this request.
						swipeToLoadLayout.setRefreshing(false);
						swipeToLoadLayout.setLoadingMore(false);
						setEmptyView(mListView,"1");
						ToastUtil.showToastResId(
								ActivitySetEpTravelApprovedMan.this,
								R.string.http_failure, Toast.LENGTH_SHORT);
					}

					@Override
					public void onResponse(String response) {
						dismissDialog();
						swipeToLoadLayout.setRefreshing(false);
						swipeToLoadLayout.setLoadingMore(false);
						ResponseUtil.dealResponse(response,
								new DealCallBacks() {
									@Override
									public void onSuccess(String items,
											int total) {
										list_UserBase = (ArrayList<UserBase>) GsonHelper
												.getGson()
												.fromJson(
														items,
														new TypeToken<ArrayList<UserBase>>() {
														}.getType());
										// When total is 0, page 1 clears the adapter rows, so
										// a search with no matches shows an empty list.
										if (total > 0) {
											// Example with pageSize 20: a refresh sets 20 new
											// rows; the next load-more sends page 2 and adds its
											// rows below them.
											if(pageIndex==1){
												mAdapter.setListAndRefresh(list_UserBase);
											}else{
												mAdapter.addListAndRefresh(list_UserBase);
											}
										} else if (pageIndex == 1) {
											mAdapter.setListAndRefresh(new ArrayList<UserBase>());
										}
										swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
										setEmptyView(mListView,"0");										
									}

									@Override
									public void onFailure(int error,
											String msg) {
										// Only a toast here; the loading dialog and indicators
										// were already cleared before the response was parsed.
										ToastUtil.showToastMessageString(
												ActivitySetEpTravelApprovedMan.this,
												msg, Toast.LENGTH_SHORT);
									}
								});
					}
				});
	}
}
