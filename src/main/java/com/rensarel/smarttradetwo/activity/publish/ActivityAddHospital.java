/*
 * Lets the user enter a hospital name and choose a province and then a city through two picker
 * activities, then posts the three values to the server. onClick sends the title-bar save button
 * to checkAddInfo and the two layouts to the pickers. onActivityResult stores the returned
 * Province and City in fields, which checkAddInfo validates before CreateHospital sends them as
 * JSON. A successful reply hands RESULT_OK to the calling screen and closes this one.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityListCity;
import com.rensarel.smarttradetwo.activity.user.ActivityListProvince;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.bean.user.Province;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加医院
 */
public class ActivityAddHospital extends BaseActivity {
    @Bind(R.id.ed_name)
    EditText mEdName;
    @Bind(R.id.tv_provinceName)
    TextView mTvProvinceName;
    @Bind(R.id.layout_priovince)
    LinearLayout mLayoutPriovince;
    @Bind(R.id.tv_cityName)
    TextView mTvCityName;
    /**
     * The city picker is only launched once a province is chosen; the selected City is kept
     * separately and is cleared when a new province is chosen.
     */
    @Bind(R.id.layout_city)
    LinearLayout mLayoutCity;
    /**
     * Province returned by the province picker. It stays null until one is chosen, and while null
     * it blocks both the city picker and saving.
     */
    private Province mProvince;
    /**
     * City returned by the city picker. It is reset to null whenever a new province arrives.
     */
    private City mCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_hoapital);
        // Binding must follow setContentView so the views it looks up already exist, and initViews
        // below relies on the bound layouts.
        ButterKnife.bind(this);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        // title and rightButton are inherited from BaseActivity. rightButton gets no listener
        // here, so its clicks reaching onClick depend on the base class.
        super.initViews();
        title.setText(getString(R.string.publish_add_hospital_title));
        rightButton.setText(getString(R.string.save));
        mLayoutPriovince.setOnClickListener(this);
        mLayoutCity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own views first. Ids not listed below have no effect here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton://保存
                checkAddInfo();
                break;
            case R.id.layout_priovince://选择省份
                // Request code 0 marks the province pick, and onActivityResult uses it to tell the
                // two results apart.
                startActivityForResult(new Intent(this, ActivityListProvince.class), 0);
                break;
            case R.id.layout_city://选择城市
                if (mProvince != null) {
                    // Request code 1 marks the city pick. The chosen province's id is passed as
                    // the provinceId extra so the city list can be limited to that province.
                    startActivityForResult(new Intent(this, ActivityListCity.class).putExtra("provinceId", mProvince.getProvinceId()), 1);
                } else {
                    // Without a province the user is asked to choose one first, since the city
                    // list depends on it.
                    ToastUtil.showToast(R.string.publish_add_hospital_province_hint);
                }
                break;
        }
    }

    /**
     * 检查输入信息
     */
    private void checkAddInfo() {
        // Checks run in the order name, province, city and stop at the first gap, so one tap shows
        // at most one hint. A name of only spaces counts as empty because of trim.
        if (TextUtils.isEmpty(mEdName.getText().toString().trim())) {//医院名称
            ToastUtil.showToast(R.string.publish_add_hospital_name_hint);
        } else if (mProvince == null) {//省份
            ToastUtil.showToast(R.string.publish_add_hospital_province_hint);
        } else if (mCity == null) {//城市
            ToastUtil.showToast(R.string.publish_add_hospital_city_hint);
        } else {//添加医院
            CreateHospital();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current selection and labels as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0://省份
                    mProvince = (Province) data.getSerializableExtra("province");
                    // The city is cleared only when a province actually arrives, since an earlier
                    // city may belong to another province.
                    if (mProvince != null) {
                        mTvProvinceName.setText(mProvince.getProvinceName());
                        mCity = null;
                        mTvCityName.setText("");
                    }
                    break;
                case 1://城市
                    // The city picker's result is read under the key mCity, not city.
                    mCity = (City) data.getSerializableExtra("mCity");
                    if (mCity != null) {
                        mTvCityName.setText(mCity.getCityName());
                    }
                    break;
            }
        }
    }

    /**
     * 添加医院
     */
    private void CreateHospital() {
        // checkAddInfo has already made sure mProvince and mCity are non-null, so these getters
        // are safe to call. The name is sent as typed, without the trim used in the check.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Caption", mEdName.getText().toString());
            jsonObject.put("ProvinceId", mProvince.getProvinceId());
            jsonObject.put("CityId", mCity.getCityId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog is dismissed at the start of both callbacks, before any result is
        // handled.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils
                .postString()
                .url(APIConstant.CreateHospital)
                .mediaType(MediaType.parse(this.getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    // On a transport failure only a generic toast is shown. The screen stays open
                    // with its inputs, so the user can tap save again.
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("ActivityAddHospital", "ActivityAddHospital--CreateHospital-->" + response);
                        dismissDialog();
                        // ResponseUtil decides success or failure from the reply body. On success
                        // the caller receives RESULT_OK and this screen finishes. On failure the
                        // server's message is shown and the screen stays open.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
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
