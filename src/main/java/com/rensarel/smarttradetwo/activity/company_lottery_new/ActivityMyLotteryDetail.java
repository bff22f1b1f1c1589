/*
 * Shows the user's lottery sets as a paged, pull-to-refresh list in one of four modes chosen by
 * the int "type" extra, and sends each tapped row to a different server query. In mode 0 a tap
 * loads the set's detail, sometimes after fetching the user's point balance, and opens a chance
 * dialog. That dialog opens a confirmation dialog, whose submit button draws numbers and then
 * turns the same dialog into a result view. The fields mLotteryUserInfo, mLotteryInfo,
 * chanceNumber, chanceMaxNumber and the confirmation dialog's views carry state between these
 * steps. showChanceDialog must run before showLotteryDialog, and showLotteryDialog before
 * gotoLottery, because each step reads what the one before it stored.
 */
package com.rensarel.smarttradetwo.activity.company_lottery_new;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.company_lottery.ActivityPrizePersonDetail;
import com.rensarel.smarttradetwo.adapter.lottery.AdapterMyLotteryDetail;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.lottery.LotterySingBaseSet;
import com.rensarel.smarttradetwo.bean.lottery.NewLotteryOpenNum;
import com.rensarel.smarttradetwo.bean.lottery.NewUserInLotterySetDetailInfo;
import com.rensarel.smarttradetwo.bean.lottery.NewUserInLotterySetInfo;
import com.rensarel.smarttradetwo.bean.pay.UserEpBizAccount;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets refresh and load-more callbacks from the swipe layout and row taps from the adapter; the
 * overridden onClick serves the buttons of the confirmation dialog.
 */
public class ActivityMyLotteryDetail extends BaseActivity implements OnRefreshListener,
        OnLoadMoreListener, AdapterMyLotteryDetail.OnItemClickListener {
    /**
     * Screen mode 0 to 3 taken from the intent; -1 means the extra was missing. getType translates
     * it into the list request's own type code.
     */
    private int type;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private AdapterMyLotteryDetail adapter;
    /**
     * One-based page number: set to 1 by refresh and loadList, raised by load more, and checked in
     * the list callback to choose replace or append.
     */
    private int pageIndex = 1;
    /**
     * Sent with every list request as the page length.
     */
    private int pageSize = 20;
    private String userId;
    /**
     * Detail of the set last opened through getMyLotteryInfo; null until the first detail
     * response, and read by both dialogs and both draw requests.
     */
    private NewUserInLotterySetDetailInfo mLotteryUserInfo;
    /**
     * Built by showLotteryDialog as the confirmation dialog and reused by gotoLottery as the
     * result dialog; the draw callbacks dismiss it on failure or an empty result.
     */
    private AlertDialog lotteryDialog;
    /**
     * Bound from the confirmation dialog's layout in showLotteryDialog; gotoLottery later rewrites
     * the image, text and buttons in place.
     */
    private ImageView bannerIv;
    private Button cancelBtn;
    /**
     * The chance dialog has its own local submitBtn; this field always refers to the confirmation
     * dialog's button, whose label onClick inspects.
     */
    private Button submitBtn;
    private TextView hintTv;
    /**
     * Numbers returned by the last draw, serialized to JSON when the user opens the number screen
     * from the result dialog.
     */
    private List<Long> list;
    /**
     * Count the user typed for a point-type set; it is checked against 1..chanceMaxNumber in the
     * chance dialog and sent as "num" by getMyPointLotteryNumber.
     */
    int chanceNumber = 0;
    /**
     * Largest number of chances available for the open set, computed in showChanceDialog; the
     * value persists between dialogs until it is recomputed.
     */
    private int chanceMaxNumber = 0;
    private String orgId;
    /**
     * Row tapped last; GetUserAccount uses its id and getMyLotteryInfo reads its win flag in mode
     * 2.
     */
    private NewUserInLotterySetInfo mLotteryInfo;
    //仅计算所属企业积分
    private static final int ONLY_MERCHANT_INTEGRATION = 0;
    //            为所有普通用户，则计算总积分=平台累计积分
    private static final int ONLY_ORDINARY_INTEGRATION = 1;
    //		为所有平台，则计算企业积分+平台积分
    private static final int MERCHANT_AND_ORDINARY_INTEGRATION = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up the swipe layout and
        // list by id.
        this.setContentView(R.layout.activity_common_swipe_list);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        // Reads the signed-in user id from the application, and orgId and the mode from the
        // intent, before any view is touched.
        super.initViews();
        BaseApplication app = BaseApplication.getInstance();
        userId = app.getUser_2().getUserId();
        // If the extra is absent, orgId is null, and JSONObject.put with a null value drops the
        // "orgId" key from the list request.
        orgId = getIntent().getStringExtra("orgId");
        type = getIntent().getIntExtra("type", -1);
        // Without a mode the screen cannot choose a title, a request type or a tap action, so it
        // closes straight away.
        if (type == -1) {
            finish();
        } else {
            title.setText(getTitleText());

            swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);

            listView = (ListView) findViewById(R.id.swipe_target);
            adapter = new AdapterMyLotteryDetail(this, R.layout.item_adapter_my_lottery_detail, this);

            swipeToLoadLayout.setOnRefreshListener(this);
            swipeToLoadLayout.setOnLoadMoreListener(this);
            listView.setAdapter(adapter);

            // Only the first load shows the blocking loading indicator; refresh and load more rely
            // on the swipe layout's own indicators.
            getMyLotteryList(true);
        }
    }

    /**
     * Maps the mode to the title string; a mode outside 0 to 3 leaves the title empty.
     */
    public String getTitleText() {
        String mTitleText = "";
        switch (type) {
            case 0:
                mTitleText = getString(R.string.lottery_main_search_my_prize);
                break;
            case 1:
                mTitleText = getString(R.string.lottery_main_my_number);
                break;
            case 2:
                mTitleText = getString(R.string.lottery_main_my_prize);
                break;
            case 3:
                mTitleText = getString(R.string.lottery_main_search_prize);
                break;
        }
        return mTitleText;
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the list callback replace the adapter's content instead of
        // appending to it.
        pageIndex = 1;
        getMyLotteryList(false);
    }


    @Override
    public void onLoadMore() {
        // The page number is raised before the request, so the callback sees pageIndex > 1 and
        // appends the new rows.
        pageIndex++;
        getMyLotteryList(false);
    }

    @Override
    public void onClick(View v) {
        // The base class's click handling runs first; the switch then handles only the two dialog
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submitBtn:
                // The submit label tells the phase apart: while it still reads lottery_goto_now
                // the dialog is confirming and a click draws; gotoLottery relabels it, so any
                // other label means results are shown.
                if (submitBtn.getText().toString().equals(getString(R.string.lottery_goto_now))) {
                    // Point-type sets (chanceType 2) buy chanceNumber chances through a POST;
                    // every other chance type fetches its numbers with a GET.
                    if (mLotteryUserInfo.getInfo().getChanceType() != 2) {
                        getMyLotteryNumber();
                    } else {
                        getMyPointLotteryNumber();
                    }
                } else {
                    // The dialog is dismissed before the number screen starts, so it is not left
                    // showing behind it.
                    if (lotteryDialog.isShowing()) {
                        lotteryDialog.dismiss();
                    }
                    Intent lotteryNumberIntent = new Intent(getActivity(), ActivityMyLotteryNumberNew.class);
                    lotteryNumberIntent.putExtra("LotteryUserInfo", mLotteryUserInfo);
                    // The number screen receives the drawn numbers as a JSON array and the period
                    // and date strings from the set detail.
                    startActivity(new Intent(getActivity(), ActivityMyLotteryNumberNew.class)
                            .putExtra("list_num", GsonHelper.getGson().toJson(list))
                            .putExtra("period", mLotteryUserInfo.getInfo().getSequenceString())
                            .putExtra("startDate", mLotteryUserInfo.getInfo().getBeginDateString())
                            .putExtra("endDate", mLotteryUserInfo.getInfo().getEndDateString()));
                }
                break;
            case R.id.cancelBtn:
                // Both dialogs are built non-cancelable, so this button is the only way to close
                // the confirmation or result dialog.
                if (lotteryDialog.isShowing()) {
                    lotteryDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onItemClick(int position, int type) {
        // The adapter's type argument is ignored; this.type, the screen mode, picks the action.
        mLotteryInfo = adapter.getItem(position);
        switch (this.type) {
            case 0:
                // This local orgId shadows the field, so the point lookup uses the tapped set's
                // organisation, not the one passed in the intent.
                String orgId = mLotteryInfo.getOrgId();
                //1、积分放大没有结束,再进行积分判断
                if (mLotteryInfo.getChanceType() == 2 &&
                        new Date().before(TimeHelper.getStringToDate(mLotteryInfo.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss"))) {
                    //查询我的积分
                    GetUserAccount(mLotteryInfo.getIntegralLimit(), orgId);
                } else {
                    // A point of -1 tells showChanceDialog that no live balance was fetched, so it
                    // shows figures from the user's set record.
                    getMyLotteryInfo(mLotteryInfo.getId(), true, -1);
                }
                break;
            case 1:
            case 2:
                // In modes 1 and 2 isLottery is false, so the point argument is never read.
                getMyLotteryInfo(adapter.getItem(position).getId(), false, 0);
                break;
            case 3:
                // Mode 3 looks up the set's prize levels instead of the user's own detail.
                getLotteryDetail(adapter.getItem(position).getId());
                break;
        }
    }

    /**
     * Posts a JSON query built from the mode code, user, organisation and page; the callback fills
     * or extends the adapter and updates the empty view and load-more state.
     */
    private void getMyLotteryList(boolean isShowLoading) {
        JSONObject jsonObject = new JSONObject();
        try {
            // getType translates the screen mode into the code the list endpoint expects; for
            // example mode 1 sends 2.
            jsonObject.put("type", getType());
            jsonObject.put("userId", userId);
            jsonObject.put("orgId", orgId);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isShowLoading) {
            ShowLoading("");
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.LSSearchUserLotteryList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Every callback checks isFinishing so it does not touch views or dialogs
                        // after the activity has started closing.
                        if (!isFinishing()) {
                            dismissDialog();
                            // Both indicators are stopped because the same callback serves refresh
                            // and load more, and only one of them is running.
                            swipeToLoadLayout.stopRefresh();
                            swipeToLoadLayout.stopLoadMore();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            dismissDialog();
                            swipeToLoadLayout.stopRefresh();
                            swipeToLoadLayout.stopLoadMore();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    List<NewUserInLotterySetInfo> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<NewUserInLotterySetInfo>>() {
                                    }.getType());
                                    // The first page replaces the rows, so a refresh discards what
                                    // was loaded before; later pages are appended.
                                    if (pageIndex == 1) {
                                        adapter.setListAndRefresh(list);
                                    } else {
                                        adapter.addListAndRefresh(list);
                                    }
                                    setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                    swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                                    swipeToLoadLayout.setmAutoLoading(listView);
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // A server-reported failure only shows its message; the
                                    // indicators were already stopped above.
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void loadList() {
        // Called through the base class; it clears the empty view and reloads from page 1 with the
        // loading indicator shown.
        super.loadList();
        removeEmptyView(listView);
        pageIndex = 1;
        getMyLotteryList(true);
    }

    /**
     * Maps modes 0, 1, 2, 3 to codes 0, 2, 3, 1; any other mode gives -1, which initViews has
     * already ruled out by finishing.
     */
    private int getType() {
        int num = -1;
        switch (type) {
            case 0:
                num = 0;
                break;
            case 1:
                num = 2;
                break;
            case 2:
                num = 3;
                break;
            case 3:
                num = 1;
                break;
        }
        return num;
    }

    /**
     * 获取我的抽奖活动详情
     */
    private void getMyLotteryInfo(String id, final boolean isLottery, final long point) {
        // Fetches the set detail for this user by GET and stores it in mLotteryUserInfo. With
        // isLottery it opens the chance dialog with point; otherwise mode 2 checks for a win and
        // mode 1 shows the user's numbers.
        ShowLoading("");
        OkHttpUtils
                .get()
                .url(APIConstant.LSGetUserLotteryDetailInfo + "?setId=" + id + "&userId=" + userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    mLotteryUserInfo = GsonHelper.getGson().fromJson(items, NewUserInLotterySetDetailInfo.class);
                                    // A null parse result ends the flow silently; the loading
                                    // dialog was already dismissed.
                                    if (mLotteryUserInfo != null) {
                                        if (isLottery) {
                                            showChanceDialog(point);
                                        } else if (type == 2) {
                                            //判断是否中奖
                                            if (mLotteryInfo.isWin()) {
                                                startActivity(new Intent(getActivity(), ActivityWinningLottery.class)
                                                        .putExtra("data", items));
                                            } else {
                                                ToastUtil.showToast(R.string.lottery_no_prize_hint);
                                            }
                                        } else if (type == 1) {
                                            // Each NewLotteryOpenNum is converted to a Long and
                                            // the list is serialized as JSON, the same format the
                                            // result dialog passes to the number screen.
                                            if (!isEmpty(mLotteryUserInfo.getUserSetInfo().getUserGetNums())) {
                                                List<Long> list_num = new ArrayList<>();
                                                for (NewLotteryOpenNum num : mLotteryUserInfo.getUserSetInfo().getUserGetNums()) {
                                                    list_num.add(Long.valueOf(num.getNum()));
                                                }
                                                startActivity(new Intent(getActivity(), ActivityMyLotteryNumberNew.class).
                                                        putExtra("period", mLotteryUserInfo.getInfo().getSequenceString()).
                                                        putExtra("list_num", GsonHelper.getGson().toJson(list_num)).
                                                        putExtra("startDate", mLotteryUserInfo.getInfo().getBeginDateString()).
                                                        putExtra("endDate", mLotteryUserInfo.getInfo().getEndDateString()));
                                            } else {
                                                // A user with no numbers in the set gets a toast
                                                // instead of an empty number screen.
                                                ToastUtil.showToast(getString(R.string.does_not_lottery_yet));
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }

    //查询用户积分账户
    protected void GetUserAccount(final int integralLimit, final String orgId) {
        // Fetches the user's point account, picks a balance by integralLimit and chains into
        // getMyLotteryInfo with it. On success dismissDialog is not called here; the chained
        // request calls it when its own response arrives.
        ShowLoading("");
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetUserAccount")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    UserAccount userAccount = GsonHelper.getGson().fromJson(items, UserAccount.class);
                                    if (userAccount != null) {
                                        // Both values start at "0", so a user with no account for
                                        // the organisation counts zero merchant points.
                                        String point = "0";
                                        String merchantPoint = "0";
                                        List<UserEpBizAccount> userEpBizAccounts = userAccount.getBizAccounts();
                                        // Scans every business account; if several match orgId,
                                        // the last one wins.
                                        for (UserEpBizAccount userEpBizAccount : userEpBizAccounts) {
                                            if (userEpBizAccount.getOrgId().equals(orgId)) {
                                                merchantPoint = userEpBizAccount.getPoint() + "";
                                            }
                                        }
                                        // Example for integralLimit 2: platform "120.5" and
                                        // merchant "30.0" parse to 120.5 + 30.0, giving "150.5"; a
                                        // limit outside 0 to 2 leaves point at "0".
                                        switch (integralLimit) {
                                            case ONLY_MERCHANT_INTEGRATION:
                                                //积分等于所属企业积分
                                                point = merchantPoint;
                                                break;
                                            case ONLY_ORDINARY_INTEGRATION:
                                                //平台积分
                                                point = userAccount.getPoint();
                                                break;
                                            case MERCHANT_AND_ORDINARY_INTEGRATION:
                                                //平台积分+所属企业积分
                                                point = (Double.parseDouble(userAccount.getPoint()) + Double.parseDouble(merchantPoint))+"";
                                                break;
                                        }
                                        // TeamPowerManagerUtil.customPiont turns the point string
                                        // into the long passed on, which showChanceDialog treats
                                        // as a live balance.
                                        getMyLotteryInfo(mLotteryInfo.getId(), true, TeamPowerManagerUtil.customPiont(point));
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    dismissDialog();
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 查询抽奖详情
     */
    private void getLotteryDetail(String id) {
        // Posts the set id as "Id" to load the set's configuration, and opens the prize-person
        // screen only when at least one prize level is present.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading("");
        OkHttpUtils
                .postString()
                .url(APIConstant.getLotterySetById)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    LotterySingBaseSet lotterySingBaseSet = GsonHelper.getGson().fromJson(items, new TypeToken<LotterySingBaseSet>() {
                                    }.getType());
                                    // A null set, a missing level list or an empty one all give
                                    // the same failure toast, so the prize-person screen always
                                    // gets levels.
                                    if (null != lotterySingBaseSet && null != lotterySingBaseSet.getLevelSet() && !lotterySingBaseSet.getLevelSet().isEmpty()) {
                                        Intent intent = new Intent(getActivity(), ActivityPrizePersonDetail.class);
                                        intent.putExtra("LotterySingBaseSet", lotterySingBaseSet);
                                        // "isUser" true is passed along with the set to the
                                        // prize-person screen.
                                        intent.putExtra("isUser",true);
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.showToast(R.string.lottery_get_detail_failure);
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 展示抽奖说明
     */
    @TargetApi(16)
    private void showChanceDialog(final long point) {
        // Shows the non-cancelable chance dialog. point is a live balance, or -1 when none was
        // fetched, in which case used figures from the user's set are shown. The dialog must be
        // shown before its window content is replaced, because the window is only set up by
        // show().
        final AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).show();
        if (null != dialog.getWindow()) {
            Window window = dialog.getWindow();
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_user_chance,
                    (ViewGroup) window.getDecorView(), false);
            window.setContentView(view);
            // AlertDialog windows block focus and the input method by default; clearing both flags
            // and asking for a visible soft input lets the chance count field take typing.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            TextView uintMoneyHintTv = (TextView) view.findViewById(R.id.uintMoneyHintTv);
            TextView uintMoneyTv = (TextView) view.findViewById(R.id.uintMoneyTv);
            TextView myMoneyHintTv = (TextView) view.findViewById(R.id.myMoneyHintTv);
            TextView myMoneyTv = (TextView) view.findViewById(R.id.myMoneyTv);
            TextView mychanceHintTv = (TextView) view.findViewById(R.id.myChanceHintTv);
            final EditText mychanceTv = (EditText) view.findViewById(R.id.mychanceTv);
            // These locals belong to the chance dialog and shadow the fields that refer to the
            // confirmation dialog.
            Button submitBtn = (Button) view.findViewById(R.id.submitBtn);
            Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
            // For chance type 1 the unit-price and balance rows are hidden; only the chance count
            // stays.
            if (mLotteryUserInfo.getInfo().getChanceType() == 1) {     //0乐币 1乐券 2放大积分
                view.findViewById(R.id.uintMoneyLlyt).setVisibility(View.GONE);
                view.findViewById(R.id.uintMoneyDivider).setVisibility(View.GONE);
                view.findViewById(R.id.myMoneyLlyt).setVisibility(View.GONE);
                view.findViewById(R.id.myMoneyDivider).setVisibility(View.GONE);
            } else {
                if (mLotteryUserInfo.getInfo().getChanceType() == 2) {
                    uintMoneyHintTv.setText(getString(R.string.lottery_get_chance_integral));
                    // When no live balance exists (-1) the labels switch to their "over" variants,
                    // because the figure shown is spent, not available.
                    myMoneyHintTv.setText(point == -1 ? (getString(R.string.lottery_my_integral_over)) : (getString(R.string.lottery_my_integral)));
                    mychanceHintTv.setText(point == -1 ? (getString(R.string.lottery_chance_number_integral_over)) : (getString(R.string.lottery_chance_number_integral)));
                }
                uintMoneyTv.setText(String.valueOf(mLotteryUserInfo.getInfo().getSalesUnit()));
                if (point != -1) {
                    // A live balance is shown as the user's current points.
                    myMoneyTv.setText(String.valueOf(point));
                } else {
                    view.findViewById(R.id.myMoneyLlyt).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.myMoneyDivider).setVisibility(View.VISIBLE);
                    // Type 0 shows the set record's num as is; other types show num times
                    // salesUnit, e.g. num 3 and salesUnit 50 give "150".
                    myMoneyTv.setText(mLotteryUserInfo.getInfo().getChanceType() == 0 ? (String.valueOf(mLotteryUserInfo.getUserSetInfo().getNum())) : (getUsedIntergaLottery(mLotteryUserInfo.getUserSetInfo().getNum(), mLotteryUserInfo.getInfo().getSalesUnit())));
                }
            }
            // Type 0: num / salesUnit with integer division, e.g. 250 / 100 = 2. Type 1: num
            // itself. Type 2: balance / salesUnit, e.g. 1234 / 100 = 12, or num when point is -1.
            switch (mLotteryUserInfo.getInfo().getChanceType()) {
                case 0:
                    chanceMaxNumber = mLotteryUserInfo.getUserSetInfo().getNum() / mLotteryUserInfo.getInfo().getSalesUnit();
                    break;
                case 1:
                    chanceMaxNumber = mLotteryUserInfo.getUserSetInfo().getNum();
                    break;
                case 2:
                    chanceMaxNumber = point != -1 ? ((int) point / mLotteryUserInfo.getInfo().getSalesUnit())
                            : (mLotteryUserInfo.getUserSetInfo().getNum());
                    break;
            }
            // The count is editable only for a point-type set with a live balance and at least one
            // chance; the hint then reads "1-" plus the maximum, e.g. "1-12".
            if (mLotteryUserInfo.getInfo().getChanceType() == 2 && point != -1 && chanceMaxNumber > 0) {
                mychanceTv.setEnabled(true);
                mychanceTv.setBackgroundResource(R.drawable.bg_corner_5_stroke_grey);
                mychanceTv.setHint(getString(R.string.please_input) + "1-" + chanceMaxNumber + getString(R.string.an));
            }else {
                // In every other case the maximum is shown in a disabled field with no background,
                // as a fixed value.
                mychanceTv.setText(String.valueOf(chanceMaxNumber));
                mychanceTv.setBackground(null);
                mychanceTv.setEnabled(false);

            }

            // The checks run in order: not started, ended, already drawn (non-point types only),
            // no chances. Only the last branch styles the button and attaches a click listener.
            if (new Date().before(TimeHelper.getStringToDate(mLotteryUserInfo.getInfo().getBeginDate(), "yyyy-MM-dd'T'HH:mm:ss"))) {
                submitBtn.setText(getString(R.string.lottery_unstart_in_periods));
            } else if (new Date().after(TimeHelper.getStringToDate(mLotteryUserInfo.getInfo().getEndDate(), "yyyy-MM-dd'T'HH:mm:ss"))) {
                submitBtn.setText(getString(R.string.lottery_over));
            } else if (mLotteryUserInfo.getInfo().getChanceType() != 2 && mLotteryUserInfo.getUserSetInfo().isHasNums()) {
                submitBtn.setText(getString(R.string.lottery_already));
            } else if (chanceMaxNumber <= 0) {
                submitBtn.setText(getString(R.string.lottery_no_chance_inperiods));
            } else {
                submitBtn.setText(getString(R.string.lottery_goto_now));
                submitBtn.setBackground(getResources().getDrawable(R.drawable.bg_pressed_orange_status));
                submitBtn.setTextColor(Color.parseColor("#ffffff"));
                submitBtn.setClickable(true);
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mLotteryUserInfo.getInfo().getChanceType() == 2) {
                            String number = mychanceTv.getText().toString();
                            // An empty field is rejected and a count outside 1 to the maximum is
                            // rejected. The stored chanceNumber is what the later buy request
                            // sends.
                            if (TextUtils.isEmpty(number)) {
                                ToastUtil.showToast(getString(R.string.please_input) + (getString(R.string.lottery_chance_number)));
                                return;
                            }
                            // Text that is not a whole number becomes 0, which the range check
                            // below then rejects; e.g. "abc" gives 0 and "15" with a maximum of 12
                            // is rejected.
                            try {
                                chanceNumber = Integer.valueOf(number);
                            } catch (NumberFormatException e) {
                                chanceNumber = 0;
                            }
                            if (chanceNumber < 1 || chanceNumber > chanceMaxNumber) {
                                ToastUtil.showToast(getString(R.string.lottery_please_input_less_than) + chanceMaxNumber + getString(R.string.lottery_chance_number));
                                return;
                            }
                        }
                        // The confirmation dialog is opened first, then the chance dialog is
                        // closed.
                        showLotteryDialog();
                        dialog.dismiss();
                    }
                });
            }
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    //计算已用于抽奖的积分
    private String getUsedIntergaLottery(int num, int salesUnit) {
        // Returns num multiplied by salesUnit as a decimal string.
        return num * salesUnit + "";
    }

    /**
     * 展示抽奖确认对话框
     */
    private void showLotteryDialog() {
        // Builds the confirmation dialog and binds the fields that onClick and gotoLottery later
        // use; both buttons go to this activity's onClick.
        lotteryDialog = new AlertDialog.Builder(this).setCancelable(false).show();
        if (null != lotteryDialog.getWindow()) {
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_goto_lottery, (ViewGroup) lotteryDialog.getWindow().getDecorView(), false);
            lotteryDialog.getWindow().setContentView(view);
            bannerIv = (ImageView) view.findViewById(R.id.bannerIv);
            hintTv = (TextView) view.findViewById(R.id.hintTv);
            submitBtn = (Button) view.findViewById(R.id.submitBtn);
            cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
            submitBtn.setOnClickListener(this);
            cancelBtn.setOnClickListener(this);
            //放大积分时按输入的机会次数抽奖，其余按最大机会次数
            int chanceNumber;
            if (mLotteryUserInfo.getInfo().getChanceType() == 2) {
                chanceNumber = this.chanceNumber;
            } else {
                chanceNumber = chanceMaxNumber;
            }
            // The count is inserted twice, once highlighted in color; e.g. with 3 chances the hint
            // carries a highlighted "3" and then a plain "3".
            hintTv.setText(Html.fromHtml(getString(R.string.lottery_goto_hint0) +
                    "<font color=#FF7510>" + chanceNumber + "</font>" +
                    getString(R.string.lottery_goto_hint1) + chanceNumber + getString(R.string.lottery_goto_hint2)));
        }
    }

    /**
     * 展示抽奖结果
     */
    private void gotoLottery(List<Long> list) {
        // Turns the confirmation dialog into the result view; the new submit label no longer
        // matches lottery_goto_now, so onClick's next submit opens the number screen.
        bannerIv.setImageResource(R.mipmap.icon_over_lottery);
        hintTv.setTextColor(getResources().getColor(R.color.blue));
        hintTv.setText(getResultDialogHint(list));
        submitBtn.setText(getString(R.string.lottery_goto_check_all));
        cancelBtn.setText(getString(R.string.back));
        // Kept so onClick can pass the drawn numbers to the number screen.
        this.list = list;
    }


    /**
     * 获取抽奖结果提示
     */
    private String getResultDialogHint(List<Long> list) {
        // Shows at most two numbers, one per line, and "..." when there are more; e.g. [101, 205,
        // 309] gives "101\n205\n...". Both callers pass only non-empty lists.
        String hintStr = "";
        if (list.size() == 1) {
            hintStr += String.valueOf(list.get(0));
        } else if (list.size() == 2) {
            hintStr += String.valueOf(list.get(0)) + "\n" + String.valueOf(list.get(1));
        } else {
            hintStr += String.valueOf(list.get(0)) + "\n" + String.valueOf(list.get(1)) + "\n" + "...";
        }
        return hintStr;
    }

    private void getMyLotteryNumber() {
        // Draws the numbers for a non-point set by GET with the set id and user id; a non-empty
        // list becomes the result view, while an empty list, an error or a failure closes the
        // confirmation dialog.
        ShowLoading("");
        OkHttpUtils
                .get()
                .url(APIConstant.GetMyLotteryNum + "?setId=" + mLotteryUserInfo.getInfo().getId() + "&userIds=" + userId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            // On a network error both the loading indicator and the confirmation
                            // dialog are closed, so the user goes back to the list.
                            lotteryDialog.dismiss();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    ArrayList<Long> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Long>>() {
                                    }.getType());
                                    if (list != null && !list.isEmpty()) {
                                        gotoLottery(list);
                                    } else {
                                        // An empty or null list gives no result view; the dialog
                                        // simply closes without a message.
                                        lotteryDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToast(msg);
                                    lotteryDialog.dismiss();
                                }
                            });
                        }
                    }
                });
    }

    private void getMyPointLotteryNumber() {
        // Buys chanceNumber chances for a point-type set by POST; the response is handled the same
        // way as in getMyLotteryNumber.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("setId", mLotteryUserInfo.getInfo().getId());
            // chanceNumber was range-checked in the chance dialog before this confirmation dialog
            // was opened.
            jsonObject.put("num", chanceNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading("");
        OkHttpUtils
                .postString()
                .url(APIConstant.BuyMylotteryNum)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            lotteryDialog.dismiss();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    ArrayList<Long> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Long>>() {
                                    }.getType());
                                    if (list != null && !list.isEmpty()) {
                                        gotoLottery(list);
                                    } else {
                                        // As with the GET draw, an empty result closes the
                                        // confirmation dialog without showing any numbers.
                                        lotteryDialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToast(msg);
                                    lotteryDialog.dismiss();
                                }
                            });
                        }
                    }
                });
    }


}
