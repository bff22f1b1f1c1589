/*
 * Shows a finished short-rent booking and lets the user post a review of it. The booking arrives
 * as a serialized HouseOrderInfo extra, and initViews fills the header from it and wires two
 * buttons. The OK button checks the text length, then createEvaluateInfo posts the order id, five
 * star scores, the user id and the text as JSON. A success reply closes the screen with a result
 * for the caller. The order-again link opens the booking screen for the same house.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseEvaluateInfo;
import com.rensarel.smarttradetwo.bean.order_center.order_house_rent.HouseOrderInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.rensarel.smarttradetwo.widgets.RatingBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRate extends BaseActivity {
    @Bind(R.id.ima_headurl)
    ImageView imaHeadurl;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_dizhi)
    TextView tvDizhi;
    @Bind(R.id.tv_menpai)
    TextView tvMenpai;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_personnumber)
    TextView tvPersonnumber;
    @Bind(R.id.ll_button)
    LinearLayout llButton;
    @Bind(R.id.rightview)
    LinearLayout rightview;
    @Bind(R.id.tv_orderagain)
    TextView tvOrderagain;

    @Bind(R.id.textView2)
    TextView textView2;
    @Bind(R.id.rateone)
    RatingBar rateone;
    @Bind(R.id.ratetwo)
    RatingBar ratetwo;
    @Bind(R.id.ratethree)
    RatingBar ratethree;
    @Bind(R.id.ratefour)
    RatingBar ratefour;
    @Bind(R.id.ratefive)
    RatingBar ratefive;
    @Bind(R.id.editText)
    EditText editText;
    @Bind(R.id.btn_ok)
    Button btnOk;
    /**
     * Booking passed in under the extra key "houseOrderInfo" and set in initViews. Both click
     * handlers and createEvaluateInfo read it, so it must not be null.
     */
    HouseOrderInfo houseOrderInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);//设置沉浸式颜色
        // Order matters here. setContentView must come before ButterKnife.bind so the bound ids
        // exist, and bind must come before initViews because initViews writes into the bound
        // fields.
        setContentView(R.layout.activity_rate);
        ButterKnife.bind(this);
        initViews();

    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("发表评价");
        // Casts the serializable extra. An intent without it leaves houseOrderInfo null, and the
        // very next lines then throw.
        houseOrderInfo = (HouseOrderInfo) getIntent().getSerializableExtra("houseOrderInfo");

        Glide.with(this).load(houseOrderInfo.getHeadImg()).placeholder(R.mipmap.detail_default).into(imaHeadurl);
        tvName.setText(houseOrderInfo.getHouseName());
        tvDizhi.setText(houseOrderInfo.getLocationInfo().getAddress());
        tvMenpai.setText(houseOrderInfo.getLocationInfo().getAddressDetail());
        // Each formatted date has its dashes turned into dots, so the single '-' placed between
        // start and end reads as the range separator.
        tvDate.setText("租期 " + TimeHelper.formatServerTimeShot(houseOrderInfo.getBeginDate()).replace("-", ".") + "-" + TimeHelper.formatServerTimeShot(houseOrderInfo.getEndDate()).replace("-", "."));
        tvPersonnumber.setText("入住人数 " + houseOrderInfo.getPersonNum());
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects text of 300 characters or more, so at most 299 are ever sent. A
                // 300-character review shows the toast and makes no request.
                if (editText.getText().toString().length() >= 300) {
                    Toast.makeText(ActivityRate.this, "评价过长,请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    createEvaluateInfo();
                }
            }
        });
        tvOrderagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityRate.this, ActivityHouseShortRentCreateOrder.class);
                // Passes this booking's house id under the key "id"; that is the only data the
                // booking screen gets from here.
                intent.putExtra("id", houseOrderInfo.getHouseInfoId());
                startActivity(intent);

            }
        });
    }

    /**
     * Builds the request body from the current widget state and posts it asynchronously. The
     * callbacks run later, after the click handler has already returned.
     */
    void createEvaluateInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderId", houseOrderInfo.getId());
            // The widgets map to scores by position: rateone is health, ratetwo price, ratethree
            // environment, ratefour traffic and ratefive service. Reordering the layout without
            // changing this mapping swaps the scores sent.
            JSONObject scoreListObject = new JSONObject();
            scoreListObject.put("environmentScore", ratethree.getChooseStar());
            scoreListObject.put("priceScore", ratetwo.getChooseStar());
            scoreListObject.put("healthScore", rateone.getChooseStar());
            scoreListObject.put("trafficScore", ratefour.getChooseStar());
            scoreListObject.put("serviceScore", ratefive.getChooseStar());
            jsonObject.put("scoreList", scoreListObject);
            jsonObject.put("userId", BaseApplication.getInstance().getUser_2().getUserId());
            jsonObject.put("evaluate", editText.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkHttpUtils
                .postString()
                .content(jsonObject.toString())
                .url(APIConstant.createEvaluateInfo)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure leaves the screen open with its input intact, so the
                        // user can tap OK again.
                        ToastUtil.showToast(getString(R.string.http_failure));
                    }

                    @Override
                    public void onResponse(String response) {
                        Result<HouseEvaluateInfo> houseEvaluateInfoResult = ResponseUtil.parserObject(response, HouseEvaluateInfo.class);
                        // Only error 0 closes the screen. Any other error code shows a failure
                        // toast and keeps the screen open.
                        if (houseEvaluateInfoResult.getError() == 0) {
                            ToastUtil.showToast("评价成功");
                            Intent intent=new Intent();
                            // Hands result code 0 with an empty intent to the caller before
                            // finishing, so a caller that started this screen for a result gets
                            // notified that a review was posted.
                            ActivityRate.this.setResult(0,intent);
                            finish();
                        } else {
                            ToastUtil.showToast("评价失败");
                        }
                    }
                });

    }
}
