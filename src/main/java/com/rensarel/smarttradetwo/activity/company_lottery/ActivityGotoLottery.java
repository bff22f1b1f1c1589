/*
 * Lists the lottery sets the user can join, pages through them, and walks the user through drawing
 * lottery numbers. getMyLotteryList posts the user id and page to the server and fills the
 * adapter; pull-to-refresh resets the page to 1 and load-more advances it. Tapping an item either
 * opens its prize details or starts a draw. For chance type 2 the user's points are fetched, a
 * chance dialog turns them into a maximum draw count and takes the typed count, then the confirm
 * dialog opens; other sets go straight to the confirm dialog. Confirming requests the numbers,
 * stores them on the selected item and relabels the dialog so the next tap opens
 * ActivityMyLotteryNumber.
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
import com.rensarel.smarttradetwo.adapter.lottery.GotoLotteryAdapter;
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
 * Description:我要抽奖
 */
public class ActivityGotoLottery extends BaseActivity implements GotoLotteryAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Hosts the list and drives both pull-to-refresh and load-more, each of which ends in
     * getMyLotteryList.
     */
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private ListView lotteryLv;//我要抽奖的列表

    private GotoLotteryAdapter mLotteryAdapter;
    /**
     * One-based page index sent as pageIndex; onRefresh and loadList reset it to 1, onLoadMore
     * raises it, and the request callbacks step it back after a failed load-more.
     */
    private int page = 1;
    /**
     * Rows per page; a page returning at least this many rows keeps load-more enabled.
     */
    private final int PAGE_SIZE = 10;

    private Context mContext;
    private String userId;

    /*仅商家积分*/
    private static final int ONLY_MERCHANT_INTEGRATION = 0;
    /*仅普通积分*/
    private static final int ONLY_ORDINARY_INTEGRATION = 1;
    /*商家加混合*/
    private static final int MERCHANT_AND_ORDINARY_INTEGRATION = 2;

    /**
     * Item last tapped in the list; every dialog and request after a tap reads it, and the draw
     * requests write the received numbers into it.
     */
    private LotteryUserInfo mLotteryUserInfo;
    //奖项对话框背景的ImageView
    private ImageView bannerIv;
    /*对话框抽奖码*/
    private TextView hintTv;
    /*参与抽奖*/
    private Button submitBtn;
    /*取消*/
    private Button cancelBtn;

    /**
     * Confirm dialog from the latest showLotteryDialog call; the draw request callbacks dismiss or
     * relabel it, so it must exist before those requests run.
     */
    private AlertDialog lotteryDialog;

    /*输入抽奖次数*/
    private int chanceNumber = 0;
    /*抽奖次数的最大值*/
    private int chanceMaxNumber = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_goto_lottery);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // initViews looks views up by id, so it has to run after setContentView.
        initViews();

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Read once here and sent in the list, draw and number requests.
        userId = BaseApplication.getInstance().getUser_2().getUserId();
        title.setText(getString(R.string.lottery_main_let));

        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.mSwipeToLoadLayout);
        lotteryLv = (ListView) findViewById(R.id.swipe_target);

        // The activity is passed as the adapter's item click listener, so row buttons come back
        // through onItemClick.
        mLotteryAdapter = new GotoLotteryAdapter(this, this);

        // 设置加载时滚动数值
        mSwipeToLoadLayout.setDefaultToRefreshingScrollingDuration(0);
        // 设置刷新更新事件
        mSwipeToLoadLayout.setOnRefreshListener(this);
        // 设置加载更多时滚动数值
        mSwipeToLoadLayout.setDefaultToLoadingMoreScrollingDuration(0);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        lotteryLv.setAdapter(mLotteryAdapter);

        // Only this first load shows the loading dialog; refresh and load-more pass false and end
        // when the callbacks stop the swipe layout.
        getMyLotteryList(true);
    }

    @Override
    public void onRefresh() {
        // Page 1 makes the success branch clear the adapter list before adding rows, so a refresh
        // replaces the list rather than extending it.
        page = 1;
        getMyLotteryList(false);
    }


    @Override
    public void onLoadMore() {
        // Advanced before the request; onError and onFailure step it back so a failed load-more
        // can be retried for the same page.
        page++;
        getMyLotteryList(false);
    }

    /**
     * ListView Item 子控件点击后的回调
     *
     * @param type     回调的按钮区分
     * @param position 重新刷新界面的position
     */
    public void onItemClick(int type, int position) {
        // Stored in the field because the dialogs and requests opened from here all read the
        // selected item later.
        mLotteryUserInfo = mLotteryAdapter.getItem(position);
        int integralLimit = mLotteryUserInfo.getIntegralLimit();
        String orgId = mLotteryUserInfo.getOrgId();
        switch (type) {
            case 0:
                // Type 0 is the details button: the full set is fetched by id and shown in
                // ActivityLotteryDetail.
                getLotteryDetail(mLotteryUserInfo.getId());
                break;
            case 1:
                // Type 1 is the draw button. Chance type 2 needs a point balance first, so the
                // account is fetched and the chance dialog asks for a count; other types open the
                // confirm dialog directly with the item's own chance count.
                if (mLotteryUserInfo.getChanceType() == 2) {
                    GetUserAccount(integralLimit, orgId);
                } else {
                    showLotteryDialog();
                }
                break;
        }
    }

    private void showLotteryDialog() {
        // Built fresh on each call, so the bannerIv, hintTv and button fields always point at the
        // dialog now on screen.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_goto_lottery, null);
        lotteryDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .show();
        // The dialog is shown before its window content is replaced, so the custom layout replaces
        // the AlertDialog's own view.
        lotteryDialog.getWindow().setContentView(view);
        bannerIv = (ImageView) view.findViewById(R.id.bannerIv);
        hintTv = (TextView) view.findViewById(R.id.hintTv);
        submitBtn = (Button) view.findViewById(R.id.submitBtn);
        cancelBtn = (Button) view.findViewById(R.id.cancelBtn);

        // Both buttons go to the activity's onClick, which tells them apart by view id.
        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        // Local name shadows the field: for chance type 2 it takes the count typed in the chance
        // dialog, otherwise the item's fixed chance.
        int chanceNumber;
        if (mLotteryUserInfo.getChanceType() == 2) {
            chanceNumber = this.chanceNumber;
        } else {
            chanceNumber = mLotteryUserInfo.getChance();
        }
        // The count appears twice in the hint, and only the first copy is coloured orange through
        // the HTML font tag; with a count of 3 the text reads hint0 + 3 in orange + hint1 + 3 +
        // hint2.
        hintTv.setText(Html.fromHtml(getString(R.string.lottery_goto_hint0) + "<font color=#FF7510>" + chanceNumber + "</font>" + getString(R.string.lottery_goto_hint1) + chanceNumber + getString(R.string.lottery_goto_hint2)));
        // With no chances the submit button is disabled and greyed, so no draw request can start
        // from this dialog.
        if (chanceNumber == 0) {
            submitBtn.setEnabled(false);
            submitBtn.setBackgroundColor(getResources().getColor(R.color.gray));
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.submitBtn:
                /*跳转抽奖码界面*/
                if (submitBtn.getText().toString().equals(getString(R.string.lottery_goto_now))) {
                    // Chance type 2 buys the typed count of numbers with points; other types fetch
                    // the numbers already allotted to the user.
                    if (mLotteryUserInfo.getChanceType() != 2) {
                        getMyLotteryNumber();
                    } else {
                        getIntegarlLottery();
                    }
                } else {
                    if (lotteryDialog.isShowing()) {
                        lotteryDialog.dismiss();
                    }
                    // The selected item goes along as an extra; it carries the numbers the draw
                    // request just stored in its user set.
                    Intent lotteryNumberIntent = new Intent(this, ActivityMyLotteryNumber.class);
                    lotteryNumberIntent.putExtra("LotteryUserInfo", mLotteryUserInfo);
                    startActivity(lotteryNumberIntent);
                }
                break;
            case R.id.cancelBtn:
                if (lotteryDialog.isShowing()) {
                    lotteryDialog.dismiss();
                }
                break;
        }
    }


    /**
     * Turns the open confirm dialog into a result view in place: new banner, the drawn numbers as
     * the hint, and relabelled buttons that onClick reads on the next tap.
     */
    private void gotoLottery(List<Long> userNums) {
        bannerIv.setImageResource(R.mipmap.icon_over_lottery);
        hintTv.setTextColor(getResources().getColor(R.color.blue));
        hintTv.setText(getResultDialogHint(userNums));

        submitBtn.setText(getString(R.string.lottery_goto_check_all));
        cancelBtn.setText(getString(R.string.back));
    }

    /**
     * Shows at most two numbers. [101] gives "101", [101, 102] gives "101\n102", and [101, 102,
     * 103] gives "101\n102\n...". The list must be non-empty, since get(0) is always read; both
     * callers check this first.
     */
    private String getResultDialogHint(List<Long> userNums) {
        String hintStr = "";
        if (userNums.size() == 1) {
            hintStr += String.valueOf(userNums.get(0));
        } else if (userNums.size() == 2) {
            hintStr += String.valueOf(userNums.get(0)) + "\n" + String.valueOf(userNums.get(1));
        } else {
            hintStr += String.valueOf(userNums.get(0)) + "\n" + String.valueOf(userNums.get(1)) + "\n...";
        }
        return hintStr;
    }


    /**
     * @param point 用户可用积分，为-1时不按积分计算抽奖次数
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showChanceDialog(long point) {
        // A point of -1 leaves chanceMaxNumber at whatever value it already holds; any other value
        // recomputes it from the balance and the per-draw cost in getSalesUnit.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_user_chance, null);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        // 允许对话框获取焦点并弹出输入法
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 设置键盘显示
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


        TextView uintMoneyHintTv = (TextView) view.findViewById(R.id.uintMoneyHintTv);
        TextView uintMoneyTv = (TextView) view.findViewById(R.id.uintMoneyTv);
        TextView myMoneyHintTv = (TextView) view.findViewById(R.id.myMoneyHintTv);
        TextView myMoneyTv = (TextView) view.findViewById(R.id.myMoneyTv);
        TextView mychanceHintTv = (TextView) view.findViewById(R.id.myChanceHintTv);
        final EditText mychanceTv = (EditText) view.findViewById(R.id.mychanceTv);
        Button submitBtn = (Button) view.findViewById(R.id.submitBtn);
        Button cancelBtn = (Button) view.findViewById(R.id.cancelBtn);

        uintMoneyHintTv.setText(getString(R.string.lottery_get_chance_integral));
        myMoneyHintTv.setText(getString(R.string.lottery_my_integral));
        mychanceHintTv.setText(getString(R.string.lottery_chance_number_integral));
        //每次抽奖所需积分
        uintMoneyTv.setText(mLotteryUserInfo.getSalesUnit());

        // With a real balance it is shown as is; otherwise the row shows points already spent, num
        // times salesUnit, or is hidden when the user set has no num.
        if (point != -1) {
            myMoneyTv.setText("" + point);
        } else {
            if (mLotteryUserInfo.getUserSet() != null && !(TextUtils.isEmpty(mLotteryUserInfo.getUserSet().getNum()))) {
                view.findViewById(R.id.myMoneyLlyt).setVisibility(View.VISIBLE);
                view.findViewById(R.id.myMoneyDivider).setVisibility(View.VISIBLE);
                myMoneyTv.setText(getUsedIntergaLottery(mLotteryUserInfo.getUserSet().getNum(), mLotteryUserInfo.getSalesUnit()));
            } else {
                view.findViewById(R.id.myMoneyLlyt).setVisibility(View.GONE);
                view.findViewById(R.id.myMoneyDivider).setVisibility(View.GONE);
            }

        }


        if (point != -1) {
            // The cast binds to point before the division, so this is integer division of the
            // balance by the per-draw cost: 250 points at a cost of "100" gives 2 draws.
            // getSalesUnit must hold an integer string, or Integer.valueOf throws.
            chanceMaxNumber = (int) point / Integer.valueOf(mLotteryUserInfo.getSalesUnit());
        }

        // With at least one affordable draw the field is editable and hinted "1-max"; with none it
        // is fixed at "0" and disabled.
        if (chanceMaxNumber > 0) {
            mychanceTv.setEnabled(true);
            mychanceTv.setBackgroundResource(R.drawable.bg_corner_5_stroke_grey);
            mychanceTv.setHint(getString(R.string.please_input) + "1-" + chanceMaxNumber + getString(R.string.an));

        } else {
            mychanceTv.setText("0");
            mychanceTv.setBackground(null);
            mychanceTv.setEnabled(false);
        }

        // Server system date against the begin and end dates picks the label. Before the start,
        // after the end, or in the window with no affordable draws, the button only gets a label
        // and no click listener here; only in the window with max > 0 does it become clickable.
        if (TimeHelper.compareTime(mLotteryUserInfo.getSysTemDate(), mLotteryUserInfo.getBeginDate()) < 0) {
            /*抽奖未开始*/
            submitBtn.setText(getString(R.string.lottery_unstart_in_periods));
        } else if (TimeHelper.compareTime(mLotteryUserInfo.getSysTemDate(), mLotteryUserInfo.getEndDate()) > 0) {
            /*抽奖结束*/
            submitBtn.setText(getString(R.string.lottery_over));
        } else {
            if (chanceMaxNumber <= 0) {
                submitBtn.setText(getString(R.string.lottery_no_chance_inperiods));
            } else {
                submitBtn.setText(getString(R.string.lottery_goto_now));
                submitBtn.setBackground(getResources().getDrawable(R.drawable.bg_pressed_orange_status));
                submitBtn.setTextColor(Color.parseColor("#ffffff"));
                submitBtn.setClickable(true);
                submitBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Empty input gets a toast; non-numeric input falls to 0 so that it fails
                        // the range test below.
                        String number = mychanceTv.getText().toString();
                        if (TextUtils.isEmpty(number)) {
                            ToastUtil.showToastMessageString(mContext, getString(R.string.lottery_input_prize_count), Toast.LENGTH_SHORT);
                        } else {
                            try {
                                chanceNumber = Integer.valueOf(number);
                            } catch (NumberFormatException e) {
                                chanceNumber = 0;
                            }
                            // The typed count must be from 1 to the affordable maximum before the
                            // confirm dialog opens.
                            if (chanceNumber < 1 || chanceNumber > chanceMaxNumber) {
                                ToastUtil.showToastMessageString(mContext, getString(R.string.lottery_please_input_less_than) + chanceMaxNumber + "抽奖次数", Toast.LENGTH_SHORT);
                            } else {
                                // chanceNumber is a field, so the confirm dialog and later
                                // getIntegarlLottery read the count checked here; the chance
                                // dialog is closed once the confirm dialog is up.
                                showLotteryDialog();
                                dialog.dismiss();
                            }

                        }
                    }
                });
            }
        }
        // Cancel just closes the chance dialog and leaves chanceNumber and chanceMaxNumber as they
        // are.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Spent points as a string: num "3" and salesUnit "50" give "150". Both strings must parse as
     * longs, or Long.valueOf throws NumberFormatException.
     */
    private String getUsedIntergaLottery(String num, String salesUnit) {
        long number = Long.valueOf(num);
        long sales = Long.valueOf(salesUnit);
        return "" + number * sales;
    }

    /**
     * 获取积分和商家积分
     */
    protected void GetUserAccount(final int integralLimit, final String orgId) {
        // Shows the loading dialog and fetches the account; its success path computes the usable
        // balance for this lottery and opens the chance dialog.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetUserAccount").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!ActivityGotoLottery.this.isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!ActivityGotoLottery.this.isFinishing()) {
                    Log.e("我要抽奖", "ActivityGotoLottery--GetUserAccount-->" + response);
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // If the body parses to null, nothing is shown beyond the already
                            // dismissed loading dialog.
                            UserAccount userAccount = GsonHelper.getGson().fromJson(items, UserAccount.class);
                            if (userAccount != null) {
                                String point = "0";
                                String merchantPoint = "0";
                                /*获取商家*/
                                List<UserEpBizAccount> userEpBizAccounts = userAccount.getBizAccounts();
                                /*获取选中的商家的积分*/
                                for (UserEpBizAccount userEpBizAccount : userEpBizAccounts) {
                                    // Picks the balance of the account whose org id matches the
                                    // lottery's org; when several match, the last one wins, and
                                    // with no match it stays "0".
                                    if (userEpBizAccount.getOrgId().equals(orgId)) {
                                        merchantPoint = "" + userEpBizAccount.getPoint();
                                    }
                                }
                                //仅商家积分  仅普通积分  商家积分加混合
                                switch (integralLimit) {
                                    // integralLimit chooses which balance counts: 0 the merchant
                                    // balance, 1 the ordinary balance, 2 their sum. Any other
                                    // value leaves the point string at "0".
                                    case ONLY_MERCHANT_INTEGRATION:
                                        point = merchantPoint;
                                        break;
                                    case ONLY_ORDINARY_INTEGRATION:
                                        point = userAccount.getPoint();
                                        break;
                                    case MERCHANT_AND_ORDINARY_INTEGRATION:
                                        // Summed as doubles, so a merchant balance of 20 and an
                                        // ordinary balance of 30 give the string "50.0", which
                                        // TeamPowerManagerUtil.customPiont then turns into the
                                        // long balance.
                                        point = Double.parseDouble(userAccount.getPoint()) + Double.parseDouble(merchantPoint) + "";
                                        break;
                                }
                                // The chance dialog opens only after the balance arrives, since it
                                // computes the maximum draw count from it.
                                showChanceDialog(TeamPowerManagerUtil.customPiont(point));
                            }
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

    /**
     * 奖品信息
     *
     * @param id setId
     */
    private void getLotteryDetail(String id) {
        // Posts the set id as JSON and opens the detail screen with the returned set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.getLotterySetById).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!ActivityGotoLottery.this.isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!ActivityGotoLottery.this.isFinishing()) {
                    Log.e("我要抽奖", "ActivityGotoLottery--getMyLotteryInfo-->" + response);
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // Parsed through a TypeToken into a LotterySingBaseSet; a null result
                            // shows nothing.
                            LotterySingBaseSet lotterySingBaseSet = GsonHelper.getGson().fromJson(items, new TypeToken<LotterySingBaseSet>() {
                            }.getType());
                            if (lotterySingBaseSet != null) {
                                // Begin, end and system dates are reformatted by TimeHelper before
                                // the set is passed on, so the detail screen receives them in that
                                // form.
                                lotterySingBaseSet.setBeginDate(TimeHelper.disposeFormatDate(lotterySingBaseSet.getBeginDate()));
                                lotterySingBaseSet.setEndDate(TimeHelper.disposeFormatDate(lotterySingBaseSet.getEndDate()));
                                lotterySingBaseSet.setSysTemDate(TimeHelper.disposeFormatDate(lotterySingBaseSet.getSysTemDate()));
                                if (lotterySingBaseSet != null) {
                                    Intent intent = new Intent(ActivityGotoLottery.this, ActivityLotteryDetail.class);
                                    intent.putExtra("LotterySingBaseSet", lotterySingBaseSet);
                                    // Extra read by ActivityLotteryDetail; here it is always true.
                                    intent.putExtra("isHideLotteryBeginNumber", true);
                                    startActivity(intent);
                                } else {
                                    ToastUtil.showToastResId(mContext, R.string.lottery_no_prize_hint, Toast.LENGTH_SHORT);
                                }

                            }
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

    /**
     * 当前用户获取积分抽奖时，生成抽奖
     */
    private void getIntegarlLottery() {
        // Buys chanceNumber draws for the selected set with points; the body carries userId, setId
        // and num.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("setId", mLotteryUserInfo.getId());
            jsonObject.put("num", chanceNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.BuyMylotteryNum).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!ActivityGotoLottery.this.isFinishing()) {
                    dismissDialog();
                    // On a network error the confirm dialog closes too, since it cannot move on to
                    // the result view.
                    lotteryDialog.dismiss();
                    ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!ActivityGotoLottery.this.isFinishing()) {
                    Log.e("我要抽奖", "ActivityGotoLottery--getMyPointLotteryNumber-->" + response);
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // The response is a list of lottery numbers as longs.
                            ArrayList<Long> lotteryNums = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Long>>() {
                            }.getType());
                            if (lotteryNums != null && !lotteryNums.isEmpty()) {
                                // The numbers go into the item's user set, creating one if needed,
                                // so the item handed to ActivityMyLotteryNumber already holds
                                // them.
                                if (mLotteryUserInfo.getUserSet() == null) {
                                    LotteryUserSet bean = new LotteryUserSet();
                                    bean.setUserNums(lotteryNums);
                                    mLotteryUserInfo.setUserSet(bean);
                                } else {
                                    mLotteryUserInfo.getUserSet().setUserNums(lotteryNums);
                                }
                                // Only a non-empty list reaches gotoLottery, which matches
                                // getResultDialogHint's need for at least one number.
                                gotoLottery(lotteryNums);
                            } else {
                                // An empty or null result just closes the confirm dialog without a
                                // message.
                                lotteryDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                            lotteryDialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * 获取用户的抽奖码
     */
    private void getMyLotteryNumber() {
        // Fetches the numbers already allotted to this user for the selected set, passing setId
        // and userIds in the query string; the callbacks match getIntegarlLottery.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.GetMyLotteryNum + "?setId=" + mLotteryUserInfo.getId() + "&userIds=" + userId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!ActivityGotoLottery.this.isFinishing()) {
                    dismissDialog();
                    lotteryDialog.dismiss();
                    ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!ActivityGotoLottery.this.isFinishing()) {
                    Log.e("我要抽奖", "ActivityGotoLottery--getMyLotteryNumber-->" + response);
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // Same handling as the points draw: store on the item's user set, then
                            // switch the dialog to the result view, or close it when nothing came
                            // back.
                            ArrayList<Long> lotteryNums = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Long>>() {
                            }.getType());
                            if (lotteryNums != null && !lotteryNums.isEmpty()) {
                                if (mLotteryUserInfo.getUserSet() == null) {
                                    LotteryUserSet bean = new LotteryUserSet();
                                    bean.setUserNums(lotteryNums);
                                    mLotteryUserInfo.setUserSet(bean);
                                } else {
                                    mLotteryUserInfo.getUserSet().setUserNums(lotteryNums);
                                }
                                gotoLottery(lotteryNums);
                            } else {
                                lotteryDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                            lotteryDialog.dismiss();
                        }
                    });
                }
            }
        });
    }


    /**
     * 获取我要抽奖
     */
    private void getMyLotteryList(boolean isShowDialog) {
        // The body sends type "1", the user id, and the current page and page size; the callbacks
        // decide whether rows replace or extend the adapter list.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "1");
            jsonObject.put("userId", userId);
            jsonObject.put("pageIndex", page);
            jsonObject.put("pageSize", PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the initial load and loadList show a loading dialog; swipe loads rely on the swipe
        // layout, which the callbacks stop on every outcome.
        if (isShowDialog) {
            ShowLoading(getString(R.string.please_waitting));
        }
        OkHttpUtils.postString().url(APIConstant.GetUserLotteryInfoList).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!ActivityGotoLottery.this.isFinishing()) {
                    dismissDialog();
                    mSwipeToLoadLayout.stopRefresh();
                    mSwipeToLoadLayout.stopLoadMore();
                    // Undoes onLoadMore's increment so the next load-more asks for the same page
                    // again; page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!ActivityGotoLottery.this.isFinishing()) {
                    Log.e("我要抽奖", "ActivityGotoLottery--getMyLotteryList-->" + response);
                    dismissDialog();
                    mSwipeToLoadLayout.stopRefresh();
                    mSwipeToLoadLayout.stopLoadMore();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            List<LotteryUserInfo> lotteryBaseSetList = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<LotteryUserInfo>>() {
                            }.getType());

                            if (lotteryBaseSetList != null && !lotteryBaseSetList.isEmpty()) {
                                // On page 1 the list is created or cleared first, so a refresh
                                // shows only the new rows; later pages append.
                                if (page == 1) {
                                    if (mLotteryAdapter.mList == null) {
                                        mLotteryAdapter.mList = new ArrayList<LotteryUserInfo>();
                                    } else {
                                        mLotteryAdapter.mList.clear();
                                    }
                                }
                                mLotteryAdapter.mList.addAll(lotteryBaseSetList);
                                mLotteryAdapter.notifyDataSetChanged();
                                // A full page suggests more rows may follow: 10 rows keeps
                                // load-more on, 7 rows turns it off.
                                mSwipeToLoadLayout.setLoadMoreEnabled(lotteryBaseSetList.size() >= PAGE_SIZE);
                            } else {
                                // An empty later page means the end was reached: a toast is shown
                                // and load-more is switched off, while the rows already shown
                                // stay.
                                if (page > 1) {
                                    ToastUtil.showToastResId(mContext, R.string.no_more_data, Toast.LENGTH_SHORT);
                                    mSwipeToLoadLayout.setLoadMoreEnabled(false);
                                } else {
                                    // An empty first page clears any old rows and shows the empty
                                    // view with code "0".
                                    if (mLotteryAdapter.getCount() > 0) {
                                        mLotteryAdapter.mList.clear();
                                        mLotteryAdapter.notifyDataSetChanged();
                                    }
                                    setEmptyView(lotteryLv, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                                }
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            // A server-reported failure also steps a load-more page back, then
                            // shows the message and the empty view with code "2".
                            if (page > 1) {
                                page--;
                            }
                            ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                            setEmptyView(lotteryLv, "2", (ViewGroup) mSwipeToLoadLayout.getParent());
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void loadList() {
        // Removes the empty view, resets to page 1 and reloads with the loading dialog, so the
        // result replaces the whole list.
        super.loadList();
        removeEmptyView(lotteryLv);
        page = 1;
        getMyLotteryList(true);
    }


}
