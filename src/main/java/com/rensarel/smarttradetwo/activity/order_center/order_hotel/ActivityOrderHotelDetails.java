/*
 * Shows one hotel order's details in a WebView and offers calling the hotel, viewing its location,
 * opening the hotel page and cancelling the order. onCreate reads the order id and the
 * isWaitingApproval flag, picks one of two detail URLs and loads it. The page hands its order data
 * back as JSON through the "Android" JavaScript bridge, which fills info. When a page load
 * finishes, info decides whether the title-bar button becomes a cancel button. Cancelling either
 * goes straight to a reason dialog or first checks the server clock against the order's cancel
 * deadline. It then posts the chosen reason and reloads the page.
 */
package com.rensarel.smarttradetwo.activity.order_center.order_hotel;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.hotel.ActivityHotelListDetail;
import com.rensarel.smarttradetwo.activity.team.ActivityUserLoc;
import com.rensarel.smarttradetwo.adapter.order_center.order_hotel.CancelHotelOrderAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_hotel.HotelOrderDetailsJs;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.WebViewSetCookies;
import com.rensarel.smarttradetwo.utils.WebViewUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.dialog.CircleForkDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店-订单详情
 */
public class ActivityOrderHotelDetails extends BaseActivity implements OnRefreshListener {
    private SwipeToLoadLayout mSwipeToLoadLayout;
    private WebView mWebView;
    private View view_btn;
    /**
     * Order id from the "id" extra; appended to the detail URL and sent as OrderId when
     * cancelling.
     */
    private String id;
    /**
     * Selects the detail URL and the cancel endpoint, and whether the server-time check is skipped
     * before cancelling.
     */
    private boolean isWaitingApproval = false;
    /**
     * Set only by JSBridge.alert from page script and replaced on each call; while it is null,
     * onClick ignores every button.
     */
    private HotelOrderDetailsJs info;
    /**
     * Copied from info only when the order is cancelable at page finish, and sent as OrgId in the
     * cancel request.
     */
    private String orgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_hotel_details);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        id = getIntent().getStringExtra("id");
        isWaitingApproval = getIntent().getBooleanExtra("isWaitingApproval", false);
        // Order matters: initViews binds mWebView and the refresh layout before initWebView
        // configures them, and loadList needs the configured WebView.
        initViews();
        initWebView();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mWebView = (WebView) findViewById(R.id.mWebView);
        view_btn = findViewById(R.id.view_btn);
        ImageButton btn_phone = (ImageButton) findViewById(R.id.btn_phone);
        ImageButton btn_location = (ImageButton) findViewById(R.id.btn_location);
        ImageButton btn_details = (ImageButton) findViewById(R.id.btn_details);
        mSwipeToLoadLayout.setOnRefreshListener(this);

        title.setText(getString(R.string.order_details));
        btn_phone.setOnClickListener(this);
        btn_location.setOnClickListener(this);
        btn_details.setOnClickListener(this);
    }

    @Override
    protected void loadList() {
        super.loadList();
        // For example, the HotelOrderInfo URL followed by "?id=" and the order id; the
        // pending-approval variant uses WaitHotelOrderInfo instead.
        loadUrl((isWaitingApproval ? APIConstant.WaitHotelOrderInfo : APIConstant.HotelOrderInfo) + "?id=" + id);
    }

    private void initWebView() {
        // WebViewUtil.initWebView returns the WebView to keep using, wired to the callbacks below.
        mWebView = WebViewUtil.initWebView(mWebView, new WebViewUtil.LoadCallback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Closes the loading dialog opened by loadUrl and ends any pull-to-refresh,
                // whichever started the load.
                dismissDialog();
                mSwipeToLoadLayout.stopRefresh();
                // The fade-in runs only on the first successful load; later reloads find the
                // WebView already visible and skip it.
                if (mWebView.getVisibility() != View.VISIBLE) {
                    Animation anim = new AlphaAnimation(0, 1);
                    anim.setDuration(1000);
                    mWebView.setVisibility(View.VISIBLE);
                    view_btn.setVisibility(View.VISIBLE);
                    mWebView.startAnimation(anim);
                    view_btn.startAnimation(anim);
                }
                // Depends on the page having called the bridge before it finished loading; if info
                // is still null, the button is cleared as if the order were not cancelable.
                if(info!=null&&info.isCancelable()){
                    orgId=info.getOrgId();
                    rightButton.setBackgroundResource(R.mipmap.img_delete_trash_white);
                    rightButton.setText(getString(R.string.cancel_order));
                    // Taps then reach this activity's onClick under R.id.rightButton.
                    rightButton.setOnClickListener(getActivity());
                }else {
                    // Resets the button on reloads too, for example after a successful cancel when
                    // the order is no longer cancelable.
                    rightButton.setBackgroundColor(Color.TRANSPARENT);
                    rightButton.setText("");
                    rightButton.setOnClickListener(null);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                showExitDialog(getString(R.string.http_failure));
            }
        });
        // Page script reaches JSBridge as the global object "Android", for example by calling
        // Android.alert with the order JSON.
        mWebView.addJavascriptInterface(new JSBridge(), "Android");

    }

    /**
     * Shows the loading dialog and runs the cookie sync for this URL before the load starts.
     */
    protected void loadUrl(String url) {
        ShowLoading(R.string.please_waitting);
        WebViewSetCookies.synCookies(this, url);
        mWebView.loadUrl(url);
    }

    @Override
    public void onRefresh() {
        // Reloads the current page instead of calling loadList, so no loading dialog appears;
        // onPageFinished still stops the refresh indicator and refreshes the cancel button.
        mWebView.reload();
    }

    public class JSBridge {
        @JavascriptInterface
        public void alert(String json) {
            Log.e("---json", json);
            info = GsonHelper.getGson().fromJson(json, HotelOrderDetailsJs.class);
        }
    }

    /**
     * Takes "now" from the server instead of the device clock when deciding whether the cancel
     * deadline has passed.
     */
    private void getServerTime() {
        OkHttpUtils.get()
                .url(APIConstant.GetServerTime)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // Both strings use the same pattern and default time zone, so the
                                // zone cancels out in the subtraction. A cancel time 10 minutes
                                // after server time gives 600000 ms, over 60000, and the dialog
                                // opens. A gap of 30 s gives 30000 and only a toast. Exactly 60000
                                // is also refused.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
                                try {
                                    long curTime = sdf.parse(items).getTime();
                                    long canTime = sdf.parse(info.getCancelTime()).getTime();
                                    if (canTime - curTime > 60000) {
                                        showChooseDialog();
                                    } else {
                                        ToastUtil.showToast(R.string.order_can_not_cancel);
                                    }
                                } catch (ParseException e) {
                                    // If either timestamp does not match the pattern, the order is
                                    // treated as not cancelable.
                                    ToastUtil.showToast(R.string.order_can_not_cancel);
                                    e.printStackTrace();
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
     * Kept as fields so the confirm listener can read the checked position and dismiss the dialog.
     */
    CancelHotelOrderAdapter adapter;
    CircleForkDialog dialog;

    /**
     * 点击事件弹窗
     */
    private void showChooseDialog() {
        // A fresh dialog and adapter are built on every open, so no earlier selection carries
        // over.
        dialog = new CircleForkDialog(this);
        dialog.setTitle(getString(R.string.cancel_order));
        dialog.setContent(getString(R.string.please_choose_cancel_reason_colon));
        adapter = new CancelHotelOrderAdapter(this, R.layout.item_adapter_choose);
        dialog.setAdapter(adapter);
        arr = getResources().getStringArray(R.array.cancel_hotel_order_reason);
        List<String> list = new ArrayList<>();
        Collections.addAll(list, arr);
        adapter.setListAndRefresh(list);
        dialog.setOnConfirmClickListener("", new CircleForkDialog.OnConfirmClickListener() {
            @Override
            public void onClick(View v, String text) {
                int pos = adapter.getCheckedPos();
                // A checked position outside the reason array means no reason was picked; the
                // dialog then stays open.
                if (pos >= 0 && pos < arr.length) {
                    // The reason's index in cancel_hotel_order_reason is what the server receives
                    // as Cancelcode.
                    cancelHotelOrder(pos);
                    dialog.dismiss();
                } else {
                    ToastUtil.showToast(R.string.please_choose_cancel_reason);
                }
            }
        });
        dialog.show();
    }

    /**
     * Reason strings shown in the dialog; their count bounds the valid checked positions.
     */
    String[] arr;

    /**
     * 取消订单
     */
    private void cancelHotelOrder(int pos) {
        ShowLoading(R.string.please_waitting);
        // Body example: {"OrderId": id, "Cancelcode": 2, "OrgId": orgId}. orgId is already set by
        // now, because the cancel tap listener is attached only on the path that copies it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", id);
            jsonObject.put("Cancelcode", pos);
            jsonObject.put("OrgId", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The endpoint follows isWaitingApproval, like the detail URL; the JSON goes as a raw
        // string body with the media type from resources.
        OkHttpUtils.postString()
                .url(isWaitingApproval ? APIConstant.CancelConfirmHotelOrder : APIConstant.CancelHotelOrder)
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
                        // Dismissed before parsing, so the loading dialog closes whether the
                        // server reports success or failure.
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToast(R.string.cancel_order_success);
                                // Reloading lets the page report the order's new state, and
                                // onPageFinished then updates the title-bar button.
                                onRefresh();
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
    public void onClick(View v) {
        super.onClick(v);
        // Every button needs data the page supplies; taps before the bridge delivers it are
        // silently ignored.
        if(info!=null){
            switch (v.getId()) {
                case R.id.rightButton:
                    // Orders awaiting approval skip the server-time deadline check.
                    if(isWaitingApproval){
                        showChooseDialog();
                    }else {
                        getServerTime();//获取可退时间
                    }
                    break;
                case R.id.btn_phone:
                    // This local dialog shadows the field, and the confirm listener below
                    // dismisses this local one.
                    CircleForkDialog dialog=new CircleForkDialog(getActivity());
                    dialog.setTitle(getString(R.string.call_tips));
                    dialog.setTitleColor(ContextCompat.getColor(this, R.color.mid_grey));
                    dialog.setTitleSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    dialog.setContent(info.getPhone());
                    dialog.setContentColor(ContextCompat.getColor(this, R.color.black));
                    dialog.setContentSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    dialog.setContentGravity(Gravity.CENTER);
                    dialog.setOnConfirmClickListener(getString(R.string.call), new CircleForkDialog.OnConfirmClickListener() {
                        @Override
                        public void onClick(View v, String text) {
                            Intent intent=new Intent();
                            intent.setData(Uri.parse("tel:" + info.getPhone()));
                            // ACTION_CALL places the call straight away rather than opening the
                            // dialer with the number filled in.
                            intent.setAction(Intent.ACTION_CALL);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    break;
                case R.id.btn_location:
                    // Passes the order's Baidu coordinates as "lat" and "lng", with the address as
                    // the map marker text.
                    startActivity(new Intent(getActivity(), ActivityUserLoc.class)
                            .putExtra("lat", info.getBaiduLat())
                            .putExtra("lng", info.getBaiduLon())
                            .putExtra("title", getString(R.string.hotel_surrounding))
                            .putExtra("mark", info.getAddress())
                    );
                    break;
                case R.id.btn_details:
                    // Opens the hotel page for this order's hotel and stay dates.
                    startActivity(new Intent(getActivity(), ActivityHotelListDetail.class)
                            .putExtra("hotelId", info.getHotelId())
                            .putExtra("CheckInDate", info.getArrivalDate())
                            .putExtra("CheckOutDate", info.getDepartureDate())
                    );
                    break;
            }
        }

    }
}
