/*
 * Collects a customer's booking details for products already picked in a shop and submits them as
 * one order. onCreate reads the mall and the product list from the intent, builds the views,
 * prepares the success dialog, then lists only the checked products. The commit button validates
 * the form and posts a JSON order built from the adapter's list plus the contact fields. On
 * success the returned id goes into orderId, and the dialog offers the order details or a return
 * to the guide's main screen. receiveType is switched by the two delivery tabs; it decides whether
 * an address is required and is sent as the Delivery value.
 */
package com.rensarel.smarttradetwo.activity.retail_and_shopping_guide;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.rensarel.hx.db.Ease.HXHelper;
import com.rensarel.hx.ui.ChatActivity;
import com.rensarel.hx.ui.HuanxinLoginHelper;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.retailandshopping.BusinessOfShopOfProductAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.publish.PosRetail;
import com.rensarel.smarttradetwo.bean.retailandshopping.PosAddress;
import com.rensarel.smarttradetwo.bean.retailandshopping.PosMall;
import com.rensarel.smarttradetwo.bean.retailandshopping.PosOrderDetail;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.APPConstants;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 顾客填写预定信息
 */
public class ActivityConsumerBookingInfo extends BaseActivity {
    private MyListView mMyListView;

    private ArrayList<PosRetail> list_PosRetail;
    /**
     * False while the receive-type section is shown and the arrow sits rotated by rotateAnimation;
     * true once the section is collapsed. The ll_account_diference click flips it.
     */
    private boolean flag = false;

    private BusinessOfShopOfProductAdapter mAdapter = null;

    private View ll_account_diference;

    private View ll_receive_type;
    private View ll_address;

    private EditText edt_name;
    private EditText edt_phone;
    private EditText edt_address;
    private EditText edt_remarks;

    private Button btn_commit;

    private Dialog dialog;

    private Button btn_view_detail;
    private Button btn_close;
    /**
     * Empty until an order succeeds; onSuccess fills it with the server's items string, and the
     * view-detail button passes it on as "OrderId".
     */
    private String orderId = "";

    private ImageView img_select;

    private TextView tv_own;
    private TextView tv_other;

    /**
     * The arrow animations: rotateAnimation turns 0 to 180 degrees and rotateAnimation_back turns
     * 180 to 0, both around the view's centre.
     */
    RotateAnimation rotateAnimation;
    RotateAnimation rotateAnimation_back;
    RotateAnimation rotateAnimation_init;

    /**
     * Sent as "Delivery"; setReceiveType replaces the starting 1 with APPConstants.BY_OWN or
     * BY_OTHER once a tab is tapped.
     */
    private int receiveType = 1;    //配送类别

    /**
     * Read by the chat button for the shop's chat account and phone, and handed to the product
     * adapter.
     */
    private PosMall mPosMall = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_booking_info);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Both extras are needed: loadList calls size() on list_PosRetail, and the chat branch
        // dereferences mPosMall, so a missing extra ends in a NullPointerException.
        mPosMall = (PosMall) getIntent().getSerializableExtra("mPosMall");

        list_PosRetail = (ArrayList<PosRetail>) getIntent().getSerializableExtra("list_PosRetail");
        // initViews has to run before loadList, which uses mMyListView. getDialog has to run
        // before any commit, because the success callback shows that dialog.
        initViews();
        getDialog();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.edit_booking_info);

        ll_receive_type = findViewById(R.id.ll_receive_type);
        ll_account_diference = findViewById(R.id.ll_account_diference);
        ll_address = findViewById(R.id.ll_address);
        mMyListView = (MyListView) findViewById(R.id.mMyListView);
        img_select = (ImageView) findViewById(R.id.img_select);

        tv_own = (TextView) findViewById(R.id.tv_own);
        tv_other = (TextView) findViewById(R.id.tv_other);

        edt_name = (EditText) findViewById(R.id.edt_name);
        edt_phone = (EditText) findViewById(R.id.edt_phone);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_remarks = (EditText) findViewById(R.id.edt_remarks);

        btn_commit = (Button) findViewById(R.id.btn_commit);

        ll_account_diference.setOnClickListener(this);
        tv_own.setOnClickListener(this);
        tv_other.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

        // 150 ms with a linear interpolator, and setFillAfter keeps the end angle, so the arrow
        // stays flipped after each toggle.
        rotateAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation_back = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(150);
        rotateAnimation_back.setDuration(150);
        rotateAnimation_back.setRepeatCount(0);
        rotateAnimation.setRepeatCount(0);
        rotateAnimation_back.setFillAfter(true);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation_back.setInterpolator(new LinearInterpolator());
        rotateAnimation_init = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation_init.setDuration(150);
        rotateAnimation_init.setFillAfter(true);

        // The arrow starts rotated to match flag == false, the expanded state.
        img_select.startAnimation(rotateAnimation);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

            case R.id.btn_news:
                // If the shop's chat account is the logged-in user, the base class handles the
                // click instead of opening a chat with oneself.
                if (mPosMall.getEasemobUserName().equals(EMClient.getInstance().getCurrentUser())) {
                    super.onClick(v);
                } else {
                    intent.setClass(getActivity(), ChatActivity.class);
                    intent.putExtra("userId", mPosMall.getEasemobUserName());
                    intent.putExtra("nickName", mPosMall.getNickName());
                    intent.putExtra("chatType", 1);
                    intent.putExtra("isHideDeleFriend", true);
                    intent.putExtra("isSupportTel", true);
                    // Prefers the shop's link phone and falls back to the mobile phone when the
                    // link phone is empty.
                    intent.putExtra("phone", !TextUtils.isEmpty(mPosMall.getLinkPhone()) ? mPosMall.getLinkPhone() : mPosMall.getMobilePhone());
                    // When the chat client is not logged in, a loading dialog is shown and the
                    // chat opens only inside the login callback, after the dialog is dismissed.
                    if (HXHelper.getInstance().isLoggedIn()) {
                        startActivity(intent);
                    } else {
                        ShowLoading(getString(R.string.Is_landing));
                        HuanxinLoginHelper huanxinLoginHelper = new HuanxinLoginHelper(this);
                        huanxinLoginHelper.login(new HuanxinLoginHelper.closeDialog() {
                            @Override
                            public void closeMyDialog() {
                                dismissDialog();
                                startActivity(intent);
                            }
                        });
                    }
                }
                break;

            case R.id.btn_commit:
                CreatePosOrder();
                break;

            case R.id.ll_account_diference:
                // Tapping the header alternates between showing the delivery options (arrow to
                // 180) and hiding them (arrow back to 0).
                if (flag) {
                    img_select.startAnimation(rotateAnimation);
                    ll_receive_type.setVisibility(View.VISIBLE);
                    flag = false;
                } else {
                    img_select.startAnimation(rotateAnimation_back);
                    ll_receive_type.setVisibility(View.GONE);
                    flag = true;
                }
                break;

            case R.id.tv_own:
                setReceiveType(tv_own, tv_other);
                break;
            case R.id.tv_other:
                setReceiveType(tv_other, tv_own);
                break;

            // The dialog's two buttons land here because getDialog registers this activity as
            // their click listener.
            case R.id.btn_view_detail:
                intent.setClass(this, ActivityBookingDetails.class);
                intent.putExtra("type", 1);
                intent.putExtra("OrderId", orderId);
                dialog.dismiss();
                startActivity(intent);
                break;

            case R.id.btn_close:
                // Opens the retail guide's main screen.
                intent.setClass(this, ActivityRetailAndShoppingGuideMain.class);
                startActivity(intent);
                break;

            default:
                super.onClick(v);
        }
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Only products flagged as checked are shown, and CreatePosOrder builds its details from
        // this filtered adapter list. For example, 5 products with 2 checked give 2 rows and 2
        // order lines.
        ArrayList<PosRetail> list_PosRetail_Choosed = new ArrayList<PosRetail>();

        for (int i = 0; i < list_PosRetail.size(); i++) {
            if (list_PosRetail.get(i).isChecked()) {
                list_PosRetail_Choosed.add(list_PosRetail.get(i));
            }
        }
        mAdapter = new BusinessOfShopOfProductAdapter(this, list_PosRetail_Choosed, null, null, null, 1, null, mPosMall);
        mMyListView.setAdapter(mAdapter);
    }


    /**
     * 设置选中的标识符
     */
    private void setReceiveType(View v_selected, View v_unselected) {
        // Underlines the tapped tab and clears the other one. The own-pickup tab hides the address
        // row, and the other tab shows it, so address validation follows the visible field.
        v_selected.setBackgroundResource(R.mipmap.img_underline);
        v_unselected.setBackgroundResource(R.color.transparent);
        if (v_selected.getId() == R.id.tv_own) {
            receiveType = APPConstants.BY_OWN;
            ll_address.setVisibility(View.GONE);

            tv_own.setTextColor(getResources().getColor(R.color.blue_color_theme));
            tv_other.setTextColor(getResources().getColor(R.color.black));
        } else {
            receiveType = APPConstants.BY_OTHER;
            ll_address.setVisibility(View.VISIBLE);

            tv_own.setTextColor(getResources().getColor(R.color.black));
            tv_other.setTextColor(getResources().getColor(R.color.blue_color_theme));
        }
    }

    private void getDialog() {
        // The dialog is built once and cannot be cancelled by back or an outside touch, so the
        // user has to leave through one of its two buttons.
        View view_Dialog = LayoutInflater.from(this).inflate(R.layout.dialog_retail_shopping_booking_success, null);

        dialog = new Dialog(this, R.style.AlertDialogStyle);
        dialog.setContentView(view_Dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        btn_view_detail = (Button) view_Dialog.findViewById(R.id.btn_view_detail);
        btn_close = (Button) view_Dialog.findViewById(R.id.btn_close);

        btn_view_detail.setOnClickListener(this);
        btn_close.setOnClickListener(this);
    }

    /**
     * 提交预定数据接口
     */
    private void CreatePosOrder() {
        // The checks run in order, and only the first failure is toasted: name, phone present,
        // phone format, address (only when receiveType is BY_OTHER), then remark. For example, a
        // blank name together with a bad phone shows only the name message.
        if (StringHelper.isEmpty(edt_name.getText().toString().trim())) {
            ToastUtil.showToastMessageString(this, getString(R.string.please_input) + getString(R.string.name), Toast.LENGTH_SHORT);
        } else if (StringHelper.isEmpty(edt_phone.getText().toString().trim())) {
            ToastUtil.showToastMessageString(this, getString(R.string.please_input) + getString(R.string.phone), Toast.LENGTH_SHORT);
        } else if (StringHelper.isNotEmpty(edt_phone.getText().toString().trim()) && !StringHelper.phoneNOAvailable(edt_phone.getText().toString().trim())) {
            ToastUtil.showToastMessageString(this, getString(R.string.pleaseinputcorrect) + getString(R.string.phone), Toast.LENGTH_SHORT);
        } else if (receiveType == APPConstants.BY_OTHER && StringHelper.isEmpty(edt_address.getText().toString().trim())) {
            ToastUtil.showToastMessageString(this, getString(R.string.please_input) + getString(R.string.address), Toast.LENGTH_SHORT);
        } else if (StringHelper.isEmpty(edt_remarks.getText().toString().trim())) {
            ToastUtil.showToastMessageString(this, getString(R.string.please_input) + getString(R.string.remark), Toast.LENGTH_SHORT);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                // Text fields are checked after trim() but sent untrimmed.
                jsonObject.put("Delivery", receiveType);
                jsonObject.put("OrderStatus", 2);
                jsonObject.put("Remark", edt_remarks.getText().toString());

                ArrayList<PosOrderDetail> list = new ArrayList<PosOrderDetail>();
                PosOrderDetail mPosOrderDetail;
                // One PosOrderDetail is made per adapter row, carrying its count, retail id and
                // price. The list is converted to JSON with Gson and wrapped in a JSONArray so it
                // nests as an array.
                for (int i = 0; i < mAdapter.getList().size(); i++) {
                    mPosOrderDetail = new PosOrderDetail();
                    mPosOrderDetail.setAmount(mAdapter.getList().get(i).getCount());
                    mPosOrderDetail.setRetailId(mAdapter.getList().get(i).getRetailId());
                    mPosOrderDetail.setPrice(mAdapter.getList().get(i).getPrice());

                    list.add(mPosOrderDetail);
                }
                jsonObject.put("PosOrderDetailList", new JSONArray(GsonHelper.getGson().toJson(list)));

                PosAddress mPosAddress = new PosAddress();
                mPosAddress.setLinkman(edt_name.getText().toString());
                mPosAddress.setTelephone(edt_phone.getText().toString());
                mPosAddress.setAddress(edt_address.getText().toString());
                // This form does not collect province, city or district ids; the three fields are
                // set to "".
                mPosAddress.setProvinceId("");
                mPosAddress.setCityId("");
                mPosAddress.setDistrictId("");
                jsonObject.put("PosAddress", new JSONObject(GsonHelper.getGson().toJson(mPosAddress)));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Both callbacks dismiss this loading dialog before handling the result.
            ShowLoading(getString(R.string.please_waitting));
            OkHttpUtils.postString().url(APIConstant.CreatePosOrder).content(jsonObject.toString())
                    .mediaType(MediaType.parse(getString(R.string.media_type))).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    dismissDialog();
                    ToastUtil.showToastResId(ActivityConsumerBookingInfo.this, R.string.http_failure, Toast.LENGTH_SHORT);
                }

                @Override
                public void onResponse(String response) {
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            // The order id is stored before the dialog appears, so "view detail"
                            // always has it.
                            orderId = items;
                            dialog.show();
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            // A server-side failure only shows the message; the form stays filled
                            // for another attempt.
                            ToastUtil.showToastMessageString(ActivityConsumerBookingInfo.this, msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            });
        }
    }
}
