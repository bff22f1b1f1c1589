/*
 * Starts adding a hotel: the user types a hotel name and picks a city, then taps save. After both
 * are checked, the name and city are posted to the hotel search endpoint for the first page of ten
 * results. If the server returns any hotels, the list screen opens with them; if not, the detail
 * screen opens to add a new hotel. The city can come from the "City" extra or from the city picker
 * through onActivityResult.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityListHotCityInfo;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.publish.CategoryHotelshowList;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPublishAddHotel extends BaseActivity {
    /**
     * Package-private so the generated ViewBinder can assign it when ButterKnife.bind runs.
     */
    @Bind(R.id.et_hotel_name)
    EditText mEtHotelName;
    @Bind(R.id.tv_hotel_city)
    TextView mTvHotelCity;
    /**
     * The chosen city, or null until one comes from the intent or the picker; checkAddInfo will
     * not search without it.
     */
    private City mCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_add_hotel);
        // Binding must come before initViews, which writes to mTvHotelCity.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Null when the caller sends no "City" extra; the city label then stays as laid out.
        mCity = (City) getIntent().getSerializableExtra("City");
        title.setText(getString(R.string.publish_add_hotel_title));
        rightButton.setText(getString(R.string.save));
        findViewById(R.id.layout_city).setOnClickListener(this);
        if (mCity != null) {
            mTvHotelCity.setText(mCity.getCityName());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The base class's right button, relabelled as save in initViews.
            case R.id.rightButton:
                checkAddInfo();
                break;
            case R.id.layout_city:
                Intent intent = new Intent(ActivityPublishAddHotel.this, ActivityListHotCityInfo.class);
                // The request code is not checked when the result comes back; only the result code
                // is tested.
                startActivityForResult(intent, 0);
                break;
        }
    }

    private void checkAddInfo() {
        // The name is trimmed, so a name made only of spaces counts as empty.
        if (TextUtils.isEmpty(mEtHotelName.getText().toString().trim())) {
            ToastUtil.showToast(R.string.publish_add_hotel_name_edit_hint);
        } else if (mCity == null) {
            ToastUtil.showToast(R.string.publish_add_hotel_city_choose);
        } else {
            SearchCategoryHotelInfoList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 109 is handled; any other result leaves the city unchanged.
        if (resultCode == 109) {
            City city = (City) data.getSerializableExtra("city");
            if (null != city) {
                // The city is replaced only when none is set yet or the city id differs; picking
                // the same id again keeps the current object and label.
                if (mCity == null || mCity != null && !city.getCityId().equals(mCity.getCityId())) {
                    mCity = city;
                    mTvHotelCity.setText(mCity.getCityName());
                }
            }
        }
    }

    private void SearchCategoryHotelInfoList() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject Location = new JSONObject();
            // The body has the form {"Location":{"CityId","CityName"},"HotelName",pageIndex
            // 1,pageSize 10}, so only the first ten matches are fetched.
            Location.put("CityId",mCity.getCityId());
            Location.put("CityName",mCity.getCityName());
            jsonObject.put("Location",Location);
            jsonObject.put("HotelName", mEtHotelName.getText().toString().trim());
            jsonObject.put("pageIndex", 1);
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            // If building the JSON fails, the request still goes out with whatever fields were
            // already put.
            e.printStackTrace();
        }
        // The loading dialog is dismissed in both callbacks, but only while the activity is not
        // finishing.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString()
                .url(APIConstant.SearchCategoryHotelInfoList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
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
                            Logger.e("酒店发布--酒店列表", "ActivityPublishHotelList--SearchCategoryHotelInfoList-->" + response);
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {

                                @Override
                                public void onSuccess(String items, int total) {
                                    // A TypeToken keeps the generic element type so Gson builds a
                                    // list of CategoryHotelshowList rather than raw maps.
                                    Type itemsType = new TypeToken<ArrayList<CategoryHotelshowList>>() {
                                    }.getType();
                                    List<CategoryHotelshowList> list = GsonHelper.getGson().fromJson(items, itemsType);
                                    // A null or empty list is treated as no match; the raw items
                                    // JSON, not the parsed list, is passed to the list screen.
                                    if (list != null && !list.isEmpty()) {
                                        startActivity(new Intent(ActivityPublishAddHotel.this, ActivityPublishHotelList.class)
                                                .putExtra("keyWord", mEtHotelName.getText().toString().trim())
                                                .putExtra("City", mCity)
                                                .putExtra("items", items));
                                    } else {
                                        // The typed name is read again from the field when the
                                        // response arrives and sent as "keyWord" to the detail
                                        // screen.
                                        startActivity(new Intent(ActivityPublishAddHotel.this, ActivityPublishAddHotelDetail.class)
                                                .putExtra("City", mCity)
                                                .putExtra("keyWord", mEtHotelName.getText().toString().trim()));
                                    }
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // The server's message is shown as is; the user stays on this
                                    // screen.
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }
}
