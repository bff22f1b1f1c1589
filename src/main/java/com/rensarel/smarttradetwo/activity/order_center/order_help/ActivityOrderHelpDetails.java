/*
 * Shows a help order's details page in a WebView and drives its bottom buttons for paying for the
 * order with points or cancelling it. The page pushes the order as JSON through the JSBridge
 * "Android" interface into orderInfo, and when loading finishes the order status decides which
 * buttons show. Paying needs both the personal account and the organization accounts, which two
 * parallel requests fetch before they reopen showPayDialog; closing the pay dialog clears both, so
 * each attempt refetches balances. Payment and cancellation are JSON POSTs whose results appear
 * only as toasts.
 */
package com.rensarel.smarttradetwo.activity.order_center.order_help;

import android.content.DialogInterface;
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
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.order_center.BaseWebActivity;
import com.rensarel.smarttradetwo.activity.team.ActivityUserLoc;
import com.rensarel.smarttradetwo.adapter.order_center.order_help.OrgIntegralAdapter;
import com.rensarel.smarttradetwo.bean.order_center.order_help.HelpOrderDetailsJs;
import com.rensarel.smarttradetwo.bean.pay.PayItem;
import com.rensarel.smarttradetwo.bean.user.EpAccount;
import com.rensarel.smarttradetwo.bean.user.UserAccount;
import com.rensarel.smarttradetwo.myenum.EnumCategoryMessagesPointOrderType;
import com.rensarel.smarttradetwo.myenum.OrdersType;
import com.rensarel.smarttradetwo.myenum.PayType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.MD5Helper;
import com.rensarel.smarttradetwo.utils.TeamPowerManagerUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.WebViewUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.rensarel.smarttradetwo.widgets.dialog.CircleForkDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOrderHelpDetails extends BaseWebActivity {

    /**
     * Bottom-bar buttons inflated in onCreate; onPageFinished sets their labels and visibility by
     * order status, and clicks route to payment (btn_pos) or cancellation (btn_neg).
     */
    private Button btn_pos, btn_neg;
    /**
     * Rebuilt on every showPayDialog call once both account sources are loaded; pay dismisses it
     * when its request finishes.
     */
    private CircleForkDialog payDialog;
    /**
     * Lists the personal account at position 0 and the organizations after it, so pay maps a
     * checked position n>0 to epAccountList index n-1.
     */
    private OrgIntegralAdapter payAdapter;
    private List<EpAccount> epAccountList; //我代表的所有组织
    private UserAccount userAccount; //我的个人账号
    /**
     * Written by JSBridge.alert on the WebView's JavaScript bridge thread and read on the UI
     * thread, hence volatile; it stays null until the page calls alert.
     */
    private volatile HelpOrderDetailsJs orderInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText(getString(R.string.order_details));
        String id = getIntent().getStringExtra("id");
        String url = APIConstant.CategoryMessageOrderInfo + id;
        loadUrl(url, new WebViewUtil.LoadCallback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Fades the WebView in over 1000 ms only while it is still hidden, so later
                // page-finished events skip the animation.
                if (mWebView.getVisibility() != View.VISIBLE) {
                    Animation alpha = new AlphaAnimation(0, 1);
                    alpha.setDuration(1000);
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.startAnimation(alpha);
                }
                // Read once into a local so the null check and the status lookup see the same
                // object even if the bridge replaces orderInfo meanwhile. If the page has not
                // pushed its JSON yet, status is null and the buttons keep their layout defaults.
                HelpOrderDetailsJs info = orderInfo;
                EnumCategoryMessagesPointOrderType status = info == null ? null : EnumCategoryMessagesPointOrderType.getEnum(info.getOrderStatus());
                if (status != null)
                    switch (status) {
                        case PayWaiting: //待支付
                            btn_pos.setText(getString(R.string.go_pay));
                            btn_neg.setText(getString(R.string.cancel_order));
                            break;
                        case PaySuccess: //已预约
                            btn_pos.setVisibility(View.GONE);
                            btn_neg.setText(getString(R.string.cancel_appointment));
                            break;
                        default:
                            // Every other status hides the whole bottom bar, so neither payment
                            // nor cancellation can be reached from it.
                            mBottomLayout.setVisibility(View.GONE);
                            break;
                    }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Any load error goes to showExitDialog with the network-failure text.
                showExitDialog(getString(R.string.http_failure));
            }
        });
        // Exposes JSBridge to page scripts as window.Android; the page sends order JSON through
        // Android.alert and location taps through Android.click.
        mWebView.addJavascriptInterface(new JSBridge(), "Android");
        // Inflated with attachToRoot false and then added explicitly, so the layout params come
        // from mBottomLayout. The buttons are wired in onCreate, before the page load finishes and
        // onPageFinished reads them.
        View bottomView = getLayoutInflater().inflate(R.layout.view_order_bottom_button, mBottomLayout, false);
        mBottomLayout.addView(bottomView);
        btn_pos = (Button) bottomView.findViewById(R.id.btn_pos);
        btn_neg = (Button) bottomView.findViewById(R.id.btn_neg);
        btn_pos.setOnClickListener(this);
        btn_neg.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Routing ignores the current label: btn_neg always opens the cancel confirmation, whether
        // it reads cancel order or cancel appointment, and btn_pos always starts payment.
        switch (v.getId()) {
            case R.id.btn_neg:
                showCancelDialog();
                break;
            case R.id.btn_pos:
                showPayDialog();
                break;
        }
    }


    public void showPayDialog() {
        // Works in two phases: while either account source is missing, show a loading dialog and
        // fetch both; getMyAccount's callbacks call back in here once both are set and land in the
        // second branch.
        if (userAccount == null || epAccountList == null) {
            ShowLoading(getString(R.string.please_waitting));
            getMyAccount();
        } else if (userAccount != null && epAccountList != null) {
            // Closes the loading dialog left open by the fetch phase.
            dismissDialog();
            payDialog = new CircleForkDialog(this);
            payAdapter = new OrgIntegralAdapter(this);
            payDialog.setEditVisible(true);
            payDialog.setAdapter(payAdapter);
            payAdapter.setListAndRefresh(userAccount, epAccountList);
            payDialog.show();
            payDialog.setOnConfirmClickListener(getString(R.string.pay), new CircleForkDialog.OnConfirmClickListener() {
                @Override
                public void onClick(View v, String text) {
                    // The dialog's input is the payment password; empty input only shows a toast
                    // and sends nothing.
                    if (TextUtils.isEmpty(text))
                        ToastUtil.showToast(getString(R.string.password) + getString(R.string.can_not_null));
                    else
                        pay(text);
                }
            });
            payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing both on dismiss makes the next showPayDialog refetch, so a new
                    // attempt sees fresh balances.
                    userAccount = null;
                    epAccountList = null;
                }
            });
        }
    }


    //获取我的所有账户(包括个人和我持有的组织的账户)
    private void getMyAccount() {
        // Both requests run in parallel, and each success handler opens the dialog only if the
        // other result has already arrived, so whichever finishes second calls showPayDialog. If
        // either fails, the loading dialog closes and the pay dialog does not open.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetUserAccount")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToast(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        userAccount = GsonHelper.getGson().fromJson(items, UserAccount.class);
                        if (epAccountList != null)
                            showPayDialog();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        dismissDialog();
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Pay/GetEpAccount")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToast(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // TypeToken carries the generic List<EpAccount> type that Gson needs to
                        // deserialize the array.
                        epAccountList = GsonHelper.getGson().fromJson(items, new TypeToken<List<EpAccount>>() {
                        }.getType());
                        if (userAccount != null)
                            showPayDialog();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        dismissDialog();
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }


    public void pay(String pwd) {
        JSONObject jsonObject = new JSONObject();
        // Position 0 pays from the personal account with UserIntegral; position n>0 pays from
        // organization epAccountList[n-1] with EpIntegral and also sends its OrgId.
        int checkedPos = payAdapter.getCheckedPos();
        try {
            // The password is sent through MD5Helper.Encrypt5 rather than as typed.
            jsonObject.put("Password", MD5Helper.Encrypt5(pwd));
            jsonObject.put("OrderType", OrdersType.HelpOrder.getKey());
            jsonObject.put("OrderId", orderInfo.getOrderId());
            if (checkedPos == 0) {
                // Compares customPiont of the account's point with the order's point; if it is
                // short, a toast shows and nothing is posted.
                if (TeamPowerManagerUtil.customPiont(userAccount.getPoint()) < orderInfo.getPoint()) {
                    ToastUtil.showToast(R.string.integral_balance_insufficient);//积分余额不足
                    return;
                }
                JSONArray jsonArray = new JSONArray();
                // The pay item amount is the order's point integer-divided by 10, so 55 becomes 5.
                jsonArray.put(new PayItem(PayType.UserIntegral.getKey(), orderInfo.getPoint() / 10).toJsonObj());
                jsonObject.put("Pays", jsonArray);
            } else {
                // Example: checkedPos 2 selects epAccountList.get(1), the second organization.
                if (TeamPowerManagerUtil.customPiont(epAccountList.get(checkedPos - 1).getPoint()) < orderInfo.getPoint()) {
                    ToastUtil.showToast(R.string.integral_balance_insufficient);//积分余额不足
                    return;
                }
                jsonObject.put("OrgId", epAccountList.get(checkedPos - 1).getOrgId());
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(new PayItem(PayType.EpIntegral.getKey(), orderInfo.getPoint() / 10).toJsonObj());
                jsonObject.put("Pays", jsonArray);
            }
        } catch (JSONException e) {
            // A JSON error is only logged; the request below still posts whatever fields were put
            // before it.
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.CreatePay)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                // Both outcomes close the pay dialog, and its dismiss listener then clears the
                // cached accounts.
                payDialog.dismiss();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                payDialog.dismiss();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        ToastUtil.showToast(R.string.pay_success);//支付成功
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }


    public void showCancelDialog() {
        // The confirmation is non-cancelable; only the positive button acts, passing the current
        // orderInfo to cancelOrder, while the negative listener has an empty body.
        AlertDialog dialog = new AlertDialog(this).builder().setMsg(getString(R.string.cancel_order_tips))
                .setCancelable(false)
                .setPositiveButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOrder(orderInfo);
                    }
                }).setNegativeButton("", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        dialog.show();
    }


    /**
     * Its methods run on the WebView's bridge thread, not the UI thread; alert only stores the
     * parsed order for onPageFinished to read.
     */
    public class JSBridge {

        @JavascriptInterface
        public void alert(String json) {
            Log.e("---alert", json);
            orderInfo = GsonHelper.getGson().fromJson(json, HelpOrderDetailsJs.class);
        }

        @JavascriptInterface
        public void click(String data) {
            Log.e("---click", data);
            // Expects at least three comma-separated parts, with latitude at index 1 and longitude
            // at index 2: "x,31.2,121.5" opens ActivityUserLoc at 31.2, 121.5, and shorter input
            // is ignored.
            String[] arr = data.split(",");
            if (arr.length >= 3)
                startActivity(new Intent(getActivity(), ActivityUserLoc.class)
                        .putExtra("lat", Double.parseDouble(arr[1]))
                        .putExtra("lng", Double.parseDouble(arr[2]))
                        .putExtra("title", getString(R.string.hotel_surrounding)));
        }
    }

    private void cancelOrder(HelpOrderDetailsJs info) {
        ShowLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", info.getOrderId());
            // org.json drops a key whose value is null, so the body carries only OrderId.
            jsonObject.put("Text", null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.CallRefundPointOrderRequest)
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
                        ToastUtil.showToast(getString(R.string.cancel) + getString(R.string.success));
                        // loadList is not declared in this class and runs only after a successful
                        // cancel.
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
