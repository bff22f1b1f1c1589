/*
 * Shows one department of an organization directory: a header list of its child departments above
 * a paged, sortable list of its members. onCreate reads the department, organization and
 * organization list from the intent, builds the member request body and fetches the user's
 * permissions; only when they arrive are child departments and the first member page requested in
 * parallel. Each request records its outcome in stateDpm or stateUser and posts message 0, and the
 * handler renders only when both succeeded, or shows an error view once one failed and the other
 * has finished. Child departments open another instance of this screen for result, and result code
 * 29 is passed back up that chain with finish.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.HuanxinLoginHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.DepartmentDetailsDpmAdapter;
import com.rensarel.smarttradetwo.adapter.team.DepartmentDetailsUserAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.handler.HandlerWeakReference;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewSingle;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.rensarel.smarttradetwo.widgets.MyListView;
import com.rensarel.smarttradetwo.widgets.popupwindow.ArrowPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: ActivityDepartmentDetails
 * @Description: 部门详情(组织通讯录)
 */

public class ActivityDepartmentDetails extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
	private SwipeToLoadLayout swipeToLoadLayout;
	private CheckedTextView ctv_job, ctv_city;
	/**
	 * Member request body, built once in onCreate; getUserList rewrites only OrderC and PageIndex,
	 * so DepartIds, OrgId and PageSize stay fixed for the screen's lifetime.
	 */
	private JSONObject jsonObject;
	/**
	 * Read from the intent and used only when building the member adapter.
	 */
	private int orgIndex = 0;

	private EPBase orgInfo;
	private List<EPBase> list_ep;
	private Department department;// 上级部门
	/**
	 * One-based member page; refresh resets it to 1, load more increments it, and the handler uses
	 * it to choose between replacing and appending.
	 */
	private int page = 1;
	private final int SIZE = 10;
	/**
	 * Lets the first permission result reuse the children embedded in the passed department
	 * instead of requesting them; cleared only when that shortcut is taken.
	 */
	private boolean isFirstRefresh = true;

	private ListView headerDpm, listView;
	private DepartmentDetailsDpmAdapter adapterDpm;
	private DepartmentDetailsUserAdapter adapterUser;
	/**
	 * Each is 0 while its request is in flight, then STATE_SUCCESS or STATE_FAILURE; the handler
	 * combines the two to decide when to render.
	 */
	private int stateDpm, stateUser;
	/**
	 * Server total of members, stored by the member request's success callback.
	 */
	private int userTotal;
	private List<Department> departments;
	private List<DepartmentUser> users;
	private PurviewResult purviewResult;

	private final int STATE_SUCCESS = 1;
	private final int STATE_FAILURE = 2;

	private HandlerWeakReference handler = new HandlerWeakReference(this, new HandlerWeakReference.Callback() {
		@Override
		public void handleMessage(Message msg) {
			// Message 0 is the only one posted; both requests send it after setting their state,
			// so this runs once per finished request.
			if (msg.what == 0) {
				// Example: on refresh the department request succeeds first while stateUser is
				// still 0, so nothing happens; when the member request succeeds, both lists are
				// drawn together.
				if (stateDpm == STATE_SUCCESS && stateUser == STATE_SUCCESS) {
					dismissDialog();
					swipeToLoadLayout.setRefreshing(false);
					swipeToLoadLayout.setLoadingMore(false);

					adapterDpm.setListAndRefresh(department, departments, purviewResult);
					// Page 1 replaces the members and passes the current sort order; later pages
					// append to what is shown.
					if (page == 1) {
						adapterUser.setListAndRefresh(users, purviewResult, getOrderType());
					} else {
						adapterUser.addListAndRefresh(users);
					}
					// emptyView
					if (isEmpty(users) && isEmpty(departments)){
						setEmptyView(listView, "0",(ViewGroup) swipeToLoadLayout.getParent());
					} else {
						removeEmptyView(listView);
					}

					// userTotal holds the server total from the user request's latest success,
					// whichever request's message arrives last.
					swipeToLoadLayout.closedLoadmore(page, SIZE, userTotal);
					swipeToLoadLayout.setmAutoLoading(listView);
				} else if (stateDpm == STATE_FAILURE && stateUser != 0 || stateUser == STATE_FAILURE && stateDpm != 0) {
					dismissDialog();
					swipeToLoadLayout.setRefreshing(false);
					swipeToLoadLayout.setLoadingMore(false);

					setEmptyView(listView, "1", (ViewGroup)swipeToLoadLayout.getParent());
				}
			}
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_department_details);
		ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

		// The code dereferences department and orgInfo without checks, so callers must supply the
		// dpmInfo and orgInfo extras as JSON.
		department = GsonHelper.getGson().fromJson(getIntent().getStringExtra("dpmInfo"), Department.class);
		orgInfo = GsonHelper.getGson().fromJson(getIntent().getStringExtra("orgInfo"), EPBase.class);
		list_ep = GsonHelper.getGson().fromJson(getIntent().getStringExtra("orgList"), new TypeToken<List<EPBase>>() {}.getType());
		orgIndex = getIntent().getIntExtra("orgIndex",0);
		// Runs after department is parsed because initViews sets the title and button visibility
		// from it.
		initViews();
		// 请求数据
		jsonObject = new JSONObject();
		try {
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(department.getDepartId());
			jsonObject.put("DepartIds", jsonArray);
			jsonObject.put("QueryString", "");
			jsonObject.put("PageIndex", page);
			jsonObject.put("PageSize", SIZE);
			jsonObject.put("OrgId", orgInfo.getOrgId());
			// Fixed operId, also sent by getDepartmentList.
			jsonObject.put("operId", "02F76DC9-EB04-4933-A24E-1EF1201A1EBA");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 子部门Adapter
		adapterDpm = new DepartmentDetailsDpmAdapter(this, orgInfo);
		headerDpm.setAdapter(adapterDpm);
		headerDpm.setOnItemClickListener(onItemClickListener);
		// 用户列表Adapter
		String mEpBaseInfos = GsonHelper.getGson().toJson(list_ep);
		adapterUser = new DepartmentDetailsUserAdapter(this, department, orgInfo,mEpBaseInfos,orgIndex);
		listView.setAdapter(adapterUser);
		// 权限获取(成功后请求数据列表)
		ShowLoading(R.string.loading);
		// Lists are not requested here; the permission callback starts them, and the loading
		// dialog stays up until the handler or the failure callback closes it.
		getPurview();
	}

	@Override
	protected void initViews() {
		super.initViews();
		ctv_job = (CheckedTextView) findViewById(R.id.ctv_job);
		ctv_city = (CheckedTextView) findViewById(R.id.ctv_city);
		ctv_job.setOnClickListener(this);
		ctv_city.setOnClickListener(this);

		swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
		swipeToLoadLayout.setOnRefreshListener(this);
		swipeToLoadLayout.setOnLoadMoreListener(this);
		// Load more starts disabled; the handler passes page, SIZE and userTotal to closedLoadmore
		// after each successful render.
		swipeToLoadLayout.setLoadMoreEnabled(false);
		// listViews
		headerDpm = new MyListView(this);
		headerDpm.setDivider(null);
		listView = (ListView) findViewById(R.id.swipe_target);
		// The child-department list is added as a header so it scrolls with the members, which
		// shifts member rows by one, hence position - 1 below.
		listView.addHeaderView(headerDpm);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DepartmentUser user = adapterUser.getUserFromPosition(position - 1);
				// Ignores taps on the header, on the current user, and on members who are
				// unconfirmed, disabled or have an activation status other than 1.
				if (user == null || user.getUserId().equals(UserUtil.getUser(getActivity()).getUserId()) || !user.isConfirmState() || user.isDisable() || user.getActivationStatus() != 1) {
					return;
				}

				String username = user.getEasemobUserName();
				final String linkName;
				// The chat title falls back to the full name when no nickname is set.
				if (!TextUtils.isEmpty(user.getNickName())) {
					linkName = user.getNickName();
				} else {
					linkName = user.getFullName();
				}
				final Intent intent = new Intent(getActivity(), ChatActivity.class);
				intent.putExtra("nickName", linkName);
				intent.putExtra("isHideDeleFriend", true);
				intent.putExtra("userId", username);
				intent.putExtra("orgid", orgInfo.getOrgId());
				intent.putExtra("chatType", 1);
				intent.putExtra("isSupportTel", true);
				intent.putExtra("phone",user.getMobilePhone());

				// Saved before the login check so both the direct path and the login path open a
				// chat with this contact stored.
				HXHelper.getInstance().saveTemporaryChat(username, linkName, user.getFaceUrl());

				// When the chat service is not logged in, the chat opens only from the login
				// helper's callback, after the dialog closes.
				if (HXHelper.getInstance().isLoggedIn()){
					startActivity(intent);
				} else {
					ShowLoading(getString(R.string.Is_landing));
					HuanxinLoginHelper hx = new HuanxinLoginHelper(getActivity());
					hx.login(new HuanxinLoginHelper.closeDialog() {
						@Override
						public void closeMyDialog() {
							dismissDialog();
							startActivity(intent);
						}
					});
				}
			}
		});
		// title
		rightButton.setBackgroundResource(R.mipmap.team_more);
		left_rightButton.setBackgroundResource(R.mipmap.team_location);
		left_rightButton.setVisibility(View.GONE);
		title.setText(department.getName());
		// Type 4 departments hide both title buttons, so the popup menu cannot be opened for them.
		if (department.getDeptType() == 4) {
			rightButton.setVisibility(View.GONE);
			left_rightButton.setVisibility(View.GONE);
		}
	}

	@Override
	protected void loadList() {
		super.loadList();
		swipeToLoadLayout.setRefreshing(true);
	}

	@Override
	public void onRefresh() {
		// page is reset before getUserList because that method writes the current page into the
		// request body.
		getDepartmentList();
		page = 1;
		getUserList();
	}

	@Override
	public void onLoadMore() {
		// Only members are fetched; stateDpm keeps its value from the last refresh, so after a
		// successful refresh the handler renders as soon as this page succeeds.
		page++;
		getUserList();
	}

	private void getPurview() {
		// A fresh result is in place until the callback replaces it with the real permissions.
		purviewResult = new PurviewResult();
		PurviewUtil.getUserPurview(this, orgInfo.getOrgId(), new PurviewCallback() {
			@Override
			public void onGetResult(PurviewResult result) {
				purviewResult = result;
				// First load with embedded children: sort them and mark the department side done
				// at once, without a request.
				if (isFirstRefresh && !isEmpty(department.getChildren())) {
					departments = department.getChildren();
					Collections.sort(departments, comp);
					stateDpm = STATE_SUCCESS;
					handler.sendEmptyMessage(0);
					isFirstRefresh = false;
				} else {
					getDepartmentList();
				}
				page = 1;
				getUserList();
			}

			@Override
			public void onFailure(String msg) {
				// Without permissions the screen cannot proceed, so the loading dialog is closed
				// and an exit dialog shown.
				dismissDialog();
				showExitDialog(msg);
			}
		});
	}

	// 根据部门Id获取子部门列表
	private void getDepartmentList() {
		// Reset before sending so the handler cannot draw a previous department list while this
		// request is pending.
		stateDpm = 0;
		departments = new ArrayList<>();
		OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/EpDept/GetChildDepart").addParams("orgId", orgInfo.getOrgId())
				.addParams("pId", department.getDepartId())
				.addParams("direction", String.valueOf(1))
				.addParams("operId", "02F76DC9-EB04-4933-A24E-1EF1201A1EBA")
				.addParams("queryType", String.valueOf(7)).tag(this).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				ToastUtil.showToastResId(ActivityDepartmentDetails.this, R.string.http_failure,Toast.LENGTH_SHORT);
				stateDpm = STATE_FAILURE;
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onResponse(String response) {
				ResponseUtil.dealResponse(response, new DealCallBacks() {
					@Override
					public void onSuccess(String items, int total) {
						departments = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Department>>() {}.getType());
						// Sorted with comp so type 4 departments come first.
						Collections.sort(departments, comp);
						stateDpm = STATE_SUCCESS;
						handler.sendEmptyMessage(0);
					}

					@Override
					public void onFailure(int error, String msg) {
						ToastUtil.showToastMessageString(ActivityDepartmentDetails.this, msg, Toast.LENGTH_SHORT);
						stateDpm = STATE_FAILURE;
						handler.sendEmptyMessage(0);
					}
				});
			}
		});
	}

	// 获取用户列表
	private void getUserList() {
		// Cleared with stateUser so the handler waits for this response and never appends a
		// previous page twice.
		users = new ArrayList<>();
		stateUser = 0;
		try {
			// OrderC follows the current toggles and PageIndex the current page; the other body
			// fields are left as onCreate set them.
			jsonObject.put("OrderC", getOrderType());
			jsonObject.put("PageIndex", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpUser/GetEpUserList")
				.mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).tag(this).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e) {
				ToastUtil.showToastResId(ActivityDepartmentDetails.this, R.string.http_failure,Toast.LENGTH_SHORT);
				stateUser = STATE_FAILURE;
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onResponse(String response) {
				ResponseUtil.dealResponse(response, new DealCallBacks() {
					@Override
					public void onSuccess(String items, int total) {
						users = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<DepartmentUser>>() {}.getType());
						userTotal = total;
						stateUser = STATE_SUCCESS;
						Message msg = Message.obtain();
						msg.what = 0;
						msg.arg1 = total;
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int error, String msg) {
						ToastUtil.showToastMessageString(ActivityDepartmentDetails.this, msg, Toast.LENGTH_SHORT);
						stateUser = STATE_FAILURE;
						handler.sendEmptyMessage(0);
					}
				});
			}
		});
	}

	/**
	 * Sort direction for the checked toggle; flipped by tapping the already-checked toggle.
	 */
	private boolean isDesc;

	// 排序方式
	private int getOrderType() {
		int orderType = 1;
		if (ctv_job.isChecked()) {
			orderType = isDesc ? 1 : 5;
		} else if (ctv_city.isChecked()) {
			orderType = isDesc ? 2 : 6;
		}
		return orderType;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rightButton:
				showArrowPopupWindow();
				break;
			case R.id.left_rightButton:
				Intent intent=new Intent(this,ActivityCommitAddr.class);
				startActivity(intent);
				break;
			case R.id.ctv_city:
				// Ignored during a refresh so the sort order cannot change while a request built
				// from it is pending.
				if (swipeToLoadLayout.isRefreshing() || orgInfo == null) {
					return;
				}
				// Tapping city again flips direction; switching from job starts with isDesc false,
				// so the first city tap sends 6, the second 2.
				isDesc = ctv_city.isChecked() ? !isDesc : false;
				ctv_job.setChecked(false);
				ctv_city.setChecked(true);
				loadList();
				break;
			case R.id.ctv_job:
				if (swipeToLoadLayout.isRefreshing() || orgInfo == null) {
					return;
				}
				isDesc = ctv_job.isChecked() ? !isDesc : false;
				ctv_job.setChecked(true);
				ctv_city.setChecked(false);
				loadList();
				break;
		}
	}

	// 排序
	Comparator<Department> comp = new Comparator<Department>() {
		@Override
		public int compare(Department lhs, Department rhs) {
			if (lhs.getDeptType() == rhs.getDeptType()) {
				return 0;
			} else if (lhs.getDeptType() == 4) {
				// 类型4排在最前
				return -1;
			} else if (rhs.getDeptType() == 4) {
				return 1;
			} else {
				return (lhs.getDeptType() - rhs.getDeptType());
			}
		}
	};

	// 子部门列表点击监听
	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
			// Taps are ignored while a refresh or load more runs, since departments may be
			// replaced when it finishes.
			if (swipeToLoadLayout.isRefreshing() || swipeToLoadLayout.isLoadingMore()) {
				return;
			}
			final Department clickDpm = departments.get(position);
			// A type 4 entry is only opened after the server confirms the user belongs to its
			// related organization; success returns result 29 with that organization id to the
			// caller.
			if (clickDpm.getDeptType() == 4) {
				// 类型4:先校验当前用户是否属于关联的企业
				ShowLoading(getString(R.string.please_waitting));
				OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/EpUser/CheckUserEp")
						.addParams("orgId", clickDpm.getRelationOrgId())
						.tag(this).build().execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						dismissDialog();
						ToastUtil.showToastResId(ActivityDepartmentDetails.this, R.string.http_failure,Toast.LENGTH_SHORT);
					}

					@Override
					public void onResponse(String response) {
						dismissDialog();
						ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
							@Override
							public void onSuccess(String items, int total) {
								setResult(29, new Intent().putExtra("orgInfo", clickDpm.getRelationOrgId()));
								finish();
							}

							@Override
							public void onFailure(int error, String msg) {
								// On refusal a dialog names the department, built from two string
								// resources around its name.
								new AlertDialog(ActivityDepartmentDetails.this).builder().setTitle(getString(R.string.can_not_visit), R.style.font16_red)
										.setMsg(getString(R.string.is_not_staff_pre) + clickDpm.getName() + getString(R.string.is_not_staff_let))
										.setCancelable(true).show();
							}
						});
					}
				});
			} else {
				enterDepartment(clickDpm);
			}
		}
	};

	// 进入所点击部门的详情页
	public void enterDepartment(Department department) {
		Gson gson = new Gson();
		String departmentJson = gson.toJson(department);
		Intent intent = new Intent(this, ActivityDepartmentDetails.class).putExtra("dpmInfo", departmentJson).putExtra("orgInfo",GsonHelper.getGson().toJson(orgInfo)).putExtra("orgList", GsonHelper.getGson().toJson(list_ep));
		startActivityForResult(intent, 28);
	}

	// 组织框架查看更多
	private void showArrowPopupWindow() {
		// Each item's last argument is its hide flag, computed from the current permissions and
		// department type.
		PopupWindow pop = new ArrowPopupWindow(this).Builder()
				// 添加用户
				.addSheetItem(getString(R.string.add_user), new ArrowPopupWindow.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						startActivityForResult(new Intent(ActivityDepartmentDetails.this, ActivityEditUser.class)
								.putExtra("orgInfo", GsonHelper.getGson().toJson(orgInfo))
								.putExtra("dpmInfo", department.getDeptType() != 4 ? GsonHelper.getGson().toJson(department) : null), 0);

					}
				}, isHideEditItem(purviewResult.purviewFramework, false))
				// 添加部门
				.addSheetItem(getString(R.string.add_department), new ArrowPopupWindow.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						startActivityForResult(new Intent(ActivityDepartmentDetails.this, ActivityEditDepartment.class)
								.putExtra("orgInfo", GsonHelper.getGson().toJson(orgInfo))
								.putExtra("dpmInfoParent", GsonHelper.getGson().toJson(department)), 1);
					}
				}, isHideEditItem(purviewResult.purviewFramework, true))
				// 添加关联企业
				.addSheetItem(getString(R.string.add_associated_org), new ArrowPopupWindow.OnSheetItemClickListener() {
					@Override
					public void onClick(int which) {
						startActivityForResult(new Intent(ActivityDepartmentDetails.this, ActivityAddRelationEp.class)
								.putExtra("orgList", GsonHelper.getGson().toJson(list_ep))
								.putExtra("orgInfo", GsonHelper.getGson().toJson(orgInfo))
								.putExtra("dpmInfo", GsonHelper.getGson().toJson(department)), 0);

					}
				}, isHideRelationItem()).build();
		// When build returns null a toast reports missing permission, choosing the message by
		// purviewResult.noData.
		if (pop != null) {
			pop.showAsDropDown(rightButton);
			// The window is dimmed to 0.8 alpha while the popup shows and restored to 1 on
			// dismiss.
			params = getWindow().getAttributes();
			if (params != null) {
				params.alpha = 0.8f;
				getWindow().setAttributes(params);
			}
			pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if (params != null) {
						params.alpha = 1f;
						getWindow().setAttributes(params);
					}
				}
			});
		} else {
			ToastUtil.showToast(purviewResult.noData ? R.string.no_purview_and_login : R.string.no_purview);
		}
	}

	/**
	 * Held in a field so the dismiss listener restores the same attributes object it dimmed.
	 */
	WindowManager.LayoutParams params;

	// 隐藏编辑权限 (operateDept:true添加子部门,false添加用户)
	private boolean isHideEditItem(PurviewSingle purviewSingle, boolean operateDept) {
		return (operateDept && (department.getDeptType() == 1 || department.getDeptType() == 4)) || !purviewSingle.edit.isHasPurview()
				|| isEmpty(purviewSingle.edit.getRanges()) || (!isEmpty(purviewSingle.edit.getRanges())
				&& (!purviewSingle.edit.getRanges().contains(department.getDepartId())) && !purviewSingle.edit.getRanges().contains("-1"));
	}

	// 隐藏关联企业权限
	private boolean isHideRelationItem() {
		// Relation-organization adding is hidden for type 1 and type 4 departments or without that
		// permission.
		return department.getDeptType() == 1 || department.getDeptType() == 4 || !purviewResult.purviewFramework.relationEp.isHasPurview();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// After adding a department, permissions are fetched again from the server before
			// refreshing, since they may have changed.
			if (requestCode == 1) {	//重新获取权限
				ShowLoading(R.string.loading);
				PurviewUtil.getUserPurviewFromServer(getActivity(), orgInfo.getOrgId(), false, new PurviewCallback() {
					@Override
					public void onGetResult(PurviewResult result) {
						purviewResult = result;
						onRefresh();
					}

					@Override
					public void onFailure(String msg) {
						dismissDialog();
						showExitDialog(msg);
					}
				});
			} else {
				// Any other successful child screen just reloads both lists.
				loadList();
			}
		}

		// A child confirmed access to a related organization; the result is passed on and this
		// screen closes, so the whole chain unwinds to the original caller.
		if (requestCode == 28 && resultCode == 29) {
			setResult(29,data);
			finish();
		}
	}

}
