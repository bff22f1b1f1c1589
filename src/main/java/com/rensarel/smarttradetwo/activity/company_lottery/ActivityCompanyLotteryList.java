/*
 * Shows an organisation's lottery activities as a paged list and lets the user add, edit, view,
 * pay for or delete them. The list is fetched by posting JSON to a list endpoint, and it is
 * reloaded by pull-to-refresh, by load-more at the bottom, and after a child screen returns
 * RESULT_OK. Tapping a row or its pay button first fetches that activity's full record, then opens
 * the add/update screen or the pay screen with it. A long press checks status rules before a
 * confirm dialog and a delete request, and a successful delete removes the row locally. The shared
 * field page drives paging: callers set it or add one before each list request, and the error
 * paths take one back off.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityPayIntegralDetail;
import com.rensarel.smarttradetwo.adapter.lottery.LotteryListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lottery.LotteryBaseSet;
import com.rensarel.smarttradetwo.bean.lottery.LotterySingBaseSet;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCompanyLotteryList extends BaseActivity implements AdapterView.OnItemClickListener, LotteryListAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemLongClickListener, LotteryListAdapter.OnItemPayClickListener {

    /**
     * 1-based index sent as pageIndex. loadList and onRefresh reset it to 1 and onLoadMore adds
     * one before the request, so the response handler can tell whether to replace the list or
     * append to it.
     */
    private int page = 1;
    private final int PAGE_SIZE = 20;
    private Context mContext;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private ListView mlotteryLv;
    private LinearLayout addLlyt;
    private LotteryListAdapter mLotteryAdapter;
    private EPBase epBase;//从上一个页面带过来的机构实体对象
    /**
     * Copied from epBase; an empty value makes initIntentInfo close the screen.
     */
    private String orgId;
    /**
     * Request codes for startActivityForResult. Each of these, together with PAY_OK, leads
     * onActivityResult to reload the list when the result is RESULT_OK.
     */
    private final int REQUEST_ADD = 0X00;
    private final int REQUEST_UPDATE = 0X01;
    private final int PAY_OK = 2;//待支付
    /**
     * Holds the most recently fetched detail record and is overwritten by each detail response.
     */
    private LotterySingBaseSet lotterySingBaseSet;
    /**
     * Set from the tapped row in onItemClick before the detail request starts, because the
     * asynchronous callback reads this field to forward it. The pay path does not set it, so it
     * keeps the value from the last tap.
     */
    private String sequenceString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_company_lottery_list);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Must run before initViews, because initViews calls loadList and the list request sends
        // orgId.
        initIntentInfo();
        initViews();
    }


    /**
     * Expects the "epbase" extra to carry an EPBase object, because orgId is read from it straight
     * away.
     */
    private void initIntentInfo() {
        epBase = (EPBase) getIntent().getSerializableExtra("epbase");
        orgId = epBase.getOrgId();
        if (TextUtils.isEmpty(orgId)) {
            ToastUtil.showToastResId(mContext, R.string.data_wrong, Toast.LENGTH_SHORT);
            // finish only asks for the activity to close, so onCreate still goes on to initViews
            // after this returns.
            finish();
        }
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.company_lottery));
        addLlyt = (LinearLayout) findViewById(R.id.addLlyt);
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mlotteryLv = (ListView) findViewById(R.id.swipe_target);
        mLotteryAdapter = new LotteryListAdapter(mContext, this);
        // The click is delivered to onClick below, which also passes it to BaseActivity through
        // super.
        addLlyt.setOnClickListener(this);
        // A duration of 0 moves the layout to its refreshing and loading positions without a
        // scroll animation.
        mSwipeToLoadLayout.setDefaultToRefreshingScrollingDuration(0);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setDefaultToLoadingMoreScrollingDuration(0);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mlotteryLv.setOnItemClickListener(this);
        mlotteryLv.setOnItemLongClickListener(this);
        mLotteryAdapter.setOnItemPayClickListener(this);
        mlotteryLv.setAdapter(mLotteryAdapter);
        // The first load goes through loadList, so it shows the loading dialog; pull gestures use
        // only the layout's own indicator.
        loadList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.addLlyt://添加抽奖活动
                // Opens the add screen with isAdd true; a RESULT_OK from it reloads the list from
                // page 1.
                Intent intent = new Intent(this, ActivityAddOrUpdateLottery.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("isAdd", true);
                intent.putExtra("epbase", epBase);
                startActivityForResult(intent, REQUEST_ADD);
                break;

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LotteryBaseSet lotteryBaseSet = mLotteryAdapter.getItem(position);
        // Stored first, because the detail callback reads the field only after the network
        // response arrives.
        sequenceString = lotteryBaseSet.getSequenceString();
        getLotteryNotStartedDetail(lotteryBaseSet.getId(), lotteryBaseSet.getStatus(), lotteryBaseSet.getGetGiftPointStatus(), false);//获取详情
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the response replace the adapter's list instead of appending to it.
        page = 1;
        GetMyOrgLotterySetList(false);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request; if the request fails, the error handlers take it back,
        // so the next pull asks for the same page again.
        page++;
        GetMyOrgLotterySetList(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three request codes lead to the same full reload. Cancelled results and other codes
        // leave the list as it is.
        if (requestCode == REQUEST_ADD) {
            if (resultCode == RESULT_OK) {//添加成功，刷新页面
                loadList();
            }

        } else if (requestCode == REQUEST_UPDATE) {
            if (resultCode == RESULT_OK) {//编辑活动成功
                loadList();
            }
        } else if (requestCode == PAY_OK) {
            if (resultCode == RESULT_OK) {
                loadList();
            }
        }
    }

    @Override
    public void onDeleteClick(int position) {
        // Status 1 blocks deletion with a hint. Any other status deletes at once, without the
        // confirm dialog that the long-press path shows.
        if (mLotteryAdapter.getItem(position).getStatus() == 1) {
            ToastUtil.showToastResId(mContext, R.string.lottery_not_delete_hint, Toast.LENGTH_SHORT);
        } else {
            deleteLottery(mLotteryAdapter.getItem(position).getId(), position);
        }
    }

    /**
     * 获取抽奖活动详情(未开始的)，进行编辑
     *
     * @param lotteryId
     */
    private void getLotteryNotStartedDetail(final String lotteryId, final int status, final int giftPointStatus, final boolean goToPay) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", lotteryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading("");
        OkHttpUtils.postString().url(APIConstant.getLotterySetById).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                Log.e("我设置的抽奖活动列表", "ActivityCompanyLotteryList--getLotteryDetail-->" + response);
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        Log.d("lotterydebug", "onSuccess---->: " + items);
                        lotterySingBaseSet = GsonHelper.getGson().fromJson(items, LotterySingBaseSet.class);
                        // Gson returns null when items holds JSON null, which leads to the failure
                        // toast below.
                        if (lotterySingBaseSet != null) {
                            if (goToPay) {//去支付抽奖金额
                                Intent intent = new Intent(getActivity(), ActivityPayIntegralDetail.class);
                                // The cast lets the list pass as a Serializable extra; it throws
                                // ClassCastException if getLevelSet returns a List of another
                                // class.
                                intent.putExtra("lset", (ArrayList) lotterySingBaseSet.getLevelSet());
                                intent.putExtra("orgId", lotterySingBaseSet.getOrgID());
                                intent.putExtra("lotteryId", lotterySingBaseSet.getId());
                                startActivityForResult(intent, PAY_OK);
                            } else {
                                if (status == 0) {//编辑
                                    Intent intent = new Intent(ActivityCompanyLotteryList.this, ActivityAddOrUpdateLottery.class);
                                    intent.putExtra("LotterySingBaseSet", lotterySingBaseSet);
                                    intent.putExtra("orgId", orgId);
                                    intent.putExtra("isAdd", false);
                                    intent.putExtra("epbase", epBase);
                                    intent.putExtra("status", status);
                                    intent.putExtra("canSave", true);
                                    intent.putExtra("isGiftSet", lotterySingBaseSet.isGiftSet());
                                    intent.putExtra("giftPointStatus", giftPointStatus);
                                    intent.putExtra("sequenceString", sequenceString);
                                    startActivityForResult(intent, REQUEST_UPDATE);
                                } else {//查看详情
                                    Intent intent = new Intent(ActivityCompanyLotteryList.this, ActivityAddOrUpdateLottery.class);
                                    intent.putExtra("LotterySingBaseSet", lotterySingBaseSet);
                                    intent.putExtra("orgId", orgId);
                                    intent.putExtra("isAdd", false);
                                    intent.putExtra("epbase", epBase);
                                    intent.putExtra("status", status);
                                    intent.putExtra("canSave", false);
                                    intent.putExtra("giftPointStatus", giftPointStatus);
                                    intent.putExtra("isGiftSet", lotterySingBaseSet.isGiftSet());//是否赠送积分
                                    intent.putExtra("isShowDetails", true);
                                    intent.putExtra("sequenceString", sequenceString);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            ToastUtil.showToastResId(mContext, R.string.lottery_get_detail_failure, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // The server's own message is shown unchanged.
                        ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                    }

                });
            }
        });
    }

    /**
     * @param isShowLoading 获取抽奖活动列表
     */
    private void GetMyOrgLotterySetList(final boolean isShowLoading) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orgId", orgId);
            jsonObject.put("pageIndex", page);
            jsonObject.put("pageSize", 15);//每页15条
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isShowLoading)
            ShowLoading(getString(R.string.please_waitting));//显示loading
        OkHttpUtils.postString().url(APIConstant.getMyOrgLotterySetList).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Takes the page back off before the isFinishing check. For example, a load-more
                // that moved page from 2 to 3 and then failed leaves page at 2 again.
                if (page > 1) page--;
                if (!isFinishing()) {
                    dismissDialog();
                    // Both indicators are stopped because the request does not record whether a
                    // refresh or a load-more started it.
                    mSwipeToLoadLayout.stopRefresh();
                    mSwipeToLoadLayout.stopLoadMore();
                    ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    Log.e("我设置的抽奖活动列表", "ActivityCompanyLotteryList--GetMyOrgLotterySetList-->" + response);
                    dismissDialog();
                    mSwipeToLoadLayout.stopRefresh();
                    mSwipeToLoadLayout.stopLoadMore();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {

                            // The TypeToken carries the generic element type, which a plain
                            // ArrayList.class would lose, so the rows decode as LotteryBaseSet.
                            ArrayList<LotteryBaseSet> lotteryBaseSetList = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<LotteryBaseSet>>() {
                            }.getType());
                            if (lotteryBaseSetList != null && !lotteryBaseSetList.isEmpty()) {
                                // Page 1 replaces the rows and later pages append to them, which
                                // is why every caller sets page before requesting.
                                if (page == 1) {
                                    mLotteryAdapter.setList(lotteryBaseSetList);
                                } else {
                                    mLotteryAdapter.addList(lotteryBaseSetList);
                                }
                                mLotteryAdapter.notifyDataSetChanged();//刷新数据
                                // Load-more stays enabled only when the page returned at least 10
                                // rows: 12 rows leaves it on, 8 rows turns it off.
                                mSwipeToLoadLayout.setLoadMoreEnabled(lotteryBaseSetList.size() >= 10);
                            } else {
                                // An empty later page shows a toast and turns load-more off; page
                                // keeps the value of the empty page.
                                if (page > 1) {//请求加载更多时，没数据
                                    ToastUtil.showToastResId(mContext, R.string.no_role, Toast.LENGTH_SHORT);
                                    mSwipeToLoadLayout.setLoadMoreEnabled(false);
                                } else {//下拉刷新的时候，没数据
                                    // An empty first page clears any rows left from an earlier
                                    // load before the empty view is shown with "0". The failure
                                    // path passes "1" instead.
                                    if (mLotteryAdapter.getCount() > 0) {
                                        mLotteryAdapter.getList().clear();
                                        mLotteryAdapter.notifyDataSetChanged();
                                    }
                                    setEmptyView(mlotteryLv, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                                }
                            }
                            // Called after every successful response, empty or not, with the
                            // current page, the same page size 15 the request sent, and the
                            // server's total.
                            mSwipeToLoadLayout.closedLoadmore(page, 15, total);
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            // A server-side failure takes page back the same way as a network
                            // error, then shows the empty view with "1".
                            if (page > 1) page--;
                            ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                            setEmptyView(mlotteryLv, "1", (ViewGroup) mSwipeToLoadLayout.getParent());
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Removes any empty view left by an earlier response before the new request starts.
        removeEmptyView(mlotteryLv);
        // Starts again from page 1, so the result replaces the list; this is the only caller that
        // shows the loading dialog.
        page = 1;
        GetMyOrgLotterySetList(true);
    }

    /**
     * 删除抽奖活动
     *
     * @param position 列表中的位置
     */
    private void deleteLottery(String id, final int position) {
        ShowLoading("");
        OkHttpUtils.get().url(APIConstant.deleteLotterySet + id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    Log.e("我设置的抽奖活动列表", "ActivityLotteryList--deleteLottery-->" + response);
                    dismissDialog();
                    ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // Removing the row locally keeps the current scroll position and the
                            // pages already loaded.
                            mLotteryAdapter.getList().remove(position);
                            mLotteryAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        final LotteryBaseSet lotteryBaseSet = mLotteryAdapter.getItem(position);
        int myStatus = lotteryBaseSet.getStatus();
        Log.d("lotterydebug", "myStatus--->: " + myStatus);
        int giftPointStatus = lotteryBaseSet.getGetGiftPointStatus();
        Log.d("lotterydebug", "giftPointStatus--->: " + giftPointStatus);
        // The checks run in order and the first match wins. Status 0 is blocked only when
        // isGiftSet is true and giftPointStatus is 1. Status 1 and 2 are blocked unless
        // giftPointStatus is 99. Status 3 is always blocked. Every other case, including any other
        // status value, reaches the confirm dialog. Example: status 2 with giftPointStatus 99
        // passes the first three checks, fails the fourth and gets the dialog.
        if ((myStatus == 0) && lotteryBaseSet.isGiftSet() && (giftPointStatus == 1)) {//未开始不能删除
            ToastUtil.showToastResId(mContext, R.string.lottery_pay_not_delete, Toast.LENGTH_SHORT);
        } else if ((myStatus == 1) && (giftPointStatus != 99)) {
            ToastUtil.showToastResId(mContext, R.string.lottery_not_delete_hint, Toast.LENGTH_SHORT);
        } else if ((myStatus == 2) && (giftPointStatus != 99)) {
            ToastUtil.showToastResId(mContext, R.string.lottery_not_delete, Toast.LENGTH_SHORT);
        } else if (myStatus == 3) {
            ToastUtil.showToastResId(mContext, R.string.lottery_not_delete, Toast.LENGTH_SHORT);
        } else {//删除抽奖活动
            DialogUtil.getTwoButtonWarningGeneralDialog(mContext, 0.8f, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.lottery_delete_stretch),
                    new DialogUtil.DialogCallBack() {
                        @Override
                        public void ok() {
                            // position and lotteryBaseSet are final, so the dialog callback can
                            // use them after this method has returned.
                            deleteLottery(lotteryBaseSet.getId(), position);
                            Log.d("lotterydebug", "lotteryBaseSet.getId(): " + lotteryBaseSet.getId());
                        }

                        @Override
                        public void cancel() {

                        }
                    });
        }
        // Returning true consumes the long press, so onItemClick is not also fired for the same
        // touch.
        return true;
    }

    @Override
    public void itemPayClickListener(int pos) {
        LotteryBaseSet lotteryBaseSet1 = mLotteryAdapter.getItem(pos);
        Log.d("lotterydebug", "lotteryBaseSet1.getId(): " + lotteryBaseSet1.getId());
        // Uses the same detail fetch as a row tap, with goToPay true, so the pay screen gets the
        // fetched record's level set, org id and lottery id; sequenceString is not updated here.
        getLotteryNotStartedDetail(lotteryBaseSet1.getId(), lotteryBaseSet1.getStatus(), lotteryBaseSet1.getGetGiftPointStatus(), true);
    }
}
