/*
 * Shows a gift order as a web page and, when order data came with the intent, a bottom bar with
 * its total and an optional claim button. onCreate resolves orderId from "id" or from the parsed
 * info, exits through a dialog if neither yields one, builds the bar, then loads the page; the bar
 * is made visible only in onPageFinished. Claiming runs in order: the button opens the address
 * manager with request code 0, onActivityResult parses the returned address JSON, and
 * GSetMyReceivedGiftGoodAddress posts it, returning RESULT_OK on success.
 */
package com.rensarel.smarttradetwo.activity.order_center.order_gift;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.order_center.BaseWebActivity;
import com.rensarel.smarttradetwo.activity.user.ActivityReceiverAddressManage;
import com.rensarel.smarttradetwo.bean.order_center.order_gift.PointShopOrderInfoList;
import com.rensarel.smarttradetwo.bean.user.EpAddress;
import com.rensarel.smarttradetwo.myenum.EnumPointShopOrderStatus;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.WebViewUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 礼品订单详情页面：订单详情网页 "PointShopOrderInfo?orderId=" + "id"。
 * 带着 "orderInfo" 时底部显示订单合计；收礼人（"isReceiver"）的待发货、未填地址的订单可以领取（选收货地址）
 */
public class ActivityOrderGiftDetails extends BaseWebActivity {
    /**
     * Parsed from the optional "orderInfo" extra; null when the screen is opened with only an id
     * (the push of a gift order).
     */
    private PointShopOrderInfoList info;
    /**
     * The order shown and claimed; taken from "id", otherwise from info.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("id");
        // Gson returns null for a null string, so info is null when "orderInfo" is absent.
        info = GsonHelper.getGson().fromJson(getIntent().getStringExtra("orderInfo"), PointShopOrderInfoList.class);
        // An explicit "id" wins over the order id inside info.
        if (TextUtils.isEmpty(orderId) && info != null) {
            orderId = info.getOrderId();
        }
        if (TextUtils.isEmpty(orderId)) {
            // The return skips the title, the bottom bar and the page load; only the exit dialog
            // remains.
            showExitDialog(getString(R.string.data_wrong));
            return;
        }
        title.setText(R.string.order_gift_details_title);
        if (info != null) {
            View bottomView = getLayoutInflater().inflate(R.layout.view_receive_lottery_order_bottom_button,
                    mBottomLayout, false);
            mBottomLayout.addView(bottomView);
            TextView tv_total_integral = (TextView) bottomView.findViewById(R.id.tv_total_integral);
            Button btn_pos = (Button) bottomView.findViewById(R.id.btn_pos);
            // Points win when positive: totalIntegral 0 with totalPrice 25 shows the rmb_icon
            // string followed by 25, while totalIntegral 300 shows the formatted points string.
            tv_total_integral.setText(info.getTotalIntegral() > 0
                    ? getString(R.string.how_much_total_integral_value_goods, info.getTotalIntegral())
                    : getString(R.string.rmb_icon) + info.getTotalPrice());
            tv_total_integral.setTextColor(ContextCompat.getColor(this, R.color.color_warning_text));
            EnumPointShopOrderStatus status = EnumPointShopOrderStatus.getEnum(info.getOrderStauts());
            // Only the receiver of a gift waiting to ship with no address yet can claim it.
            if (getIntent().getBooleanExtra("isReceiver", false) && status == EnumPointShopOrderStatus.SendWaiting
                    && TextUtils.isEmpty(info.getAddress())) {
                btn_pos.setText(R.string.get_receive);
                btn_pos.setOnClickListener(this);
            } else {
                // Hidden so the bar shows only the total.
                btn_pos.setVisibility(View.GONE);
            }
        }
        // The page URL carries orderId as its query; onPageFinished dismisses the loading dialog,
        // fades the WebView in and then shows the bottom bar when info exists.
        loadUrl(APIConstant.RENSAREL_HOST + "AppWeb/Home/PointShopOrderInfo?orderId=" + orderId, new WebViewUtil.LoadCallback() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissDialog();
                // The visibility check makes the fade run only the first time, even if
                // onPageFinished fires again for the same WebView.
                if (mWebView.getVisibility() != View.VISIBLE) {
                    mWebView.setVisibility(View.VISIBLE);
                    mWebView.startAnimation(animAlpha);
                }
                if (info != null) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pos: // 领取
                // Request code 0 is what onActivityResult checks; the extras tell the address
                // screen which caller and order it serves, and its result is read for "json" and
                // "orderId".
                startActivityForResult(new Intent(getActivity(), ActivityReceiverAddressManage.class)
                        .putExtra("fromWhere", ActivityOrderGiftDetails.class.getSimpleName())
                        .putExtra("orderId", orderId), 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or missing data leaves the order unchanged.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            EpAddress address = GsonHelper.getGson().fromJson(data.getStringExtra("json"), EpAddress.class);
            if (address != null) {
                // Uses the "orderId" returned by the address screen, not the field.
                GSetMyReceivedGiftGoodAddress(address, data.getStringExtra("orderId"));
            }
        }
    }

    /**
     * 提交收货地址；成功后返回 RESULT_OK 并关闭
     */
    private void GSetMyReceivedGiftGoodAddress(EpAddress address, String orderId) {
        // The loading dialog is dismissed in both the error and the response callback.
        ShowLoading(R.string.please_waitting);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            // The address goes as one formatted string, with contact name and phone as separate
            // fields.
            jsonObject.put("address", address.getAddressFomarted());
            jsonObject.put("linkMan", address.getLinkman());
            jsonObject.put("linkPhone", address.getTelephone());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GSetMyReceivedGiftGoodAddress)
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
                        // ResponseUtil decides success or failure from the response body;
                        // onSuccess ignores items and total.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToast(getString(R.string.success));
                                // RESULT_OK tells the caller that the address was saved.
                                setResult(RESULT_OK);
                                finish();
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
