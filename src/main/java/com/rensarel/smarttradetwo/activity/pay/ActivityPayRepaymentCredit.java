/*
 * Screen for repaying used credit, either for a user or for an agent, chosen by the "isUser"
 * intent extra. Typing an amount or toggling either balance checkbox recomputes how the amount
 * splits between agent balance, user balance and Alipay, and that split is stored in fields.
 * Submitting validates the amount and asks for confirmation. Repayment then posts the amount to
 * get an order id, and CreatePay reads the stored split to build the payment request. An Alipay
 * result launches the Alipay flow; any other result ends the screen with RESULT_OK.
 */
package com.rensarel.smarttradetwo.activity.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.pay.PartnerOrder;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.myenum.OrdersType;
import com.rensarel.smarttradetwo.myenum.PayType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.MD5Helper;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.zfb.AlipayBean;
import com.rensarel.zfb.PayDemoUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 用户或代理商还信用
 */
public class ActivityPayRepaymentCredit extends BaseActivity implements TextWatcher {
    private Context mContext;
    /**
     * Read from the "account" extra only when isUser is false, so it stays null on the user path
     * and must not be touched there.
     */
    private EpAccount mEpAccount;//代理商账户
    private UserAccount mUserAccount;//用户账户
    private TextView tv_orgName, tv_useCredit;
    private EditText ed_repayment_money;
    private CheckBox box_orgPoint, box_userPoint;
    private EditText ed_psd;
    private View line_boxOrgPoint;
    private TextView tv_useOrgPoint, tv_useUserPoint, tv_useAlipay;
    /**
     * Set once in initViews as credit limit minus balance and used as the upper bound for a
     * repayment amount.
     */
    private double usedOpint;//已使用的信用额度
    private boolean isUser;//true是用户，false是代理商
    /**
     * Written by checkRepaymentMenoy and read by CreatePay, in money units; CreatePay multiplies
     * it by 10 when sending it.
     */
    private double orgMoney;//当前需要支付代理商的金额
    private double userMoney;//当前需要支付用户的金额
    /**
     * Remainder not covered by checked balances, paid through Alipay; never negative because
     * checkRepaymentMenoy clamps it at 0.
     */
    private double appliyMoney;//当前需要支付的资金

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_pay_repayment_credit);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Must run before initViews, which reads isUser and the account objects that initIntent
        // fills in.
        initIntent();
        initViews();
    }

    private void initIntent() {
        isUser = getIntent().getBooleanExtra("isUser", false);
        mUserAccount = GsonHelper.getGson().fromJson(getIntent().getStringExtra("UserAccount"), UserAccount.class);
        if (!isUser) {//代理商调用时，此值有数据
            mEpAccount = GsonHelper.getGson().fromJson(getIntent().getStringExtra("account"), EpAccount.class);
        }
        // Only a missing pair is rejected here; finish() does not stop onCreate, so initViews
        // still runs afterwards.
        if (mUserAccount == null && mEpAccount == null) {
            ToastUtil.showToastResId(mContext, R.string.data_wrong, Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.pay_title_repayment));
        tv_orgName = findViewById(R.id.tv_orgName);
        tv_useCredit = findViewById(R.id.tv_useCredit);
        ed_repayment_money = findViewById(R.id.ed_repayment_money);
        box_orgPoint = findViewById(R.id.box_orgPoint);//使用代理商余额
        line_boxOrgPoint = findViewById(R.id.line_boxOrgPoint);
        box_userPoint = findViewById(R.id.box_userPoint);//使用个人余额
        ed_psd = findViewById(R.id.ed_psd);//密码
        tv_useOrgPoint = findViewById(R.id.tv_useOrgPoint);//使用代理商的余额
        tv_useUserPoint = findViewById(R.id.tv_useUserPoint);//使用个人的余额
        tv_useAlipay = findViewById(R.id.tv_useAlipay);//使用支付宝支付的金额


        findViewById(R.id.tv_submit).setOnClickListener(this);
        ed_repayment_money.addTextChangedListener(this);
        // One shared listener for both checkboxes, so toggling either one recomputes the split the
        // same way editing the amount does.
        CompoundButton.OnCheckedChangeListener boxListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkRepaymentMenoy();
            }
        };
        box_orgPoint.setOnCheckedChangeListener(boxListener);
        box_userPoint.setOnCheckedChangeListener(boxListener);

        if (isUser) {//当是用户调用此页面的时候
            // Example: limit 1000 and balance 600 give 400 already used, which becomes both the
            // displayed figure and the hint "1 - 400".
            usedOpint = mUserAccount.getCreditLimit() - mUserAccount.getBalance();//已使用的额度
            User user = BaseApplication.getInstance().getUser_2();
            if (user != null) {
                tv_orgName.setText(user.getFullName());
            } else {
                tv_orgName.setVisibility(View.GONE);
            }
            tv_useCredit.setText(usedOpint + "");
            // The user path has no agent balance, so the agent checkbox, its divider and its
            // amount row are hidden and box_orgPoint stays unchecked for later checks.
            box_orgPoint.setVisibility(View.GONE);
            line_boxOrgPoint.setVisibility(View.GONE);
            box_userPoint.setText(Html.fromHtml(getString(R.string.pay_user_balance) + " <font color=#FF4800>" + getString(R.string.rmb_icon) + mUserAccount.getBalance() + "</font>"));
            findViewById(R.id.layout_useOrgPoint).setVisibility(View.GONE);
        } else {
            usedOpint = mEpAccount.getCreditLimit() - mEpAccount.getBalance();//已使用的额度
            tv_orgName.setText(mEpAccount.getOrgName());
            tv_useCredit.setText(usedOpint+"");


            box_orgPoint.setText(Html.fromHtml(getString(R.string.pay_org_balance) + " <font color=#FF4800>" + getString(R.string.rmb_icon) + mEpAccount.getBalance() + "</font>"));
            box_userPoint.setText(Html.fromHtml(getString(R.string.pay_user_balance) + " <font color=#FF4800>" + getString(R.string.rmb_icon) + mUserAccount.getBalance() + "</font>"));
        }

        // The hint shows the accepted range, matching the bounds that checkInfo enforces.
        ed_repayment_money.setHint(getString(R.string.rmb_icon) + "1 - " + usedOpint);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                // Submit passes false, so the password field is not required and the confirmation
                // leads to Repayment rather than a direct CreatePay.
                checkInfo(false);
                break;
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Recomputes on every edit; text that does not parse as a number is ignored inside the
        // method.
        checkRepaymentMenoy();
    }

    /**
     * 描述:判断还款金额
     */
    private void checkRepaymentMenoy() {
        String repaymentMenoy = ed_repayment_money.getText().toString();
        if (!TextUtils.isEmpty(repaymentMenoy)) {
            Double applyMoney;
            try {
                applyMoney = Double.valueOf(repaymentMenoy);
            } catch (NumberFormatException e) {
                return;
            }
            // Over the limit only warns; the fields keep their last values until a valid amount is
            // typed.
            if (applyMoney > usedOpint) {
                ToastUtil.showToastResId(mContext, R.string.pay_repayment_credit_greater_hint, Toast.LENGTH_SHORT);
            } else {//判断还款金额所使用的余额
                if (!isUser) {//代理商
                    // Agent balance pays what it can: the available amount is customPiont of the
                    // agent points divided by 10, capped at applyMoney. Example: 50 available and
                    // 80 requested give orgMoney 50; 100 available give 80.
                    orgMoney = TeamPowerManagerUtil.customPiont(mEpAccount.getPoint()) / 10 - applyMoney <= 0 ? TeamPowerManagerUtil.customPiont(mEpAccount.getPoint()) / 10 : applyMoney;//支付代理商多少
                    // If the agent balance is used, only the rest falls to the user balance.
                    // Continuing the example, 80 minus 50 leaves 30; unchecked, the full 80 does.
                    double needUseMoney = box_orgPoint.isChecked() ? applyMoney - orgMoney : applyMoney;
                    if (needUseMoney > 0) {
                        // The user balance covers needUseMoney when it has more than that,
                        // otherwise all of it. With 20 available and 30 needed, userMoney is 20.
                        userMoney = TeamPowerManagerUtil.customPiont(mUserAccount.getPoint()) / 10 - needUseMoney > 0 ? needUseMoney : TeamPowerManagerUtil.customPiont(mUserAccount.getPoint()) / 10;//个人支付多少
                    } else {
                        userMoney = 0;
                    }
                    double needAppliyMoney;
                    // Only checked sources count toward what balances cover. With both checked, 50
                    // plus 20 gives 70.
                    if (box_orgPoint.isChecked() && box_userPoint.isChecked()) {
                        needAppliyMoney = orgMoney + userMoney;
                    } else if (box_orgPoint.isChecked()) {
                        needAppliyMoney = orgMoney;
                    } else if (box_userPoint.isChecked()) {
                        needAppliyMoney = userMoney;
                    } else {
                        needAppliyMoney = 0;
                    }
                    // Alipay takes what is left, clamped at 0. Example: 80 minus 70 leaves 10.
                    appliyMoney = applyMoney - needAppliyMoney <= 0 ? 0 : applyMoney - needAppliyMoney;//使用支付宝支付多少
                    // An unchecked agent box shows 0 even though orgMoney still holds the computed
                    // figure; CreatePay also checks the box before using it.
                    tv_useOrgPoint.setText(box_orgPoint.isChecked() ? (getString(R.string.rmb_icon) + orgMoney) : getString(R.string.rmb_icon) + "0");
                } else {//用户
                    // Users have a single balance, so the share is simply the smaller of the
                    // available balance and the amount, e.g. min(20, 80) = 20.
                    userMoney = Math.min(TeamPowerManagerUtil.customPiont(mUserAccount.getPoint()) / 10, applyMoney);
                    double needAppliyMoney;
                    if (box_userPoint.isChecked()) {
                        needAppliyMoney = userMoney;
                    } else {
                        needAppliyMoney = 0;
                    }
                    appliyMoney = applyMoney - needAppliyMoney <= 0 ? 0 : applyMoney - needAppliyMoney;
                }
                // Shared by both paths, and like the agent label it shows 0 when the box is
                // unchecked.
                tv_useUserPoint.setText(getString(R.string.rmb_icon) + (box_userPoint.isChecked() ? userMoney : 0));//使用用户的余额
                tv_useAlipay.setText(getString(R.string.rmb_icon) + appliyMoney);//使用支付宝
            }
        }
    }


    /**
     * Description:校验数据
     */
    private void checkInfo(final boolean isDetail) {
        String repaymentMoney = ed_repayment_money.getText().toString();
        if (TextUtils.isEmpty(repaymentMoney)) {
            ToastUtil.showToastResId(mContext, R.string.pay_repayment_credit_nomoney_hint, Toast.LENGTH_SHORT);
        } else {
            Double money;
            try {
                money = Double.valueOf(repaymentMoney);
            } catch (NumberFormatException e) {
                ToastUtil.showToastResId(mContext, R.string.pay_repayment_credit_nomoney_hint, Toast.LENGTH_SHORT);
                return;
            }
            if (money < 1) {
                ToastUtil.showToastResId(mContext, R.string.pay_repayment_credit_money_small_hint, Toast.LENGTH_SHORT);
            } else if (money > usedOpint) {
                ToastUtil.showToastMessageString(mContext, getString(R.string.pay_repayment_credit_money_biggger_hint0) + usedOpint + getString(R.string.pay_repayment_credit_money_biggger_hint1), Toast.LENGTH_SHORT);
            } else {
                final String pwd = ed_psd.getText().toString();

                // The typed password is required only on the isDetail path.
                if (isDetail && TextUtils.isEmpty(pwd)) {
                    ToastUtil.showToastResId(mContext, R.string.hint_login_password, Toast.LENGTH_SHORT);
                } else {
                        DialogUtil.getTwoButtonWarningGeneralDialog(mContext, 0.8f, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.pay_submit) + "?", new DialogUtil.DialogCallBack() {
                            @Override
                            public void ok() {
                                if (isDetail) {
                                    // On this path the typed password text is passed as
                                    // CreatePay's order id argument.
                                    CreatePay(pwd, true);
                               } else {
                                    Repayment();
                                }
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                }
            }
        }
    }

    /**
     * 描述：还款
     * 返回参数：items(orderID)
     */
    private void Repayment() {
        JSONObject jsonObject = new JSONObject();
        // Users send an empty OrgId. The amount is sent as the raw text of the field, which
        // checkInfo has already parsed and bounded.
        try {
            jsonObject.put("OrgId", isUser ? "" : mEpAccount.getOrgId());
            jsonObject.put("Amount", ed_repayment_money.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.Repayment).
                mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Responses can arrive after the screen started finishing, so UI work such as
                // dismissing the dialog and toasting is skipped then.
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(final String response) {
                if (!isFinishing()) {
                    Log.e("信用还款", "ActivityPayRepaymentCredit--Repayment-->" + response);
                    dismissDialog();
                    ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // The order id comes from the "items" field of the full response, so
                            // an empty items value stops the flow with a failure toast.
                            if (!TextUtils.isEmpty(items)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String orderId = jsonObject.getString("items");

                                    // Chains straight into payment with false, so no new loading
                                    // dialog appears for the second request; the first one was
                                    // already dismissed above.
                                    CreatePay(orderId, false);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtil.showToast(R.string.http_failure);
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
     * 描述：支付中心
     * 返回参数：items(PartnerOrder)
     */
    private void CreatePay(String orderId, boolean isShowLoading) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", isUser ? "" : mEpAccount.getOrgId());
            jsonObject.put("Password", MD5Helper.Encrypt5(new SharePreferenceUtil(this).getPreference("logininfo", "pwd")));
            jsonObject.put("OrderType", OrdersType.Repayment.getKey());
            jsonObject.put("OrderId", orderId);

            JSONArray jsonArray = new JSONArray();
            // A source is added only when its box is checked and its share is positive, so the
            // Pays array can be empty when every share is 0.
            if (box_orgPoint.isChecked() && orgMoney > 0) {
                JSONObject payItemOrgPoint = new JSONObject();
                payItemOrgPoint.put("PayType", PayType.EpIntegral.getKey());
                payItemOrgPoint.put("OrgId", mEpAccount.getOrgId());
                // Balance shares go out multiplied by 10, reversing the division by 10 in
                // checkRepaymentMenoy. For example, 50 in money becomes 500.
                payItemOrgPoint.put("Money", orgMoney * 10);
                jsonArray.put(payItemOrgPoint);
            }
            if (box_userPoint.isChecked() && userMoney > 0) {
                JSONObject payItemUserPoint = new JSONObject();
                payItemUserPoint.put("PayType", PayType.UserIntegral.getKey());
                payItemUserPoint.put("Money", userMoney * 10);
                jsonArray.put(payItemUserPoint);
            }
            if (appliyMoney > 0) {
                JSONObject payItem = new JSONObject();
                payItem.put("PayType", PayType.AliPay.getKey());

                // The Alipay share is sent in plain money units, without the factor of 10.
                payItem.put("Money", appliyMoney);

                jsonArray.put(payItem);
            }

            jsonObject.put("Pays", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }
        OkHttpUtils.postString().url(APIConstant.CreatePay).
                mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(final String response) {
                if (!isFinishing()) {
                    Log.e("支付中心", "ActivityPayCenter--CreatePay-->" + response);
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // A response that parses to null does nothing further: no toast and no
                            // finish.
                            PartnerOrder partnerOrder = GsonHelper.getGson().fromJson(items, PartnerOrder.class);
                            if (partnerOrder != null) {
                                if (partnerOrder.getPayType() == PayType.AliPay.getKey()) {//支付宝
                                    AlipayBean alipayBean = new AlipayBean();
                                    alipayBean.setTitle(getString(R.string.pay_title_repayment));
                                    alipayBean.setPrice("" + appliyMoney);
                                    // The pay id is everything after the first "=" in the returned
                                    // URL. If the URL has no "=", indexOf gives -1, the start
                                    // index becomes 0, and the whole URL is used.
                                    alipayBean.setPayid(partnerOrder.getUrl().substring(partnerOrder.getUrl().indexOf("=") + 1, partnerOrder.getUrl().length()));
                                    alipayBean.setNotifyUrl("https://api.payment-host.example/api/App/Pay/NotifyUrl");
                                    PayDemoUtil payDemoUtil = new PayDemoUtil(mContext, alipayBean);
                                    payDemoUtil.pay(new PayDemoUtil.PayOkListener() {
                                        @Override
                                        public void onPaySuccess() {
                                            // RESULT_OK lets the calling screen know the repayment
                                            // went through; on Alipay failure the screen stays
                                            // open after the toast.
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }, new PayDemoUtil.PayFailureListener() {
                                        @Override
                                        public void onPayFailureL() {
                                            ToastUtil.showToastResId(mContext, R.string.pay_appliy_failed_hint, Toast.LENGTH_SHORT);
                                        }
                                    });
                                } else {//余额支付
                                    // Any non-Alipay pay type means the checked balances covered
                                    // the amount, so success is reported without another step.
                                    ToastUtil.showToast(R.string.pay_success);
                                    setResult(RESULT_OK);
                                    finish();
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

}
