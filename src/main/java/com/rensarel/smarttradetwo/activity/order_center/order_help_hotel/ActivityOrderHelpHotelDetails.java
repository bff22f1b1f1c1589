/*
 * Shows one hotel order's details as a web page and bridges its buttons back to native point
 * payment. onCreate builds the URL from the order id and search type in the intent, fades the web
 * view in when the page first finishes, and shows an exit dialog on load errors. Page scripts call
 * the "Android" bridge; a click whose text starts with "sendstr:" opens the point checkout for
 * this order. An RxBus event of type 2 closes the screen, and the subscription ends when the
 * activity is destroyed.
 */
package com.rensarel.smarttradetwo.activity.order_center.order_help_hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityShouyintai_Point;
import com.rensarel.smarttradetwo.activity.order_center.BaseWebActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopModelInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.ShopingCartInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.Events;
import com.rensarel.smarttradetwo.utils.RxBus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.WebViewUtil;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Describe：酒店订单-详情
 * <p>
 * 页面中的支付按钮通过 JS 调用 click("sendstr:...") 进入积分支付
 */

public class ActivityOrderHelpHotelDetails extends BaseWebActivity {
    /**
     * Taken from the "id" extra; it is used both in the page URL and as the Ids passed to
     * checkout.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(getString(R.string.order_details));
        orderId = getIntent().getStringExtra("id");
        // 0 is used if the caller gave no "searchType"; the list screen passes 0 for provider mode
        // and 1 for booked orders.
        int searchType = getIntent().getIntExtra("searchType", 0);

        String url = APIConstant.GetCategoryHotelOrderInfo + "?OrderId=" + orderId + "&SearchType=" + searchType;
        loadUrl(url, new WebViewUtil.LoadCallback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Fades in only if the view is not yet visible, so later page loads don't repeat
                // the 1-second fade.
                if (mWebView.getVisibility() != View.VISIBLE) {
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(1000);
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.startAnimation(anim);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                showExitDialog(getString(R.string.http_failure));
            }
        });
        // Scripts in the page reach JSBridge through the global name "Android".
        mWebView.addJavascriptInterface(new JSBridge(), "Android");

        RxBus.with(this)
                .setEvent(2)
                .setEndEvent(ActivityEvent.DESTROY)
                .onNext(new Action1<Events<?>>() {
                    @Override
                    public void call(Events<?> ts) {
                        getActivity().finish();
                    }
                })
                .onError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showToast(throwable.getMessage());
                    }
                })
                .create();
    }

    /**
     * A RESULT_OK from the checkout (request code 0) calls loadList; other results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0: {
                    loadList();
                    break;
                }
            }
        }
    }

    public class JSBridge {
        @JavascriptInterface
        public void click(String json) {
            Log.e("---click", json);
            // Example: "sendstr:x,120" has its prefix removed and is split to ["x","120"]. The
            // second part becomes the charge points (120), and 0 is used if it does not parse.
            // Input without the prefix, or with fewer than two comma-separated parts, does
            // nothing.
            if (json.startsWith("sendstr:")) {
                String newJson = json.replace("sendstr:", "");
                String[] arr = newJson.split(",");
                if (arr.length >= 2) {
                    ArrayList<ShopingCartInfo> shopList = new ArrayList<>();
                    PointShopModelInfo model = new PointShopModelInfo("", 0d, StringHelper.parseToInt(arr[1], 0));
                    shopList.add(new ShopingCartInfo(null, 1, model));
                    startActivityForResult(
                            new Intent(getActivity(), ActivityShouyintai_Point.class)
                                    .putExtra("list_ShopingCartInfos", shopList)
                                    .putExtra("Ids", orderId)
                                    .putExtra("count_receiver", 1)
                                    .putExtra("payType", "point"),
                            0);
                }
            }
        }

        @JavascriptInterface
        public void alert(String json) {
            Log.e("---alert", json);
        }
    }
}
