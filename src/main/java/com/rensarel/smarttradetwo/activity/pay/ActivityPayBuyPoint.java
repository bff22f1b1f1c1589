/*
 * Runs a checkout screen for buying points for either the signed-in user or an organisation
 * account, chosen by the "isUser" intent extra together with a JSON "account" extra. A fixed list
 * of five point packages is shown through PayBuyPointAdapter, which reports the selected package
 * back so the price and point totals stay current. Submitting opens a bottom payment dialog for
 * choosing Alipay or WeChat; confirming reads the stored password, posts a Recharge request to get
 * an order id, then posts CreatePay and hands the returned order to the matching payment SDK. When
 * the base class reports the payment outcome, the dialog closes and, on success, the account
 * balance is fetched again and RESULT_OK is set for the caller.
 */
package com.rensarel.smarttradetwo.activity.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.pay.PayBuyPointAdapter;
import com.rensarel.smarttradetwo.base.BaseActivityForPay;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.pay.PartnerOrder;
import com.rensarel.smarttradetwo.bean.pay.PayBuyPoint;
import com.rensarel.smarttradetwo.bean.pay.WxPayUnifiedOrderResponse;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.myenum.OrdersType;
import com.rensarel.smarttradetwo.myenum.PayType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.MD5Helper;
import com.rensarel.smarttradetwo.utils.ScreenUtils;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.MyListView;
import com.rensarel.smarttradetwo.wxapi.WeChatUtil;
import com.rensarel.zfb.AlipayBean;
import com.rensarel.zfb.PayDemoUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity购买指定积分
 */

public class ActivityPayBuyPoint extends BaseActivityForPay {

    /**
     * Organisation account parsed from the "account" extra; set only when isUser is false, and
     * replaced by the matching entry after getEpAccount refreshes it.
     */
    private EpAccount mEpAccount;
    /**
     * User account parsed from the "account" extra; set only when isUser is true, and replaced
     * after getUserAccount refreshes it.
     */
    private UserAccount mUserAccount;
    /**
     * 是否是用户
     */
    private boolean isUser;
    private TextView tv_orgName, tv_point, tv_buy_point, tv_pay_money;
    private Context mContext;
    /**
     * Filled by initSellPoints before initViews runs, because the adapter is built from this list.
     */
    private List<PayBuyPoint> mList;//充值列表
    /**
     * Price of the selected package; a value of 0 blocks payment in onClick, and the value is
     * shown in the dialog and sent as Money in CreatePay.
     */
    private double mTotalMoney;//总价
    /**
     * Points in the selected package, sent as Amount in the Recharge request.
     */
    private int mTotalPoints;//总积分数
    private PayBuyPointAdapter adapter_recharge;//充值适配器
    private MyListView lv_recharge;
    /**
     * 支付方式
     */
    private int payType= PayType.AliPay.getKey();
    /**
     * Created lazily on the first submit and reused afterwards.
     */
    private Dialog dialogPay;
    private TextView tv_money;//弹窗金额
    private RadioGroup radioGroup;//支付方式选择

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext=this;
        //设置Activity的状体栏
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_pay_bug_point);
        // Order matters: initViews reads isUser, the parsed account and mList, so the intent must
        // be parsed and the package list built first or initViews would hit a null.
        initIntentInfo();
        initSellPoints();
        initViews();
    }

    private void initIntentInfo(){
        // A missing extra defaults to false, so the screen then treats the "account" extra as an
        // organisation account.
        isUser=getIntent().getBooleanExtra("isUser",false);
        if (isUser){
            // Both branches read the same "account" key, so the JSON must match the type picked by
            // isUser; mEpAccount stays null on this path.
            mUserAccount= GsonHelper.getGson().fromJson(getIntent().getStringExtra("account"),UserAccount.class);
        }else {
            mEpAccount= GsonHelper.getGson().fromJson(getIntent().getStringExtra("account"),EpAccount.class);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        tv_orgName=(TextView)findViewById(R.id.tv_orgName);
        tv_point=(TextView)findViewById(R.id.tv_point);
        lv_recharge = (MyListView) findViewById(R.id.lv_recharge);
        // The adapter receives mList, which initSellPoints has already filled.
        adapter_recharge = new PayBuyPointAdapter(mContext,mList);
        tv_buy_point=(TextView)findViewById(R.id.tv_buy_point);
        // Shows 0 points as a placeholder until the current selection is read at the end of this
        // method.
        tv_buy_point.setText(Html.fromHtml(getResources().getString(R.string.pay_buy_point_left)+"<font color=#00B2EE>"+0+"</font>"+getString(R.string.integral)));
        tv_pay_money=(TextView)findViewById(R.id.tv_pay_money);
        // The adapter calls this whenever the selection changes; the int money is widened to
        // double, so for the 500-point package the price text reads "50.0".
        adapter_recharge.setCalculateTheTotalPrice(new PayBuyPointAdapter.CalculateTheTotalPrice() {
            @Override
            public void totalPrice(int totalMoney, final int totalPoints) {
                mTotalMoney=totalMoney;
                mTotalPoints=totalPoints;
                tv_pay_money.setText(""+mTotalMoney);
                tv_buy_point.setText(Html.fromHtml(getResources().getString(R.string.pay_buy_point_left)+"<font color=#00B2EE>"+mTotalPoints+"</font>"+getString(R.string.integral)));
            }
        });
        // This button only opens the payment dialog; the actual payment is started by btn_pay
        // inside the dialog.
        findViewById(R.id.tv_pay_submit).setOnClickListener(this);

        if (isUser){
            title.setText(getString(R.string.pay_user_point)+getString(R.string.pay_buy));
            SharePreferenceUtil spUtil=new SharePreferenceUtil(this);
            User user= BaseApplication.getInstance().getUser_2();
            // Falls back to the nick_name stored under "logininfo" when the application holds no
            // user object.
            tv_orgName.setText(user!=null?user.getFullName():spUtil.getPreference("logininfo","nick_name"));
            tv_point.setText(""+TeamPowerManagerUtil.customPiont(mUserAccount.getPoint()));
        }else {
            title.setText(getString(R.string.pay_org_point)+getString(R.string.pay_buy));
            tv_orgName.setText(mEpAccount.getOrgName());
            tv_point.setText(""+ TeamPowerManagerUtil.customPiont(mEpAccount.getPoint()));
        }
        lv_recharge.setAdapter(adapter_recharge);

        // Seeds the totals from whatever position the adapter already reports, so the screen is
        // consistent before any tap; if that position were 1, the totals would become 50 and 500.
        PayBuyPoint payBuyPoint=adapter_recharge.mList.get(adapter_recharge.getCurrentPositon());
        mTotalMoney =payBuyPoint.getSellPoints();//总价
        mTotalPoints =payBuyPoint.getPoints();
        tv_pay_money.setText(""+mTotalMoney);
        tv_buy_point.setText(Html.fromHtml(getResources().getString(R.string.pay_buy_point_left)+"<font color=#00B2EE>"+mTotalPoints+"</font>"+getString(R.string.integral)));
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            // btn_pay lives in the dialog layout and is wired to this activity in initDialogPay.
            case R.id.btn_pay://确认付款
                // Guards against paying with no package priced; the toast asks the user to choose
                // one.
                if (mTotalMoney==0){
                    ToastUtil.showToast_Short(getString(R.string.pay_integral_buy_choose_hint),this);
                    return;
                }
                DialogUtil.getTwoButtonWarningGeneralDialog(mContext,
                        0.8f, false, getString(R.string.cancel),
                        getString(R.string.ok),
                        getString(R.string.str_qrzf) + "?",
                        new DialogUtil.DialogCallBack() {
                            @Override
                            public void ok() {
                                final SharePreferenceUtil spUtil=new SharePreferenceUtil(mContext);
                                // The password stored under "logininfo" is needed by CreatePay; if
                                // it is empty the flow stops and showExitDialog is shown instead
                                // of contacting the server.
                                final String pwd = spUtil.getPreference("logininfo", "pwd");
                                if (TextUtils.isEmpty(pwd)){
                                    showExitDialog(getString(R.string.pay_get_pwd_failure_hint));
                                }else {
                                    Recharge(pwd);
                                }
                            }
                            @Override
                            public void cancel() {
                            }
                        });
                break;
            case R.id.tv_pay_submit:
                // Builds the dialog only once; later clicks reuse the same instance.
                if(dialogPay==null){
                    initDialogPay();
                }
                // Refreshed on every open so the amount and selected method reflect the current
                // package and the last choice.
                setDialogPay();
                dialogPay.show();
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result from a screen started here is passed on to this activity's caller, and
        // this screen closes.
        if (resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 模仿为支付而设置的模拟积分模式
     */
    private void initSellPoints(){
        // Fixed packages where the price is one tenth of the points, for example 1000 points for
        // 100; list order defines the positions used for the discount in Recharge.
        mList = new ArrayList<PayBuyPoint>();
        PayBuyPoint mPayBuyPoint1=new PayBuyPoint();
        mPayBuyPoint1.setPoints(100);
        mPayBuyPoint1.setSellPoints(10);
        PayBuyPoint mPayBuyPoint2=new PayBuyPoint();
        mPayBuyPoint2.setPoints(500);
        mPayBuyPoint2.setSellPoints(50);
        PayBuyPoint mPayBuyPoint3=new PayBuyPoint();
        mPayBuyPoint3.setPoints(1000);
        mPayBuyPoint3.setSellPoints(100);
        PayBuyPoint mPayBuyPoint4=new PayBuyPoint();
        mPayBuyPoint4.setPoints(2000);
        mPayBuyPoint4.setSellPoints(200);
        PayBuyPoint mPayBuyPoint5=new PayBuyPoint();
        mPayBuyPoint5.setPoints(5000);
        mPayBuyPoint5.setSellPoints(500);
        mList.add(mPayBuyPoint1);
        mList.add(mPayBuyPoint2);
        mList.add(mPayBuyPoint3);
        mList.add(mPayBuyPoint4);
        mList.add(mPayBuyPoint5);
    }

    /**
     * 购买积分
     * @param pwd
     */
    private void Recharge(final String pwd) {
        // First server step: creates the order and returns its id in items, which is passed to
        // CreatePay along with the same password.
        JSONObject jsonObject = new JSONObject();
        try {
            // Users send an empty OrgId; the ternary also keeps mEpAccount, which is null for
            // users, from being read.
            jsonObject.put("OrgId",isUser?"":mEpAccount.getOrgId());
            jsonObject.put("Device", "Android"+TeamPowerManagerUtil.getUUId(mContext));
            jsonObject.put("Amount", mTotalPoints);
            // Discount follows list position: positions 0 and 1 send 1.0, 2 and 3 send 0.98, and 4
            // sends 0.976, so choosing the 5000-point package sends 0.976.
            jsonObject.put("Discount", adapter_recharge.getCurrentPositon()<2?1.0:adapter_recharge.getCurrentPositon()>=4?0.976:0.98);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Demo", jsonObject.toString());
        // This loading dialog stays up through CreatePay, which is why CreatePay is called with
        // isShowLoading set to false.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString()
                .url(APIConstant.Recharge)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Skips UI work when the response arrives after the activity has started
                        // finishing.
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                        }
                    }
                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Log.e("积分购买", "ActivityPayBuyPoint--Recharge-->" + response);
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                   // items carries the order id; an empty id shows a failure toast
                                   // instead of creating a payment.
                                   if (!TextUtils.isEmpty(items)){
                                       CreatePay(items,pwd,false);
                                   }else {
                                       ToastUtil.showToast(R.string.http_failure);
                                   }
                                }
                                @Override
                                public void onFailure(int error, String msg) {
                                    dismissDialog();
                                    ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
    }

    //创建支付
    private void CreatePay(final String orderId, String pwd,boolean isShowLoading) {
        // Second server step: the body ties the payment to the order id and carries one Pays entry
        // with the selected method and the full package price.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ClientType", 1);
            jsonObject.put("DeviceInfo","WEB");
            jsonObject.put("OpenId", "");
            jsonObject.put("OrgId", isUser?"":mEpAccount.getOrgId());
            // The stored password is passed through MD5Helper.Encrypt5 before it goes into the
            // request body.
            jsonObject.put("Password", MD5Helper.Encrypt5(pwd));
            jsonObject.put("OrderType", OrdersType.IntegralCharge.getKey());
            jsonObject.put("OrderId", orderId);
            JSONArray jsonArray = new JSONArray();
            JSONObject payItem = new JSONObject();
            payItem.put("PayType",payType);
            payItem.put("Money", mTotalMoney);
            jsonArray.put(payItem);
            jsonObject.put("Pays", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Demo", "CreatePay-->" + orderId);
        // Only shows its own loading dialog when the caller has not already shown one.
        if (isShowLoading)
            ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString()
                .url(APIConstant.CreatePay)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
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
                            // Dismissed before the response is parsed, so the loading dialog from
                            // Recharge ends on both success and failure.
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // Branching uses the pay type returned by the server, not the
                                    // local payType field.
                                    PartnerOrder partnerOrder=GsonHelper.getGson().fromJson(items,PartnerOrder.class);
                                    if (partnerOrder!=null){
                                        if (partnerOrder.getPayType()==PayType.AliPay.getKey()){
                                            AlipayBean alipayBean=new AlipayBean();
                                            alipayBean.setTitle(isUser?getString(R.string.pay_point_buy_user):getString(R.string.pay_point_buy_org));
                                            alipayBean.setPrice(""+mTotalMoney);
                                            // The pay id is everything after the first '=' in the
                                            // returned URL, so "...?id=abc" yields "abc"; with no
                                            // '=' the index is -1 and the whole URL is used.
                                            alipayBean.setPayid(partnerOrder.getUrl().substring(partnerOrder.getUrl().indexOf("=") + 1, partnerOrder.getUrl().length()));
                                            alipayBean.setNotifyUrl("http://pay.example/api/App/Pay/NotifyUrl");
                                            PayDemoUtil payDemoUtil= new PayDemoUtil(mContext,alipayBean);
                                            Log.e("Demo",GsonHelper.getGson().toJson(alipayBean));
                                            // The Alipay outcome is reported as a broadcast, with
                                            // different action strings for success and failure.
                                            payDemoUtil.pay(new PayDemoUtil.PayOkListener() {
                                                @Override
                                                public void onPaySuccess() {
                                                    sendBroadcast(new Intent("32"));
                                                }
                                            }, new PayDemoUtil.PayFailureListener() {
                                                @Override
                                                public void onPayFailureL() {
                                                    sendBroadcast(new Intent("33"));
                                                }
                                            });
                                        }else if (partnerOrder.getPayType()==PayType.WeChat.getKey()){
                                            WxPayUnifiedOrderResponse res=partnerOrder.getWeiXinPayOrderInfo();
                                            // The WeChat SDK is started only when a prepay id is
                                            // present; otherwise nothing further happens and no
                                            // message is shown.
                                            if (res!=null&&!TextUtils.isEmpty(res.getPrepay_id())){
                                                WeChatUtil.getInstance(getActivity()).pay(res.getPrepay_id());
                                            }
                                        }else {
                                            // Any other pay type sends the same broadcast as an
                                            // Alipay success.
                                            sendBroadcast(new Intent("32"));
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
     * 支付弹窗
     */
    private void initDialogPay() {
        // The decor view is given as parent without attaching, so the root layout parameters of
        // the inflated view are resolved.
        View view = getLayoutInflater().inflate(R.layout.dialog_pay,
                (ViewGroup) getWindow().getDecorView(), false);
        dialogPay = new Dialog(this,
                R.style.ActionSheetDialogStyle);
        // The dialog spans the full screen width, wraps its height and is anchored to the bottom.
        dialogPay.setContentView(view, new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT));
        dialogPay.getWindow().setGravity(Gravity.BOTTOM);
        ImageButton btn_cancel = (ImageButton) view
                .findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPay.dismiss();
            }
        });
        radioGroup= (RadioGroup) view.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Maps the checked radio button to a pay type; any other id leaves payType
                // unchanged.
                switch (i){
                    case R.id.radio_wechat_pay:
                        payType=PayType.WeChat.getKey();
                        break;
                    case R.id.radio_alipay:
                        payType=PayType.AliPay.getKey();
                        break;
                    default:
                }
            }
        });
        tv_money = (TextView) view.findViewById(R.id.tv_money);
        Button btn_pay = (Button) view.findViewById(R.id.btn_pay);
        // Routes the dialog's confirm button to this activity's onClick, case R.id.btn_pay.
        btn_pay.setOnClickListener(this);
    }

    private void setDialogPay() {
        // Builds the pay label followed by the amount, with only the amount in light red; for the
        // 100-point package the formatted amount contains "10.0".
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(getString(R.string.pay));
        int start = builder.length();
        builder.append(getString(R.string.how_much_money_rmb, "" + mTotalMoney));
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.light_red)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_money.setText(builder);
        // Restores the radio selection from payType, so reopening the dialog shows the last
        // choice; the listener then sets the same value again.
        if (payType==PayType.WeChat.getKey()){
            radioGroup.check(R.id.radio_wechat_pay);
        }else {
            radioGroup.check(R.id.radio_alipay);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a showing dialog before the activity goes away so its window is not left
        // attached.
        if(dialogPay!=null&&dialogPay.isShowing()){
            dialogPay.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void PayOkToRefreshActivity() {
        // Payment succeeded: close the dialog and reload the matching account so the displayed
        // balance includes the purchased points.
        super.PayOkToRefreshActivity();
        if(dialogPay!=null&&dialogPay.isShowing()){
            dialogPay.dismiss();
        }
        if (isUser){
            getUserAccount();
        }else {
            getEpAccount();
        }
    }

    @Override
    public void PayFailToRefreshActivity() {
        // Payment failed: close the dialog and tell the user; the account is not reloaded.
        super.PayFailToRefreshActivity();
        if(dialogPay!=null&&dialogPay.isShowing()){
            dialogPay.dismiss();
        }
        ToastUtil.showToast(R.string.pay_failed);
    }

    /**
     * 获取公司账户信息
     */
    private void getEpAccount() {
        // Fetches every organisation account and keeps the one whose id matches the current
        // mEpAccount.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST+"api/App/Pay/GetEpAccount")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity()!=null&&!getActivity().isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }
                    @Override
                    public void onResponse(String response) {
                        if (getActivity()!=null&&!getActivity().isFinishing()) {
                            Log.e(getActivity().getClass().getSimpleName(), "getEpAccount-->" + response);
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // The response items are a JSON array of accounts.
                                    List<EpAccount> epAccounts=GsonHelper.getGson().fromJson(items,new TypeToken<List<EpAccount>>(){}.getType());
                                    EpAccount epAccount=null;
                                    if (!isEmpty(epAccounts)){
                                        for (EpAccount account:epAccounts){
                                            // Matching compares ids with equals on the current
                                            // account's id, so mEpAccount and its id must be
                                            // non-null here.
                                            if (account.getId().equals(mEpAccount.getId())){
                                                epAccount=account;
                                                break;
                                            }
                                        }
                                        if (epAccount!=null){
                                            mEpAccount=epAccount;
                                            tv_point.setText(""+TeamPowerManagerUtil.customPiont(mEpAccount.getPoint()));
                                            // Marks the result OK so the caller knows the balance
                                            // changed, even if the user then leaves with back.
                                            setResult(RESULT_OK);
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

    /**
     * 获取企业用户账户信息
     */
    private void getUserAccount() {
        // Fetches the user account as a single object and replaces mUserAccount with it.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST+"api/App/Pay/GetUserAccount")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (getActivity()!=null&&!getActivity().isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }
                    @Override
                    public void onResponse(String response) {
                        if (getActivity()!=null&&!getActivity().isFinishing()) {
                            Logger.e(getActivity().getClass().getSimpleName(), response);
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    UserAccount userAccount=GsonHelper.getGson().fromJson(items,UserAccount.class);
                                    if (userAccount!=null){
                                        mUserAccount=userAccount;
                                        tv_point.setText(""+TeamPowerManagerUtil.customPiont(mUserAccount.getPoint()));
                                        // Same as the organisation path: a successful refresh sets
                                        // RESULT_OK for the caller.
                                        setResult(RESULT_OK);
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
}
