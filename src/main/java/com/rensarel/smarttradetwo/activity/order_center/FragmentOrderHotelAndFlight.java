/*
 * Shows a paged list of hotel or flight orders for one of three positions taken from the fragment
 * arguments: the user's own orders, an organization's orders, or orders waiting for approval. The
 * organization and approval positions first fetch the user's organizations, insert an "all" entry
 * at the front, build two drop-down pickers and only then start loading, while the user position
 * loads at once. Refresh and load more share pageIndex, orgIndex and typeIndex, which are written
 * into each request body. Page 1 replaces the adapter contents and later pages append. Choosing an
 * organization checks the user's order-view permission for it and animates the weight of the
 * payment-account button.
 */
package com.rensarel.smarttradetwo.activity.order_center;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.flight.ActivityFlightOrderDetail;
import com.rensarel.smarttradetwo.activity.order_center.order_hotel.ActivityOrderHotelDetails;
import com.rensarel.smarttradetwo.adapter.order_center.order_flight.FlightOrderAdapter;
import com.rensarel.smarttradetwo.adapter.order_center.order_hotel.HotelOrderAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.order_center.order_flight.FlightOrder;
import com.rensarel.smarttradetwo.bean.order_center.order_hotel.HotelOrderInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_hotel.WaitConfirmHotelOrder;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.myenum.PayAccount;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentOrderHotelAndFlight extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

	/**
	 * Argument key under which the position (0, 1 or 2 below) is passed in; it is a bundle key,
	 * not a fragment tag.
	 */
	public static final String FRAGMENT_TAG = "position";
	public static final int POSITION_ORG = 0;
	public static final int POSITION_USER = 1;
	public static final int POSITION_APPROVAL = 2;
	
	private View view_title;
	private TextView tv_orgTitle;//团队名称
	private View btn_orgTitle;
	private View btn_orderType;
	private TextView tv_orderType;//支付账户
	private SwipeToLoadLayout swipeToLoadLayout;
	private ListView listView;
	private View shadowView;
	/**
	 * One-based page number: reset to 1 on refresh, raised on load more, and lowered again on a
	 * failed request while above 1.
	 */
	private int pageIndex;
	/**
	 * Index into list_ep, whose entry 0 is the inserted "all" entry with id "-1"; the field
	 * default 0 selects it on first load.
	 */
	private int orgIndex;
	/**
	 * Index into list_payAccount, changed only through the payment-account picker.
	 */
	private int typeIndex;
	private ListPopupWindow popupWindowOrg;//团队的PopupWindow
	private ListPopupWindow popupWindowPayAccount;//支付账户的PopupWindow
	private ListPopupAdapter<EPBase> popupAdapterOrg;//团队的PopupAdapter
	private ListPopupAdapter<PayAccount> popupAdapterPayAccount;//支付账户的PopupAdapter
	private List<EPBase> list_ep;//团队列表
	private List<PayAccount> list_payAccount;//支付账户列表
	private HotelOrderAdapter<HotelOrderInfo> adapterOrderHotel;
	private HotelOrderAdapter<WaitConfirmHotelOrder> adapterApprovalHotel;
	private FlightOrderAdapter adapterFlight;
	/**
	 * Stays -1 without arguments; then no inner position case matches, so nothing is loaded.
	 */
	private int pos = -1;//位置
	/**
	 * Falls back to hotel when the bundle has no "type" entry.
	 */
	private int mType;//酒店或机票
	private final int OPEN_ORG = 1;
	private final int OPEN_ORDER_TYPE = 2;
	/**
	 * Holds OPEN_ORG or OPEN_ORDER_TYPE for the picker opened last, because both pickers report
	 * clicks to the same onPopupSelected.
	 */
	private int openType;
	/**
	 * Sent with every request and passed to closedLoadmore together with the server's total.
	 */
	private final int pageSize = 10;

	/**
	 * The bundle should carry FRAGMENT_TAG and "type", since onCreateView reads both before
	 * building the views.
	 */
	public static FragmentOrderHotelAndFlight newInstance(Bundle args) {
		FragmentOrderHotelAndFlight f = new FragmentOrderHotelAndFlight();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments must be read before initViews, which switches on mType and pos to choose
		// adapters, listeners and the first load.
		Bundle bundle = getArguments();
		if (bundle != null) {
			pos = bundle.getInt(FRAGMENT_TAG, -1);
			mType = bundle.getInt("type", ActivityOrderHotelAndFlight.TYPE_HOTEL);
		}
		fragmentView = inflater.inflate(R.layout.fragment_order_hotel_and_flight, container, false);
		initViews();
		return fragmentView;
	}

	@Override
	protected void initViews() {
		super.initViews();
		view_title = fragmentView.findViewById(R.id.view_title);
		btn_orgTitle = fragmentView.findViewById(R.id.btn_orgTitle);
		tv_orgTitle = (TextView) fragmentView.findViewById(R.id.tv_orgTitle);
		btn_orderType = fragmentView.findViewById(R.id.btn_orderType);
		tv_orderType = (TextView) fragmentView.findViewById(R.id.tv_orderType);
		swipeToLoadLayout = (SwipeToLoadLayout) fragmentView.findViewById(R.id.swipeToLoadLayout);
		listView = (ListView) fragmentView.findViewById(R.id.swipe_target);
		listView.setDivider(null);//去掉ListView的分割线
		shadowView = fragmentView.findViewById(R.id.shadowView);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		switch (mType) {
		case ActivityOrderHotelAndFlight.TYPE_HOTEL:
			// Hotel needs two adapters because the user and organization positions show
			// HotelOrderInfo rows while the approval position shows WaitConfirmHotelOrder rows.
			adapterOrderHotel = new HotelOrderAdapter<HotelOrderInfo>(getActivity(), R.layout.item_adapter_order_hotel, pos);
			adapterApprovalHotel = new HotelOrderAdapter<WaitConfirmHotelOrder>(getActivity(), R.layout.item_adapter_order_hotel, pos);
			switch (pos) {
			case POSITION_ORG:
				listView.setAdapter(adapterOrderHotel);
				// The listeners are set now, but the pickers they open are only built once
				// getMyOrgList succeeds with a non-empty list.
				btn_orgTitle.setOnClickListener(this);
				btn_orderType.setOnClickListener(this);
				getMyOrgList();
				// Notice:执行了getMyOrgList(),才会执行initPopupWindow()
				break;
			case POSITION_USER:
				listView.setAdapter(adapterOrderHotel);
				loadList();
				break;
			case POSITION_APPROVAL:
				listView.setAdapter(adapterApprovalHotel);
				btn_orgTitle.setOnClickListener(this);
				btn_orderType.setVisibility(View.GONE);
				getMyOrgList();
				break;
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// pos picks the adapter: approval rows send the waiting-order id and
					// isWaitingApproval true, the other positions send the hotel order id and
					// false.
					startActivity(new Intent(getActivity(), ActivityOrderHotelDetails.class)
						.putExtra("id", pos == POSITION_APPROVAL ? adapterApprovalHotel.getItem(position).getWaitConfirmHotelOrderId() : adapterOrderHotel.getItem(position).getHotelOrderId())
						.putExtra("orgId", pos == POSITION_APPROVAL ? adapterApprovalHotel.getItem(position).getOrgId() : adapterOrderHotel.getItem(position).getOrgId())
						.putExtra("isWaitingApproval", pos == POSITION_APPROVAL));
				}
			});
			break;
		case ActivityOrderHotelAndFlight.TYPE_FLIGHT:
			// Flight uses one adapter for all positions; only the request URL differs by position.
			adapterFlight = new FlightOrderAdapter(getActivity(), R.layout.item_adapter_order_flight, pos);
			listView.setAdapter(adapterFlight);
			switch (pos) {
			case POSITION_ORG:
				btn_orgTitle.setOnClickListener(this);
				btn_orderType.setOnClickListener(this);
				getMyOrgList();//获取团队列表
				break;
			case POSITION_USER:
				loadList();
				break;
			case POSITION_APPROVAL:
				btn_orgTitle.setOnClickListener(this);
				btn_orderType.setVisibility(View.GONE);
				getMyOrgList();
				break;
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					startActivity(new Intent(getActivity(), ActivityFlightOrderDetail.class)
							.putExtra("orderId", adapterFlight.getItem(position).getFlightBookId())
							.putExtra("orgId", adapterFlight.getItem(position).getOrgId()));
				}
			});
			break;
		}
		swipeToLoadLayout.setmAutoLoading(listView);
	}

	/**
	 * Fetches the user's organizations with confirmState=true behind a loading dialog. A non-empty
	 * result builds the title bar, the pickers and the first list load, while an empty one shows
	 * the no-organization view and turns off refresh and load more. A network error or failed
	 * response only shows a toast, so the list stays unloaded.
	 */
	private void getMyOrgList() {
		ShowLoading(getString(R.string.please_waitting));
		OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList").addParams("confirmState", "true").build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				dismissDialog();
				ToastUtil.showToast(R.string.network_not_activated);
			}
			@Override
			public void onResponse(String response) {
				dismissDialog();
				ResponseUtil.dealResponse(response, new DealCallBacks() {
					@Override
					public void onSuccess(String items, int total) {
						list_ep = GsonHelper.getGson().<List<EPBase>> fromJson(items, new TypeToken<ArrayList<EPBase>>() {}.getType());
						if (list_ep != null && list_ep.size() != 0) {
							view_title.setVisibility(View.VISIBLE);
							// Notice:此处添加团队列表第一个元素"全部"
							list_ep.add(0, new EPBase("-1", getString(R.string.all_org),0));
							// The title follows orgIndex, which is 0 on first load and so shows
							// the "all" entry.
							tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
							list_payAccount = PayAccount.toList();
							tv_orderType.setText(list_payAccount.get(typeIndex).getValue());
							// Both picker lists have to be set before initPopupWindow, which hands
							// them to the adapters.
							initPopupWindow();
							// Loading waits until here because the order getters return early
							// while list_ep or list_payAccount is null.
							loadList();
						} else {
							setEmptyView(listView, getActivity().getString(R.string.no_org), (ViewGroup) swipeToLoadLayout.getParent());
							swipeToLoadLayout.setRefreshEnabled(false);
							swipeToLoadLayout.setLoadMoreEnabled(false);
						}
					}

					@Override
					public void onFailure(int error, String msg) {
						ToastUtil.showToast(msg);
					}
				});
			}
		});
	}

	/**
	 * Builds both pickers over the shared shadowView and preselects orgIndex and typeIndex; both
	 * route clicks to onPopupSelected, which tells them apart through openType.
	 */
	private void initPopupWindow() {
		popupAdapterOrg = new ListPopupAdapter<EPBase>(getActivity());
		popupAdapterOrg.setDataAndRefresh(list_ep, orgIndex);
		popupWindowOrg = new ListPopupWindow(getActivity(), popupAdapterOrg, shadowView);
		popupWindowOrg.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
			@Override
			public void onItemClick(int position) {
				onPopupSelected(position);
			}
		});
		popupAdapterPayAccount = new ListPopupAdapter<PayAccount>(getActivity());
		popupAdapterPayAccount.setDataAndRefresh(list_payAccount, typeIndex);
		popupWindowPayAccount = new ListPopupWindow(getActivity(), popupAdapterPayAccount, shadowView);
		popupWindowPayAccount.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
			@Override
			public void onItemClick(int position) {
				onPopupSelected(position);
			}
		});
	}

	/**
	 * Stores the picked index for whichever picker openType names, updates its title, closes both
	 * pickers and reloads the list.
	 */
	private void onPopupSelected(int position) {
		switch (openType) {
		case OPEN_ORG:
			orgIndex = position;
			popupAdapterOrg.setDataAndRefresh(list_ep, orgIndex);
			tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
			EPBase epBase = list_ep.get(orgIndex);
			// "-1" is the inserted "all" entry, so no permission request is made and viewing is
			// allowed.
			if (epBase.getOrgId().equals("-1")) {
				canViewOrgOrder = true;
				setDisplayByPurview();
			} else {
				// The permission result arrives asynchronously; the reload at the end of this
				// method is started without waiting for it.
				PurviewUtil.getUserPurview((BaseActivity) getActivity(), epBase.getOrgId(), new PurviewCallback() {
					@Override
					public void onGetResult(PurviewResult result) {
						canViewOrgOrder = result.purviewOrder.view.isHasPurview();
						setDisplayByPurview();
					}

					@Override
					public void onFailure(String msg) {
						canViewOrgOrder = false;
						setDisplayByPurview();
					}
				});
			}
			break;
		case OPEN_ORDER_TYPE:
			typeIndex = position;
			popupAdapterPayAccount.setDataAndRefresh(list_payAccount, typeIndex);
			tv_orderType.setText(list_payAccount.get(typeIndex).getValue());
			break;
		}
		// Both are dismissed whichever one was open, so no picker stays shown after a choice.
		popupWindowOrg.dismiss();
		popupWindowPayAccount.dismiss();
		loadList();
	}

	@Override
	protected void loadList() {
		super.loadList();
		swipeToLoadLayout.startRefresh();
	}

	@Override
	public void onRefresh() {
		// Page 1 makes the success handlers replace the adapter contents instead of appending.
		pageIndex = 1;
		switch (mType) {
		case ActivityOrderHotelAndFlight.TYPE_HOTEL:
			getHotelOrderList();
			break;
		case ActivityOrderHotelAndFlight.TYPE_FLIGHT:
			getFlightOrderList();
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// On a failed request the index is rolled back, so the next load more asks for that page again.
		pageIndex++;
		switch (mType) {
		case ActivityOrderHotelAndFlight.TYPE_HOTEL:
			getHotelOrderList();
			break;
		case ActivityOrderHotelAndFlight.TYPE_FLIGHT:
			getFlightOrderList();
			break;
		}
	}

	private void getHotelOrderList() {
		// The organization and approval positions read list_ep and list_payAccount below, so a
		// refresh before the organization list arrives only stops both spinners.
		if (pos != POSITION_USER && (list_ep == null || list_payAccount == null)) {
			swipeToLoadLayout.stopRefresh();
			swipeToLoadLayout.stopLoadMore();
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			// The user position always sends the personal account and an empty OrgId; the others
			// send the picked account and organization, e.g. "-1" for "all".
			jsonObject.put("PayAccount", pos == POSITION_USER ? PayAccount.Personal.getKey() : list_payAccount.get(typeIndex).getKey());
			jsonObject.put("OrgId", pos == POSITION_USER ? "" : list_ep.get(orgIndex).getOrgId());
			jsonObject.put("pageIndex", pageIndex);
			jsonObject.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The approval position posts the same body to the waiting-confirmation endpoint, the
		// others to the hotel order endpoint.
		OkHttpUtils.postString()
			.url(pos == POSITION_APPROVAL ? APIConstant.GetMyWaitConfirmOrderList : APIConstant.GetHotelOrders)
			.mediaType(MediaType.parse(getString(R.string.media_type)))
			.content(jsonObject.toString())
			.build()
			.execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e) {
					// The response can arrive after the activity is gone or finishing, so views
					// are touched only while it is still live.
					if (getActivity() != null && !getActivity().isFinishing()) {
						swipeToLoadLayout.stopRefresh();
						swipeToLoadLayout.stopLoadMore();
						ToastUtil.showToast(R.string.http_failure);
						if (pageIndex > 1)
							pageIndex--;
						// Failures pass "1" to setEmptyView and successes pass "0".
						setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
					}
				}

				@Override
				public void onResponse(String response) {
					if (getActivity() != null && !getActivity().isFinishing()) {
						Log.e("---Get" + pos, response);
						swipeToLoadLayout.stopRefresh();
						swipeToLoadLayout.stopLoadMore();
						ResponseUtil.dealResponse(response, new DealCallBacks() {
							@Override
							public void onSuccess(String items, int total) {
								// The parse type and the target adapter follow pos; user and
								// organization share adapterOrderHotel.
								switch (pos) {
								case POSITION_USER:
								case POSITION_ORG:
									ArrayList<HotelOrderInfo> list = GsonHelper.getGson().<ArrayList<HotelOrderInfo>> fromJson(items, new TypeToken<ArrayList<HotelOrderInfo>>() {}.getType());
									if (pageIndex == 1) {
										adapterOrderHotel.setListAndRefresh(list);
									} else {
										adapterOrderHotel.addListAndRefresh(list);
									}
									break;
								case POSITION_APPROVAL:
									ArrayList<WaitConfirmHotelOrder> list2 = GsonHelper.getGson().<ArrayList<WaitConfirmHotelOrder>> fromJson(items, new TypeToken<ArrayList<WaitConfirmHotelOrder>>() {}.getType());
									if (pageIndex == 1) {
										adapterApprovalHotel.setListAndRefresh(list2);
									} else {
										adapterApprovalHotel.addListAndRefresh(list2);
									}
									break;
								}
								setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
								swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
							}
							@Override
							public void onFailure(int error, String msg) {
								if (pageIndex > 1)
									pageIndex--;
								ToastUtil.showToast(msg);
								setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
							}
						});
					}
				}
			});
	}

	/**
	 * 获取机票订单
	 */
	private void getFlightOrderList() {
		// Same guard as in getHotelOrderList: without the organization and payment lists the
		// request body cannot be built.
		if (pos != POSITION_USER && (list_ep == null || list_payAccount == null)) {
			swipeToLoadLayout.stopRefresh();
			swipeToLoadLayout.stopLoadMore();
			return;
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("PayAccount", pos == POSITION_USER ? PayAccount.Personal.getKey() : list_payAccount.get(typeIndex).getKey());
			jsonObject.put("OrgId", pos == POSITION_USER ? "" : list_ep.get(orgIndex).getOrgId());
			jsonObject.put("pageIndex", pageIndex);
			jsonObject.put("pageSize", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Approval posts to the waiting flight order endpoint, the other positions to the user's
		// flight order endpoint.
		OkHttpUtils.postString().url(pos == POSITION_APPROVAL ? APIConstant.GetMyWaitFlightOrderList : APIConstant.GetMyFlightOrderList).mediaType(MediaType.parse(getString(R.string.media_type)))
				.content(jsonObject.toString()).build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						if (getActivity() != null && !getActivity().isFinishing()) {
							swipeToLoadLayout.stopRefresh();
							swipeToLoadLayout.stopLoadMore();
							ToastUtil.showToast(R.string.http_failure);
							if (pageIndex > 1)
								pageIndex--;
							setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
						}
					}

					@Override
					public void onResponse(String response) {
						if (getActivity() != null && !getActivity().isFinishing()) {
							Log.e("---getFlightOrder", response);
							swipeToLoadLayout.stopRefresh();
							swipeToLoadLayout.stopLoadMore();
							ResponseUtil.dealResponse(response, new DealCallBacks() {
								@Override
								public void onSuccess(String items, int total) {
									// Every position parses FlightOrder rows into the single
									// flight adapter, replacing on page 1 and appending after.
									ArrayList<FlightOrder> list = GsonHelper.getGson().<ArrayList<FlightOrder>> fromJson(items, new TypeToken<ArrayList<FlightOrder>>() {}.getType());
									if (pageIndex == 1) {
										adapterFlight.setListAndRefresh(list);
									} else {
										adapterFlight.addListAndRefresh(list);
									}
									setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
									swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
								}
								@Override
								public void onFailure(int error, String msg) {
									if (pageIndex > 1)
										pageIndex--;
									ToastUtil.showToast(msg);
									setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
								}
							});
						}
					}
				});
	}

	//获取权限
	private boolean canViewOrgOrder = true;
	/**
	 * The permission state the button was last animated to; it starts equal to canViewOrgOrder, so
	 * nothing animates until the permission changes.
	 */
	private boolean lastCanView = true;
	private ValueAnimator animator;

	/**
	 * Animates only when the permission differs from the last shown state. E.g. moving from "all"
	 * to an organization without view permission gives canView false and last true, so the weight
	 * runs 100 to 0 and last becomes false; picking a second such organization then animates
	 * nothing.
	 */
	private void setDisplayByPurview() {
		if (lastCanView != canViewOrgOrder) {
			if (canViewOrgOrder) {
				startAnimator(0, 100);
			} else {
				startAnimator(100, 0);
			}
			lastCanView = canViewOrgOrder;
		}
	}

	/**
	 * One animator is reused with a 500 ms duration; setIntValues points it at the new range
	 * before each start.
	 */
	private void startAnimator(int start, int end) {
		if (animator == null) {
			animator = ValueAnimator.ofInt(start, end);
			animator.addUpdateListener(updateListener);
			animator.setDuration(500);
		} else {
			animator.setIntValues(start, end);
		}
		animator.start();
	}

	/**
	 * Writes each animated value into btn_orderType's LinearLayout weight, so 0 collapses the
	 * button and 100 gives it weight 100 against its siblings.
	 */
	ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			Integer value = (Integer) animation.getAnimatedValue();
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_orderType.getLayoutParams();
			params.weight = value;
			btn_orderType.setLayoutParams(params);
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btn_orgTitle) {
			openType = OPEN_ORG;
			popupWindowOrg.showAsDropDown(btn_orgTitle, 0, 1);
			shadowView.setVisibility(View.VISIBLE);
		} else if (v == btn_orderType) {
			openType = OPEN_ORDER_TYPE;
			popupWindowPayAccount.showAsDropDown(btn_orgTitle, 0, 1);
			shadowView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns "-1" while "all" is selected, and "" when isEmpty reports list_ep empty, as before
	 * the organization list has loaded.
	 */
	public String getSelectedOrgId() {
		return !isEmpty(list_ep) ? list_ep.get(orgIndex).getOrgId() : "";
	}
}
