/*
 * Lists the users holding one of two roles in an organization, picked by the "shopManagerUserType"
 * extra (0 or 1), and lets the user page through, add to and remove from that list. Startup loads
 * the signed-in user's organizations, filters them by fields and by the purview check, and picks
 * one through orgIndex. It then searches that organization's users page by page into orgUserInfos
 * and the adapter. The header popup switches orgIndex and reloads; adds go through a picker screen
 * and removals through the adapter's delete callback, each posting a request and then refreshing.
 * Every request reads epListDatas.get(orgIndex), so it needs a non-empty organization list first.
 */
package com.rensarel.smarttradetwo.activity.order_center.order_gift;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.team.ActivityChooseDpmUser;
import com.rensarel.smarttradetwo.adapter.order_center.order_gift.ManageCustomerAndPublisherAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.OrgUserInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.UserOrgInfo;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DensityUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the popup, the swipe refresh and load-more gestures, and the
 * adapter's delete button, so each user action lands in a method of this class.
 */
public class ActivityManageCustomerAndPublisher extends BaseActivity implements ListPopupWindow.OnPopupItemClickListener, OnRefreshListener, OnLoadMoreListener, ManageCustomerAndPublisherAdapter.onDelClickListener {

    /**
     * 1-based page number sent with each search; onRefresh resets it to 1 and onLoadMore
     * increments it, e.g. 1 to 2.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page; also passed to closedLoadmore together with the page number and the
     * server total.
     */
    private int pageSize = 15;
    private View btn_orgTitle;
    private TextView tv_orgTitle;
    private ListView mlistView;
    private ManageCustomerAndPublisherAdapter manageCustomerAndPublisherAdapter;
    private ListPopupWindow listPopupWindiow;
    /**
     * Organizations left after the field filter and the purview check; orgIndex indexes this list
     * for every request.
     */
    private List<UserOrgInfo> epListDatas;
    private ListPopupAdapter<UserOrgInfo> myListPopupAdapter;
    /**
     * Index of the selected organization in epListDatas; set from the purview result or by a popup
     * click.
     */
    private int orgIndex;
    /**
     * Holds ids of the rows from the latest search response and is sent to the picker as
     * "userInfo"; a picker result replaces it with the chosen users.
     */
    private List<DepartmentUser> departmentUser;
    /**
     * Read once from the intent, defaulting to -1; 0 and 1 pick the titles, labels, purview id and
     * request fields, and any other value leaves those unset.
     */
    private int shopManagerUserType;
    /**
     * Rows accumulated since the last page-1 response; delete positions index into it.
     */
    private List<OrgUserInfo> orgUserInfos;
    private SwipeToLoadLayout swipeToLoadLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_customer_and_publisher);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        initViews();
        // The organization load ends by calling onRefresh, which starts the first user search.
        getOrgLists();
    }

    @Override
    protected void loadList() {
        super.loadList();
        ShowLoading("");
        onRefresh();
    }

    /**
     * Fetches the user's organizations by user id; any network or response failure shows the exit
     * dialog instead of the list.
     */
    private void getOrgLists() {
        ShowLoading("");
        OkHttpUtils
                .get()
                .url(APIConstant.GetUserOrgList + UserUtil.getUser(getActivity()).getUserId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        showExitDialog(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                epListDatas = GsonHelper.getGson().fromJson(items, new TypeToken<List<UserOrgInfo>>() {
                                }.getType());
                                // keep only confirmed organizations with auth 2 and epType 1
                                Iterator<UserOrgInfo> iterator = epListDatas.iterator();
                                while (iterator.hasNext()) {
                                    UserOrgInfo orgInfo = iterator.next();
                                    // For example, an entry with auth 2, epType 1 and confirmState
                                    // 1 is kept, while one with auth 3 or confirmState 0 is
                                    // removed.
                                    if (orgInfo.getAuth() != 2 || orgInfo.getEpType() != 1
                                            || orgInfo.getConfirmState() == 0) {
                                        iterator.remove();
                                    }
                                }

                                //验证权限
                                PurviewUtil.getListFromOperateId(getActivity(), epListDatas,
                                        new PurviewJudgeListCallback<UserOrgInfo>() {
                                            @Override
                                            public void onGetList(List<UserOrgInfo> list) {
                                                // orgIndex indexes the list returned by the purview
                                                // check. If that list is empty, no search is made.
                                                if (list == null || list.isEmpty()) {
                                                    epListDatas = new ArrayList<>();
                                                    dismissDialog();
                                                    return;
                                                }
                                                // The chosen index depends on the role type as well
                                                // as the list, so it is computed only after
                                                // filtering.
                                                orgIndex = UserUtil.getVisibleOrgIndex(getActivity(), list, shopManagerUserType);
                                                epListDatas = list;
                                                tv_orgTitle.setText(epListDatas.get(orgIndex).getOrgName());
                                                // The popup adapter receives the same list and index
                                                // so its highlighted row matches the header text.
                                                myListPopupAdapter.setDataAndRefresh(epListDatas, orgIndex, shopManagerUserType);
                                                // The first search runs once the filtered list and
                                                // orgIndex are set.
                                                onRefresh();
                                            }
                                        }, "7448D70A-1D71-429F-9C01-248A6C15BCE8", "A50884A5-BF8D-49C8-837F-658E62B615A4");
                            }

                            // A failed organization response shows the exit dialog, so the screen
                            // never reaches a search.
                            @Override
                            public void onFailure(int error, String msg) {
                                dismissDialog();
                                showExitDialog(msg);
                            }
                        });
                    }
                });
    }


    @Override
    protected void initViews() {
        super.initViews();
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mlistView = (ListView) findViewById(R.id.swipe_target);
        View shadowView = findViewById(R.id.shadowView);
        btn_orgTitle = findViewById(R.id.btn_orgTitle);
        btn_orgTitle.setOnClickListener(this);
        tv_orgTitle = (TextView) findViewById(R.id.tv_orgTitle);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // Read before the adapter is built because the adapter's label and the toolbar setup both
        // depend on it.
        shopManagerUserType = getIntent().getIntExtra("shopManagerUserType", -1);
        // The adapter gets the role label as text: main_customer_service for type 0, publisher for
        // any other value.
        manageCustomerAndPublisherAdapter = new ManageCustomerAndPublisherAdapter(getActivity(), shopManagerUserType == 0 ? getString(R.string.main_customer_service) : getString(R.string.publisher));
        mlistView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        mlistView.setDividerHeight(DensityUtil.dip2px(getActivity(), 5));
        mlistView.setAdapter(manageCustomerAndPublisherAdapter);
        manageCustomerAndPublisherAdapter.setOnDelClickListener(this);

        // Only type 0 configures the left-right button with an icon and explanation text; type 1
        // sets just the title and add button.
        if (shopManagerUserType == 0) {
            title.setText(getString(R.string.manager_coustoms));
            rightButton.setText(getString(R.string.add));
            left_rightButton.setBackgroundResource(R.mipmap.icon_question_mark);
            left_rightButton.setText(getString(R.string.explain));
        } else if (shopManagerUserType == 1) {
            title.setText(getString(R.string.manager_publisher));
            rightButton.setText(getString(R.string.add));
        }

        // The popup shares shadowView and reports clicks to onItemClick.
        myListPopupAdapter = new ListPopupAdapter<>(getActivity());
        listPopupWindiow = new ListPopupWindow(getActivity(), myListPopupAdapter, shadowView);
        listPopupWindiow.setOnPopupItemClickListener(this);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // Without an organization there is no id to send the picker, so the click does
                // nothing.
                if (isEmpty(epListDatas)) {
                    break;
                }
                Intent intent = new Intent(this, ActivityChooseDpmUser.class);
                // The picker receives the selected organization's id, name and auth as JSON.
                intent.putExtra("orgInfo", GsonHelper.getGson().toJson(new EPBase(epListDatas.get(orgIndex).getId(), epListDatas.get(orgIndex).getOrgName(), epListDatas.get(orgIndex).getAuth())));
                // Passes the ids of the rows currently loaded in departmentUser.
                intent.putExtra("userInfo", GsonHelper.getGson().toJson(departmentUser));
                intent.putExtra("cancelable", false);
                intent.putExtra("disableLimitedUser", true);
                // The purview id sent matches the one used for that role in the organization
                // purview check.
                if (shopManagerUserType == 1) {
                    intent.putExtra("title", getString(R.string.add_publisher));
                    intent.putExtra("purviewId", "A50884A5-BF8D-49C8-837F-658E62B615A4");
                } else if (shopManagerUserType == 0) {
                    intent.putExtra("title", getString(R.string.add_coustoms));
                    intent.putExtra("purviewId", "7448D70A-1D71-429F-9C01-248A6C15BCE8");
                }

                // Request code 150 is the one onActivityResult checks.
                startActivityForResult(intent, 150);
                break;
            // Shows a dialog with the explanation text; its positive button does nothing beyond
            // closing it.
            case R.id.left_rightButton:
                new AlertDialog(this).builder().setMsg(getString(R.string.change_last_manager_toast))
                        .setTitle("提示")
                        .setPositiveButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();

                break;
            case R.id.btn_orgTitle:
                // Opens the organization popup just below the header, offset one pixel down.
                listPopupWindiow.showAsDropDown(btn_orgTitle, 0, 1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the add picker with data is handled; cancelling leaves
        // departmentUser unchanged.
        if (resultCode == RESULT_OK && requestCode == 150 && data != null) {
            List<String> usersId = new ArrayList<>();

            // The returned list replaces departmentUser, and its user ids are collected for the
            // add request.
            departmentUser = GsonHelper.getGson().fromJson(data.getStringExtra("userInfo"), new TypeToken<List<DepartmentUser>>() {
            }.getType());
            for (DepartmentUser user : departmentUser) {
                usersId.add(user.getUserId());
            }

            AddOrgShopManagerUsers(usersId);
        }


    }

    /**
     * Posts the organization id, role type and chosen user ids; on success it shows a toast and
     * refreshes from page 1, leaving the loading dialog to the search callback.
     */
    public void AddOrgShopManagerUsers(List<String> usersId) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("OrgId", epListDatas.get(orgIndex).getId());
            jsonObject.put("Type", shopManagerUserType);
            // The id list is serialized with Gson and re-parsed into an org.json array so it nests
            // as an array rather than a string.
            jsonObject.put("UsersId", new JSONArray(GsonHelper.getGson().toJson(usersId)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ShowLoading("");
        OkHttpUtils.postString()
                .url(APIConstant.AddOrgShopManagerUsers)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        showExitDialog(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToast_Short(R.string.add_success, ActivityManageCustomerAndPublisher.this.getActivity());
                                onRefresh();

                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                dismissDialog();
                                showExitDialog(msg);
                            }
                        });
                    }
                });
    }

    /**
     * Posts a status change for one user in the selected organization, then closes all open rows
     * in the adapter and refreshes from page 1.
     */
    public void SaveUserShopManagerStatus(String userId, int pos) {
        JSONObject jsonObject = new JSONObject();
        // pos must be a valid index into orgUserInfos, which holds every page loaded since the
        // last refresh.
        OrgUserInfo oui = orgUserInfos.get(pos);
        try {
            jsonObject.put("UserId", userId);
            jsonObject.put("OrgId", epListDatas.get(orgIndex).getId());
            // Type 0 sends IsShopService false and keeps the row's IsShopManager value; type 1
            // sends IsShopManager false and keeps IsShopService. Any other type sends neither
            // flag.
            if (shopManagerUserType == 0) {
                jsonObject.put("IsShopService", false);
                jsonObject.put("IsShopManager", oui.isShopManager());
            } else if (shopManagerUserType == 1) {
                jsonObject.put("IsShopService", oui.isShopService());
                jsonObject.put("IsShopManager", false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ShowLoading("");
        OkHttpUtils.postString()
                .url(APIConstant.SaveUserShopManagerStatus)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        showExitDialog(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                manageCustomerAndPublisherAdapter.closeAll();
                                ToastUtil.showToast_Short(R.string.delete_successful, ActivityManageCustomerAndPublisher.this.getActivity());
                                onRefresh();

                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                dismissDialog();
                                showExitDialog(msg);
                            }
                        });
                    }
                });
    }

    @Override
    public void onItemClick(int position) {
        tv_orgTitle.setText(epListDatas.get(position).getOrgName());
        orgIndex = position;
        myListPopupAdapter.setDataAndRefresh(epListDatas, orgIndex, 0);
        listPopupWindiow.dismiss();
        loadList();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        SearchOrgUserList();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        SearchOrgUserList();
    }

    /**
     * Searches the selected organization's confirmed users for the current page; the callers show
     * any loading dialog, and this method closes it on every outcome.
     */
    private void SearchOrgUserList() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("orgId", epListDatas.get(orgIndex).getId());
            jsonObject.put("UserId", "");
            jsonObject.put("NotShowDisable", true);
            jsonObject.put("userClass", "");
            jsonObject.put("confirmState", 1);

            // The role is sent inverted: type 1 sends 0, type 0 sends 1, and any other value sends
            // -1.
            int UserType = -1;
            if (shopManagerUserType == 1) {
                UserType = 0;
            } else if (shopManagerUserType == 0) {
                UserType = 1;
            }
            jsonObject.put("ShopManagerUserType", UserType);
            jsonObject.put("q", "");
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkHttpUtils.postString()
                .url(APIConstant.SearchOrgUserList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Callbacks arriving after the activity starts finishing are ignored so no
                        // dialog or view is touched.
                        if (!isFinishing()) {
                            dismissDialog();
                            showExitDialog(R.string.http_failure);
                            swipeToLoadLayout.stopLoadMore();
                            swipeToLoadLayout.stopRefresh();
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            // Both swipe indicators are stopped whichever gesture started the
                            // request.
                            swipeToLoadLayout.stopLoadMore();
                            swipeToLoadLayout.stopRefresh();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    List<OrgUserInfo> pageInfos = GsonHelper.getGson()
                                            .fromJson(items, new TypeToken<List<OrgUserInfo>>() {
                                            }.getType());
                                    // Page 1 starts a fresh list; later pages append, and a null
                                    // list is created if no page-1 response arrived.
                                    if (pageIndex == 1 || orgUserInfos == null) {
                                        orgUserInfos = new ArrayList<>();
                                    }
                                    if (pageInfos != null) {
                                        orgUserInfos.addAll(pageInfos);
                                    }
                                    // The adapter gets only the new page plus its number and
                                    // decides itself whether to replace or append.
                                    manageCustomerAndPublisherAdapter.setDatas(pageInfos, pageIndex);
                                    // departmentUser is refilled with only this page's ids, so
                                    // after load-more it no longer lists earlier pages.
                                    if (departmentUser == null) {
                                        departmentUser = new ArrayList<>();
                                    } else {
                                        departmentUser.clear();
                                    }
                                    for (OrgUserInfo userInfo : pageInfos) {
                                        departmentUser.add(new DepartmentUser(userInfo.getId()));
                                    }

                                    dismissDialog();
                                    setEmptyView(mlistView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                    // Gives page, size and total to the layout, e.g. page 2 of 15
                                    // with total 20, so it can decide whether more loading is
                                    // possible.
                                    swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                    swipeToLoadLayout.setmAutoLoading(mlistView);

                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    dismissDialog();
                                    showExitDialog(msg);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onDelClick(String userId, int pos) {
        SaveUserShopManagerStatus(userId, pos);
    }
}
