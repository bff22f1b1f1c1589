/*
 * Runs the checkout screen for shopping cart orders. It totals the cart passed in the launching
 * intent, shows a yuan or points total depending on the payType extra, and offers personal points,
 * enterprise accounts, Alipay or a zero-amount payment. onCreate binds views and computes totals,
 * then a chain of requests runs in order: GetUserAccount, then GetEpAccount, then getPurview,
 * which fills the adapter that setValue created. Each payment path ends in a POST whose reply
 * either finishes the screen with RESULT_OK or hands a partner order id to zfbPay for Alipay
 * checkout.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityMain;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.bean.pay.PartnerOrder;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.MD5Helper;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.MyListView;
import com.rensarel.zfb.AlipayBean;
import com.rensarel.zfb.PayDemoUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShouyintai extends BaseActivity {
    @Bind(R.id.tv_totalprice)
    TextView tvTotalprice;
    @Bind(R.id.mEpList)
    MyListView mEpList;

    /**
     * Sum over cart items of amount × model price × count_receiver. It drives the yuan labels, the
     * Alipay amount and the enterprise balance checks.
     */
    private double total_price = 0;//将要支付的总价格
    /**
     * Same sum built from model integral. It is compared with userPointBalance and with each
     * enterprise account's converted points.
     */
    private int total_integral = 0;//积分
    private StringBuilder stringBuilder = null;
    /**
     * Numeric PayType last chosen here: 0 for the zero-amount button, 3 for personal points, 4 for
     * Alipay. Enterprise payments pass 1 or 2 directly instead.
     */
    private int payType = 0;
    /**
     * Stays 0 until GetUserAccount succeeds. A personal-points tap before that is refused as
     * insufficient whenever total_integral is above 0.
     */
    private long userPointBalance = 0;
    private long epPointBalance = 0;
    private ArrayList<ShopingCartInfo> shopingCartInfo = null;
    /**
     * Order ids from the intent. Batch payment sends every id, while the Alipay paths use only the
     * first.
     */
    ArrayList<String> Ids;
    /**
     * Multiplier applied to every cart line. It defaults to 0 when the extra is missing, which
     * makes both totals 0.
     */
    int count_receiver;
    Button btn_gotopayforzero;
    /**
     * "point" selects points mode and most checks treat any other value as money. The row click
     * handler, however, needs exactly "money".
     */
    String Paytype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_shouyintai_new_shopingcar);
        ButterKnife.bind(this);
        initViews();
        GetUserAccount();
    }

    /**
     * Colors number.length() characters red starting at index 6, so Content must begin with a
     * six-character prefix. For example, "支付总金额:12.5元" with "12.5" reddens indices 6 to 10.
     */
    SpannableString getSpanString(String Content, String number) {
        SpannableString spannableString = new SpannableString(Content);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 6, number.length() + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    private Button buy_UserPoint;//个人积分余额支付
    private Button buy_alipay;//支付宝支付
    private TextView tv_epBalance, tv_epPoint, tv_UserPoint, tv_alipay;//4个支付方式的详情
    private View ll_epBalance, ll_epPoint, ll_UserPoint, ll_alipay;//4个支付方式的详情布局

    @Override
    protected void initViews() {
        super.initViews();

        // list_ShopingCartInfos, Ids and payType are read without null checks. They must be
        // present or the loop below and the equals calls will throw.
        shopingCartInfo = (ArrayList<ShopingCartInfo>) getIntent().getSerializableExtra("list_ShopingCartInfos");
        count_receiver = getIntent().getIntExtra("count_receiver", 0);
        Ids = (ArrayList<String>) getIntent().getSerializableExtra("Ids");

        Paytype = getIntent().getStringExtra("payType");


        title.setText("收银台");
        buy_UserPoint = (Button) findViewById(R.id.buy_UserPoint);
        buy_alipay = (Button) findViewById(R.id.buy_alipay);
        buy_UserPoint.setOnClickListener(this);
        buy_alipay.setOnClickListener(this);

        btn_gotopayforzero = (Button) findViewById(R.id.btn_gotopayforzero);
        btn_gotopayforzero.setOnClickListener(this);


        tv_epBalance = (TextView) findViewById(R.id.tv_epBalance);
        tv_epPoint = (TextView) findViewById(R.id.tv_epPoint);
        tv_UserPoint = (TextView) findViewById(R.id.tv_UserPoint);
        tv_alipay = (TextView) findViewById(R.id.tv_alipay);

        ll_epBalance = findViewById(R.id.ll_epBalance);
        ll_epPoint = findViewById(R.id.ll_epPoint);
        ll_UserPoint = findViewById(R.id.ll_UserPoint);
        ll_alipay = findViewById(R.id.ll_alipay);


        total_price = 0;
        total_integral = 0;
        // Example: lines of amount 2 at price 3.5 and amount 1 at price 4, with count_receiver 3,
        // give (7 + 4) × 3 = 33.0.
        for (int i = 0; i < shopingCartInfo.size(); i++) {
            total_price = total_price + shopingCartInfo.get(i).getAmount() * shopingCartInfo.get(i).getModelInfo().getPrice() * count_receiver;
            total_integral = total_integral + shopingCartInfo.get(i).getAmount() * shopingCartInfo.get(i).getModelInfo().getIntegral() * count_receiver;
        }
        if (Paytype.equals("point"))
            tvTotalprice.setText("共需支付" + total_integral + "积分");
        else
            tvTotalprice.setText("共需支付￥" + total_price);

        // All four detail labels are filled regardless of mode; setValue then hides the layouts
        // that do not apply.
        tv_epBalance.setText(getSpanString("支付总金额:" + total_price + "元", total_price + ""));
        tv_epPoint.setText(getSpanString("支付总积分:" + total_integral + "积分", total_integral + ""));
        tv_UserPoint.setText(getSpanString("支付总积分:" + total_integral + "积分", total_integral + ""));
        tv_alipay.setText(getSpanString("支付总金额:" + total_price + "元", total_price + ""));


        // This must run here, before GetUserAccount starts, so the adapter exists when the async
        // getPurview callbacks call setListAndRefresh.
        setValue();
    }


    void setValue() {
        // The adapter starts with no data; getBeans turns null into an empty list so the list can
        // render before accounts arrive.
        adapter = new MyListAdapter(null);
        mEpList.setAdapter(adapter);
        // Points mode hides both money options. Otherwise, both points options are hidden below.
        if (Paytype.equals("point")) {
            //支付宝支付
            ll_alipay.setVisibility(View.GONE);
            ll_epBalance.setVisibility(View.GONE);
        } else {
            //支付宝支付
            if (Ids.size() > 1)
                ll_alipay.setVisibility(View.GONE);
            else
                ll_alipay.setVisibility(View.VISIBLE);

            ll_UserPoint.setVisibility(View.GONE);
            ll_epPoint.setVisibility(View.GONE);
            // A zero total also hides Alipay. getPurview then may show btn_gotopayforzero instead.
            if (total_price == 0)
                ll_alipay.setVisibility(View.GONE);
        }


    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The zero-amount path has no password dialog. BatchPayPointShopOrder sends the stored
            // login password itself.
            case R.id.btn_gotopayforzero:
                payType = 0;
                BatchPayPointShopOrder(payType, "");
                break;
            case R.id.buy_UserPoint:
                payType = 3;
                // The balance check happens before the dialog opens, so a short balance never
                // reaches the password prompt.
                if (total_integral <= userPointBalance) {
                    DialogUtil.getGeneralEditTextContentDialog(ActivityShouyintai.this, (float) 0.5, false, 1, 20, "提示", "请输入软件登录密码", "取消", "确定", new DialogUtil.DialogEditTextCallBack() {
                        @Override
                        public void ok(String editTextContent) {
                            // The typed text must equal the stored login password before the batch
                            // request is sent.
                            if (BaseApplication.getInstance().getPwd().toString().equals(editTextContent)) {//登录密码正确
                                BatchPayPointShopOrder(payType, "");
                            } else {
                                ToastUtil.showToast(R.string.pwd_wrong_hint);
                            }
                        }

                        @Override
                        public void cancel(String editTextContent) {

                        }
                    });

                } else {
                    //不足 充值
                    ToastUtil.showToast("您的个人积分余额不足，请先充值！");
                }
                break;

            case R.id.buy_alipay:
                //支付宝支付

                payType = 4;


                // The Alipay password is not checked locally. The typed text goes to
                // PayPointShopOrder, which sends it to the server after MD5Helper.Encrypt5.
                DialogUtil.getGeneralEditTextContentDialog(ActivityShouyintai.this, (float) 0.5, false, 1, 20, "提示", "请输入软件登录密码", "取消", "确定", new DialogUtil.DialogEditTextCallBack() {
                    @Override
                    public void ok(String editTextContent) {

                        PayPointShopOrder(payType, editTextContent);


                    }

                    @Override
                    public void cancel(String editTextContent) {

                    }
                });

                break;
        }

    }

    @Override
    public void ShowLoading(String type) {

        super.ShowLoading(type);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }


    /**
     * Posts {Password, OrderPay:{OrderId, PayType}} for the first order id only. On error 0 it
     * reads items.PartnerOrderId and opens Alipay; a nonzero error or a parse failure shows
     * nothing.
     */
    private void PayPointShopOrder(int type, String Password) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("Password", MD5Helper.Encrypt5(Password));

            JSONObject orderIdJson = new JSONObject();
            orderIdJson.put("OrderId", Ids.get(0));
            orderIdJson.put("PayType", type);
            jsonObject.put("OrderPay", orderIdJson);
        } catch (Exception e) {
            Log.e("log", e.toString());
        }
        OkHttpUtils.postString().mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .url(APIConstant.PayPointShopOrder)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(R.string.failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseJSONObject = new JSONObject(response);
                            if (responseJSONObject.getInt("error") == 0) {
                                JSONObject dataJSONObject = responseJSONObject.getJSONObject("items");
                                zfbPay(dataJSONObject.getString("PartnerOrderId"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends one OrderPays entry per order id, all with the same PayType. OrgId is added only for
     * enterprise types 1 and 2; for other types orgid is ignored.
     */
    private void BatchPayPointShopOrder(int paytype, String orgid) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (paytype == 1 || paytype == 2)
                jsonObject.put("OrgId", orgid);
            // The password comes from the application rather than a parameter, because every
            // caller has already compared the typed text with it or skipped the prompt.
            jsonObject.put("Password", MD5Helper.Encrypt5(BaseApplication.getInstance().getPwd()));
            JSONArray pays = new JSONArray();
            for (int j = 0; j < Ids.size(); j++) {
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("OrderId", Ids.get(j));
                jsonObject1.put("PayType", paytype);
                pays.put(jsonObject1);
            }
            jsonObject.put("OrderPays", pays);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(MediaType.parse(getString(R.string.media_type))).url(APIConstant.BatchPayPointShopOrder)
                .content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                        ToastUtil.showToast(R.string.pay_failed);

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject responseJSONObject = new JSONObject(response);
                            if (responseJSONObject.getInt("error") == 0) {

                                PartnerOrder partnerorder = GsonHelper.getGson().fromJson(responseJSONObject.getJSONObject("items").toString(), PartnerOrder.class);

                                // A reply PayType of 2 continues to Alipay with the returned
                                // partner order id. Any other value is treated as paid: a toast is
                                // shown, RESULT_OK is set and the screen finishes.
                                if (partnerorder.getPayType() == 2) {
                                    zfbPay(partnerorder.getPartnerOrderId());
                                } else {
                                    ToastUtil.showToast(ActivityShouyintai.this.getString(R.string.pay_success));
                                    setResult(RESULT_OK, new Intent());
                                    finish();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

    }

    //创建支付单
    private void CreatePay(int type, String orgid) {
        // Builds a single Pays entry. Types 1 and 2 charge total_integral, and 0 and 4 charge
        // total_price; OrgId is attached only for 1 and 0. Any other type leaves the entry without
        // PayType or Money.
        JSONObject jsonObject = new JSONObject();
        try {
            if (type == 1 || type == 0)
                jsonObject.put("OrgId", orgid);
            jsonObject.put("Password", MD5Helper.Encrypt5(BaseApplication.getInstance().getPwd()));
            jsonObject.put("OrderType", 5);
            jsonObject.put("OrderType", 5);
            jsonObject.put("OrderId", Ids.get(0));
            JSONArray pays = new JSONArray();
            JSONObject jsonObject1 = new JSONObject();
            if (type == 1) {
                jsonObject1.put("PayType", 1);
                jsonObject1.put("Money", total_integral);
            } else if (type == 2) {
                jsonObject1.put("PayType", 2);
                jsonObject1.put("Money", total_integral);
            } else if (type == 4) {
                jsonObject1.put("PayType", 4);
                jsonObject1.put("Money", total_price);
            } else if (type == 0) {
                jsonObject1.put("PayType", 0);
                jsonObject1.put("Money", total_price);
            }
            pays.put(jsonObject1);
            jsonObject.put("Pays", pays);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Network failures are ignored. Only a reply whose items PayType is 2 leads anywhere,
        // namely zfbPay.
        OkHttpUtils.postString().mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).url(APIConstant.CreatePay).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseJSONObject = new JSONObject(response);
                    if (responseJSONObject.getInt("error") == 0) {

                        PartnerOrder partnerorder = GsonHelper.getGson().fromJson(responseJSONObject.getJSONObject("items").toString(), PartnerOrder.class);

                        if (partnerorder.getPayType() == 2) {
                            zfbPay(partnerorder.getPartnerOrderId());
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * IntId is the partner order id from the server. The title joins goods names with "、" and no
     * trailing separator, so names A and B give "A、B".
     */
    private void zfbPay(String IntId) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < shopingCartInfo.size(); i++) {
            if (i == shopingCartInfo.size() - 1)//最后一个不加、
                stringBuilder.append(shopingCartInfo.get(i).getGoodInfo().getName());
            else
                stringBuilder.append(shopingCartInfo.get(i).getGoodInfo().getName() + "、");
        }

        AlipayBean alipayBean = new AlipayBean();
        alipayBean.setTitle(stringBuilder.toString());
        alipayBean.setOrderid(Ids.get(0));

        // Rounds half up to two decimals from the double's decimal string: 7.005 becomes "7.01"
        // and 33.0 becomes "33.00".
        alipayBean.setPrice(BigDecimal.valueOf(total_price).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        alipayBean.setPayid(IntId);
        alipayBean.setNotifyUrl("https://api.shop.example/api/App/Pay/NotifyUrl");
        PayDemoUtil payDemoUtil = new PayDemoUtil(ActivityShouyintai.this, alipayBean);
        payDemoUtil.pay(new PayDemoUtil.PayOkListener() {
            @Override
            public void onPaySuccess() {
                Intent intent = new Intent(ActivityShouyintai.this, ActivityMain.class);
                startActivity(intent);
                // On success this opens ActivityMain and sends a broadcast with action "32"; this
                // activity does not call finish here.
                ActivityShouyintai.this.sendBroadcast(new Intent().setAction("32"));
            }
        }, new PayDemoUtil.PayFailureListener() {
            @Override
            public void onPayFailureL() {
                // On failure the three non-Alipay layouts are hidden, leaving only the Alipay
                // option in view.
                ll_epBalance.setVisibility(View.GONE);
                ll_epPoint.setVisibility(View.GONE);
                ll_UserPoint.setVisibility(View.GONE);
            }
        });
    }

    /**
     * First step of the account chain. A nonzero error shows a toast and closes the screen.
     * Success stores the personal balance converted by customPiont and only then requests
     * enterprise accounts, so a failure here leaves the list empty.
     */
    private void GetUserAccount() {
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetUserAccount").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseJSONObject = new JSONObject(response);
                    if (responseJSONObject.getInt("error") == 0) {
                        UserAccount account = GsonHelper.getGson().fromJson(responseJSONObject.getJSONObject("items").toString(), UserAccount.class);
                        userPointBalance = TeamPowerManagerUtil.customPiont(account.getPoint());
                        GetEpAccount();
                    } else {
                        ToastUtil.showToast("获取账户信息出错");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    void GetEpAccount() {

        // Failures and nonzero errors are silent; the enterprise list then stays empty and
        // getPurview never runs.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetEpAccount").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseJSONObject = new JSONObject(response);
                    if (responseJSONObject.getInt("error") == 0) {
                        ArrayList<EpAccount> epAccounts = GsonHelper.getGson().fromJson(responseJSONObject.getJSONArray("items").toString(),
                                new TypeToken<ArrayList<EpAccount>>() {
                                }.getType());
                        getPurview(epAccounts);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    ArrayList<EpAccount> epAccounts1;

    /**
     * PurviewUtil filters the accounts by an operate id chosen per mode, then hidden accounts are
     * dropped. The result replaces the adapter's data.
     */
    private void getPurview(ArrayList<EpAccount> epAccounts) {
        if (Paytype.equals("point"))
            PurviewUtil.getListFromOperateId(this, epAccounts, "0E66A303-BD68-429B-987D-EC567937AC5A", new PurviewJudgeListCallback<EpAccount>() {

                @Override
                public void onGetList(List<EpAccount> lis) {
                    epAccounts1 = new ArrayList<EpAccount>();
                    for (int i = 0; i < lis.size(); i++) {
                        if (!lis.get(i).isHide())
                            epAccounts1.add(lis.get(i));
                    }
                    adapter.setListAndRefresh(epAccounts1);
                }
            });
        else {
            PurviewUtil.getListFromOperateId(this, epAccounts, "0DA2C7B3-071B-4CCC-93FB-E59EBDD7370E", new PurviewJudgeListCallback<EpAccount>() {

                @Override
                public void onGetList(List<EpAccount> lis) {
                    epAccounts1 = new ArrayList<EpAccount>();
                    for (int i = 0; i < lis.size(); i++) {
                        if (!lis.get(i).isHide())
                            epAccounts1.add(lis.get(i));
                    }
                    adapter.setListAndRefresh(epAccounts1);
                    // In money mode with a zero total and no usable enterprise account, only the
                    // zero-amount button remains as a way to pay.
                    if (Paytype.equals("money") && total_price == 0 && epAccounts1.size() == 0) {
                        btn_gotopayforzero.setVisibility(View.VISIBLE);
                        ll_alipay.setVisibility(View.GONE);
                        ll_epBalance.setVisibility(View.GONE);
                    } else
                        btn_gotopayforzero.setVisibility(View.GONE);
                }
            });

        }
    }

    /**
     * On a password match, points mode pays with type 2 and money mode with type 1, passing the
     * account's OrgId. A mismatch, or any other mode, shows a wrong-password toast.
     */
    void CheckPassWord(final String paytype, final EpAccount epAccount) {
        DialogUtil.getGeneralEditTextContentDialog(this, (float) 0.5, false, 1, 20, "提示", "请输入软件登录密码", "取消", "确定", new DialogUtil.DialogEditTextCallBack() {
            @Override
            public void ok(String editTextContent) {
                //支付

                if (paytype.equals("point") && editTextContent.equals(BaseApplication.getInstance().getPwd())) {

                    BatchPayPointShopOrder(2, epAccount.getOrgId());
                } else if (paytype.equals("money") && editTextContent.equals(BaseApplication.getInstance().getPwd())) {

                    BatchPayPointShopOrder(1, epAccount.getOrgId());
                } else
                    ToastUtil.showToast("密码错误");


            }

            @Override
            public void cancel(String editTextContent) {

            }
        });
    }

    MyListAdapter adapter;

    class MyListAdapter extends BaseAdapter {
        class ViewHolder {
            @Bind(R.id.tv_epname)
            TextView tvEpname;
            @Bind(R.id.tv_canpay)
            TextView tvCanpay;
            @Bind(R.id.tv_pay)
            TextView tvPay;


            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Never null: both the constructor and setListAndRefresh pass through getBeans.
         */
        ArrayList<EpAccount> epAccounts;

        public MyListAdapter(ArrayList<EpAccount> epAccounts) {
            this.epAccounts = getBeans(epAccounts);
        }

        ArrayList<EpAccount> getBeans(ArrayList<EpAccount> beans) {
            return beans == null ? new ArrayList<EpAccount>() : beans;
        }


        @Override
        public int getCount() {
            return epAccounts.size();
        }

        void setListAndRefresh(ArrayList<EpAccount> epAccounts) {
            this.epAccounts = getBeans(epAccounts);
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return epAccounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            MyListAdapter.ViewHolder holder = null;
            // A recycled row reuses the ViewHolder stored in its tag, so binding runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(ActivityShouyintai.this, R.layout.item_lswleppay, null);
                holder = new MyListAdapter.ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyListAdapter.ViewHolder) convertView.getTag();
            }

            holder.tvEpname.setText(epAccounts.get(position).getOrgName());

            if (Paytype.equals("point")) {

                // The prefix "剩余企业积分" is six characters, so the span starts at 6. For 120 points
                // it covers indices 6 to 9.
                SpannableString spannableString = new SpannableString("剩余企业积分" + TeamPowerManagerUtil.customPiont(epAccounts.get(position).getPoint()) + "分");
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 6, (TeamPowerManagerUtil.customPiont(epAccounts.get(position).getPoint()) + "").length() + 6,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvCanpay.setText(spannableString);
            } else {

                // The prefix "可用额度" is four characters, so the red span starts at index 4 and
                // covers the balance digits.
                SpannableString spannableString = new SpannableString("可用额度" + epAccounts.get(position).getBalance() + "元");
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), 4, (epAccounts.get(position).getBalance() + "").length() + 4,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvCanpay.setText(spannableString);
            }
            holder.tvPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In points mode, one of the first two branches always applies; the money
                    // check is reached only otherwise. A Paytype that is neither "point" nor
                    // "money" always ends in the insufficient-price toast.
                    if (Paytype.equals("point") && TeamPowerManagerUtil.customPiont(epAccounts.get(position).getPoint()) >= total_integral) {
                        CheckPassWord(Paytype, epAccounts.get(position));

                    } else if (Paytype.equals("point") && TeamPowerManagerUtil.customPiont(epAccounts.get(position).getPoint()) < total_integral) {
                        ToastUtil.showToast(R.string.integral_balance_insufficient);


                    } else


                    if (Paytype.equals("money") && epAccounts.get(position).getBalance() >= total_price) {
                        CheckPassWord(Paytype, epAccounts.get(position));

                    } else {
                        ToastUtil.showToast(R.string.price_insufficient);
                    }

                }
            });

            return convertView;
        }
    }
}
