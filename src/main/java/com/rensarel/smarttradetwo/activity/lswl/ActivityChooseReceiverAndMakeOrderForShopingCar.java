/*
 * Lets a user confirm who receives a set of shopping-cart lines, change the first line's quantity,
 * pick points or money as payment and submit one batch order. On start, two requests run side by
 * side: getAddress loads the user's default address into the receiver lists, while
 * GetPointShopSalesInfo marks cart lines that earn promotional gift lines and then fills the
 * screen through setValue. getSigletotle prices the cart for one receiver, and getPrice multiplies
 * that by the receiver count unless self pickup is checked. Receivers travel to and from
 * ActivityAddReceiver as the three lists data1 to data3, which getValueAndSetList sorts into
 * WithAddress and WithoutAddress and getChoosed turns back. Submitting either first updates the
 * cart amount on the server or creates the order directly, and on success opens the payment
 * screen.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.lswl.AdapterForListAddressorwithoutAddress;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lswl.MyContactMan;
import com.rensarel.smarttradetwo.bean.lswl.PointShopSalesInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopInfoList;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderInfoList;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.bean.user.EpAddress;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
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
 * title, rightButton, ShowLoading, dismissDialog, showExitDialog and getActivity are inherited
 * from BaseActivity, and this class receives clicks through its onClick override.
 */
public class ActivityChooseReceiverAndMakeOrderForShopingCar extends BaseActivity {
    @Bind(R.id.ll_goodsinfo)
    LinearLayout llGoodsinfo;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    @Bind(R.id.img_ImgUrl)
    ImageView imgImgUrl;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_point)
    TextView tvPoint;
    @Bind(R.id.tv_cut)
    TextView tvCut;
    @Bind(R.id.et_count)
    EditText etCount;
    @Bind(R.id.tv_plus)
    TextView tvPlus;
    @Bind(R.id.tv_receivercount)
    public TextView tvReceivercount;
    @Bind(R.id.tv_totleprice)
    TextView tvTotleprice;
    @Bind(R.id.btn_makeorder)
    Button btnMakeorder;
    @Bind(R.id.et_more)
    EditText etMore;
    @Bind(R.id.et_remark)
    EditText et_remark;
    @Bind(R.id.ll_withaddress)
    LinearLayout llWithaddress;
    @Bind(R.id.mListView_withaddress)
    ListView mListViewWithaddress;
    @Bind(R.id.ll_withoutaddress)
    LinearLayout llWithoutaddress;
    @Bind(R.id.mListView_withoutaddress)
    ListView mListViewWithoutaddress;
    @Bind(R.id.tv_lookmore)
    TextView tvLookmore;
    @Bind(R.id.tv_totlecount)
    public TextView tvTotlecount;
    @Bind(R.id.tv_goodscount)
    TextView tvGoodscount;
    @Bind(R.id.btn_more)
    TextView btnMore;
    @Bind(R.id.ll_paytype_money)
    LinearLayout ll_paytype_money;
    @Bind(R.id.ll_paytype_point)
    LinearLayout ll_paytype_point;
    @Bind(R.id.paytype_point)
    CheckBox paytype_point;
    @Bind(R.id.paytype_money)
    CheckBox paytype_money;
    @Bind(R.id.cb_getself)
    CheckBox cbGetself;
    @Bind(R.id.ll_lookmore)
    LinearLayout llLookmore;
    @Bind(R.id.ll_getself)
    LinearLayout llGetSelf;
    /**
     * Receivers with full address data, in the form exchanged with ActivityAddReceiver. getAddress
     * seeds it with the default address only while it is still null.
     */
    ArrayList<MyContactMan> data1;
    /**
     * Manually added receivers, each a {name, phone} pair.
     */
    ArrayList<String[]> data2;
    /**
     * Contact-book and team receivers, each {name, phone, flag}, where getValueAndSetList reads
     * flag "0" as contact book and any other value as team.
     */
    ArrayList<String[]> data3;
    /**
     * Cost of all cart lines for a single receiver, in points when tag is 0 and in money
     * otherwise. getSigletotle recomputes it, and several places multiply it by the receiver
     * count.
     */
    int sigleTotle = 0;
    /**
     * Sum of the amounts of all cart lines, gift lines included, recomputed by getTotlecount.
     */
    int totlecount = 0;
    /**
     * Built from the first address getAddress returns, and added to data1 when that response is
     * applied.
     */
    MyContactMan my_AddressBean;
    /**
     * Adapters for the two receiver lists. They are created before any list exists and get their
     * data later through setandrefresh.
     */
    AdapterForListAddressorwithoutAddress myadapter_withaddress;
    AdapterForListAddressorwithoutAddress myadapter_withoutaddress;
    /**
     * Cart lines read from the starting intent. Index 0 is the line shown in the header and edited
     * by the count field. Gift lines made from promotions are appended at the end and rebuilt by
     * setHuodong.
     */
    ArrayList<ShopingCartInfo> list_ShopingCartInfos;
    RelativeLayout pageheader;
    /**
     * Both receiver lists stay null until getAddress succeeds, a receiver screen returns or self
     * pickup is checked. Code that reads their size must check for null first.
     */
    public ArrayList<MyContactMan> WithAddress;
    public ArrayList<MyContactMan> WithoutAddress;
    //0:积分支付 1:钱支付
    int tag;
    /**
     * Read from the IsNeedShowCheckBox extra. Only when it is true does setValue make the pay-type
     * rows visible and set their initial state.
     */
    boolean IsNeedShowCheckBox = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_choosereceiverandmakeorderforshopingcar);
        // Binding has to happen before initViews, which uses the bound views straight away.
        ButterKnife.bind(this);
        initViews();
    }


    /**
     * Each receiver block is shown or removed from layout by its own flag, and the look-more row
     * stays visible while either block is shown.
     */
    public void setViewVisibility(boolean showWithAddress, boolean showWithoutAddress) {
        if (showWithAddress) {
            llWithaddress.setVisibility(View.VISIBLE);
        } else {
            llWithaddress.setVisibility(View.GONE);
        }
        if (showWithoutAddress) {
            llWithoutaddress.setVisibility(View.VISIBLE);
        } else {
            llWithoutaddress.setVisibility(View.GONE);
        }
        if (showWithAddress || showWithoutAddress) {
            llLookmore.setVisibility(View.VISIBLE);
        } else
            llLookmore.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The inherited header button on the right opens the add-receiver screen, through the
        // rightButton case in onClick.
        title.setText("确认收货人");
        rightButton.setText("添加");
        pageheader = (RelativeLayout) findViewById(R.id.page_top);
        rightButton.setOnClickListener(this);
        tvLookmore.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        // WithAddress and WithoutAddress are still null at this point. getAddress and
        // onActivityResult pass the real lists in later through setandrefresh.
        myadapter_withaddress = new AdapterForListAddressorwithoutAddress(this, WithAddress);
        mListViewWithaddress.setAdapter(myadapter_withaddress);
        myadapter_withoutaddress = new AdapterForListAddressorwithoutAddress(this, WithoutAddress);
        mListViewWithoutaddress.setAdapter(myadapter_withoutaddress);
        tvCut.setOnClickListener(this);
        tvPlus.setOnClickListener(this);
        btnMakeorder.setOnClickListener(this);
        // Placeholder texts, shown until the cart or the receivers arrive.
        tvReceivercount.setText("共0个收货人,0件商品");
        tvTotleprice.setText("￥0或0积分");
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change to the count, including the setText calls in setValue, in
                // onActivityResult and from the plus and minus buttons, so all of them recompute
                // gifts and totals here. An empty or zero count is replaced by 1, and that setText
                // runs this method once more with a valid value.
                if (!s.toString().equals("") && (Integer.parseInt(s.toString()) > 0)) {
                    // setHuodong gets the new count before item 0's amount is stored, so the first
                    // line's gifts follow the typed value. Example: need-buy 3, gift amount 2,
                    // count 7 gives 7 / 3 = 2 rounds and a gift line of 4.
                    setHuodong(Integer.parseInt(s.toString()));
                    list_ShopingCartInfos.get(0).setAmount(Integer.parseInt(s.toString()));
                    // getPrice recomputes sigleTotle from the amounts just updated, so the total
                    // follows the new count and gift lines.
                    getPrice();
                    // Until the receiver lists exist, the count texts below are left as they are.
                    if (WithAddress == null || WithoutAddress == null) {
                        return;
                    }
                    getTotlecount();
                    if (cbGetself.isChecked()) {
                        tvReceivercount.setText("共1个收货人" + totlecount + "件商品");
                    } else {
                        // Every receiver gets the whole cart, so items are receivers times
                        // totlecount. Two receivers and 5 items show 10.
                        tvReceivercount.setText("共" + (WithAddress.size() + WithoutAddress.size()) + "个收货人" + (WithAddress.size() + WithoutAddress.size()) * totlecount + "件商品");
                    }
                    SpannableString spannableString = new SpannableString("共" + getCategoryCount(list_ShopingCartInfos) + "种商品");
                    // The red span runs from index 1 to length minus 3, which covers exactly the
                    // digits. For "共12种商品" (length 6) it colours indexes 1 to 3, the "12".
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), 1, spannableString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvGoodscount.setText(spannableString);
                } else {
                    // Setting "1" fires this watcher again, which then takes the branch above with
                    // a count of 1.
                    etCount.setText("1");
                    ToastUtil.showToast("数量最少为1");
                }
            }
        });

        // Self pickup stands for exactly one receiver. The chosen receivers are cleared and the
        // lists hidden, and unchecking does not bring them back. Before the address request has
        // answered, or after it failed, the lists are still null and start out empty here.
        cbGetself.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (WithAddress == null) {
                        WithAddress = new ArrayList<>();
                    }
                    if (WithoutAddress == null) {
                        WithoutAddress = new ArrayList<>();
                    }
                    WithAddress.clear();
                    WithoutAddress.clear();
                    myadapter_withaddress.setandrefresh(null);
                    myadapter_withoutaddress.setandrefresh(null);
                    setViewVisibility(false, false);
                    // Uses totlecount as last computed, because it is not recounted here.
                    tvReceivercount.setText("共1个收货人" + totlecount + "件商品");
                    getPrice();
                } else {
                    // Unchecking reports zero receivers, which matches the lists emptied when the
                    // box was checked.
                    tvReceivercount.setText("共0个收货人0件商品");
                    getPrice();
                }
            }
        });

        // getAddress answers asynchronously, so its response uses whatever sigleTotle and
        // totlecount hold at that moment. Both are still 0 if setValue has not run yet.
        getAddress();
        // The cart list has to be read here, before GetPointShopSalesInfo, because its response
        // walks this list. A missing TAG counts as money payment.
        list_ShopingCartInfos = (ArrayList<ShopingCartInfo>) getIntent().getSerializableExtra("list_ShopingCartInfos");
        tag = getIntent().getIntExtra("TAG", 1);
        IsNeedShowCheckBox = getIntent().getBooleanExtra("IsNeedShowCheckBox", false);

        // Shows a loading dialog and ends in setValue, which is the first place the cart is put on
        // screen.
        GetPointShopSalesInfo();
    }

    /**
     * Counts every cart line, so appended gift lines raise the number of kinds shown.
     */
    int getCategoryCount(ArrayList<ShopingCartInfo> list_ShopingCartInfos) {
        return list_ShopingCartInfos.size();
    }

    /**
     * Fills the screen from the cart once the promotions are known. It sets the pay-type state,
     * registers the pay-type listeners, shows the first line, and offers self pickup only for Cat
     * 0 goods.
     */
    void setValue() {
        SpannableString spannableString = new SpannableString("共" + getCategoryCount(list_ShopingCartInfos) + "种商品");
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 1, spannableString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvGoodscount.setText(spannableString);
        if (IsNeedShowCheckBox) {
            ll_paytype_money.setVisibility(View.VISIBLE);
            ll_paytype_point.setVisibility(View.VISIBLE);
            if (tag == 0) {
                paytype_money.setChecked(false);
                paytype_point.setChecked(true);
            } else {
                paytype_money.setChecked(true);
                paytype_point.setChecked(false);
            }
        }
        // The listeners are registered after the initial setChecked calls above, so the initial
        // state does not trigger them.
        paytype_point.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking one box unchecks the other, and unchecking one checks the other, so the
                // two stay opposite. The nested setChecked fires the other box's listener. That
                // listener sets tag to the same value, and its own setChecked on this box changes
                // nothing, so the chain stops there.
                if (isChecked) {
                    tag = 0;
                    paytype_money.setChecked(false);
                } else {
                    tag = 1;
                    paytype_money.setChecked(true);
                }
                getPrice();
            }
        });
        paytype_money.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tag = 1;
                    paytype_point.setChecked(false);
                } else {
                    tag = 0;
                    paytype_point.setChecked(true);
                }
                getPrice();
            }
        });
        Glide.with(this).load(list_ShopingCartInfos.get(0).getGoodInfo().getImgUrl()).placeholder(R.mipmap.detail_default).into(imgImgUrl);
        tvName.setText(list_ShopingCartInfos.get(0).getGoodInfo().getName());
        tvPrice.setText("￥  " + list_ShopingCartInfos.get(0).getModelInfo().getPrice());
        tvPoint.setText(list_ShopingCartInfos.get(0).getModelInfo().getIntegral() + "积分");
        // Setting the count text fires the watcher, which rebuilds the gift lines and prices for
        // this count.
        etCount.setText(list_ShopingCartInfos.get(0).getAmount() + "");
        // Placeholder total, replaced by getPrice below.
        if (tag == 0) {
            tvTotleprice.setText("0积分");
        } else {
            tvTotleprice.setText("￥0");
        }
        // Self pickup is only offered for Cat 0 goods. CreateBatchOrder likewise only sends the
        // pickup marker for Cat 0.
        if (list_ShopingCartInfos.get(0).getGoodInfo().getCat() == 0) {
            llGetSelf.setVisibility(View.VISIBLE);
        } else {
            llGetSelf.setVisibility(View.GONE);
        }
        getSigletotle();
        getTotlecount();
        // getPrice also closes the loading dialog opened by GetPointShopSalesInfo, but only on its
        // non-pickup path.
        getPrice();
    }

    /**
     * Sums amount times points (tag 0) or amount times price over all lines. Gift lines count too,
     * because their model carries the gift's price and points. Example: 2 × 50 points plus a gift
     * line of 1 × 10 points gives 110. Every line needs a model info here.
     */
    void getSigletotle() {
        sigleTotle = 0;
        if (tag == 0) {
            for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                sigleTotle += list_ShopingCartInfos.get(i).getAmount() * list_ShopingCartInfos.get(i).getModelInfo().getIntegral();
            }
        } else {
            for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                sigleTotle += list_ShopingCartInfos.get(i).getAmount() * list_ShopingCartInfos.get(i).getModelInfo().getPrice();
            }
        }
    }


    /**
     * Gift lines are included, so the item counts shown include gifts.
     */
    public void getTotlecount() {
        totlecount = 0;
        for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
            totlecount += list_ShopingCartInfos.get(i).getAmount();
        }
    }

    /**
     * With self pickup the total is the cost for one receiver. Otherwise it is that cost times all
     * receivers, for example 110 points × 3 receivers = 330 points. While the receiver lists are
     * still null the total shows 0. Only the non-pickup branches close the loading dialog.
     */
    public void getPrice() {
        getSigletotle();
        if (cbGetself.isChecked()) {
            if (tag == 0) {
                tvTotleprice.setText(sigleTotle + "积分");
            } else {
                tvTotleprice.setText("￥" + sigleTotle);
            }
        } else {
            if (WithAddress == null || WithoutAddress == null) {
                if (tag == 0) {
                    tvTotleprice.setText("0积分");
                } else {
                    tvTotleprice.setText("￥0");
                }
                dismissDialog();
                return;
            }
            if (tag == 0) {
                tvTotleprice.setText(sigleTotle * (WithAddress.size() + WithoutAddress.size()) + "积分");
            } else {
                tvTotleprice.setText("￥" + sigleTotle * (WithAddress.size() + WithoutAddress.size()));
            }
            dismissDialog();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One Intent is shared by every case, and each case that starts a screen sets its own
        // target class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rightButton://page header添加
                // With self pickup on, adding receivers is refused with a toast.
                if (cbGetself.isChecked()) {
                    ToastUtil.showToastResId(getActivity(), R.string.qingquxiaoxianchangziti, Toast.LENGTH_SHORT);
                } else {
                    intent.setClass(this, ActivityAddReceiver.class);
                    // Hands over data1 to data3 as they stand, without rebuilding them from the
                    // shown lists as the look-more button does, so they may still be null.
                    intent.putExtra("data1", data1);
                    intent.putExtra("data2", data2);
                    intent.putExtra("data3", data3);
                    // The selection comes back in onActivityResult under request 136.
                    startActivityForResult(intent, 136);
                }
                break;
            case R.id.btn_makeorder:
                // A cart id on the first line means the lines came from the cart. The server
                // amount is first set to the shown count, and CreateBatchOrder runs only after
                // that succeeds.
                if (list_ShopingCartInfos.get(0).getShopingCartId() != null) {
                    ChangeShopingCartAmount(list_ShopingCartInfos.get(0), Integer.parseInt(etCount.getText().toString()));
                } else {
                    CreateBatchOrder();
                }
                break;
            case R.id.tv_cut://数量减一
                // Only decrements above 1. The new text goes through the watcher, which updates
                // gifts and totals.
                if (Integer.parseInt(etCount.getText().toString()) > 1) {
                    etCount.setText("" + (Integer.parseInt(etCount.getText().toString()) - 1));
                } else {
                    ToastUtil.showToast("数量必须大于0");
                }
                break;
            case R.id.tv_plus://数量加一
                // Raises the count by one, and the watcher then updates gifts and totals.
                etCount.setText("" + (Integer.parseInt(etCount.getText().toString()) + 1));
                break;
            case R.id.tv_lookmore:
                intent.setClass(this, ActivityAddReceiver.class);
                // Rebuilds data1 to data3 from the receivers currently shown, so the add-receiver
                // screen opens on the present selection.
                getChoosed();
                intent.putExtra("data1", data1);
                intent.putExtra("data2", data2);
                intent.putExtra("data3", data3);
                startActivityForResult(intent, 136);
                break;
            case R.id.btn_more://查看更多
                intent.setClass(this, ActivityGoodsDetail.class);
                intent.putExtra("list_ShopingCartInfos", list_ShopingCartInfos);
                // Request 0 comes back with an edited cart list, handled in onActivityResult.
                startActivityForResult(intent, 0);
                break;
        }

    }

    /**
     * Does the reverse of getValueAndSetList: it splits the shown receivers back into the three
     * exchange lists by their WhereFrom label. Without-address entries from the contact book or
     * team go to data3 with flag "0" or "1", manual ones go to data2, and common or default
     * receivers go to data1. Any other label is dropped. Every with-address entry goes to data1,
     * marked default only when labelled so.
     */
    void getChoosed() {
        if (data1 != null) {
            data1.clear();
        } else {
            data1 = new ArrayList<>();

        }
        if (data2 != null) {
            data2.clear();
        } else {
            data2 = new ArrayList<>();
        }
        if (data3 != null) {
            data3.clear();
        } else {
            data3 = new ArrayList<>();
        }
        // Creating empty lists here leaves both receiver lists non-null from now on.
        if (WithoutAddress == null) {
            WithoutAddress = new ArrayList<>();
        }
        if (WithAddress == null) {
            WithAddress = new ArrayList<>();
        }
        for (int i = 0; i < WithoutAddress.size(); i++) {//没有地址的地址簿联系人
            if (WithoutAddress.get(i).getWhereFrom().equals("通讯录")) {
                data3.add(new String[]{WithoutAddress.get(i).getName(), WithoutAddress.get(i).getPhone(), "0"});
            } else if (WithoutAddress.get(i).getWhereFrom().equals("团队管理")) {
                data3.add(new String[]{WithoutAddress.get(i).getName(), WithoutAddress.get(i).getPhone(), "1"});
            } else if (WithoutAddress.get(i).getWhereFrom().equals("手动添加")) {
                data2.add(new String[]{WithoutAddress.get(i).getName(), WithoutAddress.get(i).getPhone()});
            } else if (WithoutAddress.get(i).getWhereFrom().equals("常用收货人") || WithoutAddress.get(i).getWhereFrom().equals("默认收货人")) {//添加了地址
                MyContactMan addressBean = new MyContactMan();
                addressBean.setName(WithoutAddress.get(i).getName());
                addressBean.setPhone(WithoutAddress.get(i).getPhone());
                addressBean.setAddressId(WithoutAddress.get(i).getAddressId());
                addressBean.setCityId(WithoutAddress.get(i).getCityId());
                addressBean.setAddress(WithoutAddress.get(i).getAddress());
                addressBean.setAddressFomarted(WithoutAddress.get(i).getAddressFomarted());
                addressBean.setDistrictId(WithoutAddress.get(i).getDistrictId());
                addressBean.setAddressType(WithoutAddress.get(i).getAddressType());
                addressBean.setProvinceId(WithoutAddress.get(i).getProvinceId());
                addressBean.setRelevanceId(WithoutAddress.get(i).getRelevanceId());
                // The default flag is rebuilt from the label, because getValueAndSetList turned
                // isDefault into that label.
                if (WithoutAddress.get(i).getWhereFrom().equals("默认收货人")) {
                    addressBean.setDefault(true);
                } else {
                    addressBean.setDefault(false);
                }
                data1.add(addressBean);
            }
        }


        for (int i = 0; i < WithAddress.size(); i++) {
            MyContactMan addressBean = new MyContactMan();
            addressBean.setName(WithAddress.get(i).getName());
            addressBean.setAddress(WithAddress.get(i).getAddress());
            addressBean.setPhone(WithAddress.get(i).getPhone());
            addressBean.setAddressId(WithAddress.get(i).getAddressId());
            addressBean.setAddressId(WithAddress.get(i).getAddressId());
            addressBean.setCityId(WithAddress.get(i).getCityId());
            addressBean.setAddress(WithAddress.get(i).getAddress());
            addressBean.setAddressFomarted(WithAddress.get(i).getAddressFomarted());
            addressBean.setDistrictId(WithAddress.get(i).getDistrictId());
            addressBean.setAddressType(WithAddress.get(i).getAddressType());
            addressBean.setProvinceId(WithAddress.get(i).getProvinceId());
            addressBean.setRelevanceId(WithAddress.get(i).getRelevanceId());
            if (WithAddress.get(i).getWhereFrom().equals("默认收货人")) {
                addressBean.setDefault(true);
            } else {
                addressBean.setDefault(false);
            }
            data1.add(addressBean);
        }
    }

    //获取默认收货地址
    private void getAddress() {
        // Asks the server for the user's default address. The body carries an empty Id, the user
        // id as ObjectId, and the key IsDefalut set to true.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", "");
            jsonObject.put("ObjectId", UserUtil.getUser(this).getUserId());
            jsonObject.put("IsDefalut", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetAddress)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error only a toast appears. The receiver lists stay null,
                        // so totals show 0 and ordering asks for receivers unless self pickup is
                        // checked.
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // Only the first returned address is used. It is built with
                                // setDefault(false), so getValueAndSetList files it under the
                                // common-receiver label, not the default one.
                                if (total != 0) {
                                    List<EpAddress> epAddresses = GsonHelper.getGson().fromJson(items, new TypeToken<List<EpAddress>>() {
                                    }.getType());
                                    my_AddressBean = new MyContactMan();
                                    my_AddressBean.setAddressId(epAddresses.get(0).getAddressId());
                                    my_AddressBean.setAddress(epAddresses.get(0).getAddress());
                                    my_AddressBean.setPhone(epAddresses.get(0).getTelephone());
                                    my_AddressBean.setName(epAddresses.get(0).getLinkman());
                                    my_AddressBean.setAddressFomarted(epAddresses.get(0).getAddressFomarted());
                                    my_AddressBean.setAddressType(epAddresses.get(0).getObjectType());
                                    my_AddressBean.setCityId(epAddresses.get(0).getCityId());
                                    my_AddressBean.setDistrictId(epAddresses.get(0).getCityId());
                                    my_AddressBean.setDefault(false);
                                    my_AddressBean.setProvinceId(epAddresses.get(0).getProvinceId());
                                    my_AddressBean.setSysIdorPhone(epAddresses.get(0).getTelephone());
                                    my_AddressBean.setWhereFrom("默认收货人");
                                }
                                // The answer is applied only while data1 is null. Once the
                                // receiver screen has returned a selection, a later response
                                // leaves it in place. Even with no address, this branch makes both
                                // receiver lists non-null.
                                if (data1 == null) {
                                    data1 = new ArrayList<>();
                                    if (my_AddressBean != null) {
                                        data1.add(my_AddressBean);
                                    }
                                    //对返回的地址簿拿到的收货人进行归类
                                    getValueAndSetList(data1, data2, data3);
                                    myadapter_withaddress.setandrefresh(WithAddress);//有地址的联系人列表
                                    myadapter_withoutaddress.setandrefresh(WithoutAddress);//没地址的联系人列表
                                    tvTotlecount.setText("共" + (WithAddress.size() + WithoutAddress.size()) + "个收货人");
                                    // Uses totlecount as it stands, which is 0 if setValue has not
                                    // yet run.
                                    tvReceivercount.setText("共" + (WithAddress.size() + WithoutAddress.size()) + "个收货人" + (WithAddress.size() + WithoutAddress.size()) * totlecount + "件商品");
                                    // Shows the with-address block, the without-address block,
                                    // both or neither, depending on which lists are non-empty.
                                    if (WithAddress.size() == 0 && WithoutAddress.size() != 0) {//没有有地址的
                                        setViewVisibility(false, true);
                                    } else if (WithAddress.size() != 0 && WithoutAddress.size() == 0) {
                                        setViewVisibility(true, false);
                                    } else if (WithAddress.size() != 0 && WithoutAddress.size() != 0) {
                                        setViewVisibility(true, true);
                                    } else {
                                        setViewVisibility(false, false);
                                    }
                                    // Uses the current sigleTotle, so this total reads 0 when the
                                    // promotion request has not yet filled the cart.
                                    if (tag == 0) {
                                        tvTotleprice.setText(sigleTotle * (WithAddress.size() + WithoutAddress.size()) + "积分");
                                    } else {
                                        tvTotleprice.setText("￥" + sigleTotle * (WithAddress.size() + WithoutAddress.size()));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    /**
     * Builds the order body from the two remark fields, the cart lines, the pay type and the
     * receivers, then posts it. It is called directly or after ChangeShopingCartAmount succeeds,
     * which is why the early return below closes a loading dialog.
     */
    private void CreateBatchOrder() {
        JSONObject orderJson = new JSONObject();
        try {
            // Receiver lists that are still null, because the address request has not answered
            // or has failed, hold no receivers.
            if (WithAddress == null || WithoutAddress == null || (WithAddress.size() == 0 && WithoutAddress.size() == 0)) {
                // With self pickup the order goes ahead with no listed receivers. The
                // dismissDialog closes the dialog from ChangeShopingCartAmount when that came
                // first.
                if (!cbGetself.isChecked()) {
                    ToastUtil.showToast(R.string.pleasechoosereceiver);
                    dismissDialog();
                    return;
                }
            }
            orderJson.put("UserRemark", et_remark.getText().toString());
            orderJson.put("Cat", list_ShopingCartInfos.get(0).getGoodInfo().getCat());
            orderJson.put("Remark", etMore.getText().toString());
            JSONArray jsonArray = new JSONArray();
            JSONObject itemJson;
            // Cart-sourced orders refer to cart lines by PointShopCatId alone. Lines without a
            // cart id are sent with GoodId, Amount and Model instead.
            if (list_ShopingCartInfos.get(0).getShopingCartId() != null) {
                for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                    if (list_ShopingCartInfos.get(i).getShopingCartId() != null) {
                        itemJson = new JSONObject();
                        itemJson.put("PointShopCatId", list_ShopingCartInfos.get(i).getShopingCartId());
                        jsonArray.put(itemJson);
                    } else {
                        itemJson = new JSONObject();
                        itemJson.put("GoodId", list_ShopingCartInfos.get(i).getGoodInfo().getGoodId());
                        itemJson.put("Amount", list_ShopingCartInfos.get(i).getAmount());
                        // A line without a model is left out of OrderInfo entirely, because the
                        // put into the array sits inside this check.
                        if (list_ShopingCartInfos.get(i).getModelInfo() != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("Name", list_ShopingCartInfos.get(i).getModelInfo().getName());
                            jsonObject.put("Price", list_ShopingCartInfos.get(i).getModelInfo().getPrice());
                            jsonObject.put("Integral", list_ShopingCartInfos.get(i).getModelInfo().getIntegral());
                            itemJson.put("Model", jsonObject);
                            jsonArray.put(itemJson);
                        }
                    }
                }
            } else {
                for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                    itemJson = new JSONObject();
                    itemJson.put("GoodId", list_ShopingCartInfos.get(i).getGoodInfo().getGoodId());
                    itemJson.put("Amount", list_ShopingCartInfos.get(i).getAmount());
                    if (list_ShopingCartInfos.get(i).getModelInfo() != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Name", list_ShopingCartInfos.get(i).getModelInfo().getName());
                        jsonObject.put("Price", list_ShopingCartInfos.get(i).getModelInfo().getPrice());
                        jsonObject.put("Integral", list_ShopingCartInfos.get(i).getModelInfo().getIntegral());
                        itemJson.put("Model", jsonObject);
                        jsonArray.put(itemJson);
                    }
                }
            }
            orderJson.put("OrderInfo", jsonArray);
            // PayType is the opposite digit of tag: points send 1, money sends 0.
            if (tag == 0) {//积分支付
                orderJson.put("PayType", 1);
            } else {//钱支付
                orderJson.put("PayType", 0);
            }
            // For Cat 0 goods, self pickup sends the single entry "888" as addressInfo. Otherwise
            // the phones of receivers without an address go in toUserInfo and the address ids of
            // the others go in addressInfo. Other categories send every receiver's phone in
            // toUserInfo, with the without-address receivers first.
            if (list_ShopingCartInfos.get(0).getGoodInfo().getCat() == 0) {
                if (cbGetself.isChecked()) {
                    JSONArray phone = new JSONArray();
                    phone.put("888");
                    orderJson.put("addressInfo", phone);
                } else {
                    JSONArray phone = new JSONArray();
                    for (int i = 0; i < WithoutAddress.size(); i++) {
                        phone.put(WithoutAddress.get(i).getPhone());
                    }
                    JSONArray address = new JSONArray();
                    for (int i = 0; i < WithAddress.size(); i++) {
                        address.put(WithAddress.get(i).getAddressId());
                    }
                    orderJson.put("toUserInfo", phone);
                    orderJson.put("addressInfo", address);
                }
            } else {
                JSONArray phone = new JSONArray();
                for (int i = 0; i < WithoutAddress.size(); i++) {
                    phone.put(WithoutAddress.get(i).getPhone());
                }
                for (int i = 0; i < WithAddress.size(); i++) {
                    phone.put(WithAddress.get(i).getPhone());
                }
                orderJson.put("toUserInfo", phone);
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // The loading dialog appears only after the body is built, so the validation return above
        // never shows it.
        ShowLoading("正在创建订单...");
        OkHttpUtils.postString()
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(orderJson.toString())
                .url(APIConstant.CreateBatchOrder)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(e.getMessage());
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        // The dialog closes before the body is parsed, so it also closes when the
                        // response is not valid JSON.
                        dismissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Error code 0 means the order was created, and items holds the
                            // created orders for the payment screen.
                            if (jsonObject.getInt("error") == 0) {
                                ArrayList<PointShopOrderInfoList> orderInfoList = GsonHelper.getGson().fromJson(jsonObject.getJSONArray("items").toString()
                                        , new TypeToken<ArrayList<PointShopOrderInfoList>>() {
                                        }.getType());
                                Intent intent = new Intent(ActivityChooseReceiverAndMakeOrderForShopingCar.this, ActivityShouyintai_Point.class);
                                intent.putExtra("list_ShopingCartInfos", list_ShopingCartInfos);
                                if (cbGetself.isChecked()) {
                                    intent.putExtra("count_receiver", 1);
                                } else {
                                    // The payment screen is told the same receiver count used for
                                    // pricing: 1 for self pickup, or else both lists added
                                    // together.
                                    intent.putExtra("count_receiver", (WithoutAddress.size()) + (WithAddress.size()));
                                }
                                intent.putExtra("orderinfos", orderInfoList);
                                if (tag == 0) {
                                    intent.putExtra("payType", "point");
                                } else {
                                    intent.putExtra("payType", "money");
                                }
                                // This screen finishes before the payment screen starts. The
                                // negative request code means no result returns here.
                                finish();
                                startActivityForResult(intent, -1);
                            } else {
                                // Any other error code shows the server's msg in a dialog whose
                                // buttons do nothing more.
                                DialogUtil.getNoTitleGeneralDialog(ActivityChooseReceiverAndMakeOrderForShopingCar.this, 0.8f, "", jsonObject.getString("msg"), new DialogUtil.DialogCallBack() {
                                    @Override
                                    public void ok() {
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Loads the promotions, attaches them to matching cart lines, appends the gift lines they
     * earn, and then calls setValue to fill the screen.
     */
    private void GetPointShopSalesInfo() {
        ShowLoading("");
        OkHttpUtils
                .get()
                .url(APIConstant.GetPointShopSalesInfo)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network failure the exit dialog appears instead. setValue never
                        // runs, so the screen keeps its placeholders.
                        showExitDialog("获取活动信息失败,请检查网络是否连接正常");
                    }

                    @Override
                    public void onResponse(String response) {
                        Result<ArrayList<PointShopSalesInfo>> result = ResponseUtil.parserArray(response, PointShopSalesInfo.class);
                        if (result.getError() == 0) {
                            ArrayList<PointShopSalesInfo> pointShopSalesInfos = result.getItems();
                            for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                                for (int j = 0; j < pointShopSalesInfos.size(); j++) {
                                    // A line is marked when its GoodId equals a promotion's
                                    // BuyProductId. When several promotions match, the last one
                                    // wins.
                                    if (list_ShopingCartInfos.get(i).getGoodInfo().getGoodId().equals(pointShopSalesInfos.get(j).getBuyProductId())) {
                                        list_ShopingCartInfos.get(i).setHasgift(true);
                                        list_ShopingCartInfos.get(i).setPointShopSalesInfo(pointShopSalesInfos.get(j));
                                    }
                                }
                            }
                        }
                        // Runs even when the request reported an error. In that case no line is
                        // marked and nothing is added.
                        for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                            //该商品有积分活动,并且数量不少于需要购买的数量
                            if (list_ShopingCartInfos.get(i).isHasgift()
                                    && list_ShopingCartInfos.get(i).getAmount() >= list_ShopingCartInfos.get(i).getPointShopSalesInfo().getNeedBuy()
                                    ) {
                                ShopingCartInfo shopingCartInfo = new ShopingCartInfo();
                                // Gift rounds are whole multiples of the need-buy count. Amount 7
                                // with need-buy 3 gives 2 rounds, and a gift amount of 1 per round
                                // makes a gift line of 2.
                                int giftTimes = list_ShopingCartInfos.get(i).getAmount() / list_ShopingCartInfos.get(i).getPointShopSalesInfo().getNeedBuy();
                                shopingCartInfo.setAmount(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getAmount() * giftTimes);
                                PointShopInfoList goodInfo = new PointShopInfoList();
                                // These gift lines take the gift's own id and model, as setHuodong does.
                                goodInfo.setGoodId(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getGoodId());
                                goodInfo.setName(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getModel().getName());
                                goodInfo.setGift(true);
                                goodInfo.setPrice(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getModel().getPrice());
                                goodInfo.setIntegral(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getModel().getIntegral());
                                shopingCartInfo.setGoodInfo(goodInfo);
                                shopingCartInfo.setModelInfo(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getModel());

                                // Gift lines go to the end, so index 0 stays the purchased line
                                // the header shows.
                                list_ShopingCartInfos.add(shopingCartInfo);
                            }
                        }
                        // setValue runs whether or not any promotions were found.
                        setValue();
                    }
                });
    }

    /**
     * Sets the cart line's amount on the server to the shown count, and goes on to
     * CreateBatchOrder only on error code 0. Any other code is shown as the line having already
     * been ordered, and the screen closes.
     */
    private void ChangeShopingCartAmount(ShopingCartInfo shopingCartInfo, int Amount) {
        JSONObject object = new JSONObject();
        try {
            // The dialog stays open into CreateBatchOrder, which closes it on every path.
            ShowLoading("正在修改订单数量...");
            object.put("ShopingCartId", shopingCartInfo.getShopingCartId());
            object.put("Amount", Amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .url(APIConstant.ChangeShopingCartAmount)
                .content(object.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(R.string.http_add_failure);
                        // A network error closes the screen after the toast, and no order is
                        // created.
                        finish();
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("error") == 0) {
                                CreateBatchOrder();
                            } else {
                                ToastUtil.showToast("该商品已经生成订单，请到商城订单中查询");
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 0 returns from the goods detail screen with an edited cart list.
            case 0:
                if (data != null) {
                    // The returned list replaces the cart wholesale, including any gift lines it
                    // carries.
                    list_ShopingCartInfos = (ArrayList<ShopingCartInfo>) data.getSerializableExtra("list_ShopingCartInfos");
                    getTotlecount();
                    // Before the address request has answered, or after it failed, the receiver
                    // views are left as they are.
                    if (WithAddress != null && WithoutAddress != null) {
                        if (WithAddress.size() == 0 && WithoutAddress.size() != 0) {//没有有地址的
                            setViewVisibility(false, true);
                        } else if (WithAddress.size() != 0 && WithoutAddress.size() == 0) {
                            setViewVisibility(true, false);
                        } else if (WithAddress.size() != 0 && WithoutAddress.size() != 0) {
                            setViewVisibility(true, true);
                        } else {
                            setViewVisibility(false, false);
                        }
                        // The item count is the number of receivers times the recounted
                        // totlecount.
                        tvReceivercount.setText("共" + (WithAddress.size() + WithoutAddress.size()) + "个收货人" + (WithAddress.size() + WithoutAddress.size()) * totlecount + "件商品");
                    }
                    // Setting the count fires the watcher, which rebuilds the gift lines for the
                    // first line's amount and recomputes the price.
                    etCount.setText(list_ShopingCartInfos.get(0).getAmount() + "");
                    // Recomputes the single-receiver cost in the same way as getSigletotle, by
                    // amount times points or price over all lines.
                    sigleTotle = 0;
                    if (tag == 0) {
                        for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                            sigleTotle += list_ShopingCartInfos.get(i).getAmount() * list_ShopingCartInfos.get(i).getModelInfo().getIntegral();
                        }
                    } else {
                        for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                            sigleTotle += list_ShopingCartInfos.get(i).getAmount() * list_ShopingCartInfos.get(i).getModelInfo().getPrice();
                        }
                    }
                    // With self pickup getPrice shows the single-receiver cost. Otherwise the cost
                    // is multiplied here, but only when the receiver lists exist.
                    if (cbGetself.isChecked()) {
                        getPrice();
                    } else if (WithAddress != null && WithoutAddress != null) {
                        if (tag == 0) {
                            tvTotleprice.setText(sigleTotle * (WithAddress.size() + WithoutAddress.size()) + "积分");
                        } else {
                            tvTotleprice.setText("￥" + sigleTotle * (WithAddress.size() + WithoutAddress.size()));
                        }
                    }
                    SpannableString spannableString = new SpannableString("共" + getCategoryCount(list_ShopingCartInfos) + "种商品");
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), 1, spannableString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvGoodscount.setText(spannableString);
                }
                break;
            // Request 136 returns the receiver selection from ActivityAddReceiver as data1 to
            // data3.
            case 136:
                if (data != null) {
                    data1 = (ArrayList<MyContactMan>) data.getSerializableExtra("data1");
                    data2 = (ArrayList<String[]>) data.getSerializableExtra("data2");
                    data3 = (ArrayList<String[]>) data.getSerializableExtra("data3");
                    // Rebuilds both shown lists from the returned data, and they are non-null
                    // after this.
                    getValueAndSetList(data1, data2, data3);
                    myadapter_withaddress.setandrefresh(WithAddress);//有地址的联系人列表
                    myadapter_withoutaddress.setandrefresh(WithoutAddress);//没地址的联系人列表

                    tvTotlecount.setText("共" + (WithAddress.size() + WithoutAddress.size()) + "个收货人");
                    // Counts every listed receiver, without taking the self-pickup box into
                    // account.
                    tvReceivercount.setText("共" + (WithAddress.size() + WithoutAddress.size()) + "个收货人" + (WithAddress.size() + WithoutAddress.size()) * totlecount + "件商品");
                    if (WithAddress.size() == 0 && WithoutAddress.size() != 0) {//没有有地址的
                        setViewVisibility(false, true);
                    } else if (WithAddress.size() != 0 && WithoutAddress.size() == 0) {
                        setViewVisibility(true, false);
                    } else if (WithAddress.size() != 0 && WithoutAddress.size() != 0) {
                        setViewVisibility(true, true);
                    } else {
                        setViewVisibility(false, false);
                    }
                    if (tag == 0) {
                        // Uses the sigleTotle already computed, since the cart did not change on
                        // this path.
                        tvTotleprice.setText(sigleTotle * (WithAddress.size() + WithoutAddress.size()) + "积分");
                    } else {
                        tvTotleprice.setText("￥" + sigleTotle * (WithAddress.size() + WithoutAddress.size()));
                    }
                    SpannableString spannableString = new SpannableString("共" + getCategoryCount(list_ShopingCartInfos) + "种商品");
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), 1, spannableString.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvGoodscount.setText(spannableString);
                }
                break;
        }
        // A RESULT_OK from either screen also closes this screen.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Rebuilds WithAddress and WithoutAddress from the three exchange lists. The lists are cleared
     * rather than replaced, and a null parameter simply leaves that source out. Example: data1
     * with one formatted address and one blank, one data2 pair and one data3 triple give 1
     * receiver with an address and 3 without.
     */
    void getValueAndSetList(ArrayList<MyContactMan> data1, ArrayList<String[]> data2, ArrayList<String[]> data3) {
        if (WithAddress == null) {
            WithAddress = new ArrayList<>();
        }
        if (WithoutAddress == null) {
            WithoutAddress = new ArrayList<>();
        }
        WithAddress.clear();
        WithoutAddress.clear();
        if (data1 != null) {
            for (int i = 0; i < data1.size(); i++) {//有地址的地址簿联系人
                // A null or empty formatted address puts the receiver in the without-address list.
                if (data1.get(i).getAddressFomarted() != null && !data1.get(i).getAddressFomarted().equals("")) {
                    MyContactMan contactman = new MyContactMan();
                    contactman.setName(data1.get(i).getName());
                    contactman.setPhone(data1.get(i).getPhone());
                    // For receivers with an address, the formatted text becomes the address field.
                    contactman.setAddress(data1.get(i).getAddressFomarted());
                    contactman.setAddressId(data1.get(i).getAddressId());
                    contactman.setCityId(data1.get(i).getCityId());
                    contactman.setAddressFomarted(data1.get(i).getAddressFomarted());
                    contactman.setDistrictId(data1.get(i).getDistrictId());
                    contactman.setAddressType(data1.get(i).getAddressType());
                    contactman.setProvinceId(data1.get(i).getProvinceId());
                    contactman.setRelevanceId(data1.get(i).getRelevanceId());
                    // The default flag becomes the WhereFrom label, which getChoosed later reads
                    // back.
                    if (data1.get(i).isDefault()) {
                        contactman.setWhereFrom("默认收货人");
                    } else {
                        contactman.setWhereFrom("常用收货人");
                    }
                    WithAddress.add(contactman);
                } else {//没有地址
                    MyContactMan contactman = new MyContactMan();
                    contactman.setName(data1.get(i).getName());
                    contactman.setPhone(data1.get(i).getPhone());
                    contactman.setAddressId(data1.get(i).getAddressId());
                    contactman.setCityId(data1.get(i).getCityId());
                    contactman.setAddress(data1.get(i).getAddress());
                    contactman.setAddressFomarted(data1.get(i).getAddressFomarted());
                    contactman.setDistrictId(data1.get(i).getDistrictId());
                    contactman.setAddressType(data1.get(i).getAddressType());
                    contactman.setProvinceId(data1.get(i).getProvinceId());
                    contactman.setRelevanceId(data1.get(i).getRelevanceId());
                    if (data1.get(i).isDefault()) {
                        contactman.setWhereFrom("默认收货人");
                    } else {
                        contactman.setWhereFrom("常用收货人");
                    }
                    WithoutAddress.add(contactman);
                }
            }
        }
        if (data2 != null) {//手动添加
            for (int i = 0; i < data2.size(); i++) {
                MyContactMan contactman = new MyContactMan();
                // Index 0 holds the name and index 1 the phone, which also serves as SysIdorPhone.
                contactman.setName(data2.get(i)[0]);
                contactman.setPhone(data2.get(i)[1]);
                contactman.setWhereFrom("手动添加");
                contactman.setSysIdorPhone(data2.get(i)[1]);
                WithoutAddress.add(contactman);
            }
        }
        if (data3 != null) {
            for (int i = 0; i < data3.size(); i++) {
                MyContactMan contactman = new MyContactMan();
                try {
                    contactman.setName(data3.get(i)[0]);
                    contactman.setPhone(data3.get(i)[1]);
                    // Flag "0" marks the contact book, and any other flag marks the team.
                    if (data3.get(i)[2].equals("0")) {
                        contactman.setWhereFrom("通讯录");
                        contactman.setSysIdorPhone(data3.get(i)[1]);
                    } else {//团队
                        contactman.setWhereFrom("团队管理");
                        contactman.setSysIdorPhone(data3.get(i)[1]);
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                }
                WithoutAddress.add(contactman);
            }
        }
    }

    /**
     * 购物车商品列表里本身可能存在活动商品,此处主要是处理改变购买数量后活动商品的产生以及数量改变
     * 处理规则:
     * 1.本身可能存在活动商品,先移除.
     * 2.再根据当前数量及活动信息看是否产生活动商品
     * @param count 第一个商品的当前购买数量
     */
    private void setHuodong(int count) {
        // New gift lines are collected here and appended only after the loop, so the loop never
        // visits them.
        ArrayList<ShopingCartInfo> list = new ArrayList<>();
        //首先,去除原有的活动商品
        for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
            // The i-- makes the element that slides into slot i get checked too. Without it, the
            // second of two gift lines in a row would stay.
            if (list_ShopingCartInfos.get(i).getGoodInfo().isGift()) {
                list_ShopingCartInfos.remove(i);
                i--;
            }
        }
        for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
            // Index 0 uses the passed count, because the watcher calls this before storing the new
            // amount. Other lines use their stored amount.
            if (i == 0) {
                if (list_ShopingCartInfos.get(i).isHasgift() && count >= list_ShopingCartInfos.get(i).getPointShopSalesInfo().getNeedBuy()) {
                    ShopingCartInfo shopingCartInfo = new ShopingCartInfo();
                    // Example: need-buy 3 and count 8 give 8 / 3 = 2 rounds. With a gift amount of
                    // 1 per round the gift line holds 2.
                    int giftTimes = count / list_ShopingCartInfos.get(i).getPointShopSalesInfo().getNeedBuy();
                    shopingCartInfo.setAmount(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getAmount() * giftTimes);
                    PointShopInfoList goodInfo = new PointShopInfoList();
                    goodInfo.setGoodId(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getGoodId());
                    goodInfo.setName(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getModel().getName());
                    goodInfo.setGift(true);
                    goodInfo.setPrice(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getModel().getPrice());
                    goodInfo.setIntegral(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getModel().getIntegral());
                    shopingCartInfo.setGoodInfo(goodInfo);
                    shopingCartInfo.setModelInfo(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getModel());

                    list.add(shopingCartInfo);
                }
            } else {
                //商品有活动优惠,且购买数量大于等于活动数量
                if (list_ShopingCartInfos.get(i).isHasgift() && list_ShopingCartInfos.get(i).getAmount() >= list_ShopingCartInfos.get(i).getPointShopSalesInfo().getNeedBuy()) {
                    ShopingCartInfo shopingCartInfo = new ShopingCartInfo();
                    int giftTimes = list_ShopingCartInfos.get(i).getAmount() / list_ShopingCartInfos.get(i).getPointShopSalesInfo().getNeedBuy();
                    shopingCartInfo.setAmount(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getAmount() * giftTimes);
                    PointShopInfoList goodInfo = new PointShopInfoList();
                    goodInfo.setGoodId(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getGoodId());
                    goodInfo.setName(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getModel().getName());
                    goodInfo.setGift(true);
                    goodInfo.setPrice(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getModel().getPrice());
                    goodInfo.setIntegral(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getModel().getIntegral());
                    shopingCartInfo.setGoodInfo(goodInfo);
                    shopingCartInfo.setModelInfo(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getModel());

                    list.add(shopingCartInfo);
                }
            }
        }
        // Appending at the end keeps purchased lines first, so index 0 stays the header line.
        if (list.size() != 0) {
            list_ShopingCartInfos.addAll(list);
        }
    }
}
