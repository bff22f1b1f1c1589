/*
 * Shows the gift-order shopping cart loaded from the server. It lets the user tick items, switch
 * between cash and points pricing, delete the ticked items, or pass them on to ordering.
 * getShoppingCartList fills ShoppingCartAdapter, and the adapter reports ticked items back through
 * its listener, which stores them in checkedGoods and calls setTotal to redraw the summary and
 * enable or disable the pay button. checkedGoods is shared state read by the summary, the pay
 * button and the delete request, and each successful load replaces it with an empty list. loadList
 * runs from both onCreate and onResume, so the cart is fetched again each time the screen comes
 * back into view.
 */
package com.rensarel.smarttradetwo.activity.order_center.order_gift;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityChooseReceiverAndMakeOrderForShopingCar;
import com.rensarel.smarttradetwo.activity.lswl.ActivityGiftGoodsDetails;
import com.rensarel.smarttradetwo.adapter.order_center.order_gift.ShoppingCartAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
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
 * 购物车界面
 *
 */
public class ActivityShoppingCart extends BaseActivity implements OnRefreshListener,RadioGroup.OnCheckedChangeListener {

    /**
     * Holds the fetched cart rows and their tick state, and reports ticks back through the
     * listener set in initViews.
     */
    private ShoppingCartAdapter adapter;
    private SwipeToLoadLayout swipeToLoadLayout;
    private CheckableImageView img_all;
    private TextView tv_money;
    private Button btn_pay;
    private ListView listView;
    /**
     * 0 for goods and 1 for gift cards, set by radioGroupType and passed to the adapter together
     * with mPayType.
     */
    private int mDisplayType;
    private int mPayType;//0 现金支付   1 积分支付
    private int tag = 1;//1 现金支付   0 积分支付
    /**
     * Replaced as a whole by the adapter callback and reset to empty on every successful load; the
     * summary, the order screen and the delete request all read it.
     */
    private ArrayList<ShopingCartInfo> checkedGoods = new ArrayList<>();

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
        listView = (ListView) findViewById(R.id.swipe_target);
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
        // The whole cart comes back in a single request, so only pull-to-refresh is enabled.
        swipeToLoadLayout.setLoadMoreEnabled(false);

        adapter = new ShoppingCartAdapter(this);
        adapter.setOnItemCheckedChangeListener(new ShoppingCartAdapter.OnItemCheckedChangeListener() {
            @Override
            public void onCheckChanged(int position, CheckableImageView v, boolean allChecked) {
                // Keeps the select-all icon in line with the rows, so ticking the last unticked
                // row also ticks select-all.
                img_all.setChecked(allChecked);
            }

            @Override
            public void getCheckedGoods(ArrayList<ShopingCartInfo> checkedGoods) {
                // The list reference from the adapter is kept as it is, and the totals are
                // recomputed from it straight away.
                ActivityShoppingCart.this.checkedGoods = checkedGoods;
                setTotal();
            }
        });
        listView.setSelector(R.color.transparent);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row opens the goods details screen, keyed by the good id of that row.
                ShopingCartInfo info = adapter.getItem(position);
                startActivity(new Intent(ActivityShoppingCart.this, ActivityGiftGoodsDetails.class)
                        .putExtra("id", info.getGoodInfo().getGoodId()));
            }
        });

    }

    @Override
    protected void loadList() {
        super.loadList();
        // The loading dialog is shown only on this path, not on pull-to-refresh; both request
        // callbacks dismiss it.
        ShowLoading(R.string.please_waitting);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        getShoppingCartList();
    }

    /**
     * 获取购物车
     */
    private void getShoppingCartList() {
        // The title is disabled while the request is in flight and re-enabled in both onError and
        // onResponse.
        title.setEnabled(false);
        OkHttpUtils.get()
                .url(APIConstant.GetShopingCartInfoReplay)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        title.setEnabled(true);
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        ToastUtil.showToast(R.string.http_failure);
                        // A network error uses flag "1" for the empty view, while an empty result
                        // uses "0".
                        setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                    }

                    @Override
                    public void onResponse(String response) {
                        title.setEnabled(true);
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                List<ShopingCartInfo> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<ShopingCartInfo>>() {
                                }.getType());
                                // The list reaches the adapter before the null or empty check, and
                                // select-all is hidden only when no rows came back.
                                adapter.setListAndRefresh(list);
                                findViewById(R.id.btn_all).setVisibility(View.VISIBLE);
                                if (list == null || list.size() == 0) {
                                    findViewById(R.id.btn_all).setVisibility(View.GONE);
                                    setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                }

                                // After a reload no row is ticked, so checkedGoods is emptied and
                                // setTotal shows a zero summary with the pay button disabled.
                                img_all.setChecked(false);
                                checkedGoods = new ArrayList<>();
                                setTotal();
                                swipeToLoadLayout.setLoadMoreEnabled(false);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // A failure reported by the server clears the rows and shows the
                                // error message but leaves checkedGoods as it was.
                                adapter.setListAndRefresh(new ArrayList<ShopingCartInfo>());
                                setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadList();
    }

    /**
     * Builds the coloured summary for the current mPayType, either a cash total or a points total.
     * mPayType only takes 0 or 1, and it starts at 0, so the cash branch is used until the pay
     * radio changes.
     */
    private void setTotal() {
        SpannableStringBuilder style = null;
        int num = 0;
        BigDecimal total = BigDecimal.ZERO;
        int total_Integral = 0;
        switch (mPayType) {
            case 0:
                for (ShopingCartInfo info : checkedGoods) {
                    // The price is summed as a decimal so the displayed text stays exact.
                    total = total.add(BigDecimal.valueOf(info.getModelInfo().getPrice()).multiply(BigDecimal.valueOf(info.getAmount())));
                    // num counts units, not rows: two rows with amounts 2 and 3 give num 5.
                    num = num + info.getAmount();
                }
                String str_cash = getString(R.string.stay) + num + getString(R.string.count_goods)
                        + getString(R.string.comma) + getString(R.string.total)
                        + getString(R.string.rmb_icon) + total.toPlainString();
                style = new SpannableStringBuilder(str_cash);
                // The first red span runs from index 1 to the length of num plus 2, so for num 12
                // it covers indices 1 to 3.
                style.setSpan(new ForegroundColorSpan(Color.RED), 1, String.valueOf(num).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The second red span covers the currency sign and the total: for total 25.5 it
                // starts four characters from the end, just before the rmb_icon string if that is
                // one character. toPlainString gives forms such as "25.5" without an exponent, so
                // the span length follows that formatting.
                style.setSpan(new ForegroundColorSpan(Color.RED), str_cash.length() - total.toPlainString().length() - 1,
                        str_cash.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 1:// 积分
                for (ShopingCartInfo info : checkedGoods) {
                    // Plain int arithmetic: a row with integral 50 and amount 3 adds 150 to
                    // total_Integral.
                    total_Integral += info.getModelInfo().getIntegral() * info.getAmount();
                    num = num + info.getAmount();
                }
                String str_integral = getString(R.string.stay) + num + getString(R.string.count_goods)
                        + getString(R.string.comma) + getString(R.string.total)
                        + total_Integral + getString(R.string.integral);
                style = new SpannableStringBuilder(str_integral);
                style.setSpan(new ForegroundColorSpan(Color.RED), 1, String.valueOf(num).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Colours the last digits of total_Integral plus two characters; for a total of
                // 150, the last five characters turn red.
                style.setSpan(new ForegroundColorSpan(Color.RED), str_integral.length() - String.valueOf(total_Integral).length() - 2,
                        str_integral.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }
        tv_money.setText(style);
        // Pay is possible only while at least one item is ticked.
        if (checkedGoods.size() > 0) {
            btn_pay.setEnabled(true);
        } else {
            btn_pay.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first; this switch then deals with the three cart
        // buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pay:
                Intent intent = new Intent(ActivityShoppingCart.this, ActivityChooseReceiverAndMakeOrderForShopingCar.class);
                // The ticked items travel through the Serializable overload of putExtra, so
                // ShopingCartInfo must be serializable at runtime.
                intent.putExtra("list_ShopingCartInfos", checkedGoods);
                // The value sent is tag, which is the inverse of mPayType: 1 for cash and 0 for
                // points.
                intent.putExtra("TAG", tag);
                startActivity(intent);
                break;
            case R.id.btn_all:
                // The icon is toggled first, and its new state is then applied to every row in the
                // adapter.
                img_all.toggle();
                adapter.setAllCheck(img_all.isChecked());
                break;
            case R.id.btn_del:
                // Deletion happens only after the dialog's positive button is pressed; the
                // negative button just closes the dialog.
                new AlertDialog(this).builder().setMsg(getString(R.string.delete_shopping_cart_tips)).setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteFromCart();
                    }
                }).setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //do nothing
                    }
                }).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The group id decides which setting changes, and the checked radio id inside that group
        // picks the value.
        switch (group.getId()) {
            case R.id.radioGroupType:
                switch (checkedId) {
                    case R.id.radio_goods://商品
                        mDisplayType = 0;
                        break;
                    case R.id.radio_gift_card://礼品卡
                        mDisplayType = 1;
                        break;
                }
                break;
            case R.id.radioGroupPay:
                switch (checkedId) {
                    case R.id.radio_cash://现金
                        mPayType = 0;
                        // mPayType and tag are always set together, so the summary and the order
                        // screen stay in the same pay mode.
                        tag = 1;
                        break;
                    case R.id.radio_integral://积分
                        mPayType = 1;
                        tag = 0;
                        break;
                }
                break;
        }
        // After either group changes, the adapter gets both values, select-all is unticked, and
        // the totals are recomputed from the current checkedGoods in the new pay mode.
        adapter.setType(mDisplayType, mPayType);
        img_all.setChecked(false);
        setTotal();
    }

    /**
     * 删除购物车
     */
    private void deleteFromCart() {
        // The request body has the form {"Ids":[...]} and holds the cart ids of the ticked items,
        // in checkedGoods order.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (ShopingCartInfo info : checkedGoods) {
            jsonArray.put(info.getShopingCartId());
        }
        try {
            jsonObject.put("Ids", jsonArray);
        } catch (JSONException e) {
            // A JSON error is only printed; the request is still sent with whatever the object
            // holds.
            e.printStackTrace();
        }

        ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString()
                .url(APIConstant.DeletedShopingCart)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error the dialog closes and the list stays as it was.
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
                                // Reloading after a delete also empties checkedGoods and resets
                                // every tick and the summary.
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
}
