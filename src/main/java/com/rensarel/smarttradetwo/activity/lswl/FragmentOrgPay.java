/*
 * Lets the user pay from a company account. It reads the pay type and order data from the
 * launching intent, fetches the user's own account, then the company accounts, then filters those
 * by permission and drops hidden ones before showing them in AdapterShouyintai. Each of the three
 * steps starts from the success callback of the one before, and a pull-to-refresh reruns the whole
 * chain. The loading dialog opened at the start is closed when the chain ends, when a request
 * fails, or when the server reports an error.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentOrgPay extends BaseFragment {
	SwipeToLoadLayout swipeToLoadLayout;
	ArrayList<EpAccount> epAccounts1;
	AdapterShouyintai adapterShouyintai;
	String Paytype;
	View view;
	private ArrayList<ShopingCartInfo> shopingCartInfos = null;
	/**
	 * Filled on each fetch from the user account's points, after conversion by customPiont.
	 */
	long userPointBalance = 0;
	UserAccount userAccount;
	int count_receiver;
	ArrayList<String> Ids;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Must run before initViews, which passes Paytype to the adapter.
		getData();
		view = inflater.inflate(R.layout.fragment_orgpay, null, false);
		initViews();
		GetUserAccount();
		return view;
	}

	void getData(){
		Paytype=getActivity().getIntent().getStringExtra("payType");
		shopingCartInfos= (ArrayList) getActivity().getIntent().getSerializableExtra("list_ShopingCartInfos");
		// Missing extras leave these fields null, except count_receiver, which falls back to 0.
		count_receiver=getActivity().getIntent().getIntExtra("count_receiver",0);
		Ids=getActivity().getIntent().getStringArrayListExtra("Ids");
	}

	@Override
	protected void initViews() {
		super.initViews();
		swipeToLoadLayout= (SwipeToLoadLayout) view.findViewById(R.id.swopeLayout);
		swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				GetUserAccount();
			}
		});
		// Only pull-to-refresh is used, and no further pages are loaded.
		swipeToLoadLayout.setLoadMoreEnabled(false);

		ListView listView= (ListView) view.findViewById(R.id.swipe_target);
		// The adapter starts empty, because a null list becomes an empty one, until getPurview
		// supplies the filtered accounts.
		adapterShouyintai=new AdapterShouyintai(getActivity(), null,listView,Paytype);
		listView.setAdapter(adapterShouyintai);
	}

	/**获取余额**/
	void GetUserAccount() {
		// The dialog shown here is closed by whichever later step ends the chain.
		ShowLoading("");
		OkHttpUtils.get()
				.url(APIConstant.RENSAREL_HOST+"api/App/Pay/GetUserAccount")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						// Refresh has to be stopped on this exit path as well, or the pull
						// indicator keeps spinning.
						swipeToLoadLayout.stopRefresh();
						ToastUtil.showToast(R.string.http_failure);
					}

					@Override
					public void onResponse(String response) {
						try {
							//Acti界面可能已经被销毁,需要做非空判断
							if(getActivity()==null || getActivity().isFinishing())
								return;

							JSONObject jsonObject= new JSONObject(response);
							// error 0 means success, and items then holds a single account object.
							if(jsonObject.getInt("error")==0){
								userAccount = GsonHelper.getGson().fromJson(jsonObject.getJSONObject("items").toString(), UserAccount.class);//获取用户账户信息
								userPointBalance = TeamPowerManagerUtil.customPiont(userAccount.getPoint());
								GetEpAccount();
							}else {
								ToastUtil.showToast("获取账户信息出错");
								// Any other error code closes the whole screen, because the user's
								// account data is missing.
								getActivity().finish();
								dismissDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	void GetEpAccount(){
		OkHttpUtils.get()
				.url(APIConstant.RENSAREL_HOST+"api/App/Pay/GetEpAccount")
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						swipeToLoadLayout.stopRefresh();
						dismissDialog();
					}

					@Override
					public void onResponse(String response) {
						try {
							//Acti界面可能已经被销毁,需要做非空判断
							if(getActivity()==null || getActivity().isFinishing())
								return;

							JSONObject jsonObject = new JSONObject(response);
							if(jsonObject.getInt("error")==0){
								// Here items is an array, and it is parsed into a list of company
								// accounts.
								ArrayList<EpAccount> epAccounts= GsonHelper.getGson().fromJson(jsonObject.getJSONArray("items").toString(),
										new TypeToken<ArrayList<EpAccount>>(){}.getType());//Json转List

								getPurview(epAccounts);
							}else {
								dismissDialog();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**权限判断**/
	private void getPurview(ArrayList<EpAccount> epAccounts){
		// Any pay type other than point uses the second operate id. Both callbacks build a fresh
		// list that keeps only accounts whose isHide is false, so an account the permission check
		// returns but marks hidden never shows.
		if(Paytype.equals("point")) {
			PurviewUtil.<EpAccount>getListFromOperateId((BaseActivity) getActivity(), epAccounts,
					"0E66A303-BD68-429B-987D-EC567937AC5A",
					new PurviewJudgeListCallback<EpAccount>() {
						@Override
						public void onGetList(List<EpAccount> list) {
							epAccounts1 = new ArrayList<>();
							for(int i=0;i<list.size();i++){
								if(!list.get(i).isHide())
									epAccounts1.add(list.get(i));
							}
							// Replacing the list keeps the adapter's current choice, which is
							// matched by id.
							adapterShouyintai.setListAndRefresh(epAccounts1);
							swipeToLoadLayout.stopRefresh();
							dismissDialog();
						}
					});
		}else{
			PurviewUtil.<EpAccount>getListFromOperateId((BaseActivity) getActivity(), epAccounts,
					"0DA2C7B3-071B-4CCC-93FB-E59EBDD7370E",
					new PurviewJudgeListCallback<EpAccount>() {
						@Override
						public void onGetList(List<EpAccount> list) {
							epAccounts1 = new ArrayList<>();
							for(int i=0;i<list.size();i++){
								if(!list.get(i).isHide())
									epAccounts1.add(list.get(i));
							}
							adapterShouyintai.setListAndRefresh(epAccounts1);
							swipeToLoadLayout.stopRefresh();
							dismissDialog();
						}
					});
		}
	}
}
