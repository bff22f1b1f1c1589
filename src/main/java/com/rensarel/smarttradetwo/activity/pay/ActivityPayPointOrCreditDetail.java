/*
 * Shows a paged list of account transactions for either a user account or an organisation account,
 * in points mode (type 1) or credit mode (any other type). onCreate parses the intent's account
 * JSON. initViews then sets up the organisation choice: for a user, a local list built from the
 * account's biz accounts; for an organisation, a list fetched from the server and filtered by
 * permission. Choosing an organisation, a date range or a trade type sets page back to 1 and
 * requests again. Every request reads the shared fields orgId, page, dateIndex and typeIndex, and
 * the response handlers read page again to decide whether to replace or append rows.
 */
package com.rensarel.smarttradetwo.activity.pay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.pay.PayPointOrCreditDetailAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.pay.AccountTrans;
import com.rensarel.smarttradetwo.bean.pay.AccountTransSort;
import com.rensarel.smarttradetwo.bean.pay.UserEpBizAccount;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户-积分或|信用额度明细
 */
public class ActivityPayPointOrCreditDetail extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, TeamPowerManagerUtil.PayGetTransType {
    private RelativeLayout layout_orgName;
    private TextView tv_orgName;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    public ListView lv_details;
    private PayPointOrCreditDetailAdapter adapter_detail;
    private LinearLayout layout_type;
    private TextView tv_all;
    private TextView tv_notClassify;
    private Drawable arrowUp;
    private Drawable arrowDown;
    private ViewStub stub_pointClassify;

    /**
     * Decides the branch taken throughout: the user endpoint, mUserAccount and bizList when true;
     * the organisation endpoint, mEpAccount and epList when false.
     */
    private boolean isUser;
    private int type;//1积分详情 其他为信用额度详情
    private UserAccount mUserAccount;
    private EpAccount mEpAccount;
    private Context mContext;
    /**
     * One-based page number. Filter changes, organisation changes, refresh and loadList set it to
     * 1, and onLoadMore raises it before requesting. The response handlers read it when the reply
     * arrives: on 1 they replace the rows, above 1 they append.
     */
    private int page = 1;
    /**
     * Built only in points mode. Its order must match getBeginGate: index 0 means no date limit, 1
     * one week, 2 one month, 3 three months.
     */
    private String[] deteStr;
    /**
     * Built only in points mode. Index 0 sends no trade-type filter, and indexes 1 to 4 go through
     * getType to the codes sent to the server.
     */
    private String[] typeStr;
    /**
     * Both filters start at 0, so the first request has empty Start/End and an empty TradeType
     * array.
     */
    private int dateIndex = 0;
    private int typeIndex = 0;
    private ListPopupWindow mListPopupWindow;
    private ListPopupAdapter adapter;
    /**
     * Index of the selected entry in bizList (user mode) or epList (organisation mode). The
     * chooser popup also uses it to mark the selected row.
     */
    private int currentIndex = 0;
    /**
     * Sent as OrgId in every request. In user mode it is the empty string while the personal entry
     * at index 0 is selected.
     */
    private String orgId;
    private ArrayList<EPBase> epList;
    private ArrayList<UserEpBizAccount> bizList;
    /**
     * Shared by getBeginGate and getCurrentTime to build the Start/End strings, and handed to
     * AccountTransSort for ordering rows.
     */
    private SimpleDateFormat mDateFormatAdd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Overlay made visible while any of the popups is open and hidden again when they close.
     */
    private View shadowView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_pay_pointordredit_detail);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initIntent();
        if (isFinishing()) return;
        initViews();
    }

    /**
     * Reads isUser, type and the account JSON. Only one of mUserAccount and mEpAccount is parsed,
     * chosen by isUser, and later code uses only the one that matches isUser.
     */
    private void initIntent() {
        isUser = getIntent().getBooleanExtra("isUser", false);
        type = getIntent().getIntExtra("type", -1);
        if (isUser)
            mUserAccount = GsonHelper.getGson().fromJson(getIntent().getStringExtra("account"), UserAccount.class);
        else
            mEpAccount = GsonHelper.getGson().fromJson(getIntent().getStringExtra("account"), EpAccount.class);
        // Runs after both parses, so a missing type or an account that did not parse ends the
        // activity. finish() does not stop onCreate, so onCreate checks isFinishing before initViews.
        if (type == -1 || (mUserAccount == null && mEpAccount == null)) {
            ToastUtil.showToastResId(mContext, R.string.data_wrong, Toast.LENGTH_SHORT);
            finish();
        }
    }

    /**
     * Finds the views, builds the points-only filter bar, then either shows transactions passed in
     * the intent or starts the first request.
     */
    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getTitleName());
        layout_orgName = (RelativeLayout) findViewById(R.id.layout_chooseOrg);
        tv_orgName = (TextView) findViewById(R.id.tv_orgName);
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        lv_details = (ListView) findViewById(R.id.swipe_target);
        adapter_detail = new PayPointOrCreditDetailAdapter(mContext);
        // Sets the adapter's isPoint flag from type, so the adapter knows it holds points rows.
        adapter_detail.isPoint = type == 1;
        shadowView=  findViewById(R.id.shadowView);

        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mSwipeToLoadLayout.setmAutoLoading(lv_details);
        layout_orgName.setOnClickListener(this);

        lv_details.setAdapter(adapter_detail);
        // setCompoundDrawables draws a drawable with its current bounds, so the arrows get their
        // intrinsic size here; without bounds they would draw with no size.
        arrowUp = ContextCompat.getDrawable(mContext, R.mipmap.arrow_up);
        arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth(), arrowUp.getMinimumHeight());
        arrowDown = ContextCompat.getDrawable(mContext, R.mipmap.arrow_down);
        arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());

        // The filter bar lives in a ViewStub that is inflated only for points. In credit mode
        // tv_all, tv_notClassify, layout_type, deteStr and typeStr stay null, and their click
        // cases in onClick can never run.
        if (type == 1) {
            stub_pointClassify = (ViewStub) findViewById(R.id.stub_pointClassify);
            stub_pointClassify.inflate();
            tv_all = (TextView) findViewById(R.id.ctv_all);
            tv_notClassify = (TextView) findViewById(R.id.ctv_notClassify);
            layout_type = (LinearLayout) findViewById(R.id.layout_type);

            //初始化筛选条件
            deteStr = new String[]{getString(R.string.all_res),
                    getString(R.string.one_week),
                    getString(R.string.one_moth),
                    getString(R.string.three_moth)
            };
            // The order here must match getType: position 0 is the "not classified" entry that
            // sends no filter, and positions 1 to 4 map to the codes in getType.
            typeStr = new String[]{getString(R.string.not_classify),
                    getString(R.string.point_buy),
                    getString(R.string.point_reward),
                    getString(R.string.point_repayment),
                    getString(R.string.point_refund),
            };

            tv_all.setOnClickListener(this);
            tv_notClassify.setOnClickListener(this);
            findViewById(R.id.line).setVisibility(View.GONE);
        }

        if (isUser) {
            layout_orgName.setVisibility(View.VISIBLE);

            // position indexes bizList, whose entry 0 is the personal entry added by
            // getUserBizList, so it must lie between 0 and the number of biz accounts.
            currentIndex = getIntent().getIntExtra("position", 0);
            bizList = getUserBizList();
            orgId = bizList.get(currentIndex).getOrgId();
            tv_orgName.setText(bizList.get(currentIndex).getOrgName());

            // Transactions passed in the intent are shown without a request. Only when they are
            // missing or empty does the first request go out.
            List<AccountTrans> list = GsonHelper.getGson().fromJson(getIntent().getStringExtra("AccountTrans"), new TypeToken<ArrayList<AccountTrans>>() {
            }.getType());

            if (list == null || list.isEmpty()) {
                //第一次没有值
                getAccountTrans(true);
            } else {
                // AccountTransSort receives the shared date format so it can order rows by their
                // time strings.
                Collections.sort(list, new AccountTransSort(mDateFormatAdd));
                adapter_detail.mList = list;
                Collections.sort(adapter_detail.mList, new AccountTransSort(mDateFormatAdd));
                adapter_detail.notifyDataSetChanged();
            }
        } else {
            // In organisation mode orgId starts as the account's own org. The first transaction
            // request waits until getUserEPList has the organisation list and initOrgList has
            // checked it.
            orgId = mEpAccount.getOrgId();
            layout_orgName.setVisibility(View.VISIBLE);
            getUserEPList(true);
        }

    }

    /**
     * Copies the account's biz accounts and inserts, at index 0, an entry labelled as personal
     * points with an empty orgId. The result is never empty and has one more entry than there are
     * biz accounts. For example, two biz accounts give a list of three, where position 0 requests
     * with OrgId "".
     */
    private ArrayList<UserEpBizAccount> getUserBizList() {
        ArrayList<UserEpBizAccount> bizAccounts = new ArrayList<>();
        if (mUserAccount.getBizAccounts() != null && !mUserAccount.getBizAccounts().isEmpty()) {
            bizAccounts.addAll(mUserAccount.getBizAccounts());
        }
        //第一个用户
        UserEpBizAccount userAccount = new UserEpBizAccount();
        userAccount.setOrgName(getString(R.string.pay_user_point));
        userAccount.setOrgId("");
        bizAccounts.add(0, userAccount);
        return bizAccounts;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_chooseOrg:
                if (epList != null || bizList != null) {
                    if (mListPopupWindow == null) {
                        initPop();
                    }
                    mListPopupWindow.showAsDropDown(tv_orgName, 0, 1);
                    setShowPopStatus();
                }
                break;
            case R.id.ctv_all:
                showPop();
                break;
            case R.id.ctv_notClassify:
                showPopNotClassify();
                break;
        }
    }

    /**
     * Turns the organisation arrow upward and shows the shadow while the chooser is open.
     * setPopDismissStatus turns the arrow back down.
     */
    private void setShowPopStatus() {
        Drawable rightDra = ContextCompat.getDrawable(ActivityPayPointOrCreditDetail.this, R.mipmap.arrow_up_white);
        rightDra.setBounds(0, 0, rightDra.getMinimumWidth(), rightDra.getMinimumHeight());
        tv_orgName.setCompoundDrawables(null, null, rightDra, null);
        shadowView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the chooser once, with the list that matches isUser and currentIndex as the marked
     * row. Item clicks go to setOrgSelect and dismissal goes to setPopDismissStatus.
     */
    private void initPop() {
        adapter = new ListPopupAdapter(mContext);
        adapter.setDataAndRefresh(isUser ? bizList : epList, currentIndex);
        mListPopupWindow = new ListPopupWindow(this, adapter,shadowView);
        mListPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                setOrgSelect(position);
            }
        });
        mListPopupWindow.setOnPopupDismissListener(new ListPopupWindow.OnPopupDismissListener() {
            @Override
            public void onDismiss() {
                setPopDismissStatus();
            }
        });
    }

    /**
     * Closes the chooser, records the new index, updates the label and orgId, and requests page 1
     * with the current date and type filters. The direct calls do the same as
     * getAccountTrans(true).
     */
    private void setOrgSelect(int position) {
        mListPopupWindow.dismiss();
        currentIndex = position;
        page = 1;
        if (isUser) {
            adapter.setDataAndRefresh(bizList, currentIndex);
            tv_orgName.setText(bizList.get(currentIndex).getOrgName());
            orgId = bizList.get(currentIndex).getOrgId();
            GetUserTrans(true, dateIndex, typeIndex);
        } else {
            adapter.setDataAndRefresh(epList, currentIndex);
            tv_orgName.setText(epList.get(currentIndex).getOrgName());
            orgId = epList.get(currentIndex).getOrgId();
            GetEpTrans(true,dateIndex,typeIndex);
        }
    }

    private void setPopDismissStatus() {
        Drawable rightDra = ContextCompat.getDrawable(mContext, R.mipmap.arrow_down_white);
        rightDra.setBounds(0, 0, rightDra.getMinimumWidth(), rightDra.getMinimumHeight());
        tv_orgName.setCompoundDrawables(null, null, rightDra, null);
    }

    /**
     * A new popup is built on every tap. SimpleAdapter binds each map's "text" value to R.id.text,
     * so the clicked index equals the position in typeStr and becomes typeIndex.
     */
    private void showPopNotClassify() {
        //建立ListPopupWindow的内容适配器
        final ListPopupWindow popupWindow = new ListPopupWindow(getActivity(), new SimpleAdapter(mContext,
                getTypeList(),
                R.layout.item_textview,
                new String[]{"text"},
                new int[]{R.id.text}));
        popupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int index) {
                setStatus(index, true);
                popupWindow.dismiss();
            }
        });

        // Runs on every close, whether after a choice or a tap outside, so the arrow and shadow
        // are always reset.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_notClassify.setCompoundDrawables(null, null, arrowDown, null);
                shadowView.setVisibility(View.GONE);
            }
        });
        tv_notClassify.setCompoundDrawables(null, null, arrowUp, null);
        popupWindow.showAsDropDown(layout_type);
        shadowView.setVisibility(View.VISIBLE);
    }

    /**
     * Date-range popup built the same way as the type popup. The clicked index equals the position
     * in deteStr and becomes dateIndex.
     */
    private void showPop() {
        final ListPopupWindow popupWindow = new ListPopupWindow(getActivity(), new SimpleAdapter(mContext,
                getDateList(),
                R.layout.item_textview,
                new String[]{"text"},
                new int[]{R.id.text}));

        popupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int index) {
                setStatus(index, false);
                shadowView.setVisibility(View.GONE);
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_all.setCompoundDrawables(null, null, arrowDown, null);
                shadowView.setVisibility(View.GONE);
            }
        });
        tv_all.setCompoundDrawables(null, null, arrowUp, null);
        popupWindow.showAsDropDown(layout_type);
        shadowView.setVisibility(View.VISIBLE);
    }

    /**
     * Wraps each label in a map with the single key "text", the key that SimpleAdapter binds to
     * R.id.text. The list keeps deteStr order, so list positions match dateIndex values.
     */
    private List<Map<String, String>> getDateList() {
        List<Map<String, String>> list = new ArrayList<>();
        for (String str : deteStr) {
            Map<String, String> map = new HashMap<>();
            map.put("text", str);
            list.add(map);
        }
        return list;
    }

    public List<Map<String, String>> getTypeList() {
        List<Map<String, String>> mTypeList = new ArrayList<>();
        for (String str : typeStr) {
            Map<String, String> map = new HashMap<>();
            map.put("text", str);
            mTypeList.add(map);
        }
        return mTypeList;
    }

    /**
     * Stores the chosen index, updates the matching label, sets page back to 1 and requests again
     * with a loading dialog. For example, choosing the one-month entry sets dateIndex to 2, so
     * getBeginGate subtracts one month.
     */
    private void setStatus(int which, boolean isNotClassify) {
        if (isNotClassify) {
            typeIndex = which;
            tv_notClassify.setText(typeStr[typeIndex]);
        } else {
            dateIndex = which;
            tv_all.setCompoundDrawables(null, null, arrowDown, null);
            tv_all.setText(deteStr[dateIndex]);
        }
        page = 1;
        getAccountTrans(true);
    }

    /**
     * Picks the endpoint by isUser. Both request methods also read orgId and page from the fields.
     */
    private void getAccountTrans(boolean isShowLoading) {
        if (isUser) {
            GetUserTrans(isShowLoading, dateIndex, typeIndex);
        } else {
            GetEpTrans(isShowLoading, dateIndex, typeIndex);
        }
    }

    /**
     * Picks one of four titles from the pair (points or credit, user or organisation). For
     * example, type 1 with isUser false gives the organisation points title.
     */
    private CharSequence getTitleName() {
        return type == 1 ? isUser ? getString(R.string.pay_point_detail_user) : getString(R.string.pay_point_detail_org)
                : isUser ? getString(R.string.pay_credit_detail_user) : getString(R.string.pay_credit_detail_org);
    }

    /**
     * Sets page back to 1 and requests without the loading dialog, since the swipe layout shows
     * its own indicator.
     */
    @Override
    public void onRefresh() {
        page = 1;
        getAccountTrans(false);
    }

    /**
     * Raises page before requesting, so the handler appends the reply. An empty reply turns
     * load-more off and shows a toast.
     */
    @Override
    public void onLoadMore() {
        page++;
        getAccountTrans(false);
    }

    /**
     * Builds the user query: OrgId; a PayType array chosen by type (4 and 5 for points, 3
     * otherwise); a TradeType array that is empty or holds 4 followed by the getType code;
     * Start/End from the date index; and pageIndex and pageSize sent as strings, with 10 rows per
     * page.
     */
    private void GetUserTrans(boolean isShowLoading, int date, int typeIndex) {
        //积分详情
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", orgId);
            JSONArray PayType = new JSONArray();
            if (type == 1) {
                //积分
                PayType.put(4);
                PayType.put(5);
            } else {
                //信用额度
                PayType.put(3);
            }
            jsonObject.put("PayType", PayType);
            JSONArray TradeType = new JSONArray();
            // This local typeStr hides the typeStr field inside this method. An empty value leaves
            // TradeType empty.
            String typeStr = getType(typeIndex);
            if (!TextUtils.isEmpty(typeStr)) {
                TradeType.put(4);
                TradeType.put(typeStr);
            }
            jsonObject.put("TradeType", TradeType);
            jsonObject.put("Start", getBeginGate(date));
            jsonObject.put("End", getCurrentTime(date));
            jsonObject.put("pageIndex", page + "");
            jsonObject.put("pageSize", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Demo", "json-->" + jsonObject.toString());

        if (isShowLoading)
            ShowLoading(getString(R.string.please_waitting));

        OkHttpUtils
                .postString()
                .url(APIConstant.GetUserTrans)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Skips all view work when the reply arrives after the activity has
                        // started finishing.
                        if (!isFinishing()) {
                            dismissDialog();
                            mSwipeToLoadLayout.stopRefresh();
                            mSwipeToLoadLayout.stopLoadMore();
                            ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Log.e("积分或者信用额度的详情界面", "ActivityPayPointOrCreditDetail--GetUserTrans-->" + response);
                            dismissDialog();
                            mSwipeToLoadLayout.stopRefresh();
                            mSwipeToLoadLayout.stopLoadMore();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // Page 1 replaces the adapter list and later pages append to
                                    // it. Load-more stays on only when a full page arrived: 10
                                    // rows keep it on, and 7 rows turn it off.
                                    List<AccountTrans> mList = GsonHelper.getGson().fromJson(items, new TypeToken<List<AccountTrans>>() {
                                    }.getType());
                                    if (mList != null && !mList.isEmpty()) {
                                        if (page == 1) {
                                            //第一页要重新赋值
                                            adapter_detail.mList = mList;
                                        } else {
                                            adapter_detail.mList.addAll(mList);
                                        }
                                        adapter_detail.notifyDataSetChanged();
                                        mSwipeToLoadLayout.setLoadMoreEnabled(mList.size() >= 10);
                                    } else {
                                        if (page > 1) {
                                            ToastUtil.showToastResId(mContext, R.string.no_more_data, Toast.LENGTH_SHORT);
                                            mSwipeToLoadLayout.setLoadMoreEnabled(false);
                                        } else {
                                            // On an empty first page, old rows are cleared before
                                            // the empty view is shown, so rows from a previous
                                            // filter do not stay on screen.
                                            if (adapter_detail.getCount() > 0) {
                                                adapter_detail.mList.clear();
                                                adapter_detail.notifyDataSetChanged();
                                            }
                                            // The empty view is placed in the swipe layout's
                                            // parent. loadList removes it before requesting again.
                                            setEmptyView(lv_details, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // The swipe indicators and dialog were already stopped before
                                    // dealResponse, so a server-side failure only needs the
                                    // message shown.
                                    ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Clears the empty view put up by the handlers, then requests page 1 again with the loading
     * dialog.
     */
    @Override
    protected void loadList() {
        super.loadList();
        removeEmptyView(lv_details);
        page = 1;
        getAccountTrans(true);
    }

    /**
     * Turns a typeStr index into the code sent as the second TradeType element: 1 gives "8", 2
     * gives "7", 3 gives "9" and 4 gives "10". Index 0, or any other value, gives "", which the
     * request methods read as no type filter.
     */
    private String getType(int type) {
        String typeStr = "";
        switch (type) {
            case 1:
                typeStr = "8";
                break;
            case 2:
                typeStr = "7";
                break;
            case 3:
                typeStr = "9";
                break;
            case 4:
                typeStr = "10";
                break;
        }
        return typeStr;
    }

    /**
     * Builds the same query shape as GetUserTrans with different codes: PayType holds 1 and 5 for
     * points or 0 otherwise, and a non-empty TradeType starts with 5. Key order does not matter in
     * the JSON object.
     */
    private void GetEpTrans(boolean isShowLoading, int date, int typeIndex) {
        //积分详情
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray PayType = new JSONArray();
            if (type == 1) {
                //积分
                PayType.put(1);
                PayType.put(5);
            } else {
                //信用额度
                PayType.put(0);
            }
            jsonObject.put("PayType", PayType);
            JSONArray TradeType = new JSONArray();
            String typeStr = getType(typeIndex);
            if (!TextUtils.isEmpty(typeStr)) {
                TradeType.put(5);
                TradeType.put(typeStr);
            }
            jsonObject.put("TradeType", TradeType);
            jsonObject.put("Start", getBeginGate(date));
            jsonObject.put("End", getCurrentTime(date));
            jsonObject.put("OrgId", orgId);
            jsonObject.put("pageIndex", page + "");
            jsonObject.put("pageSize", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Demo", "json-->" + jsonObject.toString());

        if (isShowLoading)
            ShowLoading(getString(R.string.please_waitting));

        OkHttpUtils
                .postString()
                .url(APIConstant.GetEpTrans)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        mSwipeToLoadLayout.stopRefresh();
                        mSwipeToLoadLayout.stopLoadMore();
                        ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("积分或者信用额度的详情界面", "ActivityPayPointOrCreditDetail--GetUserTrans-->" + response);
                        dismissDialog();
                        mSwipeToLoadLayout.stopRefresh();
                        mSwipeToLoadLayout.stopLoadMore();
                        // Handles the reply the same way as the user request: page 1 replaces the
                        // rows, later pages append, and an empty reply either ends load-more or
                        // shows the empty view.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                List<AccountTrans> mList = GsonHelper.getGson().fromJson(items, new TypeToken<List<AccountTrans>>() {
                                }.getType());
                                if (mList != null && !mList.isEmpty()) {
                                    if (page == 1) {
                                        //第一页要重新赋值
                                        adapter_detail.mList = mList;
                                    } else {
                                        adapter_detail.mList.addAll(mList);
                                    }
                                    adapter_detail.notifyDataSetChanged();
                                    mSwipeToLoadLayout.setLoadMoreEnabled(mList.size() >= 10);
                                } else {
                                    if (page > 1) {
                                        ToastUtil.showToastResId(mContext, R.string.no_more_data, Toast.LENGTH_SHORT);
                                        mSwipeToLoadLayout.setLoadMoreEnabled(false);
                                    } else {
                                        if (adapter_detail.getCount() > 0) {
                                            adapter_detail.mList.clear();
                                            adapter_detail.notifyDataSetChanged();
                                        }
                                        setEmptyView(lv_details, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * 计算开始日期
     */
    public String getBeginGate(int dateIndex) {
        Date dateNow = new Date();
        Date dateFrom;
        String s;
        Calendar cl = Calendar.getInstance();
        cl.setTime(dateNow);
        // Index 0 returns "", and getCurrentTime also returns "" for 0, so the query has no time
        // limits. Index 1 moves back 7 days (adding to DAY_OF_WEEK rolls into the date), index 2
        // moves back one month, and any other index moves back three months, formatted as
        // yyyy-MM-dd HH:mm:ss.
        if (dateIndex == 0) {
            return "";
        } else {
            if (dateIndex == 1) {
                cl.add(Calendar.DAY_OF_WEEK, -7);//之前7天
            } else {
                if (dateIndex == 2) {
                    cl.add(Calendar.MONTH, -1);// 一个月前
                } else {
                    cl.add(Calendar.MONTH, -3);//三个月前
                }
            }
            dateFrom = cl.getTime();//返回时间
            s = mDateFormatAdd.format(dateFrom);
            return s;
        }
    }

    /**
     * Gives the query's end time: empty for the "all" range, otherwise now in the shared format.
     */
    public String getCurrentTime(int date) {
        if (date == 0) return "";//全部
        return mDateFormatAdd.format(new Date());
    }

    /**
     * Fetches the organisation list with a GET. A null or empty result is replaced by a two-entry
     * fallback list; otherwise initOrgList filters it by permission. The fallback branch only
     * fills the list for the chooser popup and sends no transaction request.
     */
    public void getUserEPList(boolean isShowLoading) {
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }
        OkHttpUtils
                .get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(mContext, R.string.network_not_activated, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("我的发布", "ActivityPublishMine---getUserEPList--->" + response);
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                epList = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                                }.getType());
                                if (epList == null || epList.size() == 0) {
                                    if (epList == null) epList = new ArrayList<>();
                                    EPBase all = new EPBase("", getString(R.string.all), -1);
                                    // The second fallback entry uses the current user's id as its
                                    // orgId, so choosing it requests with that id.
                                    String personalId = BaseApplication.getInstance().getUser_2().getUserId();
                                    EPBase personal = new EPBase(personalId, getString(R.string.all), -1);
                                    epList.add(0, all);
                                    epList.add(1, personal);
                                } else {
                                    initOrgList();
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * Filters epList through PurviewUtil with an operation id chosen by type, then replaces epList
     * with the filtered list. getNotHideOrgIndex returning -1 shows the exit dialog. Otherwise the
     * account's own org is looked up before the first transaction request.
     */
    private void initOrgList() {
        PurviewUtil.getListFromOperateId(this, epList, type == 1 ? "0DA11E9C-02A3-4A86-A034-EDDBCE018EC8" : "0E112F28-347D-4538-BCD1-217B562EEA2C", new PurviewJudgeListCallback<EPBase>() {
            @Override
            public void onGetList(List<EPBase> list) {
                epList = (ArrayList<EPBase>) list;
                currentIndex = UserUtil.getNotHideOrgIndex(getActivity(), epList);
                if (currentIndex == -1) {
                    //全部是隐藏
                    showExitDialog(getString(R.string.no_purview));
                } else {
                    // When the account's org is not in the filtered list, OK falls back to the
                    // first entry and requests, and Cancel closes the activity.
                    if (!getCurrentErgStatus()) {
                        DialogUtil.getTwoButtonWarningGeneralDialog(mContext, 0.8f,
                                false, getString(R.string.cancel),
                                getString(R.string.ok), getString(R.string.data_wrong),
                                new DialogUtil.DialogCallBack() {

                                    @Override
                                    public void ok() {//默认选择
                                        currentIndex = 0;
                                        orgId = epList.get(currentIndex).getOrgId();
                                        tv_orgName.setText(epList.get(currentIndex).getOrgName());
                                        getAccountTrans(true);
                                    }

                                    @Override
                                    public void cancel() {
                                        dismissDialog();
                                        finish();
                                    }
                                });
                    } else {
                        // getCurrentErgStatus has already moved currentIndex to the account's org,
                        // and orgId still holds that org from initViews, so the request uses it
                        // directly.
                        tv_orgName.setText(mEpAccount.getOrgName());
                        getAccountTrans(true);
                    }
                }
            }
        });
    }

    /**
     * Searches epList in order for the entry whose orgId equals the account's and stores the first
     * match in currentIndex. When there is no match it returns false and leaves currentIndex
     * unchanged. Each entry's orgId must be non-null, because equals is called on it.
     */
    private boolean getCurrentErgStatus() {
        boolean b = false;
        for (int i = 0; i < epList.size(); i++) {
            EPBase epBase = epList.get(i);
            if (epBase.getOrgId().equals(mEpAccount.getOrgId())) {
                currentIndex = i;
                b = true;
                break;
            }
        }
        return b;
    }
}
