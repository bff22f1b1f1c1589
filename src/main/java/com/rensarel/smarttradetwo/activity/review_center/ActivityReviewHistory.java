/*
 * Shows a paged, pull-to-refresh list of the current user's past approvals for one organization,
 * fetched from the approval-history endpoint, and opens a bottom-sheet dialog with the details of
 * a tapped entry. onCreate measures the screen, builds the reusable detail dialog, wires up the
 * list and requests page one. The refresh and load-more callbacks repeat the same request using
 * the shared pageIndex. The tapped entry is stored in mApproval, which the dialog filler, the
 * click handler and the review request all read. From the dialog an entry can be reviewed again,
 * either in the same dialog or, for join requests, in a separate one, and a successful review
 * reloads page one and sets RESULT_OK.
 */
package com.rensarel.smarttradetwo.activity.review_center;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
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
import com.rensarel.smarttradetwo.adapter.reviewcenter.AdapterReviewDetailList;
import com.rensarel.smarttradetwo.adapter.reviewcenter.AdapterWaittingToMeReviewList;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.reviewcenter.Approval;
import com.rensarel.smarttradetwo.bean.reviewcenter.ApprovalUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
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
 * 历史審批
 *
 */
public class ActivityReviewHistory extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    private SwipeToLoadLayout mSwipeToLoadLayout;
    private ListView mListView;
    private AdapterWaittingToMeReviewList mAdapter;
    /**
     * Rows parsed from the most recent response only; the adapter keeps the accumulated list.
     */
    private ArrayList<Approval> list_Approval;
    /**
     * One-based page number sent with every history request; 1 means the adapter's rows are
     * replaced, higher values mean the new rows are appended.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Organization id taken from the launching Intent's "orgId" extra and sent as OrgId; it stays
     * null if the extra is absent.
     */
    private String orgId = "";

    /**
     * Screen metrics, filled in onCreate before any dialog is built, so both dialogs can span the
     * full screen width.
     */
    private DisplayMetrics dm;
    /**
     * Single detail dialog, built once and refilled for each tapped entry rather than recreated.
     */
    private Dialog mPopupWindow;
    private EditText et_apply_message;
    private TextView tv_title, tv_apply_person, tv_apply_person_phone, tv_owned_enterprise, tv_detail, tv_again;
    private MyListView mMyListView;
    /**
     * Entry currently shown or being reviewed; set on item tap or re-review tap and read by the
     * dialog filler, onClick and CheckUserApply.
     */
    private Approval mApproval;
    private Button btn_extra;
    /**
     * Review input area (message box and agree/disagree buttons); shown only in re-review mode and
     * hidden for plain viewing.
     */
    private View layout_popup_review_center_applay;
    /**
     * Approver list area; visible when viewing and hidden in re-review mode, the opposite of the
     * review input area.
     */
    private View ll_approval_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: dm must be measured before initPopupWindow reads its width, and initViews
        // must create mListView before loadList attaches the adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_review_center);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        orgId = getIntent().getStringExtra("orgId");
        initPopupWindow();
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.review_history));
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mListView = (ListView) findViewById(R.id.swipe_target);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row becomes the shared current entry; false opens the dialog in view
                // mode, so the review inputs stay hidden.
                mApproval = mAdapter.getItem(position);
                setmPopupWindowValue(position, false);
                mPopupWindow.show();
            }
        });
        // Hands the list to the swipe layout's auto-loading support; what this triggers is left to
        // that widget.
        mSwipeToLoadLayout.setmAutoLoading(mListView);
    }

    /**
     * 加載數據
     */
    @Override
    protected void loadList() {
        ShowLoading(getResources().getString(R.string.loading));
        // A fresh adapter starting with no rows; it is replaced on every loadList call, so
        // previous rows are discarded.
        mAdapter = new AdapterWaittingToMeReviewList(this, null, 1);
        mListView.setAdapter(mAdapter);
        pageIndex = 1;
        // Both zeros are sent as ApprovalTypes and ApprovalStatus for every request in this
        // screen; the same pair is used by refresh and load more.
        GetUserApprovalHisList(0, 0);
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page before requesting it; with pageSize 20, going from page 2 to 3
        // asks for rows 41 to 60.
        pageIndex++;
        GetUserApprovalHisList(0, 0);
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the success handler replace the adapter's rows instead of
        // appending.
        pageIndex = 1;
        GetUserApprovalHisList(0, 0);
    }

    /**
     * 加載申請詳情彈窗
     */
    private void initPopupWindow() {
        View popupWindowView = LayoutInflater.from(this).inflate(R.layout.popup_review_center, (ViewGroup) getWindow()
                .getDecorView(), false);
        mPopupWindow = new Dialog(this, R.style.ActionSheetDialogStyle);
        // Width is the full screen width from dm, height wraps the content, and gravity pins the
        // dialog to the bottom-left so it slides up as a sheet.
        mPopupWindow.setContentView(popupWindowView, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPopupWindow.getWindow().setGravity(Gravity.START | Gravity.BOTTOM);
        mPopupWindow.setCanceledOnTouchOutside(true);
        tv_title = (TextView) popupWindowView.findViewById(R.id.tv_title);
        btn_extra = (Button) popupWindowView.findViewById(R.id.btn_extra);

        tv_apply_person = (TextView) popupWindowView.findViewById(R.id.tv_apply_person);
        tv_apply_person_phone = (TextView) popupWindowView.findViewById(R.id.tv_apply_person_phone);
        layout_popup_review_center_applay = popupWindowView.findViewById(R.id.layout_popup_review_center_applay);
        layout_popup_review_center_applay.setVisibility(View.GONE);
        tv_again = (TextView) popupWindowView.findViewById(R.id.tv_again);
        // All popup buttons route to this activity's onClick, which switches on the view id.
        tv_again.setOnClickListener(this);
        et_apply_message = (EditText) popupWindowView.findViewById(R.id.et_apply_message);
        Button btn_agree = (Button) popupWindowView.findViewById(R.id.btn_agree);
        Button btn_disagree = (Button) popupWindowView.findViewById(R.id.btn_disagree);
        TextView tv_cancel = (TextView) popupWindowView.findViewById(R.id.tv_cancel);
        btn_extra.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
        btn_disagree.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        tv_owned_enterprise = (TextView) popupWindowView.findViewById(R.id.tv_owned_enterprise);
        tv_detail = (TextView) popupWindowView.findViewById(R.id.tv_detail);
        ll_approval_list = popupWindowView.findViewById(R.id.ll_approval_list);
        mMyListView = (MyListView) popupWindowView.findViewById(R.id.mMyListView);
        // The dialog starts in view mode: review inputs hidden, approver list shown.
        ll_approval_list.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the shared dialog from mApproval; position is stored on the re-review link so onClick
     * can find the row again, and isApprovalAgain switches between view and review layout.
     */
    private void setmPopupWindowValue(int position, boolean isApprovalAgain) {
        tv_apply_person.setText(mApproval.getApplyUser().getFullName());
        tv_apply_person_phone.setText(mApproval.getApplyUser().getMobilePhone());
        // Join requests (type 2) show a "nothing" placeholder for the enterprise because their
        // organization comes from getJoinEp rather than getEp.
        tv_owned_enterprise.setText(mApproval.getObjectType() == 2 ? getString(R.string.nothing) : mApproval.getEp().getOrgName());
        // Hidden by default and only re-shown for an approved flight booking, so it never carries
        // over from a previously viewed entry.
        btn_extra.setVisibility(View.GONE);
        // Object types are single-bit values (2, 4, 8 up to 256); each one selects the dialog
        // title, and unknown types keep the previous title.
        switch (mApproval.getObjectType()) {
            case 2:
                // 加入企業
                tv_title.setText("加入企业申请详情");
                break;
            case 4:
                // 離開企業
                tv_title.setText("离开企业申请详情");
                break;
            case 8:
                // 企業關聯
                tv_title.setText("企业关联申请详情");
                break;
            case 16:
                // 取消企業關聯
                tv_title.setText("取消企业关联申请详情");
                break;
            case 32:
                // 預定酒店
                tv_title.setText("预定酒店详情");
                break;
            case 64:
                // 預定機票
                tv_title.setText("预订机票详情");
                // 當審批已經通過時，添加進行支付機票的按鈕；
                if (mApproval.getComfirmStatus() == 1)
                    btn_extra.setVisibility(View.VISIBLE);
                break;
            case 128:
                tv_title.setText("个人信用额度申请详情");
                break;
            case 256:
                tv_title.setText("企业信用额度申请详情");
                break;
            default:
                break;
        }
        // Detail lines are joined with newlines and no trailing break: for ["a", "b"] the text
        // becomes "a\nb"; a null or empty list shows "--".
        ArrayList<String> list_ItemValues = mApproval.getItemValues();
        if (list_ItemValues != null && list_ItemValues.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < list_ItemValues.size(); i++) {
                if (i < list_ItemValues.size() - 1)
                    stringBuilder.append(list_ItemValues.get(i)).append("\n");
                else
                    stringBuilder.append(list_ItemValues.get(i));
                tv_detail.setText(stringBuilder.toString());
            }
        } else {
            tv_detail.setText("--");
        }
        // The re-review link is offered only when canApprovalAgain allows it; the tag holds the
        // row position for onClick.
        if (canApprovalAgain(isApprovalAgain)) {
            tv_again.setVisibility(View.VISIBLE);
            tv_again.setTag(position);
        } else {
            tv_again.setVisibility(View.GONE);
        }
        if (isApprovalAgain) {
            layout_popup_review_center_applay.setVisibility(View.VISIBLE);
            ll_approval_list.setVisibility(View.GONE);
        } else {
            layout_popup_review_center_applay.setVisibility(View.GONE);
            ll_approval_list.setVisibility(View.VISIBLE);
        }
        // A new adapter for the approver entries is set each time the dialog is filled.
        mMyListView.setAdapter(new AdapterReviewDetailList(this, mApproval.getUsers()));
    }

    /**
     * 獲取審批歷史列表
     *
     * @param approvalTypes
     * @param approvalStatus
     */
    public void GetUserApprovalHisList(int approvalTypes, int approvalStatus) {
        // Request body keys follow the server's naming, mixing OrgId with camel-case pageIndex and
        // pageSize; a JSONException only logs, and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", orgId);
            jsonObject.put("ApprovalTypes", approvalTypes);
            jsonObject.put("ApprovalStatus", approvalStatus);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = APIConstant.GetUserApprovalHisList;
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Both error and response paths clear the loading dialog and stop the
                        // refresh and load-more spinners so the swipe layout can be pulled again.
                        dismissDialog();
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        // A different flag from the success path ("1" here, "0" there) is passed
                        // to the base class's empty-view helper.
                        setEmptyView(mListView, "1", (ViewGroup) mSwipeToLoadLayout.getParent());
                        ToastUtil.showToastResId(ActivityReviewHistory.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // items is the JSON array extracted by ResponseUtil; it is parsed
                                // into Approval objects through a TypeToken because of generic
                                // erasure.
                                list_Approval = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Approval>>() {
                                }.getType());
                                // Page 1 (first load, refresh or a post-review reload) replaces
                                // the rows; later pages are appended to those already shown.
                                if (pageIndex == 1) {
                                    mAdapter.setListAndRefresh(list_Approval);
                                } else {
                                    mAdapter.addListAndRefresh(list_Approval);
                                }
                                // The page position and server total go to the swipe layout, which
                                // decides from them whether more pages can be loaded.
                                mSwipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                setEmptyView(mListView, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // A server-side failure only shows the message; the spinners were
                                // already stopped above.
                                ToastUtil.showToastMessageString(ActivityReviewHistory.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * Compares each approver entry against the logged-in user with confirm status 2, then also
     * requires the overall approval status to be 0 and the dialog not to be in review mode
     * already.
     */
    private boolean canApprovalAgain(boolean isApprovalAgain) {
        boolean can = false;
        for (ApprovalUser user : mApproval.getUsers()) {
            User me = UserUtil.getUser(this);
            // The flag is reassigned on every pass, so the value after the loop comes from the
            // final entry examined.
            if (user.getConfirmUser().getUserId().equals(me.getUserId()) && user.getConfirmStatus() == 2) {
                can = true;
            } else {
                can = false;
            }
        }
        return can && mApproval.getComfirmStatus() == 0 && !isApprovalAgain;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                mPopupWindow.dismiss();
                break;
            // Agree sends status 1 and disagree sends status 2 for mApproval, using the text typed
            // in the dialog's message box.
            case R.id.btn_agree:
                CheckUserApply(1);
                break;
            case R.id.btn_disagree:
                CheckUserApply(2);
                break;
            // Opens the flight order behind an approved booking, using the approval's object id as
            // the order id.
            case R.id.btn_extra:
                // 點擊進入訂單詳情狀態
                startActivity(new Intent(this, ActivityFlightOrderDetail.class)
                        .putExtra("orgId", mApproval.getEp().getOrgId())
                        .putExtra("orderId", mApproval.getObjectId()));
                break;
            case R.id.tv_again:
                // The tag set in setmPopupWindowValue is parsed back to a row position, with -1 on
                // failure; the range check ignores stale or invalid positions, for example after
                // the list shrank on refresh.
                int pos = StringHelper.parseToInt(v.getTag().toString(), -1);
                if (pos >= 0 && pos < mAdapter.getCount()) {

                    mPopupWindow.dismiss();
                    mApproval = mAdapter.getItem(pos);
                    // Join requests are reviewed in their own dialog; other types reopen the
                    // shared dialog in review mode.
                    if (mApproval.getObjectType() == 2) {
                        // 加入企業申請時 彈窗樣式不同 特殊處理
                        showJoinDialog();
                    } else {
                        setmPopupWindowValue(pos, true);
                        mPopupWindow.show();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 顯示加入申請彈窗
     */
    private void showJoinDialog() {
        // Built anew on each call, unlike the shared detail dialog, and uses the same full-width,
        // bottom-anchored layout.
        final Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View menuView;
        menuView = LayoutInflater.from(getActivity()).inflate(R.layout.view_dialog_approval_join_ep,
                (ViewGroup) getActivity().getWindow().getDecorView(), false);
        dialog.setContentView(menuView, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.getWindow().setGravity(Gravity.START | Gravity.BOTTOM);
        final TextView tv_apply_person = (TextView) menuView.findViewById(R.id.tv_apply_person);
        final TextView tv_apply_person_phone = (TextView) menuView.findViewById(R.id.tv_apply_person_phone);
        final TextView tv_apply_ep = (TextView) menuView.findViewById(R.id.tv_apply_ep);
        final TextView tv_apply_time = (TextView) menuView.findViewById(R.id.tv_apply_time);
        final TextView tv_apply_details = (TextView) menuView.findViewById(R.id.tv_apply_details);
        Button btn_agree = (Button) menuView.findViewById(R.id.btn_agree);
        Button btn_refuse = (Button) menuView.findViewById(R.id.btn_refuse);
        tv_apply_person.setText(String.valueOf(mApproval.getApplyUser().getFullName() + "(" + mApproval.getApplyUser().getNickName() + ")"));
        tv_apply_person_phone.setText(mApproval.getApplyUser().getMobilePhone());
        tv_apply_ep.setText(mApproval.getJoinEp().getOrgName());
        // Only the first ten characters of the creation timestamp are shown; a shorter string
        // shows nothing.
        tv_apply_time.setText(mApproval.getCreatedOn().length() >= 10 ? mApproval.getCreatedOn().substring(0, 10) : "");
        tv_apply_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查看申請人資料詳情
                startActivity(new Intent(getActivity(),
                        ActivityEditMyInfo.class)
                        .putExtra("isView", true)
                        .putExtra("userId", mApproval.getApplyUser().getUserId()));
            }
        });

        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approving a join goes through the edit-user screen with request code 0, passing
                // the joining organization, the approval id and the applicant serialized with
                // Gson, instead of calling CheckUserApply here.
                getActivity().startActivityForResult(
                        new Intent(getActivity(),
                                ActivityEditUser.class)
                                .putExtra("orgInfo",
                                        GsonHelper.getGson().toJson(new EPBase(mApproval.getJoinEp().getOrgId(),
                                                mApproval.getJoinEp().getOrgName(), 0)))
                                .putExtra("approvalId", mApproval.getObjectId())
                                .putExtra("userId", mApproval.getApplyUser().getUserId())
                                .putExtra("userInfo", GsonHelper.getGson().toJson(mApproval.getApplyUser()))
                        , 0);
                dialog.dismiss();
            }
        });
        btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //彈窗  加入申請審批拒絕
                dialog.dismiss();
                // Rejection sends status 2 directly; the reason comes from the shared detail
                // dialog's message box, since this dialog has no input field.
                CheckUserApply(2);
            }
        });
        dialog.show();
    }

    /**
     * 審批申請
     *
     * @param approvalStatus
     */
    public void CheckUserApply(final int approvalStatus) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ObjectId", mApproval.getObjectId());
            jsonObject.put("Status", approvalStatus);
            jsonObject.put("ConfirmReson", et_apply_message.getText().toString());
            jsonObject.put("ConfirmRemark", "");
            jsonObject.put("OrgId", mApproval.getObjectType() == 2 ? mApproval.getJoinEp().getOrgId() : mApproval.getEp().getOrgId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = APIConstant.CheckUserApply;
        // The loading dialog is shown only after the body is built, and both callbacks dismiss it.
        ShowLoading(getString(R.string.reviewing));
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // Clears the review message so the next entry does not start with
                                // the old text.
                                et_apply_message.setText("");
                                // After a successful review, the first page of the history is
                                // requested again so the updated status appears. pageIndex is reset
                                // to 1 so the rows are replaced rather than appended.
                                pageIndex = 1;
                                GetUserApprovalHisList(0, 0);
                                mPopupWindow.dismiss();
                                ToastUtil.showToastMessageString(getActivity(), getString(R.string.reviewing_success), Toast.LENGTH_SHORT);
                                // Tells the calling screen that a review was submitted while this
                                // screen was open.
                                getActivity().setResult(RESULT_OK);
                                // For an approved flight booking (type 64, status 1), asks whether
                                // to pay and opens the flight order detail if confirmed.
                                if (mApproval.getObjectType() == 64 && approvalStatus == 1) {//機票預定審批通過提醒支付
                                    new AlertDialog(getActivity())
                                            .builder()
                                            .setMsg(getString(R.string.is) + getString(R.string.pay_buy_payment) + "？")
                                            .setPositiveButton(getString(R.string.go_pay),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            startActivity(new Intent(getActivity(),
                                                                    ActivityFlightOrderDetail.class)
                                                                    .putExtra("orgId", mApproval.getEp().getOrgId())
                                                                    .putExtra("orderId", mApproval.getObjectId()));
                                                        }
                                                    })
                                            .setNegativeButton("",
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                        }
                                                    }).show();
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // Server-side rejections leave the dialog open and the message
                                // intact so the user can retry.
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

}
