/*
 * Shows a flight order's bill page and lets the page's script start payment. onCreate reads the
 * order id and org id from the intent and shows an exit dialog if the id is empty. Otherwise it
 * loads the bill URL for that id and registers JsBridge under the name Android. The page calls
 * alert with the bill as JSON, which fills flightBill and may replace orgId. A later click call
 * opens the pay center with those values, so click does nothing until alert has produced a bill.
 */
package com.rensarel.smarttradetwo.activity.order_center.order_flight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.order_center.BaseWebActivity;
import com.rensarel.smarttradetwo.activity.pay.ActivityPayCenter;
import com.rensarel.smarttradetwo.bean.order_center.order_flight.FlightBill;
import com.rensarel.smarttradetwo.myenum.OrdersType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.WebViewUtil;

/**
 * <pre>
 *    desc   : 实现 与 js 绑定从而传递 flightBill 的信息
 * </pre>
 */
public class ActivityItineraryDetails extends BaseWebActivity {

    private String orderId;
    /**
     * Starts as the intent value; JsBridge.alert may overwrite it from the bill.
     */
    private String orgId;
    /**
     * Set from script through alert and read by click to build the pay intent.
     */
    private FlightBill flightBill;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("id");
        orgId = getIntent().getStringExtra("orgId");
        if (TextUtils.isEmpty(orderId)) {
            showExitDialog(getString(R.string.data_wrong));
        } else {
            // The bill URL is the CategoryFlightBill prefix with the order id appended.
            String url = APIConstant.CategoryFlightBill + orderId;
            loadUrl(url, new WebViewUtil.LoadCallback() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    // This callback replaces the base class default and fades the web view in only
                    // while it is not yet visible.
                    if (mWebView.getVisibility() != View.VISIBLE){
                        Animation anim = new AlphaAnimation(0,1);
                        anim.setDuration(1000);
                        mWebView.setVisibility(View.VISIBLE);
                        mWebView.startAnimation(anim);
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // Any load error ends in an exit dialog rather than a blank page.
                    showExitDialog(getString(R.string.http_failure));
                }
            });
            // Script on the page reaches JsBridge's annotated methods through a global object
            // named Android.
            mWebView.addJavascriptInterface(new JsBridge(), "Android");
        }
    }

    class JsBridge{
        @JavascriptInterface
        public void alert(String data) {
            Log.e("---alert", data);
            // Gson returns null for empty input, which leaves flightBill null so that click does
            // nothing.
            flightBill = GsonHelper.getGson().fromJson(data, FlightBill.class);
            if (flightBill != null) {
                // Object type 1 clears orgId; any other type takes the org id from the bill,
                // overriding the intent value.
                orgId = flightBill.getObjectType() == 1 ? "" : flightBill.getOrgId();
            }
        }

        @JavascriptInterface
        public void click(String data) {
            Log.e("---click", data);
            // Ignores a click that arrives before alert has supplied a parsable bill; the pay
            // center gets the travel order type and the bill's pay price.
            if (flightBill != null) {
                startActivity(new Intent(getActivity(), ActivityPayCenter.class)
                        .putExtra("orgId", orgId)
                        .putExtra("OrderId", orderId)
                        .putExtra("PayType", OrdersType.Travel.getKey())
                        .putExtra("mTotalMoney", flightBill.getPayPrice()));
            }
        }
    }
}
