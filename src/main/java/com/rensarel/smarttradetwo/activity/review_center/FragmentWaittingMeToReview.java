/*
 * Shows the approvals waiting for the current user as a paged, pull-to-refresh list and lets the
 * user approve or refuse each one. Pages come from the approval-list endpoint, filtered by the
 * city chosen in a city picker, and each tap opens one of two bottom dialogs depending on the
 * item's object type. Approving or refusing posts the decision to the check endpoint. On success
 * the item is removed locally or the list is reloaded. The tapped item is kept in mApproval and
 * temp_position so that the dialogs and the later network callbacks act on that item.
 */
package com.rensarel.smarttradetwo.activity.review_center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.flight.ActivityFlightOrderDetail;
import com.rensarel.smarttradetwo.activity.team.ActivityEditUser;
import com.rensarel.smarttradetwo.activity.user.ActivityEditMyInfo;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.adapter.reviewcenter.AdapterWaittingToMeReviewList;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.reviewcenter.Approval;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.rensarel.smarttradetwo.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待我审批
 */
public class FragmentWaittingMeToReview extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    private SwipeToLoadLayout mSwipeToLoadLayout;
    private ListView mListView;
    private AdapterWaittingToMeReviewList mAdapter;
    private DisplayMetrics dm;
    private WindowManager.LayoutParams params;
    /**
     * Read from the hosting activity's intent in onCreateView; the requests in this class send
     * CityId and mApproval's org ids instead.
     */
    private String orgId = "";
    private Dialog mPopupWindow;
    /**
     * The item last tapped in the list; both dialogs and CheckUserApply read the applicant, org
     * and object id from it.
     */
    private Approval mApproval;
    /**
     * One-based page number sent with every list request. Page 1 replaces the adapter's list and
     * any higher page appends to it.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Holds the tapped item's confirm status, then 1 or 2 once a popup button is pressed.
     */
    private int approvalStatus = 0;
    private View popupWindowView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps keep this order. dm must be filled before initPopwindow sizes the dialog to
        // the screen width, and initViews must create mListView and tv_city_name before loadList
        // and GetUserApprovalList use them.
        fragmentView = inflater.inflate(R.layout.fragment_list_review_center, container, false);
        params = getActivity().getWindow().getAttributes();

        orgId = getActivity().getIntent().getStringExtra("orgId");
        dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        initPopwindow();

        initViews();
        loadList();
        return fragmentView;
    }


    @Override
    protected void initViews() {
        super.initViews();
        mSwipeToLoadLayout = (SwipeToLoadLayout) fragmentView.findViewById(R.id.swipeToLoadLayout);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mListView = (ListView) fragmentView.findViewById(R.id.swipe_target);

        /**
         * item点击
         */
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Saved so that a successful CheckUserApply can remove this same row from the
                // adapter.
                temp_position = position;
                mApproval = mAdapter.getItem(position);
                approvalStatus = mApproval.getComfirmStatus(); //审批状态
                //加入企业申请(2)使用单独的审批框
                if (mApproval.getObjectType() == 2) {
                    showJoinDialog();
                } else {
                    setmPopupWindowValue(position, approvalStatus);
                    mPopupWindow.show();
                }
            }
        });

        // Hands the list to the swipe layout's own auto-loading support.
        mSwipeToLoadLayout.setmAutoLoading(mListView);

        //选择城市
        ll_city = (LinearLayout) fragmentView.findViewById(R.id.ll_city);
        tv_city_name = (TextView) fragmentView.findViewById(R.id.tv_city_name);
        // Clicks on the city row go to this fragment's onClick, which opens the city picker.
        ll_city.setOnClickListener(this);

    }

    private City mCurrentCityModel;

    @Override
    protected void loadList() {
        // A new adapter starting from a null list replaces any earlier one, so nothing from an
        // earlier load stays visible.
        mAdapter = new AdapterWaittingToMeReviewList(getActivity(), null, 0);
        mListView.setAdapter(mAdapter);
        pageIndex = 1;
        // Both arguments are 0; only the first one, approvalTypes, is written into the request
        // body.
        GetUserApprovalList(0, 0);
    }

    @Override
    public void onLoadMore() {
        // pageIndex is raised before the request and lowered again if the request fails, so the
        // next load-more asks for the same page.
        pageIndex++;

        GetUserApprovalList(0, 0);
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the next successful response replace the list instead of
        // appending to it.
        pageIndex = 1;

        GetUserApprovalList(0, 0);
    }

    private LinearLayout ll_city;
    private TextView tv_city_name;
    /**
     * Request code passed when starting the city picker.
     */
    final int CITY_RESULT = 9; // 返回城市

    /**
     * dialog
     */
    private TextView tv_owned_enterprise, tv_detail_title, tv_detail;
    private View ll_approval_list;
    private TextView tv_apply_person, tv_apply_person_phone;
    private TextView tv_cancel, tv_title;
    private Button btn_agree, btn_disagree;
    private EditText et_apply_message;
    private View layout_popup_review_center_applay;
    private MyListView mMyListView;
    /**
     * An empty string means no city filter. The label then shows "全国" (whole country) and the
     * empty id is sent as CityId.
     */
    private String mCurrentCityId = "";
    /**
     * Adapter row of the last tapped item, used by removeItem after a successful decision.
     */
    private int temp_position = 0;

    @Override
    public void onClick(View view) {
        // The base class sees every click first; the cases below handle only the ids this fragment
        // registers.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_city: {
                // 返回城市
                Intent intent = new Intent(getActivity(), ActivityListHotCityInfo.class);
                intent.putExtra("isShowWholeCountry", true);
                startActivityForResult(intent, CITY_RESULT);
            }
            break;
            case R.id.tv_cancel:
                mPopupWindow.dismiss();
                break;
            case R.id.btn_agree:
                // The decision is stored in the field as well as passed on. The success callback
                // in CheckUserApply tests the value it was called with to decide whether to offer
                // payment.
                approvalStatus = 1;
                CheckUserApply(approvalStatus);
                break;
            case R.id.btn_disagree:
                approvalStatus = 2;
                CheckUserApply(approvalStatus);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void initPopwindow() {
        // Built once and reused. setmPopupWindowValue overwrites every field before each show, so
        // no data from an earlier item stays on screen.
        popupWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_review_center, null);
        mPopupWindow = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        // The content width is the full screen width from dm, and the height wraps the content.
        // With gravity bottom-start, the dialog sits along the bottom edge as an action sheet.
        mPopupWindow.setContentView(popupWindowView, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPopupWindow.getWindow().setGravity(Gravity.START | Gravity.BOTTOM);
        mPopupWindow.setCanceledOnTouchOutside(true);

        tv_title = (TextView) popupWindowView.findViewById(R.id.tv_title);
        tv_apply_person = (TextView) popupWindowView.findViewById(R.id.tv_apply_person);
        tv_apply_person_phone = (TextView) popupWindowView.findViewById(R.id.tv_apply_person_phone);
        layout_popup_review_center_applay = popupWindowView.findViewById(R.id.layout_popup_review_center_applay);
        et_apply_message = (EditText) popupWindowView.findViewById(R.id.et_apply_message);
        btn_agree = (Button) popupWindowView.findViewById(R.id.btn_agree);
        btn_disagree = (Button) popupWindowView.findViewById(R.id.btn_disagree);
        tv_cancel = (TextView) popupWindowView.findViewById(R.id.tv_cancel);
        // These three buttons share onClick with the city row, which tells them apart by view id.
        btn_agree.setOnClickListener(this);
        btn_disagree.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        tv_owned_enterprise = (TextView) popupWindowView.findViewById(R.id.tv_owned_enterprise);

        tv_detail_title = (TextView) popupWindowView.findViewById(R.id.tv_detail_title);
        tv_detail = (TextView) popupWindowView.findViewById(R.id.tv_detail);
        ll_approval_list = popupWindowView.findViewById(R.id.ll_approval_list);
        mMyListView = (MyListView) popupWindowView.findViewById(R.id.mMyListView);
    }

    /**
     * popupWindow赋值
     */
    private void setmPopupWindowValue(int position, int approvalStatus) {
        // The nickname is added in parentheses only when it is non-empty. Full name "Full" with
        // nickname "Nick" gives "Full(Nick)", while an empty nickname gives just "Full".
        String name = mApproval.getApplyUser().getFullName()
                + (TextUtils.isEmpty(mApproval.getApplyUser().getNickName()) ? "" : "(" + mApproval.getApplyUser().getNickName() + ")");
        tv_apply_person.setText(name);
        tv_apply_person_phone.setText(mApproval.getApplyUser().getMobilePhone());
        // The enterprise comes from the item's ep. The join dialog instead reads joinEp, since
        // that case never reaches this method.
        tv_owned_enterprise.setText(mAdapter.getList().get(position).getEp().getOrgName());

        int confirmObjectType = mAdapter.getList().get(position).getObjectType();
        // Maps the object type to the dialog title. For example 64 gives "预订机票详情" (flight booking
        // details). A type not listed here leaves the title from the previous item.
        switch (confirmObjectType) {
            case 2:
                tv_title.setText("加入企业申请详情");
                break;
            case 4:
                tv_title.setText("离开企业申请详情");
                break;
            case 8:
                tv_title.setText("企业关联申请详情");
                break;
            case 16:
                tv_title.setText("取消企业关联申请详情");
                break;
            case 32:
                tv_title.setText("预定酒店详情");
                break;
            case 64:
                tv_title.setText("预订机票详情");
                break;
            case 128:
                tv_title.setText("个人信用额度申请详情");
                break;
            case 256:
                tv_title.setText("企业信用额度申请详情");
                break;
        }

        /**
         * 获取itemValues
         */
        ArrayList<String> list_ItemValues = mAdapter.getList().get(position).getItemValues();
        // Joins the item values with newlines and no trailing newline, so ["A", "B", "C"] shows as
        // "A\nB\nC". A null or empty list shows "--".
        if (list_ItemValues != null && list_ItemValues.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < list_ItemValues.size(); i++) {
                if (i < list_ItemValues.size() - 1) {
                    stringBuilder.append(list_ItemValues.get(i) + "\n");
                } else {
                    stringBuilder.append(list_ItemValues.get(i));
                }

                tv_detail.setText(stringBuilder.toString());
            }
        } else {
            tv_detail.setText("--");
        }

        // Shows the approve/refuse section and hides the approval-history list for every type this
        // popup serves.
        layout_popup_review_center_applay.setVisibility(View.VISIBLE);
        ll_approval_list.setVisibility(View.GONE);
    }

    /**
     * 审批界面
     */
    private void showJoinDialog() {
        // Unlike the shared popup, a new dialog is built on every call, and all its views are
        // local to this call.
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog_approval_join_ep,
                (ViewGroup) getActivity().getWindow().getDecorView(), false);
        dialog.setContentView(view, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.START | Gravity.BOTTOM);

        TextView tv_apply_person = (TextView) view.findViewById(R.id.tv_apply_person);
        TextView tv_apply_person_phone = (TextView) view.findViewById(R.id.tv_apply_person_phone);
        TextView tv_apply_ep = (TextView) view.findViewById(R.id.tv_apply_ep);
        TextView tv_apply_time = (TextView) view.findViewById(R.id.tv_apply_time);
        TextView tv_apply_details = (TextView) view.findViewById(R.id.tv_apply_details);
        Button btn_agree = (Button) view.findViewById(R.id.btn_agree);
        Button btn_refuse = (Button) view.findViewById(R.id.btn_refuse);

        // The nickname is always placed in parentheses here, with no empty check as in
        // setmPopupWindowValue.
        tv_apply_person.setText(mApproval.getApplyUser().getFullName() + "(" + mApproval.getApplyUser().getNickName() + ")");
        tv_apply_person_phone.setText(mApproval.getApplyUser().getMobilePhone());
        tv_apply_ep.setText(mApproval.getJoinEp().getOrgName());
        // Only the first 10 characters of the creation time are shown. A shorter string shows
        // nothing, which also avoids the substring exception.
        tv_apply_time.setText(mApproval.getCreatedOn().length() >= 10 ? mApproval.getCreatedOn().substring(0, 10) : "");

        //查看申请人资料
        tv_apply_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ActivityEditMyInfo.class).putExtra("isView", true).putExtra("userId",
                        mApproval.getApplyUser().getUserId()));
            }
        });

        // Approving a join request does not call CheckUserApply. It opens the user editor with the
        // target org, applicant and approval id. Because the activity starts it with request code
        // 0, the result goes to the activity, not to this fragment's onActivityResult.
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivityForResult(
                        new Intent(getActivity(), ActivityEditUser.class)
                                .putExtra("orgInfo", GsonHelper.getGson().toJson(new EPBase(mApproval.getJoinEp().getOrgId(),
                                        mApproval.getJoinEp().getOrgName(), 0)))
                                .putExtra("approvalId", mApproval.getObjectId()).putExtra("userId", mApproval.getApplyUser().getUserId())
                                .putExtra("userInfo", GsonHelper.getGson().toJson(mApproval.getApplyUser())),
                        0);
                dialog.dismiss();
            }
        });

        btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refusing posts status 2 directly. CheckUserApply reads the reason text from the
                // shared popup's field and takes OrgId from joinEp, since the object type is 2.
                dialog.dismiss();
                CheckUserApply(2);
            }
        });
        dialog.show();
    }

    /**
     * 获取待审批列表
     */
    public void GetUserApprovalList(int approvalTypes, int approvalStatus) {

        // The loading dialog is dismissed in onError and in onResponse, but only while the
        // activity is still alive.
        ShowLoading(getResources().getString(R.string.loading));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ApprovalTypes", approvalTypes);
            jsonObject.put("CityId", mCurrentCityId);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the label is set here; a chosen city's name is set in onActivityResult.
        if (mCurrentCityId.equals(""))
            tv_city_name.setText("全国");

        String url = APIConstant.GetUserApprovalList;
        OkHttpUtils.postString().url(url).mediaType((MediaType.parse(getString(R.string.media_type)))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Steps back only past page 1, so a failed load-more on page 3 leaves pageIndex at
                // 2 for the next attempt.
                if (pageIndex > 1) pageIndex--;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dismissDialog();
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    // An empty view is set with "1" on a network error here and with "0" after a
                    // successful page.
                    setEmptyView(mListView, "1", (ViewGroup) mSwipeToLoadLayout.getParent());
                    ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dismissDialog();
                    // Both spinners are stopped whichever gesture started the request, because
                    // onRefresh and onLoadMore share this method.
                    mSwipeToLoadLayout.setRefreshing(false);
                    mSwipeToLoadLayout.setLoadingMore(false);
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            ArrayList<Approval> list_Approval = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Approval>>() {
                            }.getType());
                            // Uses the pageIndex at response time. A refresh that resets it to 1
                            // before an older load-more returns makes that response replace the
                            // list.
                            if (pageIndex == 1) {
                                mAdapter.setListAndRefresh(list_Approval);
                            } else {
                                mAdapter.addListAndRefresh(list_Approval);
                            }

                            // Passes the page just loaded, the page size and the server's total to
                            // the swipe layout.
                            mSwipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                            setEmptyView(mListView, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            // Steps back one page, as in onError, when the server rejects a
                            // load-more.
                            if (pageIndex > 1) pageIndex--;
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 审批处理
     */
    public void CheckUserApply(int approvalStatus) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ObjectId", mApproval.getObjectId());
            jsonObject.put("Status", approvalStatus);
            jsonObject.put("ConfirmReson", et_apply_message.getText().toString());
            jsonObject.put("ConfirmRemark", "");
            // A join request (type 2) carries its target org in joinEp, and every other type uses
            // ep. This matches where each dialog reads the enterprise name.
            jsonObject.put("OrgId", mApproval.getObjectType() == 2 ? mApproval.getJoinEp().getOrgId()
                    : mApproval.getEp().getOrgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = APIConstant.CheckUserApply;
        ShowLoading(getString(R.string.reviewing));
        OkHttpUtils.postString().url(url).mediaType((MediaType.parse(getString(R.string.media_type)))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The reply can come after the screen has been left; nothing is shown then.
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                dismissDialog();
                ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                dismissDialog();
                ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // With no rows to remove, the whole first page is fetched again. Otherwise
                        // only the row at temp_position is dropped, and the reason box is cleared
                        // for the next item.
                        if (mAdapter.getList() == null || mAdapter.getList().size() <= 0) {
                            // 如果刷新前无数据,全刷
                            GetUserApprovalList(0, 0);
                        } else {
                            // 如果刷新前有数据,局部刷新
                            mAdapter.removeItem(temp_position);
                            et_apply_message.setText("");
                        }
                        // Called on both paths. For the join flow the shared popup was never
                        // shown.
                        mPopupWindow.dismiss();
                        ToastUtil.showToastMessageString(getActivity(), getString(R.string.reviewing_success), Toast.LENGTH_SHORT);
                        // Marks the hosting activity's result as OK for whoever started it.
                        getActivity().setResult(Activity.RESULT_OK);

                        // 判断通过订票申请的时候才提示用户
                        if (mApproval.getObjectType() == 64 && approvalStatus == 1)
                            new AlertDialog(getActivity()).builder().setMsg(getString(R.string.is) + getString(R.string.pay_buy_payment) + "？")
                                    .setPositiveButton(getString(R.string.go_pay), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            startActivity(new Intent(getActivity(), ActivityFlightOrderDetail.class)
                                                    .putExtra("orgId", mApproval.getEp().getOrgId())
                                                    .putExtra("orderId", mApproval.getObjectId()));
                                        }
                                    }).setNegativeButton("", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).show();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 109 is handled here, and requestCode is not checked. A null city in the
        // returned data resets the filter to the whole country.
        if (109 == resultCode) {
            mCurrentCityModel = (City) data.getSerializableExtra("city");
            if (mCurrentCityModel != null) {
                tv_city_name.setText(mCurrentCityModel.getCityName());
                mCurrentCityId = mCurrentCityModel.getCityId();
            } else {
                tv_city_name.setText("全国");
                mCurrentCityId = "";
            }
            // Reloads from page 1 so the list matches the new city filter.
            onRefresh();
        }
    }
}
