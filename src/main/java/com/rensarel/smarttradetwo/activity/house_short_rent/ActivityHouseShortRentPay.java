/*
 * Shows the payment screen for one short-rent house order and submits its payment. onCreate reads
 * the order id, then getData fires three independent GET requests for the order, the user's
 * account and the organisation accounts. Each success stores its result and calls setData, which
 * fills the screen only once all three are present. Tapping a group or child in the expandable
 * list runs onPayTypeChanged, which splits the total into an account-paid part (payLocal) and an
 * online part (payOnline). The pay button asks for the login password, and pay sends both parts,
 * built by getRequest, to the server, whose reply picks Alipay, WeChat Pay or immediate success.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.house_short_rent.AdapterHouseShortRentPriceDetailDialog;
import com.rensarel.smarttradetwo.adapter.house_short_rent.ExpandableAdapterHouseShortRentPay;
import com.rensarel.smarttradetwo.base.BaseActivityForPay;
import com.rensarel.smarttradetwo.bean.order_center.order_house_rent.HouseOrderInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_house_rent.HouseOrderPayDetailInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_house_rent.HouseOrderPriceDetail;
import com.rensarel.smarttradetwo.bean.pay.WxPayUnifiedOrderResponse;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.DoubelHelper;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.MD5Helper;
import com.rensarel.smarttradetwo.utils.ScreenUtils;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.MyExpandableListView;
import com.rensarel.smarttradetwo.wxapi.WeChatUtil;
import com.rensarel.zfb.AlipayBean;
import com.rensarel.zfb.PayDemoUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短租房订单支付界面
 */

public class ActivityHouseShortRentPay extends BaseActivityForPay implements ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {

    private ImageView img;
    private TextView tv_title;
    private TextView tv_address;
    private TextView tv_name;
    private TextView tv_date;
    private TextView tv_count;
    private TextView tv_price;
    private TextView tv_total;
    /**
     * Holds three groups: group 0 pays with the user's own points, group 1 with an organisation
     * account's points, group 2 with an organisation account's balance. Only groups 1 and 2 have
     * children that onChildClick handles.
     */
    private MyExpandableListView expandableListView;
    private ExpandableAdapterHouseShortRentPay expandableAdapter;
    private TextView tv_need_cash;
    private View view_need_cash;

    /**
     * Order id from the launching Intent; it is appended to the order URL and sent as "Id" in the
     * pay body.
     */
    private String id;
    /**
     * info, userAccount and epAccountList each stay null until their own request succeeds; setData
     * treats all three being non-null as the signal to build the screen.
     */
    private HouseOrderInfo info;
    private UserAccount userAccount;
    private List<EpAccount> epAccountList;
    /**
     * Set during loading to the last account whose second purview flag is true, then replaced or
     * cleared by onPayTypeChanged.
     */
    private EpAccount epAccount;

    /**
     * Account type sent with the local part: 0 for points (groups 0 and 1), 1 for balance (group
     * 2).
     */
    private int payType;
    /**
     * Organisation id of the chosen account, empty for the user's own points or no selection;
     * getRequest uses it for both orgId and operId.
     */
    private String payOrgId;
    /**
     * Amount left for the online method, rounded to one decimal; onPayTypeChanged clamps it to 0
     * when the account covers everything.
     */
    private double payOnline;
    /**
     * Amount taken from the chosen account; it equals totalPrice when the account covers the whole
     * order.
     */
    private double payLocal;

    /**
     * Rent plus security deposit, set in setBaseData; every split in onPayTypeChanged starts from
     * it.
     */
    private double totalPrice;

    /**
     * Built lazily on the first tap of the price-detail link and reused on later taps.
     */
    private Dialog dialogPriceDetail;
    private TextView tv_housePrice;
    private TextView tv_description_dialog;
    private TextView tv_deposit_dialog;
    private TextView tv_total_price_dialog;
    private AdapterHouseShortRentPriceDetailDialog<HouseOrderPriceDetail> adapterDialogPriceDetail;

    /**
     * Online account type: 2 while the Alipay radio is checked, 3 for WeChat. It starts at 2, so
     * an untouched radio group sends 2. The same numbers are the ones pay checks in the server's
     * reply.
     */
    private int payTypeOnline = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_short_rent_pay);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        id = getIntent().getStringExtra("id");
        // Without an id nothing can be loaded, so initViews and setData never run and only the
        // exit dialog is shown.
        if (TextUtils.isEmpty(id)) {
            showExitDialog(getString(R.string.data_wrong));
        } else {
            initViews();
            setData();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        img = (ImageView) findViewById(R.id.img);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_count = (TextView) findViewById(R.id.tv_count);
        TextView tv_price_detail = (TextView) findViewById(R.id.tv_price_detail);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_total = (TextView) findViewById(R.id.tv_total);
        expandableListView = (MyExpandableListView) findViewById(R.id.expandableListView);
        view_need_cash = findViewById(R.id.view_need_cash);
        tv_need_cash = (TextView) findViewById(R.id.tv_need_cash);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        Button btn_pay = (Button) findViewById(R.id.btn_pay);

        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(this);
        expandableListView.setOnChildClickListener(this);

        // The pay button and price-detail link both route to this activity's onClick.
        btn_pay.setOnClickListener(this);
        tv_price_detail.setOnClickListener(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any other checked id leaves payTypeOnline unchanged.
                switch (checkedId) {
                    case R.id.radio_wechat_pay:
                        payTypeOnline = 3;
                        break;
                    case R.id.radio_alipay:
                        payTypeOnline = 2;
                        break;
                }
            }
        });

        title.setText(getString(R.string.pay_desk));
    }

    private void setData() {
        // Only the first call, made before any request has returned, starts loading. Calls made
        // when some but not all results have arrived match neither branch and do nothing.
        if (info == null && userAccount == null && epAccountList == null) {
            ShowLoading(R.string.loading);
            getData();
        } else if (info != null && userAccount != null && epAccountList != null) {
            dismissDialog();
            setBaseData();
            // The adapter gets the user account and the already filtered organisation list.
            expandableAdapter = new ExpandableAdapterHouseShortRentPay(this, userAccount, epAccountList);
            expandableListView.setAdapter(expandableAdapter);
            // Group -1 matches no case in onPayTypeChanged, so the starting split puts the whole
            // total online.
            onPayTypeChanged(-1, -1);

        }
    }

    /**
     * The three requests run in parallel and may finish in any order; each success fills its own
     * field and calls setData. Any network error or server failure closes the loading dialog and
     * shows an exit dialog. The isFinishing checks skip all work once the activity is closing.
     */
    private void getData() {
        OkHttpUtils
                .get()
                .url(APIConstant.getOrderInfo + "/" + id)
                .build()
                .execute(new StringCallback() {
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
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // The order result lands in info; the screen stays unbuilt
                                    // until the other two fields are also set.
                                    info = GsonHelper.getGson().fromJson(items, HouseOrderInfo.class);
                                    setData();
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    dismissDialog();
                                    showExitDialog(msg);
                                }
                            });

                        }
                    }
                });
        OkHttpUtils
                .get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetUserAccount")
                .build()
                .execute(new StringCallback() {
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
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    userAccount = GsonHelper.getGson().fromJson(items, UserAccount.class);
                                    setData();
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    dismissDialog();
                                    showExitDialog(msg);
                                }
                            });

                        }
                    }
                });
        OkHttpUtils
                .get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetEpAccount")
                .build()
                .execute(new StringCallback() {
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
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    epAccountList = GsonHelper.getGson().fromJson(items, new TypeToken<List<EpAccount>>() {
                                    }.getType());
                                    // Filters the accounts through PurviewUtil with four fixed
                                    // operation ids. The second and fourth of them reappear as
                                    // operId in getRequest.
                                    PurviewUtil.getListFromOperateId(getActivity(), epAccountList, new
                                            PurviewJudgeListCallback<EpAccount>() {
                                                @Override
                                                public void onGetList(List<EpAccount> list) {
                                                    epAccountList = list;
                                                    // If several accounts pass the check, the last one
                                                    // in the list wins.
                                                    for (EpAccount bean : epAccountList) {
                                                        // get(1) reads the second flag of each account's
                                                        // purview list.
                                                        if (bean.getPurviewList().get(1)) {
                                                            epAccount = bean;
                                                        }
                                                    }
                                                    setData();
                                                }
                                            }, "0E112F28-347D-4538-BCD1-217B562EEA2C", "0E66A303-BD68-429B-987D-EC567937AC5A", "0DA11E9C-02A3-4A86-A034-EDDBCE018EC8",
                                            "0DA2C7B3-071B-4CCC-93FB-E59EBDD7370E");
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    dismissDialog();
                                    showExitDialog(msg);
                                }
                            });

                        }
                    }
                });
    }

    private void setBaseData() {
        // The image path from the order is appended to the host; the placeholder shows until it
        // loads.
        Glide
                .with(this)
                .load(APIConstant.RENSAREL_HOST + info.getHeadImg())
                .placeholder(R.mipmap.detail_default)
                .into(img);
        tv_title.setText(info.getHouseName());
        tv_address.setText(info.getLocationInfo().getAddress());
        tv_name.setText(info.getLocationInfo().getAddressDetail());
        String startDate = TimeHelper.getDateTime(info.getBeginDate(), "yyyy-MM-dd", "yyyy.MM.dd");
        String endDate = TimeHelper.getDateTime(info.getEndDate(), "yyyy-MM-dd", "yyyy.MM.dd");
        // Days between the begin and end dates, shown next to the reformatted dates.
        long count = TimeHelper.getDaysBetween2Date(info.getBeginDate(), info.getEndDate());
        tv_date.setText(getString(R.string.house_order_date_and_night, startDate, endDate, count + ""));

        tv_count.setText(getString(R.string.check_in_person, info.getPersonNum() + ""));

        // For example, price 280 and deposit 20 give totalPrice 300.
        totalPrice = info.getPrice() + info.getSecurityDeposit();
        // This amount is rounded to one decimal by DoubelHelper.
        tv_price.setText(getString(R.string.how_much_money_rmb, DoubelHelper.getWithOneDecimal(totalPrice) + ""));

        SpannableStringBuilder builderAll = new SpannableStringBuilder();
        builderAll.append(getString(R.string.pay_buy_need_money)).append(" ");
        // start marks where the amount begins, so only the amount is coloured red and the label
        // before it keeps its colour.
        int start = builderAll.length();
        // Uses the raw double, unlike tv_price, so it is not rounded to one decimal.
        builderAll.append(getString(R.string.how_much_money_rmb, totalPrice + ""));
        builderAll.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.light_red)), start,
                builderAll.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builderAll.append(" ").append(getString(R.string.or)).append(" ");
        start = builderAll.length();
        // Points alternative at ten points per yuan, truncated to int: 300.0 gives 3000 and 12.35
        // gives 123.
        builderAll.append(getString(R.string.how_much_integral, (int) (totalPrice * 10) + ""));
        builderAll.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.mid_green)), start,
                builderAll.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_total.setText(builderAll);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Tapping an open group closes it, clears its child selection and falls back to paying
        // everything online.
        if (expandableListView.isGroupExpanded(groupPosition)) {
            expandableListView.collapseGroup(groupPosition);
            expandableAdapter.selectChild(groupPosition, -1);
            onPayTypeChanged(-1, 0);
        } else {
            expandableListView.expandGroup(groupPosition);
            // Keeps at most one group open at a time.
            int count = expandableListView.getExpandableListAdapter().getGroupCount();
            for (int i = 0; i < count; i++) {
                if (i != groupPosition) {
                    expandableListView.collapseGroup(i);
                }
            }
            // Expanding a group also clears any earlier child selection in it.
            expandableAdapter.selectChild(groupPosition, -1);
            // Group 0 has no child to pick, so opening it selects the user's own points at once.
            // Groups 1 and 2 wait for a child tap and meanwhile pay everything online.
            onPayTypeChanged(groupPosition == 0 ? 0 : -1, 0);
        }
        // Returning true consumes the click, so the list's default toggle does not undo the expand
        // or collapse done above.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // Only groups 1 and 2 hold account children; a tap anywhere else changes nothing.
        switch (groupPosition) {
            case 1: {
                EpAccount account = (EpAccount) expandableAdapter.getChild(groupPosition, childPosition);
                // Points that do not parse count as 0, so such accounts are refused with a toast
                // and the selection stays as it was.
                if (StringHelper.parseToInt(account.getPoint(), 0) <= 0) {
                    ToastUtil.showToast(R.string.select_account_not_to_zero);
                } else {
                    expandableAdapter.selectChild(groupPosition, childPosition);
                    onPayTypeChanged(groupPosition, childPosition);
                }
            }
            break;
            case 2: {
                EpAccount account = (EpAccount) expandableAdapter.getChild(groupPosition, childPosition);
                // Accounts with zero or negative balance are refused the same way.
                if (account.getBalance() <= 0) {
                    ToastUtil.showToast(R.string.select_account_not_to_zero);
                } else {
                    expandableAdapter.selectChild(groupPosition, childPosition);
                    onPayTypeChanged(groupPosition, childPosition);
                }
            }
            break;
        }

        // Returning false leaves the click to the list's default handling.
        return false;
    }

    /**
     * Converts the chosen source to accountBalance in yuan, then splits totalPrice. Points are
     * worth 0.1 yuan each, rounded to one decimal: 1000 points give 100.0. With totalPrice 300,
     * payOnline becomes 200.0 and payLocal 100.0. With 5000 points the balance of 500.0 exceeds
     * the total, so payOnline ends at 0 and payLocal at 300. Group -1 leaves accountBalance 0,
     * giving payOnline 300 and payLocal 0.
     */
    private void onPayTypeChanged(int groupPosition, int childPosition) {
        double accountBalance = 0.0;
        switch (groupPosition) {
            case 0:
                payType = 0;
                // Clearing epAccount and payOrgId marks the user's own points, so getRequest sends
                // an empty operId.
                epAccount = null;
                payOrgId = "";
                accountBalance = DoubelHelper.getWithOneDecimal(
                        DoubelHelper.getDoubleObject(userAccount.getPoint()) * 0.1);
                break;
            case 1:
                payType = 0;
                epAccount = (EpAccount) expandableAdapter.getChild(groupPosition, childPosition);
                // A null child is treated as an account with nothing to spend.
                payOrgId = epAccount == null ? "" : epAccount.getOrgId();
                accountBalance = epAccount == null ? 0 : DoubelHelper.getWithOneDecimal(
                        DoubelHelper.getDoubleObject(epAccount.getPoint()) * 0.1);
                break;
            case 2:
                payType = 1;
                epAccount = (EpAccount) expandableAdapter.getChild(groupPosition, childPosition);
                payOrgId = epAccount == null ? "" : epAccount.getOrgId();
                // Balance is already in yuan, so no conversion is applied.
                accountBalance = epAccount == null ? 0 : epAccount.getBalance();
                break;
        }
        payOnline = DoubelHelper.getWithOneDecimal(totalPrice - accountBalance);
        // When the account covers everything, the local part is capped at totalPrice rather than
        // the full balance.
        payLocal = payOnline > 0 ? accountBalance : totalPrice;
        // The cash line is visible only while something remains to pay online.
        if (payOnline > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getString(R.string.need_pay));
            int start = builder.length();
            builder.append(getString(R.string.how_much_money_rmb, payOnline + ""));
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.light_red)),
                    start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_need_cash.setText(builder);
            if (view_need_cash.getVisibility() != View.VISIBLE) {
                view_need_cash.setVisibility(View.VISIBLE);
            }
        } else {
            // Negative remainders are clamped, so getRequest adds no online detail.
            payOnline = 0;
            if (view_need_cash.getVisibility() != View.GONE) {
                view_need_cash.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_price_detail:
                // The dialog is built and filled only on the first tap; setDialogPriceDetailData
                // changes info's price list in place, and later taps show the same dialog.
                if (dialogPriceDetail == null) {
                    initDialogPriceDetail();
                    setDialogPriceDetailData();
                }
                dialogPriceDetail.show();
                break;
            case R.id.btn_pay:
                // Opens a password-type input dialog; the payment starts only from its confirm
                // callback.
                DialogUtil.getGeneralEditTextContentDialog(ActivityHouseShortRentPay.this,
                        0.8f, false, InputType.TYPE_TEXT_VARIATION_PASSWORD,
                        20, "输入登录密码", "请输入登录密码", "取消", "确定",
                        new DialogUtil.DialogEditTextCallBack() {
                            @Override
                            public void cancel(String editTextContent) {

                            }

                            @Override
                            public void ok(String editTextContent) {
                                // Blank input is rejected, but the hash is taken of the untrimmed
                                // text, so spaces around the password still count.
                                if (TextUtils.isEmpty(editTextContent.trim())) {
                                    ToastUtil.showToast(R.string.Password_cannot_be_empty);
                                } else {
                                    // Only the MD5Helper result is passed on to pay.
                                    pay(MD5Helper.Encrypt5(editTextContent));
                                }
                            }
                        });
                break;
        }
    }

    private void initDialogPriceDetail() {
        // Inflated against the decor view only for layout parameters; the view is not attached
        // there.
        View view = getLayoutInflater().inflate(R.layout.dialog_house_short_rent_price_detail,
                (ViewGroup) getWindow().getDecorView(), false);
        tv_housePrice = (TextView) view.findViewById(R.id.tv_housePrice);
        ListView listView = (ListView) view.findViewById(R.id.listView);
        ImageButton btn_cancel = (ImageButton) view.findViewById(R.id.btn_cancel);
        // The dialog fills the screen width and the height minus the status bar.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(this),
                ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusHeight(this));
        dialogPriceDetail = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialogPriceDetail.setContentView(view, params);

        View footer = getLayoutInflater().inflate(R.layout.footer_dialog_house_short_rent_price_detail,
                listView, false);
        tv_description_dialog = (TextView) footer.findViewById(R.id.tv_description_dialog);
        tv_deposit_dialog = (TextView) footer.findViewById(R.id.tv_deposit_dialog);
        tv_total_price_dialog = (TextView) footer.findViewById(R.id.tv_total_price_dialog);
        // The footer holds the description, deposit and total lines below the price entries.
        listView.addFooterView(footer);

        adapterDialogPriceDetail = new AdapterHouseShortRentPriceDetailDialog<>(
                this, R.layout.item_adapter_house_short_rent_price_detail_dialog);
        listView.setAdapter(adapterDialogPriceDetail);

        // Closing only dismisses; the dialog object is kept for reuse.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPriceDetail.dismiss();
            }
        });
    }

    /**
     * Requires initDialogPriceDetail to have run, since it writes into the dialog's views. If the
     * last price entry is negative, its amount becomes the text remark of the first entry and that
     * last entry is removed. For example, entries 100, 100, -20 become 100 (remark -20) and 100.
     * The list belongs to info, so the change persists.
     */
    private void setDialogPriceDetailData() {
        if (dialogPriceDetail == null) {
            return;
        }
        List<HouseOrderPriceDetail> list = info.getPriceDetails();
        if (!isEmpty(list)) {
            HouseOrderPriceDetail detail = list.get(list.size() - 1);
            if (detail.getAmount() < 0.0) {
                list.get(0).setRemark(detail.getAmount() + "");
                list.remove(detail);
            }
        }
        // The count in the title is taken after any removal above.
        tv_housePrice.setText(getString(R.string.house_price_detail_title, list.size() + "",
                getString(R.string.how_much_money_rmb, info.getPrice() + "")));
        adapterDialogPriceDetail.setListAndRefresh(list);

        tv_description_dialog.setText(getString(R.string.house_price_detail_desc));
        tv_deposit_dialog.setText(getString(R.string.how_much_money_rmb, info.getSecurityDeposit() + ""));
        // The total is recomputed from info and printed without rounding, unlike tv_price.
        tv_total_price_dialog.setText(getString(R.string.how_much_money_rmb, (info.getPrice() + info.getSecurityDeposit()) + ""));
    }


    /**
     * Sends {"Id": order id, "request": getRequest(...)}. A JSONException is only printed, and the
     * request is still sent with whatever was built. Reply type 2 starts Alipay with the returned
     * amount, out order id and notify URL; type 3 starts WeChat Pay with the prepay id; any other
     * type shows success and returns to ActivityHouseRentSearchMain.
     */
    private void pay(String password) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
            jsonObject.put("request", getRequest(password));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(R.string.please_waitting);
        OkHttpUtils
                .postString()
                .url(APIConstant.PayHouseOrder)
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
                            // The loading dialog is closed before the reply is read, so every
                            // branch below starts without it.
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    HouseOrderPayDetailInfo payDetailInfo = GsonHelper.getGson().fromJson(items,
                                            HouseOrderPayDetailInfo.class);
                                    // Alipay success and failure both lead back to the search
                                    // screen and close this one, differing only in the toast.
                                    if (payDetailInfo.getPayType() == 2) { //支付宝
                                        AlipayBean alipayBean = new AlipayBean();
                                        alipayBean.setTitle(getString(R.string.short_rent_order));//自拟的商品名
                                        alipayBean.setPrice(payDetailInfo.getTotalAliPayAmount() + "");
                                        alipayBean.setPayid(payDetailInfo.getOutOrderId());
                                        alipayBean.setNotifyUrl(APIConstant.RENSAREL_HOST + payDetailInfo.getAliPayNoticeUrl());
                                        PayDemoUtil payDemoUtil = new PayDemoUtil(getActivity(),
                                                alipayBean);
                                        payDemoUtil.pay(new PayDemoUtil.PayOkListener() {
                                            @Override
                                            public void onPaySuccess() {
                                                ToastUtil.showToast(R.string.pay_success);
                                                startActivity(new Intent(getActivity(),
                                                        ActivityHouseRentSearchMain.class));
                                                finish();
                                            }
                                        }, new PayDemoUtil.PayFailureListener() {
                                            @Override
                                            public void onPayFailureL() {
                                                ToastUtil.showToast(R.string.pay_appliy_failed_hint);
                                                startActivity(new Intent(getActivity(),
                                                        ActivityHouseRentSearchMain.class));
                                                finish();
                                            }
                                        });
                                    } else if (payDetailInfo.getPayType() == 3) { //微信
                                        WxPayUnifiedOrderResponse res = payDetailInfo.getWeiXinPayOrderInfo();
                                        // Without a prepay id nothing further happens here and the
                                        // screen stays open.
                                        if (res != null && !TextUtils.isEmpty(res.getPrepay_id())) {
                                            WeChatUtil.getInstance(getActivity()).pay(res.getPrepay_id());
                                        }
                                    } else {
                                        ToastUtil.showToast(R.string.pay_success);
                                        startActivity(new Intent(getActivity(),
                                                ActivityHouseRentSearchMain.class));
                                        finish();
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // A failed pay keeps the user on this screen with the server's
                                    // message.
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Builds the pay request with up to two detail entries: a local one with payType and payLocal,
     * and an online one with payTypeOnline and payOnline. Example: payLocal 100 from organisation
     * points and payOnline 200 by WeChat give details [{accountType 0, amount 100}, {accountType
     * 3, amount 200}]. When both amounts are 0 the details array is empty.
     */
    private JSONObject getRequest(String password) throws JSONException {
        JSONObject request = new JSONObject();
        request.put("ClientType", 1);
        request.put("DeviceInfo", "WEB");
        request.put("OpenId", "");
        request.put("userId", UserUtil.getUser(this).getUserId());
        // orgId is sent only when an account pays part of the order.
        request.put("orgId", payLocal > 0 ? payOrgId : "");
        request.put("password", password);
        JSONArray jsonArray = new JSONArray();
        if (payLocal > 0) {
            JSONObject local = new JSONObject();
            local.put("accountType", payType);
            local.put("amount", payLocal);
            jsonArray.put(local);
            // operId is empty for the user's own points; otherwise points use the second and
            // balance the fourth of the ids passed to PurviewUtil during loading.
            request.put("operId", TextUtils.isEmpty(payOrgId) ? "" : payType == 0 ? "0E66A303-BD68-429B-987D-EC567937AC5A" :
                    "0DA2C7B3-071B-4CCC-93FB-E59EBDD7370E");
        }
        // Skipped when the account covers the whole total, since payOnline is then 0.
        if (payOnline > 0) {
            JSONObject online = new JSONObject();
            online.put("accountType", payTypeOnline);
            online.put("amount", payOnline);
            jsonArray.put(online);
        }
        request.put("details", jsonArray);
        return request;
    }

    /**
     * Base-class hook for a successful payment: returns to the search screen unless the activity
     * is already finishing.
     */
    @Override
    public void PayOkToRefreshActivity() {
        super.PayOkToRefreshActivity();
        if (!isFinishing()) {
            startActivity(new Intent(getActivity(), ActivityHouseRentSearchMain.class));
            finish();
        }
    }

    /**
     * Base-class hook for a failed payment: shows the failure toast, then returns to the search
     * screen like the success hook.
     */
    @Override
    public void PayFailToRefreshActivity() {
        super.PayFailToRefreshActivity();
        if (!isFinishing()) {
            ToastUtil.showToast(R.string.pay_failed);
            startActivity(new Intent(getActivity(), ActivityHouseRentSearchMain.class));
            finish();
        }
    }

    /**
     * Only forwards to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
