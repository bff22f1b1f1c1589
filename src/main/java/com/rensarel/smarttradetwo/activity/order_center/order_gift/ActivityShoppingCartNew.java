/*
 * Shopping-cart screen that fetches the cart grouped first by category (goods or gift cards) and
 * then by merchant, and shows the items payable in the chosen way in an always-expanded
 * ExpandableListView. Two radio groups pick the category and the payment mode (cash or points).
 * Each change re-filters the raw server lists into list_GoodsOrGiftCards (per merchant) and
 * list_ShoppingCarInfo (flat), hands them to the adapter, clears the selection and recomputes the
 * total. The adapter holds the selection in checkedGoods, which select-all, the total, paying and
 * deleting all read. Paying opens the order screen with the selection, and deleting posts the
 * selected cart ids and then reloads.
 */
package com.rensarel.smarttradetwo.activity.order_center.order_gift;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityGiftGoodsDetails;
import com.rensarel.smarttradetwo.activity.lswl.ActivityMMakeOrder;
import com.rensarel.smarttradetwo.adapter.order_center.order_gift.ShoppingCartAdapterNew;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lswl.UShopCartOrgGroupInfo;
import com.rensarel.smarttradetwo.bean.lswl.UShopCartResponse;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;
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

/**
 * Button clicks arrive through the base class's onClick override, both radio groups through
 * onCheckedChanged, and pull-to-refresh through onRefresh.
 */
public class ActivityShoppingCartNew extends BaseActivity implements OnRefreshListener, RadioGroup.OnCheckedChangeListener {

    //当前支付方式下可选的购物车商品
    public ArrayList<ShopingCartInfo> list_ShoppingCarInfo;
    //商品
    ArrayList<UShopCartOrgGroupInfo> list_Goods;
    //礼品卡
    ArrayList<UShopCartOrgGroupInfo> list_GiftCards;
    //商品或礼品卡
    ArrayList<UShopCartOrgGroupInfo> list_GoodsOrGiftCards;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ExpandableListView mExpandableListView;
    private ShoppingCartAdapterNew adapter;
    public CheckableImageView img_all;
    private TextView tv_money;
    private Button btn_pay;
    /**
     * mDisplayType is 0 for goods and 1 for gift cards, and mPayType is 0 for cash and 1 for
     * points. Both start at 0, matching the initial value of tag.
     */
    private int mDisplayType, mPayType;
    /**
     * Sent to the order screen as "TAG". It is kept in step with mPayType but inverted: 1 for
     * cash, 0 for points.
     */
    private int tag = 1;

    /**
     * The four lists are created before onCreate, so the filtering and adapter code never meets
     * them as null. list_Goods and list_GiftCards hold the merchant groups as received, and the
     * other two hold only what passes the current payment filter.
     */
    public ActivityShoppingCartNew() {
        list_Goods = new ArrayList<>();
        list_GiftCards = new ArrayList<>();
        list_GoodsOrGiftCards = new ArrayList<>();
        list_ShoppingCarInfo = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        RadioGroup radioGroupType = (RadioGroup) findViewById(R.id.radioGroupType);
        RadioGroup radioGroupPay = (RadioGroup) findViewById(R.id.radioGroupPay);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mExpandableListView = (ExpandableListView) findViewById(R.id.swipe_target);
        View btn_all = findViewById(R.id.btn_all);
        img_all = (CheckableImageView) findViewById(R.id.img_all);
        tv_money = (TextView) findViewById(R.id.tv_money);
        Button btn_del = (Button) findViewById(R.id.btn_del);
        btn_pay = (Button) findViewById(R.id.btn_pay);

        title.setCompoundDrawables(null, null, null, null);
        title.setText(getString(R.string.shopping_cart));

        btn_all.setOnClickListener(this);
        btn_del.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        radioGroupType.setOnCheckedChangeListener(this);
        radioGroupPay.setOnCheckedChangeListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used, because the cart is fetched whole in one request.
        swipeToLoadLayout.setLoadMoreEnabled(false);

        adapter = new ShoppingCartAdapterNew(this);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setSelector(R.color.transparent);
        mExpandableListView.setAdapter(adapter);

        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // Opens the details screen with the clicked item's goods id. Returning false
                // leaves the click unconsumed.
                ShopingCartInfo info = adapter.getChild(groupPosition,childPosition);
                startActivity(new Intent(getActivity(), ActivityGiftGoodsDetails.class).putExtra("id", info.getGoodInfo().getGoodId()));
                return false;
            }
        });

        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Consuming every group click stops the list from collapsing groups, so the
                // expansion done by setGroupExpandeState stays in place.
                return true;
            }
        });
    }

    @Override
    protected void loadList() {
        super.loadList();
        ShowLoading(R.string.please_waitting);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        GetShopingCartInfoGroupedReplay();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pay:
                Intent intent = new Intent(this, ActivityMMakeOrder.class);
                // Passes the adapter's current selection. TAG tells the order screen whether this
                // is a cash (1) or points (0) order.
                intent.putExtra("list_ShopingCartInfos", adapter.checkedGoods);
                intent.putExtra("TAG", tag);
                startActivity(intent);
                break;
            case R.id.btn_all:
                // Select-all toggles, so when it is already checked the whole selection is
                // cleared.
                if (img_all.isChecked()) {
                    adapter.checkedGoods.clear();
                    img_all.setChecked(false);
                } else {
                    // In cash mode with two or more merchant groups, the prompt is shown and the
                    // break leaves the switch at once, so nothing is selected and setTotal is
                    // skipped. For example, items from merchants A and B cannot be selected
                    // together under cash, but they can under points.
                    if (mPayType == 0 && !isEmpty(list_GoodsOrGiftCards) && list_GoodsOrGiftCards.size() >= 2) {
                        DialogUtil.getGeneralContentDialog(getActivity(), 0.8f, true, "", getString(R.string.know), getString(R.string.shoppingcar_pay_prompt), new DialogUtil.DialogCallBack() {
                            @Override
                            public void ok() {

                            }

                            @Override
                            public void cancel() {

                            }
                        });
                        break;
                    } else {
                        adapter.checkedGoods.clear();
                        // Selects every item that passed the current payment filter, not every
                        // item in the raw category lists.
                        adapter.checkedGoods.addAll(list_ShoppingCarInfo);
                        img_all.setChecked(true);
                    }
                }
                setTotal();
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_del:
                // Deletion needs at least one selected item and a confirmation, and only the
                // positive button sends the request.
                if (isEmpty(adapter.checkedGoods)) {
                    ToastUtil.showToastResId(getActivity(), R.string.please_choose_delete_items, Toast.LENGTH_SHORT);
                } else {
                    new AlertDialog(this).builder()
                            .setMsg(getString(R.string.delete_shopping_cart_tips))
                            .setPositiveButton("", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteFromCart();
                                }
                            }).setNegativeButton("", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Either group first rebuilds the filtered lists from the raw list of the current
        // category, and then the shared steps after the switch apply them.
        switch (group.getId()) {
            case R.id.radioGroupType:
                switch (checkedId) {
                    case R.id.radio_goods:
                        mDisplayType = 0;
                        initList(list_Goods);
                        break;
                    case R.id.radio_gift_card:
                        mDisplayType = 1;
                        initList(list_GiftCards);
                        break;
                }
                break;
            case R.id.radioGroupPay:
                switch (checkedId) {
                    case R.id.radio_cash:
                        // Changing the payment mode re-filters the category on screen, because
                        // which items are eligible depends on mPayType.
                        mPayType = 0;
                        tag = 1;
                        break;
                    case R.id.radio_integral:
                        mPayType = 1;
                        tag = 0;
                        break;
                }
                if (mDisplayType == 0) {
                    initList(list_Goods);
                } else if (mDisplayType == 1) {
                    initList(list_GiftCards);
                }
                break;
        }
        // The selection is cleared before the new lists reach the adapter, because previously
        // checked items may not pass the new filter. setTotal then disables the pay button.
        adapter.checkedGoods.clear();
        adapter.setListAndRefresh(list_GoodsOrGiftCards, mPayType);
        // Must run after setListAndRefresh, because the group count is read from the adapter.
        setGroupExpandeState();
        img_all.setChecked(false);
        setTotal();
    }

    /**
     * 展开购物车GroupView
     */
    private void setGroupExpandeState() {
        if (adapter != null) {
            // Expands every group the adapter reports. With zero groups the loop does nothing.
            int nLen = adapter.getGroupCount();
            if (nLen > 0) {
                for (int i = 0; i < nLen; i++) {
                    mExpandableListView.expandGroup(i);
                }
            }
        }
    }

    /**
     * 描述：购物车列表(分组)
     */
    private void GetShopingCartInfoGroupedReplay() {
        //请求期间禁用标题栏
        title.setEnabled(false);
        // Both callbacks first re-enable the title, dismiss the loading dialog and stop the
        // refresh spinner, so the UI is released whether the request fails or succeeds.
        OkHttpUtils.get().url(APIConstant.GetShopingCartInfoGroupedReplay).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                title.setEnabled(true);
                dismissDialog();
                swipeToLoadLayout.setRefreshing(false);
                ToastUtil.showToast(R.string.http_failure);
                //请求失败，显示失败空视图
                setEmptyView(mExpandableListView, "1", (ViewGroup) swipeToLoadLayout.getParent());
            }

            @Override
            public void onResponse(String response) {
                title.setEnabled(true);
                dismissDialog();
                swipeToLoadLayout.setRefreshing(false);
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        //按Cat区分：0为商品，1为礼品卡，每项包含商家分组列表
                        ArrayList<UShopCartResponse> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<UShopCartResponse>>() {
                        }.getType());
                        // The raw lists are cleared first, so a category missing from the response
                        // shows as empty instead of keeping the previous data.
                        list_Goods.clear();
                        list_GiftCards.clear();
                        if (isEmpty(list)) {
                            list_ShoppingCarInfo.clear();
                            // A new empty list replaces the filtered groups and
                            // list_ShoppingCarInfo is emptied. The select-all control is then
                            // hidden, and the empty view is shown with "0", while failures use
                            // "1".
                            list_GoodsOrGiftCards = new ArrayList<>();
                            adapter.setListAndRefresh(list_GoodsOrGiftCards, mPayType);
                            findViewById(R.id.btn_all).setVisibility(View.GONE);
                            //显示购物车为空的提示
                            setEmptyView(mExpandableListView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                        } else {
                            // Cat 0 fills list_Goods and Cat 1 fills list_GiftCards. If two
                            // entries share a Cat, the clear before addAll lets the later one
                            // replace the earlier, and any other Cat value is ignored.
                            for (UShopCartResponse uShopCartResponse : list) {
                                //商品
                                if (uShopCartResponse.getCat() == 0) {
                                    list_Goods.clear();
                                    list_Goods.addAll(uShopCartResponse.getOrgGroups());
                                } else if (uShopCartResponse.getCat() == 1) {
                                    list_GiftCards.clear();
                                    list_GiftCards.addAll(uShopCartResponse.getOrgGroups());
                                }
                            }
                            // Rebuilds the filtered lists for the category on screen under the
                            // current payment mode before the adapter receives them.
                            if (mDisplayType == 0) {
                                initList(list_Goods);
                            } else if (mDisplayType == 1) {
                                initList(list_GiftCards);
                            }
                            adapter.setListAndRefresh(list_GoodsOrGiftCards, mPayType);
                            setGroupExpandeState();
                            findViewById(R.id.btn_all).setVisibility(View.VISIBLE);
                        }
                        // Every successful load, empty or not, resets select-all, the selection
                        // and the total, so no item from the previous load stays selected.
                        img_all.setChecked(false);
                        adapter.checkedGoods.clear();
                        setTotal();
                        swipeToLoadLayout.setLoadMoreEnabled(false);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // Empties the adapter and shows the failure view. The raw lists and the
                        // selection keep their previous contents.
                        adapter.setListAndRefresh(null, 0);
                        //加载失败，显示失败空视图
                        setEmptyView(mExpandableListView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * 描述：按当前支付方式筛选list中的商品，生成list_GoodsOrGiftCards和list_ShoppingCarInfo
     */
    private void initList(ArrayList<UShopCartOrgGroupInfo> list) {
        // Both outputs are cleared first, so each call fully replaces the previous filter result.
        list_GoodsOrGiftCards.clear();
        list_ShoppingCarInfo.clear();
        if (!isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                // The merchant group copy is created only when its first eligible item is found,
                // so merchants with no eligible items are left out.
                UShopCartOrgGroupInfo uShopCartOrgGroupInfo = null;
                for (int j = 0; j < list.get(i).getCartsAdp().size(); j++) {
                    ShopingCartInfo shopingCartInfo = list.get(i).getCartsAdp().get(j);
                    // Cash mode keeps items with a non-zero price, plus items whose price and
                    // points are both zero. For example, price 5 with points 0 is kept, price 0
                    // with points 100 is dropped, and price 5 with points 100 is kept.
                    if (mPayType == 0) {//现金
                        if (shopingCartInfo.getGoodInfo().getPrice() != 0 || (shopingCartInfo.getGoodInfo().getPrice() == 0 && shopingCartInfo.getGoodInfo().getIntegral() == 0)) {
                            if (uShopCartOrgGroupInfo == null) {
                                uShopCartOrgGroupInfo = new UShopCartOrgGroupInfo(list.get(i));
                            }
                            uShopCartOrgGroupInfo.getCartsAdp().add(shopingCartInfo);
                            list_ShoppingCarInfo.add(shopingCartInfo);
                        }
                    } else if (mPayType == 1) {//积分
                        // Points mode applies the same rule to the points value, so free items
                        // (both values zero) appear under either mode. The filter reads the
                        // goods-level values from getGoodInfo, while setTotal multiplies the
                        // model-level values from getModelInfo.
                        if (shopingCartInfo.getGoodInfo().getIntegral() != 0 || (shopingCartInfo.getGoodInfo().getPrice() == 0 && shopingCartInfo.getGoodInfo().getIntegral() == 0)) {
                            if (uShopCartOrgGroupInfo == null) {
                                uShopCartOrgGroupInfo = new UShopCartOrgGroupInfo(list.get(i));
                            }
                            uShopCartOrgGroupInfo.getCartsAdp().add(shopingCartInfo);
                            list_ShoppingCarInfo.add(shopingCartInfo);
                        }
                    }
                }
                // A merchant group is added only if at least one of its items passed, and any
                // mPayType other than 0 or 1 adds nothing.
                if (uShopCartOrgGroupInfo != null)
                    list_GoodsOrGiftCards.add(uShopCartOrgGroupInfo);
            }
        }
    }

    /**
     * Recomputes the summary line from the adapter's selection for the current payment mode. The
     * pay button is enabled only when something is selected.
     */
    public void setTotal() {
        switch (mPayType) {
            case 0:
                BigDecimal price = BigDecimal.ZERO;
                int count = 0;
                for (ShopingCartInfo shopingCartInfo : adapter.checkedGoods) {
                    // Each price goes through its String form into BigDecimal, so decimal prices
                    // add without binary rounding. For example, 19.9 x 2 plus 5 x 1 gives 44.8,
                    // with a count of 3.
                    price = price.add(new BigDecimal(String.valueOf(shopingCartInfo.getModelInfo().getPrice())).multiply(BigDecimal.valueOf(shopingCartInfo.getAmount())));
                    count += shopingCartInfo.getAmount();
                }
                String priceText = price.toPlainString();
                String total = getString(R.string.stay) + count + getString(R.string.count_goods) + getString(R.string.comma) + getString(R.string.total) + getString(R.string.rmb_icon) + priceText;
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(total);
                // The first red span starts at index 1, after a one-character prefix, and ends at
                // 2 plus the digits of count, covering the count and the character after it. The
                // second span covers the price text and the one character before it, for example
                // the last 5 characters when the price is "44.8".
                spannableBuilder.setSpan(new ForegroundColorSpan(0xffff0000), 1, 2 + String.valueOf(count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableBuilder.setSpan(new ForegroundColorSpan(0xffff0000), total.length() - 1 - priceText.length(), total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_money.setText(spannableBuilder);
                break;
            case 1:
                int integral = 0;
                int count2 = 0;
                for (ShopingCartInfo shopingCartInfo : adapter.checkedGoods) {
                    // Points are summed as int. For example, 100 x 2 plus 50 x 1 gives 250 points
                    // over 3 items.
                    integral += shopingCartInfo.getModelInfo().getIntegral() * shopingCartInfo.getAmount();
                    count2 += shopingCartInfo.getAmount();
                }
                String total2 = getString(R.string.stay) + count2 + getString(R.string.count_goods) + getString(R.string.comma) + getString(R.string.total) + integral + getString(R.string.integral);
                SpannableStringBuilder spannableBuilder2 = new SpannableStringBuilder(total2);
                spannableBuilder2.setSpan(new ForegroundColorSpan(0xffff0000), 1, 2 + String.valueOf(count2).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Colours the last (digits + 2) characters, for example the last 5 for 250. This
                // covers the number and the label when the label is two characters long.
                spannableBuilder2.setSpan(new ForegroundColorSpan(0xffff0000), total2.length() - 2 - String.valueOf(integral).length(), total2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_money.setText(spannableBuilder2);
                break;
        }
        // The pay button's enabled state follows whether the selection is empty after each
        // recomputation.
        if (adapter.checkedGoods.size() > 0) {
            btn_pay.setEnabled(true);
        } else {
            btn_pay.setEnabled(false);
        }
    }

    private void deleteFromCart() {
        // The body is {"Ids": [...]} built from the cart ids of the selected items. A
        // JSONException is only printed, and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        for (ShopingCartInfo shopingCartInfo : adapter.checkedGoods) {
            jsonArray.put(shopingCartInfo.getShopingCartId());
        }
        try {
            jsonObject.put("Ids", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(R.string.please_waitting);
        // Posted as a raw string, with the media type read from resources.
        OkHttpUtils.postString().url(APIConstant.DeletedShopingCart)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        ToastUtil.showToast(R.string.delete_successful);
                        // A successful delete reloads the whole cart, which also clears the
                        // selection and the total. On failure the selection is kept, so the user
                        // can try again.
                        loadList();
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
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, including right after onCreate on
        // the first start, so the cart is fetched again after coming back from the details or
        // order screens.
        loadList();
    }
}
