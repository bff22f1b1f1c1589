/*
 * Runs a checkout screen for points-shop orders and for a single order paid by id. It reads the
 * cart lines, the order infos, the pay type and an id from the launching Intent. initViews totals
 * the cash and points over the cart, builds one pager page per payment source with matching tab
 * titles, and wires the pay button. The button checks the choice on the current page. Then
 * CheckPassWord asks for the login password, or the cash page goes straight to a request, and a
 * JSON pay body is posted. Server replies either settle at once or hand off to Alipay or WeChat,
 * and the base class's success hook routes to the order screens.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.adapter.ArithUtil;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityOrderGift;
import com.rensarel.smarttradetwo.activity.order_center.order_gift.ActivityOrderGiftDetails;
import com.rensarel.smarttradetwo.activity.order_center.order_help_hotel.ActivityOrderHelpHotelDetails;
import com.rensarel.smarttradetwo.base.BaseActivityForPay;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderInfoList;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.bean.pay.PartnerOrder;
import com.rensarel.smarttradetwo.bean.pay.UserEpBizAccount;
import com.rensarel.smarttradetwo.bean.pay.WxPayUnifiedOrderResponse;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.myenum.EnumPointShopOrderStatus;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.DoubelHelper;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.MD5Helper;
import com.rensarel.smarttradetwo.utils.RxBus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.wxapi.WeChatUtil;
import com.rensarel.zfb.AlipayBean;
import com.rensarel.zfb.PayDemoUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PayOkToRefreshActivity and PayFailToRefreshActivity from BaseActivityForPay are overridden near
 * the end. fragments, strings and the totals are filled once in initViews and read by every pay
 * path after that.
 */
public class ActivityShouyintai_Point extends BaseActivityForPay {
    @Bind(R.id.tv_paycount)
    TextView tvPaycount;
    /**
     * Holds "point" or "money" and picks both the tabs and the request path. It must come from the
     * Intent, because initViews calls equals on it directly.
     */
    String Paytype;
    @Bind(R.id.mTabLayout)
    TabLayout mTabLayout;
    @Bind(R.id.btn_pay)
    Button btnPay;
    /**
     * Shows the points still to pay. Only the personal points tab makes it visible.
     */
    @Bind(R.id.tv_leftpay)
    public TextView tvLeftpay;

    @Bind(R.id.mViewPager)
    ViewPager mViewPager;


    /**
     * Pager pages, in the same order as strings. The click handlers cast by index: index 0 is
     * always FragmentOrgPay, and index 1 is FragmentSelfPay in point mode or FragmentAliPay in
     * money mode.
     */
    ArrayList<Fragment> fragments;
    /**
     * Its size decides whether the third-party tab exists and how many entries a batch pay body
     * carries.
     */
    ArrayList<PointShopOrderInfoList> orderinfos;
    private String[] strings;
    /**
     * Cart lines behind both totals and the Alipay title. Whether the first line has a GoodInfo
     * splits the pay logic in two.
     */
    ArrayList<ShopingCartInfo> shopingCartInfo;
    /**
     * Points owed for the whole cart, already multiplied by count_receiver.
     */
    int total_integral;
    /**
     * Cash owed for the whole cart, already multiplied by count_receiver.
     */
    double total_price;
    int count_receiver;
    /**
     * Order id sent by CreatePay and passed on to the order details screen after that payment.
     */
    String Id;
    /**
     * Third-party channel code sent by the cash batch pay. It starts at 2 and is replaced whenever
     * FragmentAliPay reports a change.
     */
    private int cashPayType = 2;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shouyintai_point);
        // A secure window keeps its content out of screenshots and non-secure displays while
        // balances and the password dialog are shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Binding must happen before initViews, which reads tvPaycount, the tab layout and the
        // pager.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("收银台");
        // The extras are cast without a check, so a missing list makes the loops and size checks
        // below throw.
        shopingCartInfo = (ArrayList<ShopingCartInfo>) getIntent().getSerializableExtra("list_ShopingCartInfos");
        count_receiver = getIntent().getIntExtra("count_receiver", 0);
        orderinfos = (ArrayList<PointShopOrderInfoList>) getIntent().getSerializableExtra("orderinfos");
        Paytype = getIntent().getStringExtra("payType");
        Id = getIntent().getStringExtra("Ids");

        // These titles must match the fragments built below one for one. The third-party tab
        // exists only for exactly one order, because the cash batch pay sends only
        // orderinfos.get(0).
        if (Paytype.equals("point")) {
            strings = new String[]{"企业积分账户", "个人积分账户",};
        } else {
            if (orderinfos.size() == 1) {
                strings = new String[]{"企业信用额度", "第三方支付"};
            } else {
                strings = new String[]{"企业信用额度",};
            }

        }

        total_price = 0;
        total_integral = 0;
        // Each line adds amount × price × count_receiver to the cash total and amount × integral ×
        // count_receiver to the points total. Example: amount 2, price 10.5, integral 5 and
        // count_receiver 3 add 63 cash and 30 points.
        for (int i = 0; i < shopingCartInfo.size(); i++) {

            total_price = ArithUtil.add(total_price, ArithUtil
                    .mul(shopingCartInfo.get(i).getAmount(), ArithUtil.mul(
                            shopingCartInfo.get(i).getModelInfo().getPrice(),
                            count_receiver)));

            total_integral = total_integral
                    + shopingCartInfo.get(i).getAmount()
                    * shopingCartInfo.get(i).getModelInfo().getIntegral()
                    * count_receiver;
        }
        if (Paytype.equals("point")) {
            tvPaycount.setText("共需支付" + total_integral + "积分");
            tvLeftpay.setText("还需支付" + total_integral + "分");
            // When nothing is owed in points, the remaining-points line is hidden from the start.
            if (total_integral == 0) {
                tvLeftpay.setVisibility(View.GONE);
            }
        } else {
            tvPaycount.setText("共需支付￥" + total_price);
        }


        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setTabTextColors(Color.DKGRAY, Color.parseColor("#DA5A4D"));

        fragments = new ArrayList<>();
        // The pages are built in the same order as the titles above, giving two pages in point
        // mode and one or two in money mode.
        if (Paytype.equals("point")) {
            fragments.add(new FragmentOrgPay());
            FragmentSelfPay fragmentSelfPay = new FragmentSelfPay();
            fragments.add(fragmentSelfPay);
        } else {
            fragments.add(new FragmentOrgPay());
            if (orderinfos.size() == 1) {
                // The listener keeps cashPayType in step with the channel picked on the
                // third-party page.
                fragments.add(new FragmentAliPay().setOnPayTypeChangeListener(new FragmentAliPay
                        .onPayTypeChangeListener() {
                    @Override
                    public void onPayTypeChange(int payType) {
                        cashPayType = payType;
                    }
                }));
            }
        }

        MyAdapter myAdapter = new MyAdapter(getFragmentManager());
        // Creates the tabs from MyAdapter's page titles, which means from strings.
        mTabLayout.setTabsFromPagerAdapter(myAdapter);

        // A tab click moves the pager. The page listener added below moves the tab back when the
        // user swipes, so the two stay in step either way.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition(), true);
                // 剩余应付提示只在个人积分账户显示
                if (tab.getText().toString().equals("个人积分账户")) {
                    tvLeftpay.setVisibility(View.VISIBLE);
                } else {
                    tvLeftpay.setVisibility(View.GONE);
                }

                // INVISIBLE keeps view3's space in the layout while the third-party tab is shown.
                if (tab.getText().toString().equals("第三方支付")) {
                    findViewById(R.id.view3).setVisibility(View.INVISIBLE);

                } else {
                    findViewById(R.id.view3).setVisibility(View.VISIBLE);
                }


                // Account lists load lazily: a page fetches only while its userAccount is still
                // null, so coming back to a loaded tab makes no request. In money mode only index
                // 0 is checked, because index 1 there is FragmentAliPay, not a FragmentSelfPay.
                if (Paytype.equals("point")) {
                    if (tab.getPosition() == 1 && ((FragmentSelfPay) fragments.get(1)).userAccount == null) {
                        ((FragmentSelfPay) fragments.get(1)).loadsList();

                    } else if (tab.getPosition() == 0 && ((FragmentOrgPay) fragments.get(0)).userAccount == null) {
                        ((FragmentOrgPay) fragments.get(0)).GetUserAccount();
                    }
                } else {
                    if (tab.getPosition() == 0 && ((FragmentOrgPay) fragments.get(0)).userAccount == null) {
                        ((FragmentOrgPay) fragments.get(0)).GetUserAccount();
                    }
                }



            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        TabLayout.TabLayoutOnPageChangeListener listener = new TabLayout.TabLayoutOnPageChangeListener(mTabLayout);
        mViewPager.addOnPageChangeListener(listener);
        mViewPager.setAdapter(myAdapter);


        // Validates the selection on the current page and starts the matching pay path. Most paths
        // go through the password dialog first.
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cart whose first line has no GoodInfo pays by Id through CreatePay with
                // OrderType 8. Otherwise the points-shop batch pay paths are used.
                if(shopingCartInfo.get(0).getGoodInfo()==null){
                    if (mViewPager.getCurrentItem() == 0) {

                        if (((FragmentOrgPay) fragments.get(0)).adapterShouyintai.getEpAccount_choosed() == null) {
                            ToastUtil.showToast("请选择");
                        } else {
                            // EpAccount's balance is a String here, and parseInt throws on a
                            // non-integer value. Example: a balance of "80" against total_integral
                            // 100 shows the insufficient-balance toast and no dialog.
                            if (Integer.parseInt(((FragmentOrgPay) fragments.get(0)).adapterShouyintai.getEpAccount_choosed().getPoint()) < total_integral) {
                                ToastUtil.showToast("余额不足");
                            } else {
                                CheckPassWord(Paytype, null);
                            }
                        }

                    } else {

                        // The personal page only needs at least one chosen account here. Whether
                        // their sum covers the total is checked later by isEnough.
                        if (((FragmentSelfPay) fragments.get(1)).mySelfAccountPayAdapter.getChoosedAccount() == null || ((FragmentSelfPay) fragments.get(1)).mySelfAccountPayAdapter.getChoosedAccount().size() == 0) {
                            ToastUtil.showToast("请选择");
                        } else {
                            CheckPassWord(Paytype, null);
                        }
                    }
                }else{
                    if (Paytype.equals("point")) {
                        if (mViewPager.getCurrentItem() == 0) {

                            if (((FragmentOrgPay) fragments.get(0)).adapterShouyintai.getEpAccount_choosed() != null) {
                                if (Integer.parseInt(((FragmentOrgPay) fragments.get(0)).adapterShouyintai.getEpAccount_choosed().getPoint()) < total_integral) {
                                    ToastUtil.showToast("余额不足");
                                } else {
                                    // The chosen enterprise account is passed on so that its OrgId
                                    // can be sent with the points payment.
                                    CheckPassWord(Paytype, ((FragmentOrgPay) fragments.get(0)).adapterShouyintai.getEpAccount_choosed());
                                }
                            }else {
                                ToastUtil.showToast(R.string.please_choose);
                            }

                        } else if (mViewPager.getCurrentItem() == 1) {

                            if (((FragmentSelfPay) fragments.get(1)).mySelfAccountPayAdapter.getChoosedAccount() == null || ((FragmentSelfPay) fragments.get(1)).mySelfAccountPayAdapter.getChoosedAccount().size() == 0) {
                                ToastUtil.showToast("请选择");
                            } else {
                                CheckPassWord(Paytype, null);
                            }
                        }
                    } else if (Paytype.equals("money")) {
                        // Money mode: page 0 pays from enterprise credit after the password
                        // dialog, while page 1 goes straight to the third-party request without
                        // it.
                        if (mViewPager.getCurrentItem() == 0) {
                            CheckPassWord(Paytype, ((FragmentOrgPay) fragments.get(0)).adapterShouyintai.getEpAccount_choosed());

                        } else if (mViewPager.getCurrentItem() == 1) {

                            BatchPayPointShopOrders(cashPayType);
                        }
                    }
                }
            }
        });
    }


    /**
     * Shows a password dialog and compares the typed text with the password held by
     * BaseApplication. Only on a match does it dispatch, choosing the request from paytype, the
     * cart's GoodInfo and whether epAccount was given. epAccount is null for the personal page and
     * for the GoodInfo-less flow.
     */
    void CheckPassWord(final String paytype, final EpAccount epAccount) {
        DialogUtil.getGeneralEditTextContentDialog(this, (float) 0.5,
                false,
                InputType.TYPE_TEXT_VARIATION_PASSWORD, 20, "提示", "请输入软件登录密码", "取消", "确定", new DialogUtil.DialogEditTextCallBack() {

                    @Override
                    public void ok(String editTextContent) {
                        if (paytype.equals("point") && editTextContent.equals(BaseApplication.getInstance().getPwd())) {
                            if(shopingCartInfo.get(0).getGoodInfo()==null){
                                // This path sends the MD5 of the typed text, while the batch
                                // methods hash the stored password themselves. 8 is the OrderType
                                // that CreatePay puts in the body.
                                CreatePay(MD5Helper.Encrypt5(editTextContent), 8);
                            }else{

                                if(epAccount !=null){
                                    // 1 selects the points items (PayType 1, TotalIntegral) in the
                                    // batch body, all under the chosen account's OrgId.
                                    BatchPayPointShopOrders(1,epAccount.getOrgId());
                                }else{
                                    BatchPayPointShopOrders2();
                                }
                            }
                        } else if (paytype.equals("money") && editTextContent.equals(BaseApplication.getInstance().getPwd())) {
                            // Cash from enterprise credit needs a chosen account. Reaching here
                            // with null, as from the GoodInfo-less branch, shows the choose prompt
                            // and sends nothing.
                            if (epAccount == null) {
                                ToastUtil.showToast(R.string.please_choose);
                                return;
                            }
                            BatchPayPointShopOrders(0,epAccount.getOrgId());

                        } else {
                            // Both a wrong password and an unmatched paytype end here.
                            ToastUtil.showToast("密码错误");
                        }
                    }

                    @Override
                    public void cancel(String editTextContent) {

                    }
                });
    }

    /**
     * Pays points-shop orders from the personal page. With several orders, each gets one PayType 4
     * item for its own TotalIntegral with an empty OrgId, and the chosen accounts are not used in
     * the body. With one order, the chosen accounts are spread over it.
     */
    private void BatchPayPointShopOrders2() {


        // Stops before building any body when the chosen balances add up to less than
        // total_integral.
        if (!isEnough(total_integral, ((FragmentSelfPay) fragments.get(1)).mySelfAccountPayAdapter.getChoosedAccount())) {
            ToastUtil.showToast("余额不足");
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Password", MD5Helper.Encrypt5(BaseApplication.getInstance().getPwd()));
            if (orderinfos.size() != 1) {
                JSONArray BatchPay = new JSONArray();
                for (int i = 0; i < orderinfos.size(); i++) {
                    JSONObject CreatePay = new JSONObject();
                    CreatePay.put("OrgId", "");
                    CreatePay.put("OrderType", 5);
                    CreatePay.put("OrderId", orderinfos.get(i).getOrderId());
                    JSONArray Pays = new JSONArray();
                    JSONObject PayItem = new JSONObject();
                    PayItem.put("PayType", 4);
                    PayItem.put("OrgId", "");
                    PayItem.put("Money", orderinfos.get(i).getTotalIntegral());
                    Pays.put(PayItem);
                    CreatePay.put("Pays", Pays);
                    BatchPay.put(CreatePay);
                }
                jsonObject.put("BatchPay", BatchPay);
            } else if (orderinfos.size() == 1) {
                ArrayList<UserEpBizAccount> userEpBizAccounts = ((FragmentSelfPay) fragments.get(1)).mySelfAccountPayAdapter.getChoosedAccount();
                JSONArray BatchPay = new JSONArray();
                JSONObject CreatePay = new JSONObject();
                CreatePay.put("OrgId", "");
                CreatePay.put("OrderType", 5);
                CreatePay.put("OrderId", orderinfos.get(0).getOrderId());
                JSONArray PayItems = new JSONArray();
                for (int i = 0; i < userEpBizAccounts.size(); i++) {
                    JSONObject PayItem = new JSONObject();
                    // An empty OrgId marks the personal account (PayType 4). Any other OrgId marks
                    // an enterprise-linked account (PayType 5).
                    if (userEpBizAccounts.get(i).getOrgId().equals("")) {
                        PayItem.put("PayType", 4);
                    } else {
                        PayItem.put("PayType", 5);
                    }
                    PayItem.put("OrgId", userEpBizAccounts.get(i).getOrgId());
                    // Every account but the last pays its whole balance, and the last pays the
                    // remainder. Example: total_integral 100 with balances 30, 50 and 40 sends 30
                    // and 50. getLastEpPay returns -20, and the negation sends 20, so the items
                    // add up to 100.
                    if (i == userEpBizAccounts.size() - 1) {
                        PayItem.put("Money", -getLastEpPay(total_integral, ((FragmentSelfPay) fragments.get(1)).mySelfAccountPayAdapter.getChoosedAccount()));
                    } else {
                        PayItem.put("Money", userEpBizAccounts.get(i).getPoint());
                    }
                    PayItems.put(PayItem);
                }
                CreatePay.put("Pays", PayItems);
                BatchPay.put(CreatePay);
                jsonObject.put("BatchPay", BatchPay);

            }
        } catch (JSONException e) {
            // A JSON failure is only logged. The request still goes out with whatever fields were
            // put before it.
            e.printStackTrace();
        }
        // Every batch pay posts to this same endpoint. A reply with error 0 carries a PartnerOrder
        // under items.
        OkHttpUtils.postString().mediaType(MediaType.parse(getString(R.string.media_type))).url(APIConstant.BatchPayPointShopOrders).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast(R.string.pay_failed);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    if (responseObject.getInt("error") == 0) {
                        PartnerOrder partnerOrder = GsonHelper.getGson().fromJson(responseObject.getJSONObject("items").toString(), PartnerOrder.class);
                        // PayType 2 in the reply means an Alipay order is still to be paid on the
                        // device. Any other type is already settled, so success is shown and
                        // broadcast.
                        if (partnerOrder.getPayType() == 2) {
                            zfbPay(partnerOrder.getPartnerOrderId());
                        } else {
                            ToastUtil.showToast(getString(R.string.pay_success));
                            sendBroadcast(new Intent().setAction("32"));
                        }
                    } else {
                        // Non-zero error codes show the server's msg as they stand.
                        ToastUtil.showToast(responseObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Reached through PayOkToRefreshActivity. One order opens its details screen with the order
     * serialized as JSON. Several orders open the gift order list, filtered by the first order's
     * Cat: 0 gives the SendWaiting status and anything else gives all orders. RxBus event 2 is
     * sent before the jump, and this screen finishes.
     */
    void onPaySuccessTodo() {
        Intent intent = new Intent();
        if (orderinfos.size() == 1) {
            intent.setClass(this, ActivityOrderGiftDetails.class);
            intent.putExtra("type", 0);
            intent.putExtra("id", orderinfos.get(0).getOrderId());
            intent.putExtra("orderInfo", GsonHelper.getGson().toJson(orderinfos.get(0)));
        } else {
            intent.setClass(this, ActivityOrderGift.class);
            if (orderinfos.get(0).getCat() == 0) {
                intent.putExtra("orderType", 0);
                intent.putExtra("orderStatus", EnumPointShopOrderStatus.SendWaiting.getKey());
            } else {
                intent.putExtra("orderType", 1);
                intent.putExtra("orderStatus", EnumPointShopOrderStatus.AllOrder.getKey());
            }

        }
        RxBus.getInstance().send(2, null);
        startActivity(intent);
        finish();
    }

    void onPaySuccessTo_Hotel() {
        // Used after a successful CreatePay: sends RxBus event 2 and opens the details for Id with
        // searchType 1. The caller finishes this activity afterwards.
        RxBus.getInstance().send(2, null);
        startActivity(new Intent(getActivity(), ActivityOrderHelpHotelDetails.class)
                .putExtra("id", Id)
                .putExtra("searchType", 1));
    }


    /**
     * 积分下单
     *
     * @param payType 0 现金支付，1 积分支付
     */
    private void BatchPayPointShopOrders(int payType, String orgId) {
        // Builds one entry per order, all under the same orgId, each with a single item. payType 0
        // pays TotalPrice as PayType 0, and payType 1 pays TotalIntegral as PayType 1. Any other
        // value leaves the item with only its OrgId. The reply is handled as in
        // BatchPayPointShopOrders2.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Password", MD5Helper.Encrypt5(BaseApplication.getInstance().getPwd()));
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < orderinfos.size(); i++) {
                JSONObject CreatePay = new JSONObject();
                CreatePay.put("OrgId", orgId);
                CreatePay.put("OrderType", 5);
                CreatePay.put("OrderId", orderinfos.get(i).getOrderId());
                JSONArray payItems = new JSONArray();
                JSONObject PayItem = new JSONObject();
                if (payType == 0) {//现金
                    PayItem.put("PayType", 0);
                    PayItem.put("Money", orderinfos.get(i).getTotalPrice());
                } else if (payType == 1) {//积分
                    PayItem.put("PayType", 1);
                    PayItem.put("Money", orderinfos.get(i).getTotalIntegral());

                }
                PayItem.put("OrgId", orgId);
                payItems.put(PayItem);
                CreatePay.put("Pays", payItems);
                jsonArray.put(CreatePay);
            }
            jsonObject.put("BatchPay", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkHttpUtils.postString().mediaType(MediaType.parse(getString(R.string.media_type))).url(APIConstant
                .BatchPayPointShopOrders).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast(R.string.pay_failed);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject responseObject = new JSONObject(response);
                    if (responseObject.getInt("error") == 0) {
                        PartnerOrder partnerOrder = GsonHelper.getGson().fromJson(responseObject.getJSONObject("items").toString(), PartnerOrder.class);
                        if (partnerOrder.getPayType() == 2) {
                            zfbPay(partnerOrder.getPartnerOrderId());
                        } else {
                            ToastUtil.showToast(getString(R.string.pay_success));
                            sendBroadcast(new Intent().setAction("32"));
                        }
                    } else {
                        ToastUtil.showToast(responseObject.getString("msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Starts Alipay for a server-created payment id. The title joins every cart line's goods name
     * with "、", so every line must have a GoodInfo; for example, goods A, B and C give "A、B、C".
     * The order id comes from orderinfos.get(0), and the price is total_price.
     */
    private void zfbPay(String IntId) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < shopingCartInfo.size(); i++) {
            if (i == shopingCartInfo.size() - 1) {
                builder.append(shopingCartInfo.get(i).getGoodInfo().getName());
            } else {
                builder.append(shopingCartInfo.get(i).getGoodInfo().getName()).append("、");
            }
        }
        AlipayBean alipayBean = new AlipayBean();
        alipayBean.setTitle(builder.toString());
        alipayBean.setOrderid(orderinfos.get(0).getOrderId());
        alipayBean.setPrice(total_price + "");
        alipayBean.setPayid(IntId);
        alipayBean.setNotifyUrl("https://api.payhost.example/api/App/Pay/NotifyUrl");
        PayDemoUtil payDemoUtil = new PayDemoUtil(ActivityShouyintai_Point.this, alipayBean);

        // Success only broadcasts. The failure listener does nothing, so the user stays on this
        // screen.
        payDemoUtil.pay(new PayDemoUtil.PayOkListener() {
            @Override
            public void onPaySuccess() {
                sendBroadcast(new Intent().setAction("32"));

            }
        }, new PayDemoUtil.PayFailureListener() {

            @Override
            public void onPayFailureL() {

            }
        });
    }

    /**
     * Pays the order in Id from the page now shown, with Pwd already hashed by the caller. Page 0
     * sends one PayType 1 item for the full total from the chosen enterprise account. Page 1
     * spreads total_integral over the chosen personal accounts as BatchPayPointShopOrders2 does. A
     * failed balance check returns with a toast before any request is made.
     */
    void CreatePay(String Pwd, int OrderType) {
        JSONObject payBody = new JSONObject();
        if (mViewPager.getCurrentItem() == 0) {
            // Here the String balance goes through DoubelHelper and is cut to an int by intValue
            // before the comparison. getEpAccount_choosed must not be null, which the click
            // handler has already checked.
            if (total_integral > DoubelHelper.getDoubleObject(((FragmentOrgPay) fragments.get(0)).adapterShouyintai.getEpAccount_choosed().getPoint()).intValue()) {
                ToastUtil.showToast("余额不足");
                return;
            }
            try {

                payBody.put("OrgId", ((FragmentOrgPay) fragments.get(0)).adapterShouyintai.getEpAccount_choosed().getOrgId());
                payBody.put("Password", Pwd);
                payBody.put("OrderType", OrderType);
                payBody.put("OrderId", Id);
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("PayType", 1);
                jsonObject.put("OrgId", ((FragmentOrgPay) fragments.get(0)).adapterShouyintai.getEpAccount_choosed().getOrgId());
                jsonObject.put("Money", total_integral);
                jsonArray.put(jsonObject);
                payBody.put("Pays", jsonArray);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (!isEnough(total_integral, ((FragmentSelfPay) fragments.get(1)).mySelfAccountPayAdapter.getChoosedAccount())) {
                    ToastUtil.showToast("余额不足");
                    return;
                }
                payBody.put("Password", Pwd);
                payBody.put("OrderType", OrderType);
                payBody.put("OrderId", Id);


                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < ((FragmentSelfPay) fragments.get(1)).mySelfAccountPayAdapter.getChoosedAccount().size(); i++) {
                    JSONObject payItem = new JSONObject();
                    // Same rule as the batch path: an empty OrgId is PayType 4, and any other is
                    // PayType 5.
                    if (!((FragmentSelfPay) fragments.get(1)).mySelfAccountPayAdapter.getChoosedAccount().get(i).getOrgId().equals("")) {
                        payItem.put("PayType", 5);
                    }else{
                        payItem.put("PayType", 4);
                    }
                    payItem.put("OrgId", ((FragmentSelfPay) fragments.get(1)).mySelfAccountPayAdapter.getChoosedAccount().get(i).getOrgId());
                    // Every account but the last pays its whole balance, and the last pays what
                    // getLastEpPay leaves.
                    if (i != ((FragmentSelfPay) fragments.get(1)).mySelfAccountPayAdapter.getChoosedAccount().size() - 1) {
                        payItem.put("Money", ((FragmentSelfPay) fragments.get(1)).mySelfAccountPayAdapter.getChoosedAccount().get(i).getPoint());
                    } else {
                        payItem.put("Money", -getLastEpPay(total_integral, ((FragmentSelfPay) fragments.get(1)).mySelfAccountPayAdapter.getChoosedAccount()));
                    }
                    jsonArray.put(payItem);
                }
                payBody.put("Pays", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        OkHttpUtils.postString()
                .content(payBody.toString()).mediaType(MediaType.parse(getString(R.string.media_type)))
                .url(APIConstant.CreatePay).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {

                ToastUtil.showToast("支付失败");

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only error 0 is acted on, and other codes pass without a message. On success
                    // the order details open and this screen finishes.
                    if (jsonObject.getInt("error") == 0) {
                        ToastUtil.showToast(getString(R.string.pay_success));
                        onPaySuccessTo_Hotel();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("解析失败");
                }
            }
        });
    }


    /**
     * Subtracts every chosen balance from the total, and the balances are enough when the result
     * is zero or less. Example: 100 with balances 30, 50 and 40 leaves -20 and returns true, while
     * 100 with 30 and 50 leaves 20 and returns false. An empty list returns true only for a total
     * of zero or less.
     */
    boolean isEnough(double total_integral, ArrayList<UserEpBizAccount> userEpBizAccounts) {
        for (int i = 0; i < userEpBizAccounts.size(); i++) {
            total_integral -= userEpBizAccounts.get(i).getPoint();
        }
        if (total_integral > 0) {
            return false;   //传入钱减去集合中用掉的钱大于0  说明，集合中的钱够和不够
        } else {
            return true;  //够
        }
    }

    /**
     * Subtracts all but the last balance and returns the remainder negated, so callers negate it
     * again to get the last account's share. Example: 100 with 30, 50 and 40 subtracts 30 and 50
     * and returns -20. With an empty list the loop never runs, and the total comes back unchanged.
     */
    double getLastEpPay(double total_integral, ArrayList<UserEpBizAccount> userEpBizAccounts) {
        for (int i = 0; i < userEpBizAccounts.size(); i++) {
            if (i == userEpBizAccounts.size() - 1) {
                return -total_integral;
            } else {
                total_integral -= userEpBizAccounts.get(i).getPoint();
            }
        }
        return total_integral;
    }


    /**
     * 支付
     *
     * @param PayType 第三方支付方式
     */
    void BatchPayPointShopOrders(int PayType) {
        // Cash payment from the third-party page for the single order. It sends one entry with an
        // empty OrgId that pays total_price through the PayType channel. A zero total is refused
        // before the loading dialog opens, so there is nothing to dismiss.
        if (total_price == 0) {
            ToastUtil.showToast("0元商品不能使用支付宝或者微信支付");
            return;
        }
        ShowLoading(R.string.please_waitting);
        JSONObject payBody = new JSONObject();

        try {

            payBody.put("Password", MD5Helper.Encrypt5(BaseApplication.getInstance().getPwd()));
            JSONArray CreatePays = new JSONArray();
            JSONObject CreatePay = new JSONObject();
            CreatePay.put("OrgId", "");
            CreatePay.put("OrderType", 5);
            CreatePay.put("OrderId", orderinfos.get(0).getOrderId());
            JSONArray PayItems = new JSONArray();
            JSONObject PayItem = new JSONObject();
            PayItem.put("PayType", PayType);
            PayItem.put("OrgId", "");
            PayItem.put("Money", total_price);
            PayItems.put(PayItem);
            CreatePay.put("Pays", PayItems);
            CreatePays.put(CreatePay);
            payBody.put("BatchPay", CreatePays);
            // ClientType, DeviceInfo and OpenId are sent only with this cash request.
            payBody.put("ClientType", 1);
            payBody.put("DeviceInfo", "WEB");
            payBody.put("OpenId", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().mediaType(MediaType.parse(getString(R.string.media_type))).url(APIConstant.BatchPayPointShopOrders).content(payBody.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Both callbacks dismiss the loading dialog first, so it never stays up after a
                // reply or a failure.
                dismissDialog();
                ToastUtil.showToast(R.string.pay_failed);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                try {
                    JSONObject responseObject = new JSONObject(response);
                    if (responseObject.getInt("error") == 0) {
                        PartnerOrder partnerOrder = GsonHelper.getGson().fromJson(responseObject.getJSONObject("items").toString(), PartnerOrder.class);
                        // PayType 2 hands the PartnerOrderId to zfbPay. PayType 7 hands the WeChat
                        // prepay id to WeChatUtil, or does nothing when the reply has no id. Any
                        // other type was settled by the server, so the screen returns RESULT_OK
                        // and closes.
                        if (partnerOrder.getPayType() == 2) {
                            zfbPay(partnerOrder.getPartnerOrderId());

                        } else if (partnerOrder.getPayType() == 7) {
                            WxPayUnifiedOrderResponse res = partnerOrder.getWeiXinPayOrderInfo();
                            if (res != null && !TextUtils.isEmpty(res.getPrepay_id())) {
                                WeChatUtil.getInstance(getActivity()).pay(res.getPrepay_id());
                            }

                        } else {

                            ToastUtil.showToast(getString(R.string.pay_success));
                            getActivity().setResult(RESULT_OK, new Intent());
                            getActivity().finish();
                        }
                    } else {
                        ToastUtil.showToast(responseObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void PayOkToRefreshActivity() {
        super.PayOkToRefreshActivity();
        onPaySuccessTodo();
    }

    @Override
    public void PayFailToRefreshActivity() {
        super.PayFailToRefreshActivity();
        ToastUtil.showToast(R.string.pay_failed);
    }

    /**
     * Serves pages from fragments and titles from strings by the same index, so both must have the
     * same length. getCount follows fragments. It uses the framework FragmentManager, which
     * matches the android.app.Fragment pages.
     */
    class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return strings[position];
        }
    }

}
