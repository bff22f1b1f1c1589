/*
 * Shows the signed-in user's lottery sets for one organization as a paged list and drives the draw
 * flow from a tapped row. The "type" intent extra picks the title, the list query and what a tap
 * does: open the chance dialog, a numbers screen, a prize screen or a set's detail screen. A draw
 * runs as chance dialog, then confirm dialog, then a server call that returns the drawn numbers,
 * which the confirm dialog then shows. The shared mLotteryUserInfo carries the tapped set through
 * these steps, and chanceNumber carries the count typed for points sets from the chance dialog to
 * the purchase request.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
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
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.lottery.LotteryNumberAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.lottery.LotterySingBaseSet;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserInfo;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserSet;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's row-click callback and the swipe layout's refresh and load-more
 * callbacks, so list paging and row taps come straight back into this activity.
 */
public class ActivityUserLotteryMain extends BaseActivity implements LotteryNumberAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    private Context mContext;
    private LotteryNumberAdapter mainAdapter;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private ListView mainLv;
    private int type;
    private AlertDialog lotteryDialog;
    private LotteryUserInfo mLotteryUserInfo;
    private String orgId;
    private String userId;
    /**
     * One-based page index sent as pageIndex; reset to 1 by refresh and loadList, and raised by
     * load-more.
     */
    private int page = 1;
    private ImageView bannerIv;
    private TextView hintTv;
    /**
     * The draw dialog's buttons are kept as fields because gotoLottery relabels them after the
     * server answers, and onClick reads submitBtn's label to decide between drawing and opening
     * the numbers screen.
     */
    private Button submitBtn;
    private Button cancelBtn;
    /**
     * Values compared against getChanceType(); type 2 is the points-based set whose draw count the
     * user types, the others use the chance count the server reports.
     */
    private static final int ONLY_MERCHANT_INTEGRATION = 0;
    private static final int ONLY_ORDINARY_INTEGRATION = 1;
    private static final int MERCHANT_AND_ORDINARY_INTEGRATION = 2;
    /**
     * Count typed in the chance dialog for points sets; read by showLotteryDialog for the hint and
     * sent as "num" by getMyPointLotteryNumber.
     */
    int chanceNumber = 0;
    /**
     * Upper bound for the typed count, set from available points divided by the sales unit; only
     * showChanceDialog writes it, and only when it is given a real point value.
     */
    private int chanceMaxNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_user_lottery_main);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    /**
     * Reads the user id from the application, and the org id and mode from the intent. With no
     * "type" extra the default -1 closes the screen before any view is wired. Otherwise it loads
     * page 1 with the loading indicator shown.
     */
    @Override
    protected void initViews() {
        super.initViews();
        BaseApplication mApplication = BaseApplication.getInstance();
        userId = mApplication.getUser_2().getUserId();
        orgId = getIntent().getStringExtra("orgId");
        type = getIntent().getIntExtra("type", -1);
        if (type == -1) finish();
        else {
            title.setText(getTitleText());
            mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.mSwipeToLoadLayout);
            mainLv = (ListView) findViewById(R.id.swipe_target);
            mainAdapter = new LotteryNumberAdapter(this, 2, this);
            mSwipeToLoadLayout.setOnRefreshListener(this);
            mSwipeToLoadLayout.setOnLoadMoreListener(this);
            mainLv.setAdapter(mainAdapter);
            getMyLotteryList(true);
        }
    }

    /**
     * Maps the mode to a title string resource. Any mode outside 0 to 3 gives an empty title.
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

    /**
     * Pull-to-refresh restarts from page 1 without the loading overlay, because the swipe layout
     * shows its own indicator.
     */
    @Override
    public void onRefresh() {
        page = 1;
        getMyLotteryList(false);
    }

    /**
     * The page is raised before the request, so the response handler sees the new page number and
     * appends rather than replaces.
     */
    @Override
    public void onLoadMore() {
        page++;
        getMyLotteryList(false);
    }

    /**
     * Handles the draw dialog's buttons, wired in showLotteryDialog. The submit label works as
     * state: while it still reads "go now" a tap requests the draw, and after gotoLottery has
     * relabelled it a tap opens the full number list for mLotteryUserInfo.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submitBtn:
                if (submitBtn.getText().toString().equals(getString(R.string.lottery_goto_now))) {
                    // Points sets buy chanceNumber draws through a POST, and the other chance
                    // types fetch numbers with a GET.
                    if (mLotteryUserInfo.getChanceType() != MERCHANT_AND_ORDINARY_INTEGRATION) {
                        getMyLotteryNumber();
                    } else {
                        getMyPointLotteryNumber();
                    }
                } else {
                    if (lotteryDialog.isShowing()) lotteryDialog.dismiss();
                    Intent lotteryNumberIntent = new Intent(ActivityUserLotteryMain.this, ActivityMyLotteryNumber.class);
                    lotteryNumberIntent.putExtra("LotteryUserInfo", mLotteryUserInfo);
                    startActivity(lotteryNumberIntent);
                }
                break;
            case R.id.cancelBtn:
                if (lotteryDialog.isShowing()) lotteryDialog.dismiss();
                break;
        }
    }

    /**
     * typeAdapter is not read. Mode 0 starts a draw, modes 1 and 2 load the set's user info to
     * open a numbers or prize screen, and mode 3 loads the set's detail.
     */
    @Override
    public void onItemClick(int position, int typeAdapter) {
        switch (type) {
            case 0:
                mLotteryUserInfo = (LotteryUserInfo) mainAdapter.getItem(position);
                String orgId = mLotteryUserInfo.getOrgId();
                // A points set still within its end date needs the user's balance first, so the
                // account is fetched and the chance dialog opens with that balance. Every other
                // set reloads its info from the server and opens the dialog with -1, meaning no
                // balance is known.
                if (mLotteryUserInfo.getChanceType() == MERCHANT_AND_ORDINARY_INTEGRATION && com.rensarel.smarttradetwo.utils.TimeHelper.compareTime(mLotteryUserInfo.getSysTemDate(), mLotteryUserInfo.getEndDate()) <= 0) {
                    GetUserAccount(mLotteryUserInfo.getIntegralLimit(), orgId);
                } else getMyLotteryInfo(mLotteryUserInfo.getId(), true);
                break;
            case 1:
            case 2:
                getMyLotteryInfo(mainAdapter.getItem(position).getId(), false);
                break;
            case 3:
                getLotteryDetail(mainAdapter.getItem(position).getId());
                break;
            default:
                break;
        }
    }

    /**
     * Builds the chance dialog for mLotteryUserInfo. point is the user's balance, or -1 when none
     * was fetched. The dialog's submitBtn and cancelBtn are locals that hide the fields of the
     * same names; the fields belong only to the draw dialog.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showChanceDialog(long point) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_user_chance, null);
        final AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(false).show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        // let the EditText inside the custom dialog view take focus and show the keyboard
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        TextView uintMoneyHintTv = (TextView) view.findViewById(R.id.uintMoneyHintTv);
        TextView uintMoneyTv = (TextView) view.findViewById(R.id.uintMoneyTv);
        TextView myMoneyHintTv = (TextView) view.findViewById(R.id.myMoneyHintTv);
        TextView myMoneyTv = (TextView) view.findViewById(R.id.myMoneyTv);
        TextView mychanceHintTv = (TextView) view.findViewById(R.id.myChanceHintTv);
        final EditText mychanceTv = (EditText) view.findViewById(R.id.mychanceTv);
        Button submitBtn = (Button) view.findViewById(R.id.submitBtn);
        Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        // Chance type 1 hides both the unit-price row and the balance row, so only the chance
        // count remains.
        if (mLotteryUserInfo.getChanceType() == 1) {
            view.findViewById(R.id.uintMoneyLlyt).setVisibility(View.GONE);
            view.findViewById(R.id.uintMoneyDivider).setVisibility(View.GONE);
            view.findViewById(R.id.myMoneyLlyt).setVisibility(View.GONE);
            view.findViewById(R.id.myMoneyDivider).setVisibility(View.GONE);
        } else {
            if (mLotteryUserInfo.getChanceType() == MERCHANT_AND_ORDINARY_INTEGRATION) {
                uintMoneyHintTv.setText(getString(R.string.lottery_get_chance_integral));
                myMoneyHintTv.setText(point == -1 ? getString(R.string.lottery_my_integral_over) : getString(R.string.lottery_my_integral));
                mychanceHintTv.setText(point == -1 ? getString(R.string.lottery_chance_number_integral_over) : getString(R.string.lottery_chance_number_integral));
            }
            uintMoneyTv.setText(mLotteryUserInfo.getSalesUnit());
            // With a real balance it is shown as is. With -1 the row shows what the user has
            // already taken from userSet: the raw count for type 0, and otherwise count times
            // unit, from getUsedIntergaLottery. The row is hidden when there is no such count.
            if (point != -1) {
                myMoneyTv.setText("" + point);
            } else {
                if (mLotteryUserInfo.getUserSet() != null && !TextUtils.isEmpty(mLotteryUserInfo.getUserSet().getNum())) {
                    view.findViewById(R.id.myMoneyLlyt).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.myMoneyDivider).setVisibility(View.VISIBLE);
                    myMoneyTv.setText(mLotteryUserInfo.getChanceType() == ONLY_MERCHANT_INTEGRATION ? mLotteryUserInfo.getUserSet().getNum() : getUsedIntergaLottery(mLotteryUserInfo.getUserSet().getNum(), mLotteryUserInfo.getSalesUnit()));
                } else {
                    view.findViewById(R.id.myMoneyLlyt).setVisibility(View.GONE);
                    view.findViewById(R.id.myMoneyDivider).setVisibility(View.GONE);
                }
            }
        }
        // Integer division of balance by unit price. For example a balance of 250 with a sales
        // unit of "100" gives 2 draws, so the hint reads 1-2; a balance of 99 gives 0.
        if (point != -1)  chanceMaxNumber = (int)point / Integer.valueOf(mLotteryUserInfo.getSalesUnit());
        // A positive bound makes the count field editable with a 1-to-max hint. Otherwise the
        // field becomes a read-only display of the server's chance count (type 0) or the userSet
        // count, falling back to "0".
        if (chanceMaxNumber > 0) {
            mychanceTv.setEnabled(true);
            mychanceTv.setBackgroundResource(R.drawable.bg_corner_5_stroke_grey);
            mychanceTv.setHint(getString(R.string.please_input) + "1-" + chanceMaxNumber + getString(R.string.an));
        } else {
            mychanceTv.setText(mLotteryUserInfo.getChanceType() == ONLY_MERCHANT_INTEGRATION ? "" + mLotteryUserInfo.getChance() : mLotteryUserInfo.getUserSet() != null && !TextUtils.isEmpty(mLotteryUserInfo.getUserSet().getNum()) ? mLotteryUserInfo.getUserSet().getNum() : "0");
            mychanceTv.setBackground(null);
            mychanceTv.setEnabled(false);
        }
        // The first matching rule sets the label: not yet begun, ended, already drawn (non-points
        // only), no chances left. Only the final "go now" case restyles the button and attaches a
        // click listener; the other labels leave it without one.
        if (com.rensarel.smarttradetwo.utils.TimeHelper.compareTime(mLotteryUserInfo.getSysTemDate(), mLotteryUserInfo.getBeginDate()) < 0) {
            submitBtn.setText(getString(R.string.lottery_unstart_in_periods));
        } else if (com.rensarel.smarttradetwo.utils.TimeHelper.compareTime(mLotteryUserInfo.getSysTemDate(), mLotteryUserInfo.getEndDate()) > 0) {
            submitBtn.setText(getString(R.string.lottery_over));
        } else if (mLotteryUserInfo.getChanceType() != MERCHANT_AND_ORDINARY_INTEGRATION && mLotteryUserInfo.isHasRaffle()) {
            submitBtn.setText(getString(R.string.lottery_already));
        } else if (mLotteryUserInfo.getChanceType() != MERCHANT_AND_ORDINARY_INTEGRATION && mLotteryUserInfo.getChance() <= 0 || mLotteryUserInfo.getChanceType() == MERCHANT_AND_ORDINARY_INTEGRATION && chanceMaxNumber <= 0) {
            submitBtn.setText(getString(R.string.lottery_no_chance_inperiods));
        } else {
            submitBtn.setText(getString(R.string.lottery_goto_now));
            submitBtn.setBackground(getResources().getDrawable(R.drawable.bg_pressed_orange_status));
            submitBtn.setTextColor(Color.parseColor("#ffffff"));
            submitBtn.setClickable(true);
            submitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only points sets read the typed count. Empty input is rejected, and the
                    // value must be an integer from 1 to the upper bound.
                    if (mLotteryUserInfo.getChanceType() == MERCHANT_AND_ORDINARY_INTEGRATION) {
                        String str = mychanceTv.getText().toString();
                        if (TextUtils.isEmpty(str)) {
                            ToastUtil.showToastMessageString(mContext, getString(R.string.please_input) + getString(R.string.lottery_chance_number), Toast.LENGTH_SHORT);
                            return;
                        }
                        try {
                            chanceNumber = Integer.valueOf(str);
                        } catch (NumberFormatException e) {
                            // Non-numeric or overflowing input becomes 0, which the range check
                            // below then rejects.
                            chanceNumber = 0;
                        }
                        if (chanceNumber < 1 || chanceNumber > chanceMaxNumber) {
                            ToastUtil.showToastMessageString(mContext, getString(R.string.lottery_please_input_less_than) + chanceMaxNumber + getString(R.string.lottery_chance_number), Toast.LENGTH_SHORT);
                            return;
                        }
                    }
                    // On valid input the draw confirmation opens first, and only then is this
                    // dialog dismissed.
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

    /**
     * Total points spent, as the drawn count times the unit price; for example "3" and "100" give
     * "300". Both strings must parse as longs.
     */
    private String getUsedIntergaLottery(String lotteryNum, String salesUnit) {
        long num = Long.valueOf(lotteryNum);
        long uint = Long.valueOf(salesUnit);
        return  "" + num * uint;
    }

    /**
     * Opens the draw confirmation dialog and stores its views in fields for onClick and
     * gotoLottery. The hint shows the draw count in orange: chanceNumber for points sets,
     * otherwise the server's chance count.
     */
    private void showLotteryDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_goto_lottery, null);
        lotteryDialog = new AlertDialog.Builder(this).setCancelable(false).show();
        lotteryDialog.getWindow().setContentView(view);
        bannerIv = (ImageView) view.findViewById(R.id.bannerIv);
        hintTv = (TextView) view.findViewById(R.id.hintTv);
        submitBtn = (Button) view.findViewById(R.id.submitBtn);
        cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        int currentChanceNumber = mLotteryUserInfo.getChanceType() == MERCHANT_AND_ORDINARY_INTEGRATION ? chanceNumber : mLotteryUserInfo.getChance();
        hintTv.setText(Html.fromHtml(getString(R.string.lottery_goto_hint0) + "<font color=#FF7510>" + currentChanceNumber + "</font>" + getString(R.string.lottery_goto_hint1) + currentChanceNumber + getString(R.string.lottery_goto_hint2)));
    }

    /**
     * Turns the open draw dialog into the result view by swapping the banner, showing the drawn
     * numbers and relabelling the buttons. The new submit label is what sends onClick's next tap
     * to the number list.
     */
    private void gotoLottery(List<Long> lotteryNumberList) {
        bannerIv.setImageResource(R.mipmap.icon_over_lottery);
        hintTv.setTextColor(getResources().getColor(R.color.blue));
        hintTv.setText(getResultDialogHint(lotteryNumberList));
        submitBtn.setText(getString(R.string.lottery_goto_check_all));
        cancelBtn.setText(getString(R.string.back));
    }
    /**
     * Shows at most two numbers, one per line, and adds "..." for three or more; for example
     * [1001, 1002, 1003] gives "1001\n1002\n...". Callers pass only non-empty lists.
     */
    private String getResultDialogHint(List<Long> lotteryNumberList) {
        String hintStr = "";
        if (lotteryNumberList.size() == 1) {
            hintStr += String.valueOf(lotteryNumberList.get(0));
        } else if (lotteryNumberList.size() == 2) {
            hintStr += String.valueOf(lotteryNumberList.get(0)) + "\n" + String.valueOf(lotteryNumberList.get(1));
        } else {
            hintStr += String.valueOf(lotteryNumberList.get(0)) + "\n" + String.valueOf(lotteryNumberList.get(1)) + "\n...";
        }
        return hintStr;
    }

    /**
     * GET draw for non-points chance types, keyed by set id and user id. On success the numbers
     * are stored in the set's userSet, created if missing, so that "check all" passes them on with
     * mLotteryUserInfo. An empty result, a failure or an error closes the draw dialog.
     */
    private void getMyLotteryNumber() {
        ShowLoading("");
        OkHttpUtils.get().url(APIConstant.GetMyLotteryNum + "?setId=" + mLotteryUserInfo.getId() + "&userIds=" + userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Callbacks can land after the activity starts finishing, so they return early
                // before touching any views or dialogs.
                if (isFinishing()) return;
                dismissDialog();
                lotteryDialog.dismiss();
                ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) return;
                Log.e("我的抽奖机会查询", "ActivityUserLotteryMain--getMyLotteryNumber-->" + response);
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int totalPages) {
                        ArrayList<Long> userLotteryNumberList = GsonHelper.getGson().fromJson(items, new com.google.gson.reflect.TypeToken<ArrayList<Long>>(){}.getType());
                        if (userLotteryNumberList != null && !userLotteryNumberList.isEmpty()) {
                            if (mLotteryUserInfo.getUserSet() == null) {
                                LotteryUserSet bean = new LotteryUserSet();
                                bean.setUserNums(userLotteryNumberList);
                                mLotteryUserInfo.setUserSet(bean);
                            } else {
                                mLotteryUserInfo.getUserSet().setUserNums(userLotteryNumberList);
                            }
                            gotoLottery(userLotteryNumberList);
                        } else {
                            lotteryDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int resultCode, String msg) {
                        ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                        lotteryDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Points draw: POSTs user id, set id and the validated chanceNumber as JSON. Success is
     * handled the same way as getMyLotteryNumber: store the numbers in userSet and show them in
     * the draw dialog.
     */
    private void getMyPointLotteryNumber() {
        JSONObject mJson = new JSONObject();
        try {
            mJson.put("userId", userId);
            mJson.put("setId", mLotteryUserInfo.getId());
            mJson.put("num", chanceNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading("");
        OkHttpUtils.postString().url(APIConstant.BuyMylotteryNum).mediaType(MediaType.parse(getString(R.string.media_type))).content(mJson.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                dismissDialog();
                lotteryDialog.dismiss();
                ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) return;
                Log.e("我的抽奖机会查询", "ActivityUserLotteryMain--getMyPointLotteryNumber-->" + response);
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int totalPages) {
                        ArrayList<Long> userLotteryNumberList = GsonHelper.getGson().fromJson(items, new com.google.gson.reflect.TypeToken<ArrayList<Long>>(){}.getType());
                        if (userLotteryNumberList != null && !userLotteryNumberList.isEmpty()) {
                            if (mLotteryUserInfo.getUserSet() == null) {
                                LotteryUserSet bean = new LotteryUserSet();
                                bean.setUserNums(userLotteryNumberList);
                                mLotteryUserInfo.setUserSet(bean);
                            } else {
                                mLotteryUserInfo.getUserSet().setUserNums(userLotteryNumberList);
                            }
                            gotoLottery(userLotteryNumberList);
                        } else {
                            lotteryDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int resultCode, String msg) {
                        ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                        lotteryDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * POSTs the list query with the server-side type from getType and a fixed page size of 10.
     * isShowLoading is true only for the first load and loadList, since swipe gestures show their
     * own indicator.
     */
    private void getMyLotteryList(final boolean isShowLoading) {
        JSONObject mJson = new JSONObject();
        try {
            mJson.put("type", getType());
            mJson.put("userId", userId);
            mJson.put("pageIndex", page);
            mJson.put("orgId", orgId);
            mJson.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Demo", "getMyLotteryList-->" + mJson.toString());
        if (isShowLoading) ShowLoading("");
        OkHttpUtils.postString().url(APIConstant.GetUserLotteryInfoList).mediaType(MediaType.parse(getString(R.string.media_type))).content(mJson.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(final Call call, final Exception e) {
                if (isFinishing()) return;
                dismissDialog();
                // Both swipe indicators are stopped whatever the outcome, so the layout never
                // stays stuck refreshing or loading.
                mSwipeToLoadLayout.stopRefresh();
                mSwipeToLoadLayout.stopLoadMore();
                ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(final String response) {
                if (isFinishing()) return;
                Log.e("我的抽奖机会查询", "ActivityUserLotteryMain--getMyLotteryList-->" + response);
                dismissDialog();
                mSwipeToLoadLayout.stopRefresh();
                mSwipeToLoadLayout.stopLoadMore();


                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int totalPages) {
                        List<LotteryUserInfo> lotteryBaseSetList = GsonHelper.getGson().fromJson(items, new com.google.gson.reflect.TypeToken<ArrayList<LotteryUserInfo>>(){}.getType());
                        if (lotteryBaseSetList != null && !lotteryBaseSetList.isEmpty()) {
                            // Page 1 replaces the adapter's list, creating it if needed; later
                            // pages append.
                            if (page == 1) {
                                if (mainAdapter.mList == null) {
                                    mainAdapter.mList = new ArrayList<>();
                                } else {
                                    mainAdapter.mList.clear();
                                }
                            }
                            mainAdapter.mList.addAll(lotteryBaseSetList);
                            // A page shorter than 10 means there is no next page. For example 7
                            // rows disable load-more, while exactly 10 leave it on, and the next
                            // empty page then disables it.
                            mSwipeToLoadLayout.setLoadMoreEnabled(lotteryBaseSetList.size() < 10 ? false : true);
                        } else {
                            // An empty later page only disables load-more. An empty first page
                            // clears any old rows and shows the base class's empty view in the
                            // swipe layout's parent.
                            if (page > 1) {
                                ToastUtil.showToastResId(mContext, R.string.no_more_data, Toast.LENGTH_SHORT);
                                mSwipeToLoadLayout.setLoadMoreEnabled(false);
                            } else {
                                if (mainAdapter.getCount() > 0) {
                                    mainAdapter.mList.clear();
                                    mainAdapter.notifyDataSetChanged();
                                }
                                setEmptyView(mainLv, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                            }
                        }
                        mainAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int resultCode, String msg) {
                        ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                    }
                });

            }
        });
    }

    /**
     * Base-class reload hook: removes the empty view put up by an empty first page and reloads
     * page 1 with the loading overlay.
     */
    @Override
    protected void loadList() {
        super.loadList();
        removeEmptyView(mainLv);
        page = 1;
        getMyLotteryList(true);
    }

    /**
     * Converts the screen mode to the list query's type value: 0 to 0, 1 to 2, 2 to 3, 3 to 1. Any
     * other mode sends -1.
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
     * Fetches one set's info for this user and replaces mLotteryUserInfo with it, then normalises
     * its begin, end and system dates with TimeHelper.disposeFormatDate before use. isLottery true
     * opens the chance dialog without a balance. Otherwise mode 2 opens the prize screen only if a
     * win level exists, and mode 1 opens the number screen.
     */
    private void getMyLotteryInfo(String lotteryId, final boolean isLottery) {
        ShowLoading("");
        OkHttpUtils.get().url(APIConstant.GetUserLotteryInfoById + "?setId=" + lotteryId + "&userIds=" + userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                dismissDialog();
                ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) return;
                Log.e("我的抽奖机会查询", "ActivityUserLotteryMain--getMyLotteryInfo-->" + response);
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int totalPages) {
                        mLotteryUserInfo = GsonHelper.getGson().fromJson(items, new com.google.gson.reflect.TypeToken<LotteryUserInfo>(){}.getType());
                        if (mLotteryUserInfo != null) {
                            mLotteryUserInfo.setBeginDate(TimeHelper.disposeFormatDate(mLotteryUserInfo.getBeginDate()));
                            mLotteryUserInfo.setEndDate(TimeHelper.disposeFormatDate(mLotteryUserInfo.getEndDate()));
                            mLotteryUserInfo.setSysTemDate(TimeHelper.disposeFormatDate(mLotteryUserInfo.getSysTemDate()));
                            if (isLottery) {
                                showChanceDialog(-1);
                            } else {
                                if (type == 2) {
                                    if (mLotteryUserInfo.getUserWinLevel() != null && !mLotteryUserInfo.getUserWinLevel().isEmpty()) {
                                        Intent mIntent = new Intent(ActivityUserLotteryMain.this, ActivityMyPrizeNumber.class);
                                        mIntent.putExtra("LotteryUserInfo", mLotteryUserInfo);
                                        startActivity(mIntent);
                                    } else {
                                        ToastUtil.showToastResId(mContext, R.string.lottery_no_prize_hint, Toast.LENGTH_SHORT);
                                    }
                                } else if (type == 1){
                                    Intent mIntent = new Intent(ActivityUserLotteryMain.this, ActivityMyLotteryNumber.class);
                                    mIntent.putExtra("LotteryUserInfo", mLotteryUserInfo);
                                    startActivity(mIntent);
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailure(int resultCode, String msg) {
                        ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                    }
                });

            }
        });
    }

    /**
     * Fetches the user's account and chooses a balance from the set's integral limit: 0 uses the
     * points held with orgId, 1 the account's own points, and 2 their sum. Any other value leaves
     * "0". The string is turned into a long by TeamPowerManagerUtil.customPiont and passed to
     * showChanceDialog.
     */
    protected void GetUserAccount(final int integral, final String orgId) {
        ShowLoading("");
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetUserAccount").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                dismissDialog();
                ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) return;
                Log.e("我的抽奖机会查询", "ActivityUserLotteryMain--GetUserAccount-->" + response);
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int totalPages) {
                        UserAccount userAccount = GsonHelper.getGson().fromJson(items, UserAccount.class);
                        if (userAccount != null) {
                            String userPoint = "0";
                            String orgPoint = "0";
                            List<UserEpBizAccount> userEpBizAccounts = userAccount.getBizAccounts();
                            // If several business accounts match orgId, the last one's points win.
                            // With no match orgPoint stays "0".
                            for (final UserEpBizAccount userEpBizAccount : userEpBizAccounts) {
                                if (userEpBizAccount.getOrgId().equals(orgId)) {
                                    orgPoint = "" + userEpBizAccount.getPoint();
                                }
                            }
                            switch (integral) {
                                case 0:
                                    userPoint = orgPoint;
                                    break;
                                case 1:
                                    userPoint = userAccount.getPoint();
                                    break;
                                case 2:
                                    // Sums as doubles, so account "30" and org 20 give "50.0", a
                                    // decimal string that customPiont receives.
                                    double point = Double.parseDouble(userAccount.getPoint()) + Double.parseDouble(orgPoint);
                                    userPoint = "" + point;
                                    break;
                            }
                            showChanceDialog(TeamPowerManagerUtil.customPiont(userPoint));
                        }

                    }

                    @Override
                    public void onFailure(int resultCode, String msg) {
                        ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * POSTs the set id as "Id". It opens the detail screen in user mode only when the returned set
     * has at least one level; otherwise it shows a failure toast.
     */
    private void getLotteryDetail(String lotteryId) {
        JSONObject mJson = new JSONObject();
        try {
            mJson.put("Id", lotteryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading("");
        OkHttpUtils.postString().url(APIConstant.getLotterySetById).mediaType(MediaType.parse(getString(R.string.media_type))).content(mJson.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                dismissDialog();
                ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                if (isFinishing()) return;
                Log.e("我的抽奖机会查询", "ActivityUserLotteryMain--getLotteryDetail-->" + response);
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int totalPages) {
                        LotterySingBaseSet lotterySingBaseSet = GsonHelper.getGson().fromJson(items, new com.google.gson.reflect.TypeToken<LotterySingBaseSet>(){}.getType());
                        if (lotterySingBaseSet != null && lotterySingBaseSet.getLevelSet() != null && !lotterySingBaseSet.getLevelSet().isEmpty()) {
                            Intent mIntent = new Intent(ActivityUserLotteryMain.this, ActivityPrizePersonDetail.class);
                            mIntent.putExtra("LotterySingBaseSet", lotterySingBaseSet);
                            mIntent.putExtra("isUser", true);
                            startActivity(mIntent);
                        } else {
                            ToastUtil.showToastResId(mContext, R.string.lottery_get_detail_failure, Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onFailure(int resultCode, String msg) {
                        ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                    }
                });

            }
        });
    }

}
