/*
 * Shows the integral cost of a lottery's prize levels and lets an enterprise pay it from its group
 * integral balance. Level data either comes in the intent extra "lset" or is fetched by
 * "PayIntegralDetailID". Either way the list is filled and the total is summed into totalIntegral
 * before the balance is fetched, because the pay button is enabled by comparing that balance with
 * the total. Paying opens a password dialog; a matching password calls the deduction endpoint,
 * then shows a completion dialog whose button returns RESULT_OK. The activity is the click
 * listener for its own buttons and for the buttons in both dialogs.
 */
package com.rensarel.smarttradetwo.activity.company_lottery_new;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.pay.ActivityPayBuyPoint;
import com.rensarel.smarttradetwo.adapter.lottery.PayIntergralDetailAdapter;
import com.rensarel.smarttradetwo.base.BaseActivityForPay;
import com.rensarel.smarttradetwo.bean.lottery.LotteryLevelInfo;
import com.rensarel.smarttradetwo.bean.lottery.LotterySingBaseSet;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ScreenUtils;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;
import com.rensarel.smarttradetwo.utils.StringHelper;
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

public class ActivityPayIntegralDetail extends BaseActivityForPay {
    private TextView tv_level, tv_total_integral, tv_company_integral;
    private Button btn_pay_integral;
    private List<LotteryLevelInfo> levelSet; // 等级的集合
    private ListView list_lottery_gift;
    private PayIntergralDetailAdapter payIntergralDetailAdapter;
    private LotterySingBaseSet lotterySingBaseSet;
    /**
     * Starts empty and is replaced by the GetEpAccount result; only element 0 is ever used, both
     * for the balance and for the recharge screen.
     */
    private ArrayList<EpAccount> epAccountLists;
    private Dialog payDialog;
    /**
     * Taken from the intent, then overwritten from the fetched lottery set when loading by id, so
     * the balance query and the deduction use the server's values.
     */
    private String lotteryId, orgId;
    /**
     * Points at the field in the most recently built password dialog; btn_sure reads it.
     */
    private EditText et_password;
    /**
     * Built by addTotalIntegral and compared with the balance in GetMyOrgPoint, so it must be
     * computed before the balance arrives.
     */
    private int totalIntegral; // 商品兑换需要的总积分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_integral_detail);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("支付详情");
        tv_level = (TextView) findViewById(R.id.tv_level);
        tv_company_integral = (TextView) findViewById(R.id.tv_company_integral);
        tv_total_integral = (TextView) findViewById(R.id.tv_total_integral);
        Button btn_charge_integral = (Button) findViewById(R.id.btn_charge_integral);
        btn_pay_integral = (Button) findViewById(R.id.btn_pay_integral);
        list_lottery_gift = (ListView) findViewById(R.id.list_lottery_gift);
        epAccountLists = new ArrayList<>();
        btn_charge_integral.setOnClickListener(this);
        btn_pay_integral.setOnClickListener(this);
        // 传进来levelSet就直接刷新，否则用Id去请求接口刷新数据
        levelSet = new ArrayList<>();
        // Replaces the empty list just created; the cast is unchecked, and the result is null when
        // the extra is absent, which routes to the fetch-by-id branch.
        levelSet = (List<LotteryLevelInfo>) getIntent().getSerializableExtra("lset");
        lotteryId = getIntent().getStringExtra("lotteryId");
        orgId = getIntent().getStringExtra("orgId");
        String PayIntegralDetailID = getIntent().getStringExtra("PayIntegralDetailID");
        if (levelSet != null && !levelSet.isEmpty()) {
            payIntergralDetailAdapter = new PayIntergralDetailAdapter(this, levelSet);
            list_lottery_gift.setAdapter(payIntergralDetailAdapter);
            tv_total_integral.setText("合计:" + addTotalIntegral() +"积分");
            tv_level.setText(switchLevelText(levelSet.size()));
            // Runs after addTotalIntegral, so totalIntegral is already summed when the balance
            // comparison runs.
            GetMyOrgPoint();
        } else {
            // With neither level data nor an id, nothing is loaded and the screen stays empty.
            if (PayIntegralDetailID != null) {
                getLotteryNotStartedDetail(PayIntegralDetailID);
            }
        }
    }

    /**
     * Loads the lottery set by id, repeats the list, total and level-label steps of the intent
     * branch, and chains into GetMyOrgPoint, whose callbacks dismiss the loading dialog shown
     * here.
     */
    private void getLotteryNotStartedDetail(String id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading("");
        OkHttpUtils.postString().url(APIConstant.getLotterySetById).mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total) {
                        lotterySingBaseSet = GsonHelper.getGson().fromJson(items, LotterySingBaseSet.class);
                        if (lotterySingBaseSet != null) {
                            levelSet = lotterySingBaseSet.getLevelSet();
                            payIntergralDetailAdapter = new PayIntergralDetailAdapter(getActivity(), levelSet);
                            list_lottery_gift.setAdapter(payIntergralDetailAdapter);
                            tv_total_integral.setText("合计:" + addTotalIntegral() +"积分");
                            tv_level.setText(switchLevelText(levelSet.size()));
                            // These values from the response drive the balance query and, later,
                            // the deduction request.
                            orgId = lotterySingBaseSet.getOrgID();
                            lotteryId = lotterySingBaseSet.getId();
                            GetMyOrgPoint();
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        dismissDialog();
                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * 获取我的集团积分（返回集合，取第一个）
     */
    private void GetMyOrgPoint() {
        // Fetches the enterprise accounts for orgId; the first account's point string sets the
        // balance text and decides whether payment is allowed. A null or empty list disables the
        // pay button and leaves the recharge button inert.
        ShowLoading("");
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetEpAccount").addParams("orgId", orgId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total) {
                        epAccountLists = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EpAccount>>() {
                        }.getType());
                        if (epAccountLists == null || epAccountLists.isEmpty()) {
                            epAccountLists = new ArrayList<>();
                            btn_pay_integral.setClickable(false);
                            btn_pay_integral.setBackgroundResource(R.drawable.corner_grey_5);
                            dismissDialog();
                            return;
                        }
                        String company_integral = epAccountLists.get(0).getPoint();
                        tv_company_integral.setText("企业积分余额:" + company_integral +"积分");
                        // A non-numeric point parses as 0. Example: point "500" against a total of
                        // 600 leaves the button grey and unclickable, while "600" or more makes it
                        // red and clickable.
                        if (StringHelper.parseToInt(company_integral, 0) >= totalIntegral) {
                            btn_pay_integral.setClickable(true);
                            btn_pay_integral.setBackgroundResource(R.drawable.corner_red_5);
                        } else {
                            btn_pay_integral.setClickable(false);
                            btn_pay_integral.setBackgroundResource(R.drawable.corner_grey_5);
                        }
                        dismissDialog();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                        dismissDialog();
                    }
                });
            }
        });
    }

    /**
     * 支付抽奖积分
     */
    private void payLotteryIntegral() {
        // Asks the server to deduct the lottery's points by lotteryId; on success it closes the
        // password dialog and shows the completion dialog.
        ShowLoading("");
        OkHttpUtils.get().url(APIConstant.LSTakeOffPoint).addParams("id", lotteryId).build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {

                            @Override
                            public void onSuccess(String items, int total) {
                                // payDialog is set here, because this request is only sent from
                                // the btn_sure inside that dialog.
                                payDialog.dismiss();
                                okDialog().show();
                                dismissDialog();
                                // 通知前一个页面刷新数据
                                sendBroadcast(new Intent("32"));
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                                dismissDialog();
                            }
                        });
                    }
                });
    }

    @Override
    public void PayOkToRefreshActivity() {
        super.PayOkToRefreshActivity();
        // After the base class's payment callback, the balance is read again so the pay button
        // state matches the new points.
        GetMyOrgPoint();
    }

    /**
     * 数字转汉字
     */
    private String switchLevelText(int size) {
        // Maps the number of levels to a Chinese ordinal label, e.g. 3 levels gives "三等"; counts
        // outside 1 to 10 give an empty string.
        String levelText = "";
        switch (size) {
            case 1:
                levelText = "一等";
                break;
            case 2:
                levelText = "二等";
                break;
            case 3:
                levelText = "三等";
                break;
            case 4:
                levelText = "四等";
                break;
            case 5:
                levelText = "五等";
                break;
            case 6:
                levelText = "六等";
                break;
            case 7:
                levelText = "七等";
                break;
            case 8:
                levelText = "八等";
                break;
            case 9:
                levelText = "九等";
                break;
            case 10:
                levelText = "十等";
                break;
            default:
                break;
        }
        return levelText;
    }

    /**
     * 计算抽奖商品需要的总积分
     */
    public int addTotalIntegral() {
        // Each product adds model integral × amount × level num onto totalIntegral. Example: one
        // level with num 3 holding a product of integral 100 and amount 2 adds 600. Levels without
        // products add nothing, and the field's value after the loop is returned.
        if (levelSet != null && !levelSet.isEmpty()) {
            for (LotteryLevelInfo lotteryLevelInfo : levelSet) {
                if (lotteryLevelInfo.getProductInfoList() != null && !lotteryLevelInfo.getProductInfoList().isEmpty()) {
                    for (ShopingCartInfo shopingCartInfo : lotteryLevelInfo.getProductInfoList()) {
                        totalIntegral += shopingCartInfo.getModelInfo().getIntegral() * shopingCartInfo.getAmount() * lotteryLevelInfo.getNum();
                    }
                }
            }
        }
        return totalIntegral;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Handles the activity's own buttons and those inside the password and completion dialogs,
        // since both dialogs register this activity as their listener.
        switch (v.getId()) {
            case R.id.btn_charge_integral:
                // 集团充值积分
                if (epAccountLists.isEmpty()) {
                    break;
                }
                Intent intent = new Intent(getActivity(), ActivityPayBuyPoint.class);
                // The first account is passed to the recharge screen as JSON, with isUser set to
                // false.
                intent.putExtra("account", GsonHelper.getGson().toJson(epAccountLists.get(0)));
                intent.putExtra("isUser", false);
                startActivity(intent);
                break;
            case R.id.btn_pay_integral:
                // A new dialog is built on every tap, replacing payDialog and et_password.
                PayDialog().show();
                break;
            case R.id.img_del:
                payDialog.dismiss();
                break;
            case R.id.img_password_del:
                et_password.setText("");
                break;
            case R.id.btn_sure:
                // The typed text must equal the login password stored under "logininfo"/"pwd"
                // before any deduction request is sent.
                String password = new SharePreferenceUtil(this).getPreference("logininfo", "pwd");
                if (password.equals(et_password.getText().toString())) {
                    payLotteryIntegral();
                } else {
                    ToastUtil.showToast_Short("密码错误", ActivityPayIntegralDetail.this);
                }
                break;
            case R.id.btn_complete:
                // RESULT_OK tells the caller that the payment went through before this screen
                // closes.
                setResult(RESULT_OK);
                okDialog().dismiss();
                finish();
                break;
            default:
                break;
        }
    }

    // 支付密码弹窗
    private Dialog PayDialog() {
        // Built fresh each time and kept in the field so img_del and payLotteryIntegral can
        // dismiss this instance.
        payDialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.pay_integral_dialog, null);
        // Dialog width is 80% of the screen width, e.g. 864 px on a 1080 px wide screen.
        payDialog.setContentView(view, new ViewGroup.LayoutParams((int) (ScreenUtils.getScreenWidth(getActivity()) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (payDialog.getWindow() != null) {
            payDialog.getWindow().setGravity(Gravity.CENTER);
        }
        payDialog.setCanceledOnTouchOutside(true);
        ImageView img_del = (ImageView) view.findViewById(R.id.img_del);
        ImageView img_password_del = (ImageView) view.findViewById(R.id.img_password_del);
        et_password = (EditText) view.findViewById(R.id.et_password);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        img_del.setOnClickListener(this);
        img_password_del.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        return payDialog;
    }

    private Dialog okDialog() {
        Dialog okDialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        // Inflated against the decor view without attaching to it, so the layout's root parameters
        // are resolved; unlike the password dialog, this dialog is not stored.
        View view = LayoutInflater.from(this).inflate(R.layout.pay_integral_ok_dialog, (ViewGroup) getWindow().getDecorView(), false);
        okDialog.setContentView(view, new ViewGroup.LayoutParams((int) (ScreenUtils.getScreenWidth(getActivity()) * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
        if (okDialog.getWindow() != null) {
            okDialog.getWindow().setGravity(Gravity.CENTER);
        }
        okDialog.setCanceledOnTouchOutside(true);
        Button btn_complete = (Button) view.findViewById(R.id.btn_complete);
        btn_complete.setOnClickListener(this);
        return okDialog;
    }

}
