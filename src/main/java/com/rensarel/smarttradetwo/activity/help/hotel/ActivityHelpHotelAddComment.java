/*
 * Lets the user score and review a hotel tied to an order, then posts the result. The hotel
 * arrives as a JSON string extra parsed with Gson, together with an order id; if either is missing
 * the screen shows only an exit dialog and the form is never set up. Tapping the header's right
 * button posts OrderId, Score and Comment; on success it returns RESULT_OK to the caller and
 * closes, otherwise it shows the server's message and stays open.
 */
package com.rensarel.smarttradetwo.activity.help.hotel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_help_hotel.SearchCategoryHotelInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.RatingBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHelpHotelAddComment extends BaseActivity {

    /**
     * Used only to show the hotel's first image and caption; the review itself is keyed by
     * orderId.
     */
    private SearchCategoryHotelInfo info;// 酒店
    private RatingBar ratingBar;
    private EditText edt_content;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_hotel_add_comment);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        // Gson returns null for a null JSON string, so a missing extra leaves info null and leads
        // to the exit dialog.
        info = GsonHelper.getGson().fromJson(getIntent().getStringExtra("json"), SearchCategoryHotelInfo.class);
        orderId = getIntent().getStringExtra("orderId");
        if (info == null || TextUtils.isEmpty(orderId)) {
            // initViews is skipped here, so the views are never set up and only the dialog is
            // shown.
            showExitDialog(getString(R.string.data_wrong));
        } else {
            initViews();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        RoundedImageView img = (RoundedImageView) findViewById(R.id.img);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        edt_content = (EditText) findViewById(R.id.edt_content);

        // The header reads as "hotel" followed by "evaluation", both from string resources.
        title.setText(getString(R.string.hotel) + getString(R.string.evaluation));
        rightButton.setText(getString(R.string.publish));

        // 加载酒店图片
        if (!isEmpty(info.getImgList()))
            Glide.with(this).load(info.getImgList().get(0).getImgUrl()).asBitmap()
                    .placeholder(R.mipmap.detail_default).into(img);
        // 酒店名称
        tv_title.setText(info.getCaption());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                commentMessageOrder();
                break;
            default:
                break;
        }
    }

    private void commentMessageOrder() {
        // 创建基本数据
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrderId", orderId);
            // The number of stars currently chosen on the rating bar.
            jsonObject.put("Score", ratingBar.getChooseStar());
            // The comment is trimmed; no length check is made before sending.
            jsonObject.put("Comment", edt_content.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog is dismissed in both the error and the response callback.
        ShowLoading(R.string.loading);
        OkHttpUtils.postString().url(APIConstant.CommentMessageOrder)//
                .mediaType(MediaType.parse(getString(R.string.media_type)))//
                .content(jsonObject.toString())//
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
                        ToastUtil.showToast(getString(R.string.evaluation) + getString(R.string.success));
                        // RESULT_OK tells the caller that a review was posted.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // The server's message is shown and the screen stays open so the user can
                        // try again.
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }
}
