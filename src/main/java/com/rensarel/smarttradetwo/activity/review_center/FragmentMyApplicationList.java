/*
 * Shows the signed-in user's own approval applications as a paged list with pull-to-refresh and
 * load-more, and opens a bottom dialog with one application's details when a row is tapped.
 * onCreateView reads screen metrics and the "orgId" intent extra, builds the dialog, wires the
 * views, then requests page 1. Every fetch goes through GetUserApplyList, which posts the shared
 * pageIndex, pageSize and orgId as JSON. The response either replaces the adapter contents (page
 * 1) or appends to them (later pages). The dialog reads the tapped row straight from the adapter's
 * list, so it shows whatever the adapter holds at that moment.
 */
package com.rensarel.smarttradetwo.activity.review_center;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.reviewcenter.AdapterMyApplicationList;
import com.rensarel.smarttradetwo.adapter.reviewcenter.AdapterReviewDetailList;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.reviewcenter.Approval;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类名:审批中心 - 我的申请
 */

public class FragmentMyApplicationList extends BaseFragment implements OnRefreshListener, OnLoadMoreListener {

    /**
     * Filled in onCreateView before initPopwindow, which uses widthPixels as the dialog width.
     */
    private DisplayMetrics dm;
    private WindowManager.LayoutParams params;
    private Dialog mPopupWindow;
    private TextView tv_apply_person;
    private LinearLayout ll_city;
    private View view_horizontal_line;

    private SwipeToLoadLayout mSwipeToLoadLayout;
    private ListView mListView;

    private AdapterMyApplicationList mAdapter;

    private TextView tv_owned_enterprise, tv_detail;
    private View ll_approval_list, layout_popup_review_center_applay;
    /**
     * The row last tapped; set in the item click listener and read by setmPopupWindowValue for the
     * applicant name.
     */
    private Approval mApproval;
    /**
     * Holds only the most recently parsed page, not the whole list; the adapter keeps the
     * accumulated rows.
     */
    private ArrayList<Approval> list_Approval;

    /**
     * Sent as "OrgId" in every request; replaced in onCreateView by the hosting activity's "orgId"
     * extra.
     */
    private String orgId = "";

    //当前页面索引
    private int pageIndex = 1;
    //页面大小
    private int pageSize = 20;

    /**
     * Inflated once without a parent and reused for every dialog showing; only its text and list
     * adapter change per row.
     */
    private View popupWindowView = null;
    private TextView tv_title;
    private MyListView mMyListView;
    private View ll_apply_person;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters here: dm must be filled before initPopwindow, and initViews must run
        // before loadList because loadList sets the adapter on mListView.
        fragmentView = inflater.inflate(R.layout.fragment_list_review_center, container, false);
        dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        params = getActivity().getWindow().getAttributes();
        orgId = getActivity().getIntent().getStringExtra("orgId");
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

        // position indexes the adapter directly; setmPopupWindowValue must fill the dialog before
        // show() so the new row's values appear.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mApproval = mAdapter.getItem(position);
                setmPopupWindowValue(position);
                mPopupWindow.show();
            }
        });
        mSwipeToLoadLayout.setmAutoLoading(mListView);
        view_horizontal_line = fragmentView.findViewById(R.id.view_horizontal_line);
        ll_city = (LinearLayout) fragmentView.findViewById(R.id.ll_city);
        ll_city.setVisibility(View.GONE);

        // Replaces the swipe layout's params with full-size, zero-margin ones, because the city
        // bar above it is hidden.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        mSwipeToLoadLayout.setLayoutParams(layoutParams);

        view_horizontal_line.setVisibility(View.GONE);
    }

    @Override
    protected void loadList() {
        ShowLoading(getResources().getString(R.string.loading));
        // A fresh adapter with a null list is installed on each full load, so rows from any
        // earlier load are dropped before page 1 arrives.
        mAdapter = new AdapterMyApplicationList(getActivity(), null);
        mListView.setAdapter(mAdapter);
        pageIndex = 1;
        GetUserApplyList(0, 0);
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request, so the response handler sees pageIndex >
        // 1 and appends rather than replaces.
        pageIndex++;
        GetUserApplyList(0, 0);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the response replace the adapter contents instead of appending.
        pageIndex = 1;
        GetUserApplyList(0, 0);
    }

    private void initPopwindow() {
        popupWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_review_center, null);

        mPopupWindow = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        // Full screen width with wrap-content height; together with the START|BOTTOM gravity this
        // gives a sheet pinned to the bottom edge.
        mPopupWindow.setContentView(popupWindowView, new ViewGroup.LayoutParams(dm.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPopupWindow.getWindow().setGravity(Gravity.START | Gravity.BOTTOM);
        mPopupWindow.setCanceledOnTouchOutside(true);

        tv_title = (TextView) popupWindowView.findViewById(R.id.tv_title);
        tv_apply_person = (TextView) popupWindowView.findViewById(R.id.tv_apply_person);
        layout_popup_review_center_applay = popupWindowView.findViewById(R.id.layout_popup_review_center_applay);
        layout_popup_review_center_applay.setVisibility(View.GONE);
        tv_owned_enterprise = (TextView) popupWindowView.findViewById(R.id.tv_owned_enterprise);
        tv_detail = (TextView) popupWindowView.findViewById(R.id.tv_detail);
        ll_approval_list = popupWindowView.findViewById(R.id.ll_approval_list);
        mMyListView = (MyListView) popupWindowView.findViewById(R.id.mMyListView);
        ll_approval_list.setVisibility(View.VISIBLE);
        View ll_apply_person_phone = popupWindowView.findViewById(R.id.ll_apply_person_phone);
        ll_apply_person_phone.setVisibility(View.GONE);
    }

    private void setmPopupWindowValue(int position) {

        // The nickname is added in parentheses only when it is non-empty. For example, full name
        // "Li" with nickname "Xiao" gives "Li(Xiao)", and an empty nickname gives just "Li".
        String name = mApproval.getApplyUser().getFullName() + (TextUtils.isEmpty(mApproval.getApplyUser().getNickName()) ? "" : "(" + mApproval.getApplyUser().getNickName() + ")");
        tv_apply_person.setText(name);

        // Type 2 rows show the "nothing" string in place of an enterprise and never call getEp();
        // every other type reads the enterprise's org name.
        if (mAdapter.getList().get(position).getObjectType() == 2)
            tv_owned_enterprise.setText(getString(R.string.nothing));
        else
            tv_owned_enterprise.setText(mAdapter.getList().get(position).getEp().getOrgName());
        //审批标题
        int confirmObjectType = mAdapter.getList().get(position).getObjectType();
        // Type codes are powers of two from 2 to 256. A code outside these leaves tv_title holding
        // the previous row's title.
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

        // Items are joined with newlines and no trailing break, e.g. ["a","b","c"] gives
        // "a\nb\nc". A null or empty list shows "--".
        ArrayList<String> list_ItemValues = mAdapter.getList().get(position).getItemValues();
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

        // A new adapter is built on every tap from the row's user list, which fills the approval
        // list section.
        mMyListView.setAdapter(new AdapterReviewDetailList(getActivity(), mAdapter.getList().get(position).getUsers()));

    }

    /**
     * approvalTypes is sent as-is; every caller in this class passes 0. The page comes from the
     * pageIndex field, so callers set it before calling.
     */
    public void GetUserApplyList(int approvalTypes, int approvalStatus) {

        JSONObject jsonObject = new JSONObject();
        try {
            // Body keys are "OrgId", "ApprovalTypes", "pageIndex" and "pageSize". A JSONException
            // only prints its trace, and the request is still sent with whatever keys were added.
            jsonObject.put("OrgId", orgId);
            jsonObject.put("ApprovalTypes", approvalTypes);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = APIConstant.GetUserApplyList;
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Skips all UI work when the fragment is detached or its activity is
                        // finishing, since getActivity() would be null or the views stale.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            mSwipeToLoadLayout.setRefreshing(false);
                            mSwipeToLoadLayout.setLoadingMore(false);
                            // Both spinners are stopped first so neither the refresh nor the
                            // load-more indicator stays stuck after a failed request.
                            setEmptyView(mListView, "1", (ViewGroup) mSwipeToLoadLayout.getParent());
                            ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
                        }

                    }

                    @Override
                    public void onResponse(String response) {
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            dismissDialog();
                            mSwipeToLoadLayout.setRefreshing(false);
                            mSwipeToLoadLayout.setLoadingMore(false);
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // Parses the items string as an Approval list.
                                    list_Approval = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Approval>>() {
                                    }.getType());
                                    if (total > 0) {
                                        // Page 1 replaces the adapter contents and later pages
                                        // append to them. When total is 0, page 1 empties the
                                        // adapter.
                                        if (pageIndex == 1) {
                                            mAdapter.setListAndRefresh(list_Approval);
                                        } else {
                                            mAdapter.addListAndRefresh(list_Approval);
                                        }
                                    } else if (pageIndex == 1) {
                                        mAdapter.setListAndRefresh(new ArrayList<Approval>());
                                    }
                                    // Given the current page, page size and server total, the
                                    // swipe layout decides whether load-more stays available. For
                                    // example, page 1 of size 20 with total 15 covers every row.
                                    mSwipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                    setEmptyView(mListView, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // A server-reported failure only shows its message. The
                                    // spinners were already stopped above, and the list is left
                                    // unchanged.
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);

                                    }
                                }
                            });

                        }
                    }
                });
    }
}
