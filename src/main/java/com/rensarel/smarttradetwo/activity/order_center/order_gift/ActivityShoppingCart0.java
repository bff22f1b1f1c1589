/*
 * Shows the user's shopping cart from the server, lets rows be selected, and either pays for the
 * selection or deletes it. Loading runs loadList, then onRefresh, then getShoppingCartList, which
 * fills the adapter and clears the selection. The adapter reports checks back through its
 * listener, which replaces checkedGoods and calls setTotal. The two radio groups set mDisplayType
 * and mPayType, and mPayType decides whether setTotal sums cash prices or integral points. Pay
 * hands checkedGoods to the order screen; delete posts their cart ids and reloads the list on
 * success.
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

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityShoppingCart0 extends BaseActivity implements OnRefreshListener, RadioGroup.OnCheckedChangeListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private ShoppingCartAdapter adapter;
    private CheckableImageView img_all;

    // passed to the order screen as "TAG": 1 for cash payment, 0 for integral payment
    private int tag = 1;
    /**
     * 0 for goods, 1 for gift cards, set from radioGroupType; this activity only passes it on to
     * the adapter.
     */
    private int mDisplayType;
    /**
     * 0 for cash, 1 for integral, set from radioGroupPay together with tag; it picks the branch in
     * setTotal. It starts at 0, so totals are in cash until the user changes it.
     */
    private int mPayType;

    private TextView tv_money;
    private Button btn_pay;

    /**
     * Replaced as a whole by the adapter's getCheckedGoods callback and reset to empty after each
     * successful load; totals, pay and delete all read it.
     */
    private ArrayList<ShopingCartInfo> checkedGoods = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // initViews must run before loadList, because the request callbacks use swipeToLoadLayout,
        // adapter and img_all, which are only assigned there.
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        RadioGroup radioGroupType = ((RadioGroup) findViewById(R.id.radioGroupType));
        RadioGroup radioGroupPay = ((RadioGroup) findViewById(R.id.radioGroupPay));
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
        // Only pull-to-refresh is used; the cart is fetched in one request with no paging, and the
        // success path disables load-more again.
        swipeToLoadLayout.setLoadMoreEnabled(false);

        adapter = new ShoppingCartAdapter(this);
        adapter.setOnItemCheckedChangeListener(new ShoppingCartAdapter.OnItemCheckedChangeListener() {
            @Override
            public void onCheckChanged(int position, CheckableImageView v, boolean allChecked) {
                // allChecked comes from the adapter, so the select-all icon follows per-row
                // changes without this class counting rows.
                img_all.setChecked(allChecked);
            }

            @Override
            public void getCheckedGoods(ArrayList<ShopingCartInfo> checkedGoods) {
                // The adapter's list becomes the selection that setTotal, pay and delete read, so
                // the summary and pay button follow each row check.
                ActivityShoppingCart0.this.checkedGoods = checkedGoods;
                setTotal();
            }
        });
        listView.setSelector(R.color.transparent);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ShopingCartInfo info = adapter.getItem(position);
                // Opens the goods detail screen for the tapped row, passing the goods id under
                // "id".
                startActivity(new Intent(getActivity(), ActivityGiftGoodsDetails.class).putExtra("id", info.getGoodInfo().getGoodId()));
            }
        });
    }

    @Override
    protected void loadList() {
        super.loadList();
        // The loading dialog is dismissed in either callback of getShoppingCartList.
        // Pull-to-refresh calls onRefresh directly and so skips this dialog.
        ShowLoading(R.string.please_waitting);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        getShoppingCartList();
    }

    private void getShoppingCartList() {
        // The title stays disabled while the request is in flight and is enabled again in both
        // onError and onResponse.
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
                        // "1" marks the failure state for setEmptyView, while "0" is used below
                        // for a cart that loaded but is empty.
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
                                adapter.setListAndRefresh(list);
                                // Shown first, then hidden again when the list is null or empty,
                                // so select-all only appears when there are rows to select.
                                findViewById(R.id.btn_all).setVisibility(View.VISIBLE);
                                if (list == null || list.size() == 0) {
                                    findViewById(R.id.btn_all).setVisibility(View.GONE);
                                    setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                }
                                // A fresh list means no row is selected. Clearing checkedGoods and
                                // calling setTotal sets the count and total to zero and disables
                                // pay.
                                img_all.setChecked(false);
                                checkedGoods = new ArrayList<>();
                                ActivityShoppingCart0.this.setTotal();
                                swipeToLoadLayout.setLoadMoreEnabled(false);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // A server-side failure clears the rows and shows the same empty
                                // view as a network error, with the server's message as a toast.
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
        // Reloads each time the screen comes back to the front, for example from the order or
        // detail screen, so the cart and selection are rebuilt from the server.
        loadList();
    }

    private void setTotal() {
        int count = 0;
        double price = 0;
        int integral = 0;
        SpannableStringBuilder style = null;
        // mPayType is only ever set to 0 or 1 in this class, so one of the two branches always
        // assigns style.
        switch (mPayType) {
            case 0:
                for (ShopingCartInfo info : checkedGoods) {
                    // Unit price times amount for each selected row. The sum is shown with two
                    // decimals in the text below.
                    price += (info.getModelInfo().getPrice() * info.getAmount());
                    count += info.getAmount();
                }
                String priceText = String.format("%.2f", price);
                String total = getString(R.string.stay) + count + getString(R.string.count_goods)
                        + getString(R.string.comma) + getString(R.string.total) + getString(R.string.rmb_icon) + priceText;
                style = new SpannableStringBuilder(total);
                // The span starts at index 1 and ends one character past the count, so it lines up
                // with the count only when the stay text is one character long. For count 12 it
                // covers indices 1 to 3.
                style.setSpan(new ForegroundColorSpan(Color.RED), 1, String.valueOf(count).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The second red span covers the last price length + 1 characters: the number plus
                // the one character before it. Price is shown with two decimals, so 25 prints as
                // "25.00" and the span covers the last 6 characters.
                style.setSpan(new ForegroundColorSpan(Color.RED), total.length() - priceText.length() - 1, total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case 1:
                for (ShopingCartInfo info : checkedGoods) {
                    integral += (info.getModelInfo().getIntegral() * info.getAmount());
                    count += info.getAmount();
                }
                total = getString(R.string.stay) + count + getString(R.string.count_goods) + getString(R.string.comma) + getString(R.string.total) + integral + getString(R.string.integral);
                style = new SpannableStringBuilder(total);
                style.setSpan(new ForegroundColorSpan(Color.RED), 1, String.valueOf(count).length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Covers the last integral length + 2 characters. With 150 points that is the last
                // 5 characters, which hold the number only when the integral suffix is two
                // characters long.
                style.setSpan(new ForegroundColorSpan(Color.RED), total.length() - String.valueOf(integral).length() - 2, total.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
        }

        tv_money.setText(style);
        // Pay is enabled only while at least one row is selected, so the order screen never
        // receives an empty list from here.
        if (checkedGoods.size() > 0) {
            btn_pay.setEnabled(true);
        } else {
            btn_pay.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pay:
                Intent intent = new Intent(getActivity(), ActivityChooseReceiverAndMakeOrderForShopingCar.class);
                // TAG goes with the list, so the order screen learns whether the selection was
                // priced in cash or in integral.
                intent.putExtra("list_ShopingCartInfos", checkedGoods);
                intent.putExtra("TAG", tag);
                startActivity(intent);
                break;
            case R.id.btn_all:
                // Flips the icon first, then passes its new state to the adapter. Totals update
                // only when the adapter reports the new selection through its listener.
                img_all.toggle();
                adapter.setAllCheck(img_all.isChecked());
                break;
            case R.id.btn_del:
                // Deletion runs only from the dialog's positive button. The negative button's
                // handler does nothing.
                new AlertDialog(this).builder().setMsg(getString(R.string.delete_shopping_cart_tips)).setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteFromCart();
                    }
                }).setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.radioGroupType:
                switch (checkedId) {
                    case R.id.radio_goods:
                        mDisplayType = 0;
                        break;
                    case R.id.radio_gift_card:
                        mDisplayType = 1;
                        break;
                }
                break;
            case R.id.radioGroupPay:
                switch (checkedId) {
                    case R.id.radio_cash:
                        mPayType = 0;
                        tag = 1;
                        break;
                    case R.id.radio_integral:
                        mPayType = 1;
                        tag = 0;
                        break;
                }
                break;
        }
        // Both radio groups end here. The adapter receives both current types, select-all is
        // cleared, and setTotal recomputes the current checkedGoods under the new pay type.
        adapter.setType(mDisplayType, mPayType);
        img_all.setChecked(false);
        setTotal();
    }

    private void deleteFromCart() {
        JSONObject jsonObject = new JSONObject();
        // The request body has the form {"Ids":[...]}, one shopping cart id for each selected row,
        // in selection order.
        JSONArray jsonArray = new JSONArray();
        for (ShopingCartInfo info : checkedGoods) {
            jsonArray.put(info.getShopingCartId());
        }

        try {
            jsonObject.put("Ids", jsonArray);
        } catch (JSONException e) {
            // A JSONException is only logged, and the request is still sent with whatever
            // jsonObject holds.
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
                                // Reloading shows the loading dialog and, once the list comes
                                // back, clears the selection and disables pay.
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
