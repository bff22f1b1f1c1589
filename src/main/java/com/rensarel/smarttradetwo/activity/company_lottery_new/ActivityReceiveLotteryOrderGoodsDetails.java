/*
 * Shows the details of a lottery prize order and lets the user claim it by choosing a delivery
 * address. onCreate parses the order from the "orderInfo" extra into `info`, loads the order page
 * into the web view and fills a bottom bar with the total points and a claim button. The button
 * works only for an order that is waiting to ship and has no address yet. Tapping it opens the
 * address manager for a result, and the returned address is posted with the order id to the
 * server. On success the screen returns RESULT_OK to its own caller and closes; `info` is set in
 * onCreate and later read by onClick.
 */
package com.rensarel.smarttradetwo.activity.company_lottery_new;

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

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抽奖订单商品详情页面
 */
public class ActivityReceiveLotteryOrderGoodsDetails extends BaseWebActivity {
    /**
     * Order parsed in onCreate; null when the extra is missing or does not parse, and onClick
     * reads its order id.
     */
    private PointShopOrderInfoList info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = GsonHelper.getGson().fromJson(getIntent().getStringExtra("orderInfo"), PointShopOrderInfoList
                .class);
        // With no order, neither the bottom bar nor the page is built, so the claim listener is
        // never set and onClick cannot reach info.
        if (info == null) {
            showExitDialog(getString(R.string.data_wrong));
        } else {
            // Inflated against mBottomLayout only for its layout params, with attachToRoot false,
            // so it has to be added by hand on the next line.
            View bottomView = getLayoutInflater().inflate(R.layout.view_receive_lottery_order_bottom_button,
                    mBottomLayout, false);
            mBottomLayout.addView(bottomView);
            TextView tv_total_integral = (TextView) bottomView.findViewById(R.id.tv_total_integral);
            Button btn_pos = (Button) bottomView.findViewById(R.id.btn_pos);
            // The title is the prize level name followed by the "detail" string.
            title.setText(String.valueOf(info.getLotteryLevelName() + getString(R.string.detail)));
            // The order id is appended directly to the base order-info URL with no separator.
            String url = APIConstant.PointShopLotteryOrderInfo + info.getOrderId();
            loadUrl(url, new WebViewUtil.LoadCallback() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    dismissDialog();
                    // Fades the page in only the first time a load finishes; later finishes leave
                    // the visible views as they are.
                    if (mWebView.getVisibility() != View.VISIBLE) {
                        mWebView.setVisibility(View.VISIBLE);
                        mWebView.startAnimation(animAlpha);
                    }
                    // The animation starts before the visibility is set, so this check still sees
                    // the state from before this callback.
                    if (mBottomLayout.getVisibility() != View.VISIBLE) {
                        mBottomLayout.startAnimation(animAlpha);
                    }
                    mBottomLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                }
            });
            tv_total_integral.setText(getString(R.string.how_much_total_integral_value_goods,
                    info.getTotalIntegral()));
            tv_total_integral.setTextColor(ContextCompat.getColor(this, R.color.color_warning_text));
            // Claimable only when the status maps to SendWaiting and no address is stored; an
            // unknown status code, a filled address or any other status falls into the greyed,
            // disabled branch.
            EnumPointShopOrderStatus status = EnumPointShopOrderStatus.getEnum(info.getOrderStauts());
            if (status != null && status == EnumPointShopOrderStatus.SendWaiting && TextUtils.isEmpty(info
                    .getAddress())) {
                btn_pos.setText(R.string.get_receive);
                // The activity is the listener, and onClick dispatches on the button id.
                btn_pos.setOnClickListener(ActivityReceiveLotteryOrderGoodsDetails.this);
            } else {
                btn_pos.setText(R.string.user_point_already);
                btn_pos.setBackgroundResource(R.drawable.corner_stroke_mid_gray_3);
                btn_pos.setTextColor(ContextCompat.getColor(this, R.color.mid_grey));
                btn_pos.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_pos: // 领取
                // Request code 0 is matched in onActivityResult; the address screen gets this
                // class's simple name as "fromWhere" and the order id.
                startActivityForResult(new Intent(getActivity(), ActivityReceiverAddressManage.class)
                        .putExtra("fromWhere", ActivityReceiveLotteryOrderGoodsDetails.class.getSimpleName())
                        .putExtra("orderId", info.getOrderId()), 0);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing result intent does nothing.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            // The address returns as JSON under "json", and the order id is read from the result
            // intent rather than from info, so the address screen has to send it back.
            EpAddress address = GsonHelper.getGson().fromJson(data.getStringExtra("json"), EpAddress.class);
            if (address != null) {
                GSetMyReceivedGiftGoodAddress(address, data.getStringExtra("orderId"));
            }
        }
    }

    /**
     * Posts a JSON body with orderId, address, linkMan and linkPhone; the loading dialog opened
     * here is closed in both network callbacks.
     */
    private void GSetMyReceivedGiftGoodAddress(EpAddress address, String orderId) {
        ShowLoading(R.string.please_waitting);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", orderId);
            jsonObject.put("address", address.getAddressFomarted());
            jsonObject.put("linkMan", address.getLinkman());
            jsonObject.put("linkPhone", address.getTelephone());
        } catch (JSONException e) {
            // Only logged; the request still goes out with whatever fields were added before the
            // exception.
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
                        // Closed before the response is parsed, so it goes away whether the server
                        // accepts the address or not.
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToast(getString(R.string.success));
                                // RESULT_OK tells whoever opened this screen that the claim went
                                // through.
                                setResult(RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // Shows the server's message and keeps the screen open so the user
                                // can try again.
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }
}
