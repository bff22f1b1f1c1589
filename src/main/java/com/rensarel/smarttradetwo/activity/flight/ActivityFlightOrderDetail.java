/*
 * Shows a retail flight order as a web page and lets that page drive native actions. onCreate
 * reads orgId and orderId, initViews sets up the WebView with a JsBridge named "Android", and
 * loadUrl opens the order page after syncing cookies. The page sends order fields through
 * JsBridge.alert, which fills webData. It sends commands through JsBridge.click, which can open
 * the pay center, cancel the order, start Alipay or WeChat payment, or show the refund and change
 * rules. A successful cancel and PayOkToRefreshActivity both reload the page so it shows the new
 * order state.
 */
package com.rensarel.smarttradetwo.activity.flight;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.pay.ActivityPayCenter;
import com.rensarel.smarttradetwo.base.BaseActivityForPay;
import com.rensarel.smarttradetwo.bean.pay.WxPayUnifiedOrderResponse;
import com.rensarel.smarttradetwo.myenum.OrdersType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.WebViewSetCookies;
import com.rensarel.smarttradetwo.utils.WebViewUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.wxapi.WeChatUtil;
import com.rensarel.zfb.AlipayBean;
import com.rensarel.zfb.PayDemoUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 零售机票详情
 */
public class ActivityFlightOrderDetail extends BaseActivityForPay {

    private WebView mWebView;
    /**
     * Screen metrics, read once in onCreate and used to size the rules dialog to the full screen.
     */
    private DisplayMetrics dm;
    /**
     * Taken from the Intent at first. It is replaced by webData[0] when a page load finishes with
     * at least ten fields, and it is later passed to the pay center.
     */
    private String orgId="";
    private String orderId="";
    /**
     * Comma-separated fields posted by the page through JsBridge.alert. The array starts empty, so
     * each reader checks for at least ten entries before using index 0, 2, 3 or 9.
     */
    private String webData[] = new String[]{};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_order_detail);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        orgId=getIntent().getStringExtra("orgId");
        orderId=getIntent().getStringExtra("orderId");
        initViews();
        // The order id is appended directly to the order page base URL.
        String url = APIConstant.CategoryFlightOrder + orderId;
        loadUrl(url);
    }

    @Override
    protected void initViews() {
        super.initViews();
        SwipeToLoadLayout swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // Pull-to-refresh is turned off; the layout only hosts the WebView as its swipe target.
        swipeToLoadLayout.setRefreshEnabled(false);
         mWebView = (WebView) findViewById(R.id.swipe_target);
        mWebView = WebViewUtil.initWebView(mWebView, new WebViewUtil.LoadCallback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished load closes the loading dialog opened by loadUrl or
                // PayOkToRefreshActivity.
                dismissDialog();
                // If the WebView is not yet visible it fades in over 1000 ms; once it is visible,
                // later reloads skip the animation.
                if (mWebView.getVisibility() != View.VISIBLE) {
                    Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(1000);
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.startAnimation(anim);
                }
                // Uses the fields from the page's last alert call: index 0 becomes orgId, and
                // indexes 2 and 3 form the title around the "to" string.
                if(webData.length>=10){
                    orgId=webData[0];
                    title.setText(String.valueOf(webData[2] + getString(R.string.to) + webData[3]));
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Any load error shows the exit dialog with the HTTP failure message.
                showExitDialog(getString(R.string.http_failure));
            }
        });
        // Page script reaches this object as "Android". Its methods run on a WebView background
        // thread, not the UI thread.
        mWebView.addJavascriptInterface(new JsBridge(), "Android");
    }

    /**
     * 加载url
     *
     * @param url
     */
    private void loadUrl(String url) {
        ShowLoading(R.string.please_waitting);
        // Cookies are synced for this URL before loading, so the page request carries them.
        WebViewSetCookies.synCookies(this, url);
        mWebView.loadUrl(url);
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Confirmation dialog: only ok sends the cancel request, and cancel does nothing.
        DialogUtil.getGeneralContentDialog(this, 0.8f, false, getString(R.string.cancel), getString(R.string.ok), getString(R.string.is_cancel_order), new DialogUtil.DialogCallBack() {
            @Override
            public void ok() {
                CancelFlightOrder();
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * 取消订单
     */
    private void CancelFlightOrder() {
        ShowLoading(R.string.please_waitting);
        // Sends a GET with the order id as "id". On success the page reloads. A server failure
        // shows the server's message, and a network error shows the generic failure toast.
        OkHttpUtils.get().url(APIConstant.CancelFlightOrder).addParams("id", orderId).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(getActivity(), R.string.oper_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToastResId(getActivity(), R.string.oper_success, Toast.LENGTH_SHORT);
                                mWebView.reload();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * 退票改签规定Web
     *
     * @param data
     */
    private void showRulesDialog(String data) {
        final String[] arr = data.split("\n");
        if (arr.length > 1) {
            final Dialog dialog = new Dialog(this, R.style.AlertDialogStyle);
            View view = getLayoutInflater().inflate(R.layout.view_dialog_rules, (ViewGroup) this.getWindow().getDecorView(), false);
            // The dialog is sized to the full screen using the metrics read in onCreate.
            dialog.setContentView(view, new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels));
            TextView tv_refund_title = (TextView) view.findViewById(R.id.tv_refund_title);
            TextView tv_refund = (TextView) view.findViewById(R.id.tv_refund);
            TextView tv_endorse_title = (TextView) view.findViewById(R.id.tv_endorse_title);
            TextView tv_endorse = (TextView) view.findViewById(R.id.tv_endorse);
            tv_refund_title.setText(arr[0].replace(" ", "").substring(0, 5));
            tv_refund.setText(arr[0].replace(" ", "").substring(5));
            tv_endorse_title.setText(arr[1].replace(" ", "").substring(0, 5));
            tv_endorse.setText(arr[1].replace(" ", "").substring(5));
            view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 重新调用微信支付
     *
     * @param id
     */
    private void recreateWXPay(String id) {
        // ClientType 1, DeviceInfo "WEB" and an empty OpenId are sent as fixed values next to the
        // pay id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PayId", id);
            jsonObject.put("ClientType", 1);
            jsonObject.put("DeviceInfo", "WEB");
            jsonObject.put("OpenId", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(R.string.please_waitting);
        // POSTs the JSON with the media type from resources. Both callbacks do nothing while the
        // activity is finishing, so no dialog or toast targets a closing screen.
        OkHttpUtils.postString().url(APIConstant.ReUnifiedOrder).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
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
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // The items are parsed into the unified order response, and WeChat pay
                            // starts only when the prepay id is non-empty; otherwise nothing
                            // further happens.
                            WxPayUnifiedOrderResponse res = GsonHelper.getGson().fromJson(items, WxPayUnifiedOrderResponse.class);
                            if (res != null && !TextUtils.isEmpty(res.getPrepay_id())) {
                                WeChatUtil.getInstance(getActivity()).pay(res.getPrepay_id());
                            }
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToast(msg);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void PayOkToRefreshActivity() {
        ShowLoading(R.string.please_waitting);
        mWebView.reload();
    }

    class JsBridge {
        @JavascriptInterface
        public void alert(String data) {
            Log.e("---alert", data);
            // Strips the "jsoninfo:" prefix and every double quote, then splits on commas, so
            // jsoninfo:"a","b" becomes [a, b].
            webData = data.replace("jsoninfo:","").replace("\"","").split(",");
        }

        @JavascriptInterface
        public void click(final String data) {
            Log.e("---click", data);
            // Each command is a prefix, and any text after it is the argument; unknown prefixes
            // are ignored. Commands that show a dialog are run on the UI thread.
            if (data.startsWith("qrzf:")) {
                // Opens the pay center with orgId, orderId, the flight order type key and
                // webData[9] parsed as the total. With fewer than ten fields a failure toast is
                // shown instead.
                if (webData.length >= 10)
                    startActivity(new Intent(getActivity(), ActivityPayCenter.class).putExtra("orgId", orgId).putExtra("OrderId", orderId).putExtra("PayType", OrdersType.Flight.getKey()).putExtra("mTotalMoney", Double.parseDouble(webData[9])));
                else
                    ToastUtil.showToast(R.string.oper_failure);
            } else if (data.startsWith("qxzz:")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelOrder();
                    }
                });
            } else if (data.startsWith("jxzf:")) {
                if (webData.length >= 10) {
                    // Builds the Alipay request with the plane order title, webData[9] as the
                    // price and the text after "jxzf:" as the pay id. onPaySuccess sends a
                    // broadcast whose action is "32".
                    AlipayBean alipayBean = new AlipayBean();
                    alipayBean.setTitle(getString(R.string.plane_order));
                    alipayBean.setPrice(webData[9]);
                    alipayBean.setPayid(data.replace("jxzf:", ""));
                    alipayBean.setNotifyUrl("https://api.example/api/App/Pay/NotifyUrl");
                    PayDemoUtil payDemoUtil = new PayDemoUtil(getActivity(), alipayBean);
                    payDemoUtil.pay(new PayDemoUtil.PayOkListener() {
                                        @Override
                                        public void onPaySuccess() {
                                            sendBroadcast(new Intent().setAction("32"));
                                        }
                                    },
                            new PayDemoUtil.PayFailureListener() {
                                @Override
                                public void onPayFailureL() {
                                    ToastUtil.showToast(R.string.pay_appliy_failed_hint);
                                }
                            });
                } else
                    ToastUtil.showToast(R.string.oper_failure);

            } else if (data.startsWith("wxzf:")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The text after "wxzf:" is the pay id used to re-issue the WeChat order.
                        recreateWXPay(data.replace("wxzf:", ""));
                    }
                });
            } else if (data.startsWith("tgqgd:")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The text after "tgqgd:" is passed on as the newline-separated rules.
                        showRulesDialog(data.replace("tgqgd:", ""));
                    }
                });
            }
        }
    }
}
