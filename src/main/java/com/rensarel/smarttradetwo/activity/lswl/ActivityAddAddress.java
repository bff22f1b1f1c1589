/*
 * Screen for adding or editing a receiver address, with a three-level province, city and district
 * picker fed by server lookups. onCreate binds the views, fills the form from an optional
 * EpAddress extra, then requests the province list; a successful response builds the picker
 * dialog, and each wheel's selection clears the lower wheels and fetches the next level. Scrolling
 * writes only to the scroll ids and names, and the dialog's confirm button copies them into
 * provinceId, cityId and areaId. The title-bar button validates name and phone and posts the form
 * as JSON, then returns RESULT_OK and finishes on success.
 */
package com.rensarel.smarttradetwo.activity.lswl;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.bean.user.District;
import com.rensarel.smarttradetwo.bean.user.EpAddress;
import com.rensarel.smarttradetwo.bean.user.Province;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.CycleWheelView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddAddress extends BaseActivity {

    @Bind(R.id.re_parent)
    LinearLayout rootView;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_phonenumber)
    EditText etPhoneNumber;
    @Bind(R.id.tv_district)
    TextView tvDistrict;
    @Bind(R.id.ll_district)
    LinearLayout llDistrict;
    @Bind(R.id.cb_select)
    CheckBox cbSelect;
    @Bind(R.id.et_address)
    EditText etAddress;

    /**
     * Stays null until the province list has loaded and been parsed; showWindow uses that to tell
     * a failed load from a ready picker.
     */
    private Dialog dialog;
    /**
     * Province, city and district wheels, in that order; all three are assigned in
     * initPopWindowOne, which the city and district callbacks rely on having run.
     */
    CycleWheelView mCycleWheelView1, mCycleWheelView2, mCycleWheelView3;
    /**
     * Each list holds the last server response for its level; wheel labels are built from its
     * names, and a selected label is mapped back by scanning for the first entry with an equal
     * name.
     */
    List<City> list_city;
    ArrayList<District> list_area;
    private ArrayList<Province> list_province;
    /**
     * Committed ids sent by EditAddress; they change only when the picker is confirmed or an
     * existing address is loaded.
     */
    private String provinceId = "", cityId = "", areaId = "";
    /**
     * Ids for the wheels' current positions, so scrolling and then dismissing the dialog leaves
     * the committed ids unchanged.
     */
    private String provinceIdScroll = "", cityIdScroll = "", areaIdScroll = "";
    /**
     * Names for the current wheel positions; confirm joins them with no separator into tvDistrict.
     */
    private String provinceName = "", cityName = "", areaName = "";
    /**
     * Sent as AddressId; stays empty unless the EpAddress extra supplied one.
     */
    private String addressId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);
        // initViews writes to bound fields, so it must follow ButterKnife.bind; the province
        // request then completes asynchronously.
        initViews();
        GetChinaProvinceList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        rightButton.setText("确定");
        rightButton.setOnClickListener(this);
        // The presence of the "addressBean" extra selects edit mode; without it the form starts
        // empty.
        EpAddress addressBean = (EpAddress) getIntent().getSerializableExtra("addressBean");
        if (addressBean == null) {
            title.setText(getString(R.string.add) + getString(R.string.receiver));
        } else {
            title.setText(getString(R.string.edit) + getString(R.string.receiver));
            etName.setText(addressBean.getLinkman());
            etPhoneNumber.setText(addressBean.getTelephone());
            this.provinceId = addressBean.getProvinceId();
            this.cityId = addressBean.getCityId();
            this.areaId = addressBean.getDistrictId();
            // Scroll ids start equal to the saved ones, so both sets agree until a wheel listener
            // changes them.
            this.provinceIdScroll = addressBean.getProvinceId();
            this.cityIdScroll = addressBean.getCityId();
            this.areaIdScroll = addressBean.getDistrictId();
            this.addressId = addressBean.getAddressId();
            // The region text is the formatted address with the street part removed; e.g.
            // formatted "A B C Street 5" and address "Street 5" leave "A B C ".
            tvDistrict.setText(addressBean.getAddressFomarted().replace(addressBean.getAddress(), ""));
            etAddress.setText(addressBean.getAddress());
            cbSelect.setChecked(addressBean.isDefault());
            // If removing the street leaves nothing, the hint is shown instead of an empty field.
            if (tvDistrict.getText().toString().equals("")) {
                tvDistrict.setHint("省、市、区");
            }
        }
        llDistrict.setOnClickListener(this);
        // The "default" extra forces the default box on and stops the user from unticking it.
        boolean isDefault = getIntent().getBooleanExtra("default", false);
        if (isDefault) {
            cbSelect.setChecked(true);
            cbSelect.setClickable(false);
        }
    }

    /**
     * Treats a null label list the same as an empty one.
     */
    boolean isDataEmpty(List<String> strings) {
        return strings == null || strings.size() == 0;
    }

    /**
     * 显示城市选择框
     */
    void initPopWindowOne() {
        // Runs only from the province callback, after list_province has been parsed, and sets up
        // the dialog, the confirm button and the first wheel.
        View window_threeButtonView = LayoutInflater.from(this).inflate(R.layout.dialog_wheelpick_three, rootView, false);
        dialog = DialogUtil.getDialog(this, 0.5f, window_threeButtonView);
        Button btn_ok = (Button) window_threeButtonView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All three clauses test the province wheel's labels, so the warning fires only
                // when provinces are loaded and some level's name is still empty; e.g. province
                // and city chosen but districts not yet returned leaves areaName "" and the dialog
                // closes without committing.
                if ((!isDataEmpty(mCycleWheelView1.getLabels()) && provinceName.equals(""))
                        || (!isDataEmpty(mCycleWheelView1.getLabels()) && cityName.equals(""))
                        || (!isDataEmpty(mCycleWheelView1.getLabels()) && areaName.equals(""))) {
                    ToastUtil.showToast(R.string.pleaseselect);
                    dialog.dismiss();
                    return;
                }
                // While any wheel is still moving, the click does nothing and the dialog stays
                // open.
                if (mCycleWheelView1.isScrolling() || mCycleWheelView2.isScrolling() || mCycleWheelView3.isScrolling()) {
                    // 此处不关闭窗体，让用户滚动好后才能关闭
                } else {
                    dialog.dismiss();
                    // Only here do the scroll selections become the committed ids that EditAddress
                    // sends.
                    provinceId = provinceIdScroll;
                    cityId = cityIdScroll;
                    areaId = areaIdScroll;
                    tvDistrict.setText(provinceName + cityName + areaName);
                }

            }
        });
        mCycleWheelView1 = (CycleWheelView) window_threeButtonView.findViewById(R.id.mCycleWheelView1);
        mCycleWheelView2 = (CycleWheelView) window_threeButtonView.findViewById(R.id.mCycleWheelView2);
        mCycleWheelView3 = (CycleWheelView) window_threeButtonView.findViewById(R.id.mCycleWheelView3);

        // Back does not close the dialog but a touch outside does; either way nothing is
        // committed.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setWindowAnimations(R.style.AnimBottom);
        }
        ArrayList<String> provincelist = new ArrayList<>();
        // With no province list the wheel gets no labels or listener, so opening the dialog shows
        // empty wheels.
        if (list_province != null) {
            for (int i = 0; i < list_province.size(); i++) {
                provincelist.add(list_province.get(i).getProvinceName());
            }
            mCycleWheelView1.setLabels(provincelist);
            mCycleWheelView1.setCycleEnable(true);

            //设置字体颜色
            mCycleWheelView1.setLabelSelectColor(Color.RED);
            try {
                mCycleWheelView1.setWheelSize(3);
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }
            mCycleWheelView1.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {

                @Override
                public void onItemSelected(int position, String label) {
                    /*下面的代码是配合okhtpp,先取消所有请求，再重新加载下一级*/
                    OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
                    // The shared client's pending requests are cancelled just before this, so a
                    // late city or district reply for an earlier province cannot refill the lower
                    // wheels; all six lower values are then reset so a failed lookup leaves them
                    // empty for the confirm check.
                    provinceIdScroll = "";
                    provinceName = "";
                    cityIdScroll = "";
                    areaIdScroll = "";
                    cityName = "";
                    areaName = "";
                    // The first matching name wins; if none matches, provinceIdScroll stays empty
                    // and the city request is sent with an empty id.
                    for (int i = 0; i < list_province.size(); i++) {
                        if (list_province.get(i).getProvinceName().equals(label)) {
                            provinceIdScroll = list_province.get(i).getProvinceId();
                            provinceName = list_province.get(i).getProvinceName();
                            break;
                        }
                    }
                    // Lower wheels are emptied at once so the previous province's cities and
                    // districts do not show while the new list loads.
                    if (mCycleWheelView2.getLabels() != null
                            && mCycleWheelView2.getLabels().size() != 0) {
                        mCycleWheelView2.setLabels(new ArrayList<String>());
                    }
                    if (mCycleWheelView3.getLabels() != null
                            && mCycleWheelView3.getLabels().size() != 0) {
                        mCycleWheelView3.setLabels(new ArrayList<String>());
                    }
                    GetChinaCityInfoListByProvinceId(provinceIdScroll);
                }
            });
            // The listener is attached before this call, so if setSelection notifies it, the first
            // province's cities load straight away.
            mCycleWheelView1.setSelection(0);
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles its shared clicks first; this switch adds the confirm and picker
        // buttons.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.rightButton:
                EditAddress();
                break;
            case R.id.ll_district:
                showWindow();
                break;
            default:
        }
    }

    void showWindow() {
        // A null dialog means the province list never loaded, so the network-failure toast is
        // shown instead.
        if (dialog != null) {
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                // Gravity is applied at each show, pairing with the bottom animation set when the
                // dialog was built.
                window.setGravity(Gravity.BOTTOM);
            }
        } else {
            ToastUtil.showToast(R.string.http_failure);
        }
    }

    /**
     * 加载省份列表
     */
    void GetChinaProvinceList() {
        // Both the network error and a failed result show the same toast and leave dialog null, so
        // the picker cannot open.
        OkHttpUtils
                .get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Address/GetProvinceList")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast("获取省份列表失败");
                    }

                    @Override
                    public void onResponse(String response) {

                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // The TypeToken supplies the generic list type that Gson needs to
                                // build Province objects.
                                list_province = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Province>>() {
                                }.getType());
                                initPopWindowOne();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast("获取省份列表失败");
                            }
                        });
                    }
                });

    }

    /**
     * 加载城市列表
     *
     * @param ProvinceId 省级 ID
     */
    void GetChinaCityInfoListByProvinceId(final String ProvinceId) {
        // A network error here leaves the city wheel empty without any message.
        OkHttpUtils
                .get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Address/GetCityList")
                .addParams("provinceId", ProvinceId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {

                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // Replaces list_city wholesale, so the city listener below
                                // resolves labels against this response only.
                                list_city = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<City>>() {
                                }.getType());
                                ArrayList<String> citylist = new ArrayList<>();
                                for (int i = 0; i < list_city.size(); i++) {
                                    citylist.add(list_city.get(i).getCityName());
                                }
                                mCycleWheelView2.setLabels(citylist);
                                mCycleWheelView2.setCycleEnable(true);
                                //设置字体颜色
                                mCycleWheelView2.setLabelSelectColor(Color.RED);
                                try {
                                    mCycleWheelView2.setWheelSize(3);
                                } catch (CycleWheelView.CycleWheelViewException e) {
                                    e.printStackTrace();
                                }
                                // A fresh listener is attached on every load, replacing the one
                                // from the previous province.
                                mCycleWheelView2.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int position, String label) {
                                        /*下面的代码是配合okhtpp,先取消所有请求，再重新加载下一级*/
                                        OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
                                        // Like the province listener but keeps the province
                                        // values, resetting only city and district.
                                        cityIdScroll = "";
                                        areaIdScroll = "";
                                        cityName = "";
                                        areaName = "";
                                        for (int i = 0; i < list_city.size(); i++) {
                                            if (list_city.get(i).getCityName().equals(label)) {
                                                cityIdScroll = list_city.get(i).getCityId();
                                                cityName = list_city.get(i).getCityName();
                                                break;
                                            }
                                        }
                                        // Emptying the district wheel first keeps the previous
                                        // city's districts from lingering during the request.
                                        if (mCycleWheelView3.getLabels() != null
                                                && mCycleWheelView3.getLabels().size() != 0) {
                                            mCycleWheelView3.setLabels(new ArrayList<String>());
                                        }
                                        // An unmatched label leaves cityIdScroll empty, and the
                                        // district request is still sent with it.
                                        GetChinaCityAreaListByCityCode(cityIdScroll);
                                    }
                                });
                                mCycleWheelView2.setSelection(0);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 加载区县
     *
     * @param cityID 市级 ID
     */
    void GetChinaCityAreaListByCityCode(final String cityID) {
        // A network error here leaves the district wheel empty without any message.
        OkHttpUtils
                .get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Address/GetDistrictList")
                .addParams("cityId", cityID)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {

                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // Replaces list_area wholesale, so the district listener looks
                                // labels up in this response only.
                                list_area = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<District>>() {
                                }.getType());
                                ArrayList<String> cityarreas = new ArrayList<>();
                                for (int i = 0; i < list_area.size(); i++) {
                                    cityarreas.add(list_area.get(i).getDistrictName());
                                }
                                mCycleWheelView3.setLabels(cityarreas);
                                mCycleWheelView3.setCycleEnable(true);
                                mCycleWheelView3.setLabelSelectColor(Color.RED);
                                try {
                                    mCycleWheelView3.setWheelSize(3);
                                } catch (CycleWheelView.CycleWheelViewException e) {
                                    e.printStackTrace();
                                }
                                mCycleWheelView3.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(int position, String label) {
                                        // The last level triggers no request, so nothing is
                                        // cancelled; it only resets and resolves the district.
                                        areaIdScroll = "";
                                        areaName = "";
                                        for (int i = 0; i < list_area.size(); i++) {
                                            if (list_area.get(i).getDistrictName().equals(label)) {
                                                areaIdScroll = list_area.get(i).getDistrictId();
                                                areaName = list_area.get(i).getDistrictName();
                                                break;
                                            }
                                        }
                                    }
                                });
                                mCycleWheelView3.setSelection(0);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 编辑收货地址
     */
    void EditAddress() {
        // Builds the request body; any validation failure returns before the loading dialog or
        // request.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AddressId", addressId);
            jsonObject.put("ObjectType", 1);
            jsonObject.put("ObjectId", UserUtil.getUser(this).getUserId());
            // The name is trimmed, so whitespace-only input counts as empty.
            String content = etName.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(getString(R.string.input_name));
                return;
            } else {
                jsonObject.put("Linkman", content);
            }
            // The phone is not trimmed and must be exactly 11 digits: "12345678901" passes, while
            // "1234567890" or "123 4567 8901" fail.
            content = etPhoneNumber.getText().toString();
            if (TextUtils.isEmpty(content) || !TextUtils.isDigitsOnly(content) || content.length() != 11) {
                ToastUtil.showToast(getString(R.string.pleaseinputcorrect) + getString(R.string.phone));
                return;
            } else jsonObject.put("Telephone", content);
            // Region ids are the committed ones and are not checked here, so they may still be
            // empty.
            jsonObject.put("ProvinceId", provinceId);
            jsonObject.put("CityId", cityId);
            jsonObject.put("DistrictId", areaId);
            jsonObject.put("Address", etAddress.getText().toString().trim());
            jsonObject.put("AddressFomarted", "");
            jsonObject.put("IsDefault", cbSelect.isChecked());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Both callbacks dismiss this loading dialog, whether the request fails or returns.
        ShowLoading(R.string.please_waitting);
        // New and edited addresses are posted to the same URL; only the AddressId in the body
        // differs.
        OkHttpUtils
                .postString()
                .url(APIConstant.CreateAddress)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();

                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToast(R.string.http_save_success);
                                // The result always carries default=true, whatever the checkbox
                                // held.
                                setResult(RESULT_OK, new Intent().putExtra("default", true));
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
