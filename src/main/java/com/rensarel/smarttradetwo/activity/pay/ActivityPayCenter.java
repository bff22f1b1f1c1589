/*
 * Runs the payment screen for one order: it reads the amount and order type from the launching
 * intent and loads either the signed-in user's account, with its business point accounts, or the
 * account of one enterprise. It then splits the total across business points, points, credit
 * balance and a cash remainder. checkPayTypeStatus recomputes that split whenever a checkbox or
 * account row changes and writes each part into a TextView. CreatePay later reads those same texts
 * back to build the JSON request, so the displayed texts are the state the two methods share. The
 * server reply either settles the order directly or hands the cash part to Alipay or WeChat.
 */
package com.rensarel.smarttradetwo.activity.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.pay.AdapterPayCenterAccount;
import com.rensarel.smarttradetwo.base.BaseActivityForPay;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.pay.PartnerOrder;
import com.rensarel.smarttradetwo.bean.pay.UserEpBizAccount;
import com.rensarel.smarttradetwo.bean.pay.WxPayUnifiedOrderResponse;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.myenum.OrdersType;
import com.rensarel.smarttradetwo.myenum.PayType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.DoubelHelper;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.MD5Helper;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.MyListView;
import com.rensarel.smarttradetwo.wxapi.WeChatUtil;
import com.rensarel.zfb.AlipayBean;
import com.rensarel.zfb.PayDemoUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付中心页面
 */

public class ActivityPayCenter extends BaseActivityForPay implements CompoundButton.OnCheckedChangeListener,OnRefreshListener, AdapterView.OnItemClickListener {

    private Context mContext;
    private TextView tv_orgName;
    private TextView tv_repayment_content;
    private TextView tv_repayment_momeny;
    private EditText ed_psd;
    private CheckBox box_pointSelect, box_creditSelect;
    private TextView tv_pointName, tv_pointNameHint, tv_creditName, tv_creditNameHint, tv_pointUsableNum, tv_creditUseableNum, tv_usePointNum, tv_pointNum;
    private TextView tv_useBizPointNum;
    /**
     * Bound to the swipe_target id; it starts with no data and is filled only on the personal
     * path.
     */
    private MyListView lv_account;
    private AdapterPayCenterAccount adapter_account;
    private TextView tv_useCreditNum, tv_creditNum;
    private View view_need_cash;
    private TextView tv_need_cash;
    /**
     * 支付类型 -- 支付宝或微信
     */
    private int payTypeCash = PayType.AliPay.getKey();

    /**
     * Order type from the "PayType" extra; it decides which sections setView shows and is sent as
     * OrderType.
     */
    private int mOrdersType;
    /**
     * Order total in money, or -1 when the extra is missing.
     */
    private double mTotalMoney;
    /**
     * Number of points bought, used only in the point purchase label.
     */
    private int mTotalPoints;

    /**
     * Money value of usable points; set only for flight and travel orders, otherwise it stays 0.
     */
    private double pointMoney;
    /**
     * Usable credit of the chosen account, never below zero.
     */
    private double creditMoney;
    /**
     * Empty for a personal payment; otherwise the enterprise whose account pays.
     */
    private String orgId;
    /**
     * Sent unchanged as OrderId in the payment request.
     */
    private String OrderId;
    /**
     * Filled by the account requests on the personal path; setView reads it only when orgId is
     * empty.
     */
    private UserAccount mUserAccount;
    /**
     * The account matching orgId, set by setEpAccount on the enterprise path.
     */
    private EpAccount mEpAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_pay_center);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Intent extras must be read before initViews, because initViews picks the personal or
        // enterprise path from orgId.
        initIntentInfo();
        initViews();
    }

    private void initIntentInfo() {
        Intent intent = getIntent();
        orgId = intent.getStringExtra("orgId");
        // A missing amount or order type comes back as -1, which is treated as bad launch data.
        mTotalMoney = intent.getDoubleExtra("mTotalMoney", -1);
        mTotalPoints = intent.getIntExtra("mTotalPoints", -1);
        mOrdersType = intent.getIntExtra("PayType", -1);
        OrderId = intent.getStringExtra("OrderId");
        // finish() does not stop the rest of onCreate, so initViews still runs after this check.
        if (mTotalMoney == -1 || mOrdersType == -1) {
            ToastUtil.showToastResId(mContext, R.string.data_wrong, Toast.LENGTH_SHORT);
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.power_explain_title_pay));

        tv_orgName = (TextView) findViewById(R.id.tv_orgName);

        tv_repayment_content = (TextView) findViewById(R.id.tv_repayment_content);
        tv_repayment_momeny = (TextView) findViewById(R.id.tv_repayment_momeny);
        ed_psd = (EditText) findViewById(R.id.ed_psd);

        lv_account = (MyListView) findViewById(R.id.swipe_target);
        adapter_account = new AdapterPayCenterAccount(mContext, null);

        box_pointSelect = (CheckBox) findViewById(R.id.box_pointSelect);
        box_creditSelect = (CheckBox) findViewById(R.id.box_creditSelect);
        tv_pointName = (TextView) findViewById(R.id.tv_pointName);
        tv_pointNameHint = (TextView) findViewById(R.id.tv_pointNameHint);
        tv_creditName = (TextView) findViewById(R.id.tv_creditName);
        tv_creditNameHint = (TextView) findViewById(R.id.tv_creditNameHint);

        tv_pointUsableNum = (TextView) findViewById(R.id.tv_pointUsableNum);
        tv_creditUseableNum = (TextView) findViewById(R.id.tv_creditUseableNum);

        tv_usePointNum = (TextView) findViewById(R.id.tv_usePointHint);
        tv_pointNum = (TextView) findViewById(R.id.tv_usePointNum);
        tv_useBizPointNum = (TextView) findViewById(R.id.tv_useBizPointNum);
        tv_useCreditNum = (TextView) findViewById(R.id.tv_useCreditNum);
        tv_creditNum = (TextView) findViewById(R.id.tv_creditNum);
        view_need_cash = findViewById(R.id.view_need_cash);
        tv_need_cash = (TextView) findViewById(R.id.tv_need_cash);
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        // 监听支付选择事件
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Only the cash part depends on this choice; any other checked id keeps the
                // previous type, which is AliPay by default.
                switch (checkedId) {
                    case R.id.radio_wechat_pay:
                        payTypeCash = PayType.WeChat.getKey();
                        break;
                    case R.id.radio_alipay:
                        payTypeCash = PayType.AliPay.getKey();
                        break;
                }
            }
        });

        findViewById(R.id.tv_submit).setOnClickListener(this);
        box_pointSelect.setOnCheckedChangeListener(this);
        box_creditSelect.setOnCheckedChangeListener(this);
        lv_account.setAdapter(adapter_account);
        // An empty orgId selects personal payment, where list rows are toggleable business point
        // accounts. Otherwise the business point section is hidden and only the enterprise account
        // for orgId is loaded.
        if (TextUtils.isEmpty(orgId)) {
            lv_account.setOnItemClickListener(this);
            GetUserAccountWithEpRestrict(true);
        } else {
            findViewById(R.id.layout_useBizPoint).setVisibility(View.GONE);
            getEpAccount(true);
        }
    }

    @Override
    public void onRefresh() {

    }

    private void setView() {
        // Credit is the balance of the chosen account, with anything at or below zero shown as 0;
        // a balance of -20 gives 0.
        creditMoney = TextUtils.isEmpty(orgId) ? mUserAccount.getBalance() <= 0 ? 0 : mUserAccount.getBalance() : mEpAccount.getBalance() <= 0 ? 0 : mEpAccount.getBalance();
        tv_creditUseableNum.setText(getString(R.string.rmb_icon) + creditMoney);
        if ((mOrdersType == OrdersType.Flight.getKey() || mOrdersType == OrdersType.Travel.getKey())) {
            // Points count toward payment only for flight and travel orders. The value from
            // TeamPowerManagerUtil.customPiont is divided by 10 to get money, so 500 gives 50.
            pointMoney = TextUtils.isEmpty(orgId) ? TeamPowerManagerUtil.customPiont(mUserAccount.getPoint()) / 10 : TeamPowerManagerUtil.customPiont(mEpAccount.getPoint()) / 10;

            tv_repayment_content.setText(mOrdersType == OrdersType.Travel.getKey() ? OrdersType.Travel.getValue() : getString(R.string.plane_order));
            tv_repayment_momeny.setText(Html.fromHtml(getString(R.string.sum_total) + "<font color=#FF4800>" + getString(R.string.rmb_icon) + mTotalMoney + "</font>"));
            tv_pointName.setText(TextUtils.isEmpty(orgId) ? getString(R.string.pay_user_point) : getString(R.string.power_explain_title_pay_integral));
            tv_pointUsableNum.setText(getString(R.string.rmb_icon) + pointMoney);
            tv_usePointNum.setText(TextUtils.isEmpty(orgId) ? getString(R.string.user_point_user_pay) : getString(R.string.user_point_org_pay));
            box_pointSelect.setOnCheckedChangeListener(this);
        } else if (mOrdersType == OrdersType.IntegralCharge.getKey()) {
            tv_repayment_content.setText(TextUtils.isEmpty(orgId) ? getString(R.string.pay_point_buy_user) : getString(R.string.pay_point_buy_org));
            tv_repayment_momeny.setText(getString(R.string.sum) + mTotalMoney + getString(R.string.yuan) + " (" + mTotalPoints + getString(R.string.integral) + " )");
            findViewById(R.id.layout_payType).setVisibility(View.GONE);
            box_pointSelect.setChecked(false);

            findViewById(R.id.layout_useBizPoint).setVisibility(View.GONE);
            findViewById(R.id.layout_usePoint).setVisibility(View.GONE);
            findViewById(R.id.layout_useCredit).setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(orgId)) {
            SharePreferenceUtil spUtil = new SharePreferenceUtil(this);
            User user = BaseApplication.getInstance().getUser_2();
            // Falls back to the saved nick_name preference when the application holds no user
            // object.
            tv_orgName.setText(user != null ? user.getFullName() : spUtil.getPreference("logininfo", "nick_name"));
            tv_creditName.setText(getString(R.string.user_credit_num));
            tv_useCreditNum.setText(getString(R.string.user_credit_use_pay));
        } else {
            tv_orgName.setText(mEpAccount.getOrgName());
            tv_creditName.setText(getString(R.string.org_credit_num));
            tv_useCreditNum.setText(getString(R.string.user_credit_org_pay));
        }
        // Runs the first split once the account values are known; later runs come from the
        // checkbox and list listeners.
        checkPayTypeStatus();
    }

    private void checkPayTypeStatus() {
        // The split is ordered: business points first, then user or enterprise points, then
        // credit, and whatever is left is cash. Example: total 100, selected business accounts
        // with 300 and 450 points, pointMoney 50, credit 200 and both boxes checked. Business
        // points cover 75, points cover 25, credit 0 and cash 0.
        double useBizPoint = 0, usePoint = 0, useCredit = 0, useAlipay;
        // Business points exist only on the personal path; on the enterprise path the list is
        // empty and this part stays 0.
        if (TextUtils.isEmpty(orgId) && adapter_account.getCount() > 0) {
            long bizPoint = 0;
            for (UserEpBizAccount account : adapter_account.getDatas()) {
                if (account.isSelect()) {
                    // Each selected account adds its points divided by 10 as money, summed into a
                    // long.
                    bizPoint += account.getPoint() / 10;
                }
            }
            // Capped at the order total, so business points never pay more than is owed.
            useBizPoint = mTotalMoney < bizPoint ? mTotalMoney : bizPoint;
        }
        if (box_pointSelect.isChecked())
            usePoint = mTotalMoney - useBizPoint < pointMoney ? mTotalMoney - useBizPoint : pointMoney;
        if (box_creditSelect.isChecked())
            useCredit = mTotalMoney - usePoint - useBizPoint < creditMoney ? mTotalMoney - usePoint - useBizPoint : creditMoney;
        // The cash amount for Alipay or WeChat is whatever the three deductions leave.
        useAlipay = mTotalMoney - usePoint - useCredit - useBizPoint;
        // Each deduction is shown as a minus sign, the currency icon and the amount rounded
        // half-up to two decimals. CreatePay parses these texts back, so this format must stay in
        // step with it.
        tv_useBizPointNum.setText("-" + getString(R.string.rmb_icon) + new BigDecimal(useBizPoint).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        tv_pointNum.setText("-" + getString(R.string.rmb_icon) + new BigDecimal(usePoint).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        tv_creditNum.setText("-" + getString(R.string.rmb_icon) + new BigDecimal(useCredit).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());

        // Only a positive remainder shows the cash row; the colour span starts right after the
        // need_pay label, so only the amount is coloured.
        if (useAlipay > 0.0d) {
            view_need_cash.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getString(R.string.need_pay));
            int start = builder.length();
            builder.append(getString(R.string.how_much_money_rmb, DoubelHelper.getStringTwoDecimal(useAlipay)));
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.light_red)), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_need_cash.setText(builder);
        } else {
            view_need_cash.setVisibility(View.GONE);
            // 无需现金支付时清空金额，避免提交时读到旧值
            tv_need_cash.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                // The password must be entered before the confirmation dialog opens, and it
                // reaches CreatePay only after the user taps OK.
                final String pwd = ed_psd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showToastResId(mContext, R.string.hint_login_password, Toast.LENGTH_SHORT);
                    return;
                }
                // Nothing is sent until the user confirms; cancel does nothing.
                DialogUtil.getTwoButtonWarningGeneralDialog(mContext, (float) 0.8, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.pay_submit) + "?", new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {
                        CreatePay(pwd);
                    }

                    @Override
                    public void cancel() {
                    }
                });
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping a row toggles whether that business account is used, redraws the list and
        // recomputes the split.
        UserEpBizAccount bizAccount = adapter_account.getItem(position);
        bizAccount.setSelect(!bizAccount.isSelect());
        adapter_account.notifyDataSetChanged();
        checkPayTypeStatus();
    }

    /**
     * The point and credit checkboxes share this listener, so either toggle recomputes the split.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkPayTypeStatus();
    }


    /**
     * [功能描述]：POST支付信息
     */


    private void CreatePay(String pwd) {
        // Each deduction is read back by dropping the first two characters, the minus sign and the
        // currency icon. rmb_icon must therefore stay one character long, or Double.valueOf throws
        // NumberFormatException.
        double useBizPoint = Double.valueOf(tv_useBizPointNum.getText().toString().substring(2, tv_useBizPointNum.getText().toString().length()));
        double userPoint = Double.valueOf(tv_pointNum.getText().toString().substring(2, tv_pointNum.getText().toString().length()));
        double userCredit = Double.valueOf(tv_creditNum.getText().toString().substring(2, tv_creditNum.getText().toString().length()));

        String strNeedCash = tv_need_cash.getText().toString();
        // An empty cash text means nothing is owed in cash. Otherwise the amount is taken after
        // the first five characters of the cash row, so the text before the number must be exactly
        // five characters long.
        final double cashMoney = TextUtils.isEmpty(strNeedCash) ? 0 : Double.valueOf(strNeedCash.substring(5, tv_need_cash.getText().toString().length()));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ClientType", 1);
            jsonObject.put("DeviceInfo", "WEB");
            jsonObject.put("OpenId", "");
            // The enterprise id is sent only on the enterprise path; the personal path sends an
            // empty string.
            jsonObject.put("OrgId", TextUtils.isEmpty(orgId) ? "" : mEpAccount.getOrgId());
            // The password is sent as its MD5Helper.Encrypt5 value, not as typed.
            jsonObject.put("Password", MD5Helper.Encrypt5(pwd));
            jsonObject.put("OrderType", mOrdersType);
            jsonObject.put("OrderId", OrderId);
            JSONArray jsonArray = new JSONArray();
            // The business point amount is spread over the selected accounts in list order, each
            // taking its full money value until the rest is smaller. For example, 75 spread over
            // accounts with 300 and 450 points gives 30 to the first and 45 to the second.
            if (useBizPoint > 0.0) {
                for (UserEpBizAccount account : adapter_account.getDatas()) {
                    if (account.isSelect()) {
                        // This takes the smaller of the account's money value and what is still
                        // unassigned; once nothing is left, later accounts add no item.
                        double useAccountBizPoint = useBizPoint - account.getPoint() / 10 > 0 ? account.getPoint() / 10 : useBizPoint;
                        useBizPoint -= useAccountBizPoint;
                        if (useAccountBizPoint > 0) {
                            JSONObject payItemBizPoint = new JSONObject();
                            payItemBizPoint.put("PayType", PayType.UserBizIntegral.getKey());
                            payItemBizPoint.put("OrgId", account.getOrgId());
                            // Amounts are sent in points, so the money value is multiplied back by
                            // 10 and 30 becomes 300.
                            payItemBizPoint.put("Money", useAccountBizPoint * 10);
                            jsonArray.put(payItemBizPoint);
                        }
                    }
                }
            }
            // Points use the user integral type on the personal path, and the enterprise integral
            // type with OrgId otherwise; the money is again multiplied by 10.
            if (userPoint > 0) {
                JSONObject payItemPoint = new JSONObject();
                if (TextUtils.isEmpty(orgId)) {
                    payItemPoint.put("PayType", PayType.UserIntegral.getKey());
                } else {
                    payItemPoint.put("OrgId", orgId);
                    payItemPoint.put("PayType", PayType.EpIntegral.getKey());
                }
                payItemPoint.put("Money", userPoint * 10);
                jsonArray.put(payItemPoint);
            }
            if (userCredit > 0) {
                JSONObject payItem = new JSONObject();
                if (TextUtils.isEmpty(orgId)) {
                    payItem.put("PayType", PayType.UserCredit.getKey());
                } else {
                    payItem.put("OrgId", orgId);
                    payItem.put("PayType", PayType.EpCredit.getKey());
                }
                // Credit is sent as money, without the factor of 10.
                payItem.put("Money", userCredit);
                jsonArray.put(payItem);
            }

            // The cash item carries the radio group's choice: AliPay unless WeChat was picked.
            if (cashMoney > 0) {
                JSONObject payItemAppliy = new JSONObject();
                payItemAppliy.put("PayType", payTypeCash);

                if (!TextUtils.isEmpty(orgId)) {
                    payItemAppliy.put("OrgId", orgId);
                }
                payItemAppliy.put("Money", cashMoney);
                jsonArray.put(payItemAppliy);
            }

            jsonObject.put("Pays", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both callbacks dismiss the loading dialog, and isFinishing() keeps them from acting on a
        // page that is already closing.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.CreatePay)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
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
                    Log.e("支付中心", "ActivityPayCenter--CreatePay-->" + response);
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // When the order has a cash part, the reply is parsed as a
                            // PartnerOrder, and the reply's PayType, not payTypeCash, decides how
                            // the cash is collected.
                            if (cashMoney > 0.0d) {
                                PartnerOrder partnerOrder = GsonHelper.getGson().fromJson(items, PartnerOrder.class);
                                if (partnerOrder == null) {
                                    ToastUtil.showToast(R.string.http_failure);
                                } else {
                                    if (partnerOrder.getPayType() == PayType.AliPay.getKey()) {
                                        AlipayBean alipayBean = new AlipayBean();
                                        alipayBean.setTitle(getString(R.string.plane_order));
                                        alipayBean.setPrice("" + cashMoney);
                                        // The Alipay pay id is the part of the returned Url after
                                        // its first '='.
                                        alipayBean.setPayid(partnerOrder.getUrl().substring(partnerOrder.getUrl().indexOf("=") + 1, partnerOrder.getUrl().length()));
                                        alipayBean.setNotifyUrl("https://api.payhost.example/api/App/Pay/NotifyUrl");

                                        // On Alipay success the page broadcasts action "32",
                                        // returns RESULT_OK and closes; on failure it only shows a
                                        // hint and stays open.
                                        PayDemoUtil payDemoUtil = new PayDemoUtil(mContext, alipayBean);
                                        payDemoUtil.pay(new PayDemoUtil.PayOkListener() {
                                            @Override
                                            public void onPaySuccess() {
                                                sendBroadcast(new Intent().setAction("32"));
                                                setResult(Activity.RESULT_OK);
                                                finish();
                                            }
                                        }, new PayDemoUtil.PayFailureListener() {
                                            @Override
                                            public void onPayFailureL() {
                                                ToastUtil.showToastResId(mContext, R.string.pay_appliy_failed_hint, Toast.LENGTH_SHORT);
                                            }
                                        });
                                    } else if (partnerOrder.getPayType() == PayType.WeChat.getKey()) {
                                        // WeChat needs a non-empty prepay id. The page closes
                                        // right after starting WeChat, and without an id nothing
                                        // more happens.
                                        WxPayUnifiedOrderResponse res = partnerOrder.getWeiXinPayOrderInfo();
                                        if (res != null && !TextUtils.isEmpty(res.getPrepay_id())) {
                                            WeChatUtil.getInstance(getActivity()).pay(res.getPrepay_id());
                                            finish();
                                        }
                                    } else {
                                        // Any other pay type in the reply counts as settled: a
                                        // success toast and the same broadcast, but the page stays
                                        // open.
                                        ToastUtil.showToast(R.string.pay_success);
                                        // 发送支付成功的广播
                                        sendBroadcast(new Intent().setAction("32"));
                                    }
                                }
                            } else {
                                // With no cash part the balances settled the order alone, so the
                                // page reports success, broadcasts and closes.
                                ToastUtil.showToast(getString(R.string.pay_success));
                                sendBroadcast(new Intent().setAction("32"));
                                finish();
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
     * Loads the personal account without business point accounts and then fills the view. A
     * network error, a failed reply or an unparsable body all end in showExitDialog.
     */
    private void getUserAccount(boolean isShowLaoding) {
        if (isShowLaoding)
            ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetUserAccount")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    showExitDialog(getString(R.string.http_failure));
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    Log.e("---onResponse", response);
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {

                        @Override
                        public void onSuccess(String items, int total) {
                            mUserAccount = GsonHelper.getGson().fromJson(items, UserAccount.class);
                            if (mUserAccount != null)
                                setView();
                            else
                                showExitDialog(getString(R.string.http_failure));
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            showExitDialog(msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * Loads the personal account together with its business point accounts; initViews uses this
     * request on the personal path.
     */
    private void GetUserAccountWithEpRestrict(boolean isShowLaoding) {
        if (isShowLaoding)
            ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.GetUserAccountWithEpRestrict).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    showExitDialog(getString(R.string.http_failure));
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    Log.e(getActivity().getClass().getSimpleName(), "GetUserAccountWithEpRestrict-->" + response);
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            mUserAccount = GsonHelper.getGson().fromJson(items, UserAccount.class);
                            if (mUserAccount != null) {
                                findViewById(R.id.layout_useBizPoint).setVisibility(View.VISIBLE);
                                // Every business account starts selected, so the first split uses
                                // all of them; if there are none, the section is hidden again.
                                if (mUserAccount.getBizAccounts() != null && !mUserAccount.getBizAccounts().isEmpty()) {
                                    for (UserEpBizAccount account : mUserAccount.getBizAccounts()) {
                                        account.setSelect(true);
                                    }
                                    adapter_account.refreshDatas(mUserAccount.getBizAccounts());
                                } else {
                                    findViewById(R.id.layout_useBizPoint).setVisibility(View.GONE);
                                }
                                // setView runs after the list is filled, so checkPayTypeStatus
                                // already sees the selected accounts.
                                setView();
                            } else {
                                showExitDialog(getString(R.string.http_failure));
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            showExitDialog(msg);
                        }
                    });

                }
            }
        });
    }

    /**
     * Loads the accounts for orgId with ignorePermission=true. An empty or missing list ends in
     * the exit dialog; otherwise the list goes on to getOrgPurview.
     */
    private void getEpAccount(boolean isShowLaoding) {
        if (isShowLaoding)
            ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetEpAccount?orgId=" + orgId + "&ignorePermission=true")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    showExitDialog(getString(R.string.http_failure));

                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    Log.e("---onResponse", "" + response);
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {

                        @Override
                        public void onSuccess(String items, int total) {
                            List<EpAccount> epAccounts = GsonHelper.getGson().fromJson(items, new TypeToken<List<EpAccount>>() {
                            }.getType());
                            if (epAccounts == null || epAccounts.isEmpty()) {
                                showExitDialog(getString(R.string.http_failure));
                            } else {
                                getOrgPurview(epAccounts);
                            }

                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            showExitDialog(msg);
                        }
                    });
                }
            }
        });
    }


    /**
     * PurviewUtil filters the accounts against two operation ids and hands the result to
     * setEpAccount.
     */
    private void getOrgPurview(List<EpAccount> epAccounts) {
        PurviewUtil.getListFromOperateId(this, epAccounts, new PurviewJudgeListCallback<EpAccount>() {
            @Override
            public void onGetList(List<EpAccount> list) {
                setEpAccount(list);
            }
        }, "0E66A303-BD68-429B-987D-EC567937AC5A", "0DA2C7B3-071B-4CCC-93FB-E59EBDD7370E");
    }

    private void setEpAccount(List<EpAccount> epAccounts) {
        for (EpAccount epAccount : epAccounts) {
            // The account whose OrgId equals orgId is kept; if several match, the last one wins.
            if ((epAccount.getOrgId()).equals(orgId)) {
                mEpAccount = epAccount;
            }
        }
        // Without a matching account, even one removed by the filter, the page cannot pay and
        // shows the no-org exit dialog.
        if (mEpAccount == null) {
            showExitDialog(getString(R.string.pay_center_no_org));
        } else {
            setView();
        }
    }

    /**
     * After the base class handles a finished payment, the page closes unless it is already
     * closing.
     */
    @Override
    public void PayOkToRefreshActivity() {
        super.PayOkToRefreshActivity();
        if (!isFinishing())
            finish();
    }

    /**
     * A failed payment is handled the same way: the base class runs first, then the page closes.
     */
    @Override
    public void PayFailToRefreshActivity() {
        super.PayFailToRefreshActivity();
        if (!isFinishing())
            finish();
    }
}
