/*
 * Shows an order confirmation screen for the cart lines passed in the intent. The user picks self
 * pickup or one or more delivery receivers, and a points or money payment, then submits the order.
 * On start it fetches promotion rules, appends gift lines to the shared list_ShopingCartInfos for
 * lines that meet a rule, and loads the gift details. The default-address reply decides whether
 * delivery is preselected or the choose-address popup opens. Amount, receiver and payment changes
 * end in Compute, which redraws counts and the total. Submitting first saves each cart line's
 * amount to the server one request at a time, then sends the batch order and hands the returned
 * orders to the checkout screen.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.adapter.AdapterAddress;
import com.rensarel.smarttradetwo.activity.lswl.adapter.ArithUtil;
import com.rensarel.smarttradetwo.activity.lswl.adapter.SListView;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lswl.PointShopSalesInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopInfoList;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderInfoList;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.bean.user.EpAddress;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ScreenUtils;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.rensarel.smarttradetwo.widgets.ActionSheetDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyyoona7.lib.EasyPopup;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMMakeOrder extends BaseActivity {

    /**
     * Root layout, used both as the anchor and as the dim view of the choose-address popup.
     */
    RelativeLayout re_gen;
    AdapterAddress addressAdapter;
    ShopingcarGoodsAdapter goodsAdapter;
    SListView good_list;
    SListView receiverList;
    /**
     * Order lines shared by the goods adapter, the totals and the order request. Gift lines are
     * appended to and removed from this same list, and the whole list is passed on to the checkout
     * screen.
     */
    ArrayList<ShopingCartInfo> list_ShopingCartInfos;
    /**
     * Cache of full gift good details, one entry per distinct good id, filled by
     * GetPointShopGoodInfo and read by findGiftInfo. It stays null until the first detail arrives.
     */
    ArrayList<PointShopInfo> pointShopInfos;
    LinearLayout ll_getself;
    CheckBox cb_getself;
    LinearLayout ll_address;
    CheckBox cb_address;
    LinearLayout ll_addaddress;
    EasyPopup Pop;
    Button btn_makeorder;
    TextView good_count;
    TextView receiver;
    /**
     * Payment mode: 0 means points (sent as PayType 1), and any other value means money (sent as
     * PayType 0). It is read from the intent with 1 as the default and flipped by the payment
     * check boxes.
     */
    int tag;
    LinearLayout ll_paytype_money, ll_paytype_point;
    CheckBox paytype_money, paytype_point;
    TextView tv_totleprice;
    /**
     * First address from the default-address reply, or null when the user has none. Checking
     * delivery adds it to the receivers when present and otherwise opens the popup.
     */
    EpAddress defaultAddress;
    EditText et_remark;
    boolean IsNeedShowCheckBox = false;
    /**
     * Total for one receiver in the current payment unit. getSigletotle recomputes it and Compute
     * multiplies it by the receiver count.
     */
    double sigleTotle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_mmakeorder);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloads the default address each time the screen returns to the foreground while
            // delivery is chosen, for example after an address is added from the popup's 新建;
            // self pickup is kept as chosen. Any exception thrown while starting the request is
            // swallowed.
            if (!cb_getself.isChecked()) {
                getAddress(false);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads the cart lines, payment mode and payment-row flag, then starts the promotion request.
     * That request is asynchronous, so gift lines appear later through notifyDataSetChanged.
     * initPop and the submit path read element 0, so at least one line must arrive.
     */
    void getIntentData() {
        list_ShopingCartInfos = (ArrayList<ShopingCartInfo>) getIntent().getSerializableExtra("list_ShopingCartInfos");
        tag = getIntent().getIntExtra("TAG", 1);
        IsNeedShowCheckBox = getIntent().getBooleanExtra("IsNeedShowCheckBox", false);
        GetPointShopSalesInfo();
    }

    /**
     * 是否显示支付方式选项
     */
    void showPayType(boolean isshow) {
        if (isshow) {
            ll_paytype_money.setVisibility(View.VISIBLE);
            ll_paytype_point.setVisibility(View.VISIBLE);
        } else {
            ll_paytype_money.setVisibility(View.GONE);
            ll_paytype_point.setVisibility(View.GONE);
        }
        // The initial check state follows tag so the boxes match the mode from the intent. The
        // listeners are attached only afterwards, so this setup does not trigger Compute.
        if (tag == 0) {
            paytype_money.setChecked(false);
            paytype_point.setChecked(true);
        } else {
            paytype_money.setChecked(true);
            paytype_point.setChecked(false);
        }
        // The two boxes stay opposite: checking one unchecks the other, and unchecking one checks
        // the other. The nested setChecked fires the other box's listener once; it sets the same
        // tag and asks for a state this box already has, which fires nothing, so the chain ends
        // there.
        paytype_point.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tag = 0;
                    paytype_money.setChecked(false);
                } else {
                    tag = 1;
                    paytype_money.setChecked(true);
                }
                Compute();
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
                Compute();
            }
        });
    }


    /**
     * 设置快递,必须要有收货人选择
     */
    void setNOgetSelf() {
        ll_getself.setVisibility(View.GONE);
        // Disabling the address row and its box removes the header controls that switch back to
        // self pickup, so delivery stays selected.
        ll_address.setEnabled(false);
        cb_address.setEnabled(false);
        cb_address.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("确认订单");
        // Intent data is read first because showPayType, initPop and the goods adapter all read
        // list_ShopingCartInfos or tag.
        getIntentData();
        index = 0;
        receiverList = (SListView) findViewById(R.id.receiverList);
        good_list = (SListView) findViewById(R.id.good_list);
        tv_totleprice = (TextView) findViewById(R.id.tv_totleprice);
        btn_makeorder = (Button) findViewById(R.id.btn_makeorder);
        ll_paytype_money = (LinearLayout) findViewById(R.id.ll_paytype_money);
        ll_paytype_point = (LinearLayout) findViewById(R.id.ll_paytype_point);
        paytype_money = (CheckBox) findViewById(R.id.paytype_money);
        paytype_point = (CheckBox) findViewById(R.id.paytype_point);
        re_gen = (RelativeLayout) findViewById(R.id.re_gen);
        btn_makeorder.setOnClickListener(this);
        // The header holds the self-pickup and delivery rows and is added to the receiver list
        // before the adapter is set. initHeaderView looks its controls up from this same view.
        View header = LayoutInflater.from(this).inflate(R.layout.header_receiver, null, false);
        receiverList.addHeaderView(header);
        // The receiver adapter starts empty. Receivers come in through the default address and the
        // choose-screen results, and leave through deletion or self pickup.
        addressAdapter = new AdapterAddress(this, null);
        goodsAdapter = new ShopingcarGoodsAdapter();
        receiverList.setAdapter(addressAdapter);
        // Tapping a receiver opens the choose screen with the tapped position, which counts the
        // header row. onActivityResult subtracts one from it to reach the adapter entry.
        receiverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ActivityMMakeOrder.this, ActivityChooseReciver.class);
                intent.putExtra("index", position);
                startActivityForResult(intent, REQUEST_CHOOSE);
            }
        });
        receiverList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position, long id) {
                new ActionSheetDialog(ActivityMMakeOrder.this)
                        .builder()
                        .addSheetItem("编辑", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(ActivityMMakeOrder.this, ActivityChooseReciver.class);
                                        intent.putExtra("index", position);
                                        startActivityForResult(intent, REQUEST_CHOOSE);
                                    }
                                })
                        .addSheetItem("删除", ActionSheetDialog.SheetItemColor.Black,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // position includes the header row, so position 1 is
                                        // adapter entry 0.
                                        addressAdapter.getData().remove(position - 1);
                                        addressAdapter.notifyDataSetChanged();
                                        // When the last receiver is removed and self pickup is
                                        // allowed, the screen falls back to self pickup.
                                        if (addressAdapter.getData().size() == 0 && list_ShopingCartInfos.get(0).getGoodInfo().getCat() != 1) {
                                            cb_getself.setChecked(true);
                                        }
                                        Compute();
                                    }
                                }).show();
                return true;
            }
        });
        good_list.setAdapter(goodsAdapter);
        // getAddress only starts a request here. Its reply touches cb_address and Pop, which exist
        // once initHeaderView and initPop have run.
        initHeaderView(header);
        initFooterView();
        showPayType(IsNeedShowCheckBox);
        getAddress(false);
        initPop();
    }

    /**
     * 初始化头部
     */
    void initHeaderView(View headerView) {
        ll_getself = (LinearLayout) headerView.findViewById(R.id.ll_getself);
        cb_getself = (CheckBox) headerView.findViewById(R.id.cb_getself);
        ll_address = (LinearLayout) headerView.findViewById(R.id.ll_address);
        cb_address = (CheckBox) headerView.findViewById(R.id.cb_address);
        ll_addaddress = (LinearLayout) headerView.findViewById(R.id.ll_addaddress);
        // A receiver can be added only while delivery is chosen.
        ll_addaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cb_getself.isChecked()) {
                    Intent intent = new Intent(ActivityMMakeOrder.this, ActivityChooseReciver.class);
                    startActivityForResult(intent, REQUEST_CHOOSE);
                }
            }
        });
        // Tapping the row toggles between self pickup and delivery. The check-box listeners below
        // keep the pair opposite and update the receivers.
        ll_getself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_getself.isChecked()) {
                    cb_getself.setChecked(false);
                    cb_address.setChecked(true);
                } else {
                    cb_getself.setChecked(true);
                    cb_address.setChecked(false);
                }
            }
        });
        // Choosing self pickup clears every receiver with setandrefresh(null) and recomputes.
        // Unchecking it switches to delivery, whose listener then handles the receivers. Asking a
        // box for the state it already has fires nothing, so the two listeners never loop.
        cb_getself.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_address.setChecked(false);
                    addressAdapter.setandrefresh(null);
                    Compute();
                } else {
                    cb_address.setChecked(true);
                }
            }
        });
        // The address row is also a toggle: tapping it while delivery is checked switches to self
        // pickup, which also clears the receivers.
        ll_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_address.isChecked()) {
                    cb_getself.setChecked(true);
                    cb_address.setChecked(false);
                } else {
                    cb_getself.setChecked(false);
                    cb_address.setChecked(true);
                }
            }
        });
        // Choosing delivery adds the known default address as a receiver. When there is none, the
        // popup offers creating an address, picking self pickup, or leaving the screen.
        cb_address.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb_getself.setChecked(false);
                    if (defaultAddress != null) {
                        addressAdapter.addoneandrefresh(defaultAddress);
                    } else {
                        Pop.showAtAnchorView(re_gen, 0, 0, 0, 0);
                    }
                    Compute();
                } else {
                    cb_getself.setChecked(true);
                }
            }
        });
    }

    /**
     * 初始化Footer
     */
    void initFooterView() {
        et_remark = (EditText) findViewById(R.id.et_remark);
        receiver = (TextView) findViewById(R.id.receiver);
        good_count = (TextView) findViewById(R.id.good_count);
    }

    /**
     * 获取购物车内物品总数
     */
    int getTotalCount() {
        // Sums the amounts of all lines, gift lines included. For example, amounts 2 and 1 plus a
        // gift line of 2 give 5.
        int count = 0;
        for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
            count += list_ShopingCartInfos.get(i).getAmount();
        }
        return count;
    }

    /**
     * 获取单次总金额
     */
    void getSigletotle() {
        // Adds each line's amount times its model's integral in points mode (tag 0), or times its
        // price otherwise, over all lines including gifts. Money example: 2 × 10.5 + 1 × 3 = 24.0.
        sigleTotle = 0;
        if (tag == 0) {
            for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                sigleTotle = ArithUtil.add(sigleTotle, ArithUtil.mul(list_ShopingCartInfos.get(i).getAmount(), list_ShopingCartInfos.get(i).getModelInfo().getIntegral()));
            }
        } else {
            for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                sigleTotle = ArithUtil.add(sigleTotle, ArithUtil.mul(list_ShopingCartInfos.get(i).getAmount(), list_ShopingCartInfos.get(i).getModelInfo().getPrice()));
            }
        }
    }

    /**
     * 总计
     */
    void Compute() {
        // With self pickup there is one receiver, so the count and total are shown unchanged. With
        // delivery both are multiplied by the receiver count, which gives 0 when there are no
        // receivers. Example: 3 items and 24.0 in money mode with 2 receivers show 6 goods, 2
        // receivers and ￥48.0; with self pickup they show 3, 1 and ￥24.0.
        int totalCount = getTotalCount();
        getSigletotle();
        if (cb_getself.isChecked()) {
            good_count.setText("" + totalCount);
            receiver.setText("1");
            if (tag == 0) {
                tv_totleprice.setText(sigleTotle + "积分");
            } else {
                tv_totleprice.setText("￥" + sigleTotle);
            }
        } else {
            good_count.setText("" + addressAdapter.getData().size() * totalCount);
            receiver.setText("" + addressAdapter.getData().size());
            if (tag == 0) {
                tv_totleprice.setText(ArithUtil.mul(sigleTotle, addressAdapter.getData().size()) + "积分");
            } else {
                tv_totleprice.setText("￥" + ArithUtil.mul(sigleTotle, addressAdapter.getData().size()));
            }
        }
    }

    /**
     * 初始化Pop
     */
    void initPop() {
        // The popup dims re_gen in gray at 0.4. Its width is 6/7 of the screen with integer
        // division, for example 1080 × 6 / 7 = 925 px.
        Pop = new EasyPopup(this).setContentView(R.layout.pop_chooseaddress)
                .setBackgroundDimEnable(true)
                .setDimValue(0.4f)
                .setDimColor(Color.GRAY)
                .setDimView(re_gen)
                .setFocusAndOutsideEnable(false)
                .setWidth(6 * ScreenUtils.getScreenWidth(this) / 7).createPopup();
        Button create = (Button) Pop.getView(R.id.btn_create);
        Button getSelf = (Button) Pop.getView(R.id.btn_get_self);
        Button cancel = (Button) Pop.getView(R.id.btn_cancel);
        TextView view1 = (TextView) Pop.getView(R.id.tv_text);
        // Goods of cat 1 cannot be picked up, so the popup's self-pickup button is hidden and the
        // header is locked to delivery.
        if (list_ShopingCartInfos.get(0).getGoodInfo().getCat() == 1) {
            getSelf.setVisibility(View.GONE);
            setNOgetSelf();
        }
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A request code of -1 means no result comes back to onActivityResult. The new
                // address is picked up by the getAddress call in onResume.
                Intent intent = new Intent(ActivityMMakeOrder.this, ActivityAddAddress.class);
                intent.putExtra("default", true);
                startActivityForResult(intent, -1);
            }
        });
        getSelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking self pickup runs its listener, which clears the receivers and
                // recomputes, before the popup closes.
                cb_getself.setChecked(true);
                Pop.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the whole screen, not just the popup.
                finish();
            }
        });
    }

    /**
     * Request code for the choose-receiver screen; onActivityResult handles its results.
     */
    final static int REQUEST_CHOOSE = 134;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_makeorder:
                // When the first line has a non-empty cart id, amounts are first saved to the cart
                // one line at a time from index 0, and that chain ends in CreateBatchOrder. Lines
                // that come from outside the cart go straight to ordering.
                if (list_ShopingCartInfos.get(0).getShopingCartId() != null && !list_ShopingCartInfos.get(0).getShopingCartId().equals("")) {
                    index = 0;
                    ChangeShopingCartAmount(list_ShopingCartInfos.get(index), list_ShopingCartInfos.get(index).getAmount());
                } else {
                    CreateBatchOrder();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while the popup is showing, so the user has to use one of its buttons.
        if (!Pop.getPopupWindow().isShowing()) {
            super.onBackPressed();
        }
    }

    /**
     * 找出Gift对应的实体
     */
    PointShopInfo findGiftInfo(String goodid) {
        // Returns the first cached detail whose good id matches. It returns null when nothing is
        // cached yet or no id matches, and setHuodong then builds the gift line with only its id
        // and gift flag.
        PointShopInfo result = null;
        if (pointShopInfos == null) {
            return result;
        }
        for (PointShopInfo pointShopInfo : pointShopInfos) {
            if (pointShopInfo.getGoodId().equals(goodid)) {
                result = pointShopInfo;
                break;
            }
        }
        return result;
    }

    /**
     * 根据手动更改的商品数量重新刷新促销品的数量
     */
    private void setHuodong() {
        // Gift lines are rebuilt from scratch. All existing ones are removed, then one fresh gift
        // line is collected for each line whose amount reaches its promotion threshold, and the
        // collected lines are appended at the end.
        ArrayList<ShopingCartInfo> shopingCartInfos = new ArrayList<>();
        for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
            if (list_ShopingCartInfos.get(i).getGoodInfo().isGift()) {
                list_ShopingCartInfos.remove(i);
                // Stepping back keeps i on the element that moved into the removed slot, so
                // consecutive gift lines are all removed.
                i--;
            }
        }
        for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
            if (list_ShopingCartInfos.get(i).isHasgift()) {
                if (list_ShopingCartInfos.get(i).getAmount() >= list_ShopingCartInfos.get(i).getPointShopSalesInfo().getNeedBuy()) {
                    ShopingCartInfo shopingCartInfo1 = new ShopingCartInfo();
                    // The number of whole thresholds reached, times the gift quantity for each
                    // one, gives the gift amount. For example, amount 7 with needBuy 3 and a gift
                    // amount of 1 gives 7 / 3 = 2, so 2 gift items.
                    int i1 = list_ShopingCartInfos.get(i).getAmount() / list_ShopingCartInfos.get(i).getPointShopSalesInfo().getNeedBuy();
                    shopingCartInfo1.setAmount(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getAmount() * i1);
                    // Name, image, price and integral come from the cached detail when it has
                    // arrived; otherwise only the id and gift flag are set.
                    PointShopInfo pointShopInfo = findGiftInfo(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getGoodId());
                    PointShopInfoList pointShopInfoList = new PointShopInfoList();
                    pointShopInfoList.setGoodId(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getGoodId());
                    pointShopInfoList.setGift(true);
                    if (pointShopInfo != null) {
                        pointShopInfoList.setName(pointShopInfo.getName());
                        pointShopInfoList.setImgUrl(pointShopInfo.getImgUrl());
                        pointShopInfoList.setPrice(pointShopInfo.getPrice());
                        pointShopInfoList.setIntegral(pointShopInfo.getIntegral());
                    }
                    shopingCartInfo1.setGoodInfo(pointShopInfoList);
                    shopingCartInfo1.setModelInfo(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getModel());
                    shopingCartInfos.add(shopingCartInfo1);
                }
            }
        }
        if (shopingCartInfos.size() != 0) {
            list_ShopingCartInfos.addAll(shopingCartInfos);
        }
        getSigletotle();
        Compute();
        goodsAdapter.notifyDataSetChanged();
    }

    /**
     * 得到是否有促销品
     */
    private void GetPointShopSalesInfo() {
        // Several replies started around now call dismissDialog, including those of getAddress and
        // GetPointShopGoodInfo.
        ShowLoading("");
        OkHttpUtils.get().url(APIConstant.GetPointShopSalesInfo).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showExitDialog("获取活动信息失败,请检查网络是否连接正常");
            }

            @Override
            public void onResponse(String response) {
                Result<ArrayList<PointShopSalesInfo>> result = ResponseUtil.parserArray(response, PointShopSalesInfo.class);
                if (result.getError() == 0) {
                    ArrayList<PointShopSalesInfo> pointShopSalesInfos = result.getItems();
                    // Marks each line whose good id equals a promotion's buy product id and
                    // attaches that promotion. When several promotions match one line, the last
                    // match wins.
                    for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                        for (int j = 0; j < pointShopSalesInfos.size(); j++) {
                            if (list_ShopingCartInfos.get(i).getGoodInfo().getGoodId().equals(pointShopSalesInfos.get(j).getBuyProductId())) {
                                list_ShopingCartInfos.get(i).setHasgift(true);
                                list_ShopingCartInfos.get(i).setPointShopSalesInfo(pointShopSalesInfos.get(j));
                            }
                        }
                    }
                }
                // This pass runs whatever the error code was. It appends a gift line for each
                // marked line whose amount reaches needBuy, with the same count rule as
                // setHuodong.
                for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                    if (list_ShopingCartInfos.get(i).isHasgift()) {
                        if (list_ShopingCartInfos.get(i).getAmount() >= list_ShopingCartInfos.get(i).getPointShopSalesInfo().getNeedBuy()) {
                            ShopingCartInfo shopingCartInfo1 = new ShopingCartInfo();
                            int i1 = list_ShopingCartInfos.get(i).getAmount() / list_ShopingCartInfos.get(i).getPointShopSalesInfo().getNeedBuy();
                            shopingCartInfo1.setAmount(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getAmount() * i1);
                            PointShopInfoList pointShopInfoList = new PointShopInfoList();
                            // This first gift line takes the good id from the gift info and the
                            // name and prices from the gift model. setHuodong replaces these lines
                            // with the full gift details after any amount change.
                            pointShopInfoList.setGoodId(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getGoodId());
                            pointShopInfoList.setName(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getModel().getName());
                            pointShopInfoList.setGift(true);
                            pointShopInfoList.setPrice(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getModel().getPrice());
                            pointShopInfoList.setIntegral(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getModel().getIntegral());
                            shopingCartInfo1.setGoodInfo(pointShopInfoList);
                            shopingCartInfo1.setModelInfo(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getModel());
                            list_ShopingCartInfos.add(shopingCartInfo1);
                        }
                    }

                }
                // Requests full gift details once for each gift-bearing line. A repeated good id
                // causes a repeated request, but GetPointShopGoodInfo stores each id only once.
                for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                    if (list_ShopingCartInfos.get(i).isHasgift()) {
                        GetPointShopGoodInfo(list_ShopingCartInfos.get(i).getPointShopSalesInfo().getGiftInfo().getGoodId());
                    }
                }
                goodsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 根据GoodId获取商品的详细信息
     */
    private void GetPointShopGoodInfo(String id) {
        // Fetches one good's details, with the id in the URL path. They are added to
        // pointShopInfos unless an entry with the same good id is already there, so repeated
        // requests for one id leave a single entry.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/PointShop/GetPointShopGoodInfo/" + id).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                showExitDialog("网络连接失败,请检查网络");
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                Result<PointShopInfo> result = ResponseUtil.parserObject(response, PointShopInfo.class);
                if (result.getError() == 0) {
                    if (pointShopInfos == null) {
                        pointShopInfos = new ArrayList<PointShopInfo>();
                    }
                    boolean iscontain = false;
                    for (PointShopInfo pointShopInfo : pointShopInfos) {
                        if (pointShopInfo.getGoodId().equals(result.getItems().getGoodId())) {
                            iscontain = true;
                            break;
                        }
                    }
                    if (!iscontain) {
                        pointShopInfos.add(result.getItems());
                    }
                }
            }
        });
    }

    /**
     * Cursor into list_ShopingCartInfos for the sequential amount sync. It is reset at the start
     * of each submit.
     */
    int index = 0;

    /**
     * 更改订单数量
     */
    private void ChangeShopingCartAmount(ShopingCartInfo info, int Amount) {
        // Gift lines are not sent to the cart. The chain skips them by moving the cursor on, or
        // creates the order when the gift is the last line.
        if (info.getGoodInfo().isGift()) {
            if (index != list_ShopingCartInfos.size() - 1) {
                index++;
                ChangeShopingCartAmount(list_ShopingCartInfos.get(index), list_ShopingCartInfos.get(index).getAmount());
                return;
            } else {
                CreateBatchOrder();
                return;
            }
        }
        JSONObject object = new JSONObject();
        try {
            // The body is {ShopingCartId, Amount}. The next line is sent only after this reply
            // reports error 0, so the updates run strictly in list order.
            ShowLoading("正在修改订单数量...");
            object.put("ShopingCartId", info.getShopingCartId());
            object.put("Amount", Amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().mediaType(MediaType.parse(getString(R.string.media_type))).url(APIConstant.ChangeShopingCartAmount).content(object.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure stops the chain. Pressing the order button again restarts it
                // from index 0.
                ToastUtil.showToast(R.string.http_add_failure);
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject1 = new JSONObject(response);
                    if (jsonObject1.getInt("error") == 0) { //正常
                        // Once the last line's update succeeds, the order is created. A non-zero
                        // error stops the chain with the server's message, and no order is
                        // created.
                        if (index == list_ShopingCartInfos.size() - 1) {
                            CreateBatchOrder();
                        } else {
                            index++;
                            ChangeShopingCartAmount(list_ShopingCartInfos.get(index), list_ShopingCartInfos.get(index).getAmount());
                        }
                    } else {
                        dismissDialog();
                        ToastUtil.showToast(jsonObject1.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 创建新订单
     */
    private void CreateBatchOrder() {
        JSONObject jsonObject1 = new JSONObject();
        try {
            // Both guards dismiss the loading indicator, because this method can be reached from
            // the amount-sync chain while that indicator is showing.
            if (getTotalCount() == 0) {
                ToastUtil.showToast("请选择商品");
                dismissDialog();
                return;
            }
            if (addressAdapter.getRealCount() == 0 && !cb_getself.isChecked()) {
                ToastUtil.showToast(R.string.pleasechoosereceiver);
                dismissDialog();
                return;
            }
            jsonObject1.put("UserRemark", et_remark.getText().toString());
            jsonObject1.put("Cat", list_ShopingCartInfos.get(0).getGoodInfo().getCat());
            JSONArray jsonArray = new JSONArray();
            // When the first line has a cart id, lines with a cart id are sent only as
            // PointShopCatId, and the others as good id, amount and model. Otherwise every line is
            // sent as good id, amount and model. In both forms a line without model info is left
            // out of OrderInfo.
            if (list_ShopingCartInfos.get(0).getShopingCartId() != null) {

                for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                    //有购物车编号
                    if (list_ShopingCartInfos.get(i).getShopingCartId() != null) {
                        JSONObject jsonObject11 = new JSONObject();
                        jsonObject11.put("PointShopCatId", list_ShopingCartInfos.get(i).getShopingCartId());
                        jsonArray.put(jsonObject11);
                    } else {

                        JSONObject jsonObject11 = new JSONObject();
                        jsonObject11.put("GoodId", list_ShopingCartInfos.get(i).getGoodInfo().getGoodId());
                        jsonObject11.put("Amount", list_ShopingCartInfos.get(i).getAmount());
                        if (list_ShopingCartInfos.get(i).getModelInfo() != null) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("Name", list_ShopingCartInfos.get(i).getModelInfo().getName());
                            jsonObject.put("Price", list_ShopingCartInfos.get(i).getModelInfo().getPrice());
                            jsonObject.put("Integral", list_ShopingCartInfos.get(i).getModelInfo().getIntegral());
                            jsonObject11.put("Model", jsonObject);
                            jsonArray.put(jsonObject11);
                        }
                    }
                }
            } else {
                for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                    JSONObject jsonObject11 = new JSONObject();
                    jsonObject11.put("GoodId", list_ShopingCartInfos.get(i).getGoodInfo().getGoodId());
                    jsonObject11.put("Amount", list_ShopingCartInfos.get(i).getAmount());
                    if (list_ShopingCartInfos.get(i).getModelInfo() != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("Name", list_ShopingCartInfos.get(i).getModelInfo().getName());
                        jsonObject.put("Price", list_ShopingCartInfos.get(i).getModelInfo().getPrice());
                        jsonObject.put("Integral", list_ShopingCartInfos.get(i).getModelInfo().getIntegral());
                        jsonObject11.put("Model", jsonObject);
                        jsonArray.put(jsonObject11);
                    }
                }
            }
            jsonObject1.put("OrderInfo", jsonArray);
            // tag 0 (points) maps to PayType 1, and money maps to PayType 0.
            if (tag == 0) {
                jsonObject1.put("PayType", 1);
            } else {
                jsonObject1.put("PayType", 0);
            }
            // Any cat other than 0 sends the receivers as phone numbers in toUserInfo, and stops
            // with a toast if a receiver lacks one. Cat 0 sends addresses instead.
            if (list_ShopingCartInfos.get(0).getGoodInfo().getCat() != 0) {//礼品卡
                JSONArray jsonArray1 = new JSONArray();
                for (int i = 0; i < addressAdapter.getData().size(); i++) {
                    if (addressAdapter.getData().get(i).getTelephone() == null || addressAdapter.getData().get(i).getTelephone().equals("")) {
                        ToastUtil.showToast("礼品卡收货人请确保每位收货人手机号码不为空!");
                        dismissDialog();
                        return;
                    }
                    jsonArray1.put(addressAdapter.getData().get(i).getTelephone());
                }
                jsonObject1.put("toUserInfo", jsonArray1);
            } else {
                if (cb_getself.isChecked()) {
                    JSONArray jsonArray1 = new JSONArray();
                    // Self pickup sends a single fixed entry in addressInfo instead of address
                    // ids.
                    jsonArray1.put("888");
                    jsonObject1.put("addressInfo", jsonArray1);
                } else {
                    JSONArray jsonArray1 = new JSONArray();
                    JSONArray jsonArray2 = new JSONArray();
                    // Receivers with an address go into addressInfo by address id, and those with
                    // only a phone go into toUserInfo. Entries with neither are dropped.
                    for (int i = 0; i < addressAdapter.getData().size(); i++) {
                        if (!TextUtils.isEmpty(addressAdapter.getData().get(i).getAddress())) {
                            jsonArray1.put(addressAdapter.getData().get(i).getAddressId());
                        } else if (!TextUtils.isEmpty(addressAdapter.getData().get(i).getTelephone())) {
                            jsonArray2.put(addressAdapter.getData().get(i).getTelephone());
                        }
                    }
                    jsonObject1.put("addressInfo", jsonArray1);
                    jsonObject1.put("toUserInfo", jsonArray2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading("正在创建订单...");
        OkHttpUtils.postString().mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject1.toString()).url(APIConstant.CreateBatchOrder).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                try {
                    JSONObject jsonObject11 = new JSONObject(response);
                    if (jsonObject11.getInt("error") == 0) {
                        // The returned items become the order list for the checkout screen. They
                        // are passed with the lines, the receiver count (1 for self pickup) and
                        // the payment mode.
                        ArrayList<PointShopOrderInfoList> strings = GsonHelper.getGson().fromJson(jsonObject11.getJSONArray("items").toString(), new TypeToken<ArrayList<PointShopOrderInfoList>>() {
                        }.getType());
                        Intent intent = new Intent(ActivityMMakeOrder.this, ActivityShouyintai_Point.class);
                        intent.putExtra("list_ShopingCartInfos", list_ShopingCartInfos);
                        if (cb_getself.isChecked()) {
                            intent.putExtra("count_receiver", 1);
                        } else {
                            intent.putExtra("count_receiver", addressAdapter.getRealCount());
                        }
                        intent.putExtra("orderinfos", strings);
                        if (tag == 0) {
                            intent.putExtra("payType", "point");
                        } else {
                            intent.putExtra("payType", "money");
                        }
                        // This screen finishes before checkout starts, and with request code -1 no
                        // result returns here.
                        finish();
                        startActivityForResult(intent, -1);
                    } else {
                        ToastUtil.showToast(jsonObject11.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取地址
     */
    private void getAddress(final boolean isAddBack) {
        // Asks for the user's default address. With isAddBack set, the receivers are also replaced
        // by that address; onActivityResult requests this through the default extra.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", "");
            jsonObject.put("ObjectId", UserUtil.getUser(this).getUserId());
            jsonObject.put("IsDefalut", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetAddress).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(final String response) {
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        if (total != 0) {
                            List<EpAddress> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<EpAddress>>() {
                            }.getType());
                            // The first returned address becomes the default. Checking delivery
                            // runs its listener only if delivery was unchecked, and that listener
                            // adds the default as a receiver. If delivery was already checked,
                            // nothing is added unless isAddBack is set.
                            defaultAddress = list.get(0);
                            cb_address.setChecked(true);
                            if (isAddBack) {
                                addressAdapter.setoneandrefresh(defaultAddress);
                            }
                            // An address exists, so the popup that asks for one is dismissed.
                            Pop.dismiss();
                        } else {
                            defaultAddress = null;
                            // With no address on file the popup is shown. This repeats on every
                            // resume while delivery is chosen and the user still has no address.
                            Pop.showAtAnchorView(re_gen, 0, 0, 0, 0);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data changes nothing, even when its result code is RESULT_OK.
        if (data != null) {
            switch (requestCode) {
                case REQUEST_CHOOSE:
                    // The reload is asynchronous, so its reply is handled after the local receiver
                    // change below.
                    getAddress(data.getBooleanExtra("default", false));
                    EpAddress epAddress = (EpAddress) data.getSerializableExtra("Choosed");
                    int index = data.getIntExtra("index", -1);
                    // An index of -1 means a new receiver was chosen, and it is appended. Any
                    // other value is the tapped list position, header included, and that entry is
                    // replaced in place without recomputing, since the count is unchanged.
                    if (index == -1) {
                        addressAdapter.addoneandrefresh(epAddress);
                        Compute();
                    } else {
                        addressAdapter.getData().remove(index - 1);
                        addressAdapter.getData().add(index - 1, epAddress);
                        addressAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
            if (resultCode == RESULT_OK) {
                // A RESULT_OK result reloads the default address again, whatever the request code.
                getAddress(data.getBooleanExtra("default", false));
            }
        }
    }

    /**
     * Shows list_ShopingCartInfos directly, with positions as list indexes, so any change to that
     * list appears after notifyDataSetChanged.
     */
    class ShopingcarGoodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list_ShopingCartInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return list_ShopingCartInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled, and the holder kept in the view's tag avoids looking the views up
            // again.
            if (convertView == null) {
                convertView = View.inflate(ActivityMMakeOrder.this, R.layout.item_good_makeorder, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            //使用Glide加载网络图片
            Glide.with(ActivityMMakeOrder.this).load(list_ShopingCartInfos.get(position).getGoodInfo().getImgUrl() == null ? "" : list_ShopingCartInfos.get(position).getGoodInfo().getImgUrl().contains(APIConstant.RENSAREL_HOST) ? list_ShopingCartInfos.get(position).getGoodInfo().getImgUrl() : APIConstant.RENSAREL_HOST + list_ShopingCartInfos.get(position).getGoodInfo().getImgUrl()).placeholder(R.mipmap.detail_default).into(viewHolder.imaImaurl);
            viewHolder.tvName.setText(list_ShopingCartInfos.get(position).getGoodInfo().getName());
            viewHolder.tvType.setText(list_ShopingCartInfos.get(position).getModelInfo().getName());
            // New listeners are attached on every bind, so a recycled row acts on the line it now
            // shows.
            viewHolder.tvCut.setOnClickListener(new plusorcut(viewHolder.etCount, list_ShopingCartInfos.get(position)));
            viewHolder.tvPlus.setOnClickListener(new plusorcut(viewHolder.etCount, list_ShopingCartInfos.get(position)));
            viewHolder.etCount.setText("" + list_ShopingCartInfos.get(position).getAmount());
            viewHolder.tvPrice.setText(list_ShopingCartInfos.get(position).getModelInfo().getPrice() + "元");
            viewHolder.tvPoint.setText(list_ShopingCartInfos.get(position).getModelInfo().getIntegral() + "积分");
            // Gift lines have no plus or minus buttons, because setHuodong derives their amount.
            if (list_ShopingCartInfos.get(position).getGoodInfo().isGift()) {
                viewHolder.tvCut.setVisibility(View.GONE);
                viewHolder.tvPlus.setVisibility(View.GONE);
            } else {
                viewHolder.tvCut.setVisibility(View.VISIBLE);
                viewHolder.tvPlus.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        /**
         * 绑定item_good_makeorder布局中的View
         */
        class ViewHolder {
            @Bind(R.id.ima_imaurl)
            ImageView imaImaurl;
            @Bind(R.id.tv_name)
            TextView tvName;
            @Bind(R.id.tv_type)
            TextView tvType;
            @Bind(R.id.ll_top)
            LinearLayout llTop;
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

            /**
             * 初始化ViewHolder
             */
            ViewHolder(View view) {
                // Fills the annotated fields through the ViewHolder binder, which looks each view
                // up in the row by id.
                ButterKnife.bind(this, view);
            }

        }

        /**
         * Click handler shared by one row's minus and plus buttons. It keeps the row's edit box,
         * its line and every line with the same good id and model name in step, then rebuilds
         * gifts and totals.
         */
        class plusorcut implements View.OnClickListener {

            EditText editText;
            ShopingCartInfo shopingCartInfo;

            public plusorcut(EditText editText, ShopingCartInfo shopingCartInfo) {
                this.editText = editText;
                this.shopingCartInfo = shopingCartInfo;
            }

            @Override
            public void onClick(View v) {
                try {
                    // Text that is not a whole number, such as "" or "abc", is reset to the stored
                    // amount before any arithmetic.
                    Integer.parseInt(editText.getText().toString().trim());
                } catch (NumberFormatException e) {
                    editText.setText("" + shopingCartInfo.getAmount());
                }
                switch (v.getId()) {
                    case R.id.tv_cut:
                        // Minus stops at 0: a click at 0 returns at once without changing amounts,
                        // gifts or totals.
                        if (Integer.parseInt(editText.getText().toString().trim()) > 0) {
                            editText.setText("" + (Integer.parseInt(editText.getText().toString().trim()) - 1));
                            // The row's own line is updated first, then every line with the same
                            // good id and model name, so duplicates of one model keep equal
                            // amounts.
                            shopingCartInfo.setAmount(Integer.parseInt(editText.getText().toString()));
                            for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                                // Decreasing, like increasing, requires both the good id and the
                                // model name to match.
                                if (list_ShopingCartInfos.get(i).getGoodInfo().getGoodId().equals(shopingCartInfo.getGoodInfo().getGoodId()) && list_ShopingCartInfos.get(i).getModelInfo().getName().equals(shopingCartInfo.getModelInfo().getName())) {
                                    list_ShopingCartInfos.get(i).setAmount(Integer.parseInt(editText.getText().toString()));
                                }
                            }
                            setHuodong();
                        } else {
                            return;
                        }
                        break;
                    case R.id.tv_plus:
                        editText.setText("" + (Integer.parseInt(editText.getText().toString().trim()) + 1));
                        // Plus follows the same steps as minus: the row's line first, then every
                        // line matching on both good id and model name.
                        shopingCartInfo.setAmount(Integer.parseInt(editText.getText().toString()));
                        for (int i = 0; i < list_ShopingCartInfos.size(); i++) {
                            if (list_ShopingCartInfos.get(i).getGoodInfo().getGoodId().equals(shopingCartInfo.getGoodInfo().getGoodId())) {
                                if (list_ShopingCartInfos.get(i).getModelInfo().getName().equals(shopingCartInfo.getModelInfo().getName())) {
                                    list_ShopingCartInfos.get(i).setAmount(Integer.parseInt(editText.getText().toString()));
                                }
                            }
                        }
                        setHuodong();
                        break;
                }
                getSigletotle();
                Compute();
            }
        }
    }
}
