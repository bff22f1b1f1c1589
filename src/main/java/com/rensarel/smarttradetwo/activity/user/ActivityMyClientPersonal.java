/*
 * Shows one customer's purchase count and amount. User, organization and date filter come from the
 * intent. The date filter is turned into a label, then sent with the ids in a single POST. Only
 * the first returned record is shown; its phone, avatar and numbers fill the views.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.user.UserCodePurchase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 我的客户详情：一位客户在所选机构、所选时间段内的购买次数与金额
 * （与 ActivityMyClientList 用同样的日期条件，数字与列表一致）
 */
public class ActivityMyClientPersonal extends BaseActivity {

    private RoundedImageView avatar;
    private TextView tv_name, tv_phone, tv_date_range, tv_purchase_count, tv_purchase_amount;

    /**
     * All of these come from the launching intent and may be null. A null Start or End is dropped
     * from the request body by org.json's put.
     */
    private String userID, userName, OrgId, startTime, endTime;
    /**
     * Defaults to 0 when the extra is missing, which selects the "all" label.
     */
    private int DateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_client_personal);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        userID = getIntent().getStringExtra("userID");
        userName = getIntent().getStringExtra("userName");
        OrgId = getIntent().getStringExtra("OrgId");
        DateType = getIntent().getIntExtra("DateType", 0);
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        initViews();
        GetUserCodePurchase();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(userName);
        avatar = (RoundedImageView) findViewById(R.id.avatar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_date_range = (TextView) findViewById(R.id.tv_date_range);
        tv_purchase_count = (TextView) findViewById(R.id.tv_purchase_count);
        tv_purchase_amount = (TextView) findViewById(R.id.tv_purchase_amount);
        tv_name.setText(userName);
        // 1 今天，2 本月，3 自定义，其它为全部
        if (DateType == 1) {
            tv_date_range.setText(getString(R.string.today));
        } else if (DateType == 2) {
            tv_date_range.setText(getString(R.string.this_month));
        } else if (DateType == 3 && !TextUtils.isEmpty(startTime)) {
            tv_date_range.setText(startTime + " — " + endTime);
        } else {
            tv_date_range.setText(getString(R.string.all));
        }
    }

    private void GetUserCodePurchase() {
        // The dialog is shown before the body is built and is dismissed on both the error path and
        // the response path.
        ShowLoading(getString(R.string.loading));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", OrgId);
            jsonObject.put("UserId", userID);
            // The raw DateType is sent unchanged, so the server applies the same filter the label
            // describes.
            jsonObject.put("DateType", DateType);
            jsonObject.put("Start", startTime);
            jsonObject.put("End", endTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetUserCodePurchase)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        showExitDialog(getString(R.string.http_failure));
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // items is parsed as a list even though only its first element is
                                // used.
                                List<UserCodePurchase> list = GsonHelper.getGson()
                                        .fromJson(items, new TypeToken<List<UserCodePurchase>>() {}.getType());
                                // These defaults mean an empty or null list still shows "0" and
                                // "0.00", while the phone and avatar keep whatever they held
                                // before.
                                int count = 0;
                                double amount = 0;
                                if (list != null && list.size() > 0) {
                                    UserCodePurchase client = list.get(0);
                                    tv_phone.setText(client.getMobilePhone());
                                    Glide.with(getActivity()).load(client.getFaceUrl()).asBitmap()
                                            .placeholder(R.mipmap.em_default_avatar).into(avatar);
                                    count = client.getPurchaseCount();
                                    amount = client.getPurchaseAmount();
                                }
                                tv_purchase_count.setText(String.valueOf(count));
                                // Two decimals in the default locale. For example, 12.5 becomes
                                // "12.50".
                                tv_purchase_amount.setText(String.format("%.2f", amount));
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                showExitDialog(msg);
                            }
                        });
                    }
                });
    }
}
