/*
 * Lets the user choose a city and a keyword, then opens the hotel list screen with them. On
 * creation it sets a default city and starts a location request, with this activity as the
 * location callback. A successful fix posts the coordinates to the server, whose resolved address
 * overwrites the current city. A city picked from the city list replaces it only when the id
 * differs. mCity is the shared state: the location path, the picker result and the query click all
 * read or change it, and the position label is refreshed from it.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.MyGeoInfo;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.location.CustomLocationListener;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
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
 * 发布：酒店类
 */
public class ActivityPublishHotel extends BaseActivity implements CustomLocationListener.GetLocationListener {

    @Bind(R.id.tv_choose_position)
    TextView mTvChoosePosition;

    @Bind(R.id.et_key_word)
    EditText mEtKeyWord; // 关键词

    @Bind(R.id.btn_query)
    Button mBtnQuery; // 查询按钮

    @Bind(R.id.tv_explain)
    TextView mTvExplan; // 说明

    private Context mContext;

    private City mCity; //选的城市

    /**
     * Created in initViews and destroyed in both location callbacks, so each screen asks for one
     * location result.
     */
    public CustomLocationListener locationListner = null; //监听定位信息接口
    /**
     * Set true on a successful fix and false on a failed one.
     */
    private boolean isQueryByLocation = false;//是否根据定位查询
    /**
     * Defaults that onGetLocationSuccess replaces with the string form of the fix.
     */
    private String longitude = "116.32298703399", latitude = "39.983424120354"; //默认坐标


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // setContentView must run before ButterKnife.bind, and bind before initViews, because
        // initViews dereferences the bound fields and would hit nulls otherwise.
        setContentView(R.layout.activity_publish_hotel);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.publish_hotel_info));
        findViewById(R.id.layout_chooseCity).setOnClickListener(this);
        mTvExplan.setOnClickListener(this);
        mBtnQuery.setOnClickListener(this);

        // Runs before the location request so that mCity is non-null whenever a callback or error
        // handler reads its name.
        initCity();

        //获取定位信息
        locationListner = new CustomLocationListener(mContext, this);
        locationListner.getMyLocation();
    }

    /**
     * Replaces mCity with a fresh City holding the default id and name, so earlier changes made in
     * place are discarded.
     */
    private void initCity() {

        // 默认北京
        mCity = new City();
        mCity.setCityId("0101");
        mCity.setCityName(getString(R.string.beijing));

    }


    /**
     * 获取定位成功
     *
     * @param bdLocation
     */
    @Override
    public void onGetLocationSuccess(BDLocation bdLocation) {
        // The coordinates are stored as strings, while the raw doubles go straight to the server
        // lookup below.
        latitude = String.valueOf(bdLocation.getLatitude());
        longitude = String.valueOf(bdLocation.getLongitude());
        isQueryByLocation = true;

        // The request runs asynchronously and the listener is destroyed right after it is sent, so
        // later fixes are not delivered.
        GetMyPlaceByCoord(bdLocation.getLatitude(),
                bdLocation.getLongitude());

        //关闭百度地图
        locationListner.destroyLocation();
    }

    @Override
    public void onGetLocationFail(String error) {
        // On failure the label falls back to whatever city mCity currently holds, normally the
        // default.
        isQueryByLocation = false;
        ToastUtil.showToast(error);
        locationListner.destroyLocation();
        //获取失败，显示默认城市
        mTvChoosePosition.setText(mCity.getCityName());

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            // 选择城市
            case R.id.layout_chooseCity:

                // The request code 0 is not checked later; onActivityResult matches on the result
                // code instead.
                startActivityForResult(new Intent(this, ActivityListHotCityInfo.class), 0);
                break;

            // 说明
            case R.id.tv_explain:
                startActivity(new Intent(this, ActivityPublishHotelExplain.class));
                break;

            // 查询
            case R.id.btn_query:
                // The keyword is trimmed, so "  spa " is sent as "spa" and blank input as an empty
                // string. The city goes under the key "City".
                startActivity(new Intent(this, ActivityPublishHotelList.class)
                        .putExtra("keyWord", mEtKeyWord.getText().toString().trim())
                        .putExtra("City", mCity));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 109 is treated as a city pick; any other result, including a cancel,
        // leaves the city unchanged.
        if (resultCode == 109) {
            // 选择城市
            City city = (City) data.getSerializableExtra("city");
            if (city != null) {
                // The city is replaced only when the ids differ, so picking the same city again
                // leaves the name and label untouched.
                if (mCity == null || (mCity != null && !(city.getCityId().equals(mCity.getCityId())))) {
                    mCity = city;

                    mTvChoosePosition.setText(mCity.getCityName());
                }
            }
        }
    }

    /**
     * 根据坐标获取地址
     *
     * @param lat
     * @param lng
     */
    public void GetMyPlaceByCoord(double lat, double lng) {

        // The body has the form {"Lat":39.9,"Lng":116.3}; a put failure is only printed, and the
        // request is still sent with whatever was added.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Lat", lat);
            jsonObject.put("Lng", lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The loading dialog is shown before the call, and both onError and onResponse dismiss it.
        ShowLoading(getString(R.string.loading));
        OkHttpUtils
                .postString()
                .url(APIConstant.RENSAREL_HOST + "api/App/Push/GetMyPlaceByCoord")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The isFinishing check skips dialog and label work once the activity is
                        // closing.
                        if (!isFinishing()) {
                            dismissDialog();
                            mTvChoosePosition.setText(mCity.getCityName());
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Logger.e("发布酒店", "ActivityPublishHotel--GetMyPlaceByCoord-->" + response);
                            dismissDialog();

                            // dealResponse routes the reply either to onSuccess, with an items
                            // string and a total, or to onFailure, with a code and a message.
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    // If the parse yields null or no address, the label is left as
                                    // it was.
                                    MyGeoInfo myGeoInfo = GsonHelper.getGson().fromJson(items, MyGeoInfo.class);
                                    if (myGeoInfo != null) {
                                        if (myGeoInfo.getAddress() != null) {

                                            // This mutates the existing City object in place, so
                                            // the resolved name and id replace the default values.
                                            mCity.setCityName(myGeoInfo.getAddress().getCity());
                                            mCity.setCityId(myGeoInfo.getAddress().getElongCityId());
                                            mTvChoosePosition.setText(mCity.getCityName());
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    ToastUtil.showToast(msg);
                                    mTvChoosePosition.setText(mCity.getCityName());
                                }
                            });
                        }
                    }
                });
    }
}
