/*
 * Screen for adding or editing a delivery address. It fills the form from an optional EpAddress
 * extra and loads the province list. From that list it builds a bottom dialog with three wheels:
 * picking a province fetches its cities, and picking a city fetches its districts. Wheel picks are
 * held in the pending "Scroll" ids and the names until the dialog's OK button copies them into the
 * committed ids, and only the committed ids are posted on submit. Name and phone can also be
 * filled from a contact picker or a company-member picker, both started for a result.
 */
package com.rensarel.smarttradetwo.activity.user;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityListContact;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lswl.ContactInfo;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.bean.user.District;
import com.rensarel.smarttradetwo.bean.user.EpAddress;
import com.rensarel.smarttradetwo.bean.user.Province;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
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

/**
 * 添加收货地址
 */
public class ActivityAddReceiverAddress extends BaseActivity {

    /**
     * Parent passed to the inflater when the wheel dialog layout is inflated, with attachToRoot
     * false.
     */
    @Bind(R.id.re_parent)
    RelativeLayout rootView;
    @Bind(R.id.et_name)                 //姓名
            EditText etName;
    @Bind(R.id.et_phonenumber)          //电话
            EditText etPhoneNumber;
    @Bind(R.id.tv_contact)
    TextView tv_contact;
    @Bind(R.id.tv_team_manage)
    TextView tv_team_manage;
    @Bind(R.id.tv_district)             //省市
            TextView tvDistrict;
    @Bind(R.id.ll_district)
    LinearLayout llDistrict;
    @Bind(R.id.cb_select)               //设置为默认地址
            CheckBox cbSelect;
    @Bind(R.id.ll_sure)                 //确定按钮
            LinearLayout llSure;
    @Bind(R.id.et_address)
    EditText etAddress;

    @Bind(R.id.view_choose_add)
    View view_choose_add;

    private Dialog dialog;

    //单条地址数据
    private String provinceId = "", cityId = "", areaId = "";
    /**
     * Pending ids set by the wheel listeners while the user scrolls; they reach provinceId, cityId
     * and areaId only when OK is pressed with all wheels at rest.
     */
    private String provinceIdScroll = "", cityIdScroll = "", areaIdScroll = "";
    /**
     * Names of the pending selection, always set together with the matching Scroll id; the OK
     * check treats an empty name as "level not chosen".
     */
    private String provinceName = "", cityName = "", areaName = "";
    /**
     * Stays empty for a new address; in edit mode it holds the edited address's id and is sent as
     * AddressId.
     */
    private String addressId = "";
    //省列表
    private ArrayList<Province> list_province;
    //市列表
    List<City> list_city;
    //区列表
    ArrayList<District> list_area;
    /**
     * Created in initPopWindowOne, so they stay null until the province list has loaded; the city
     * and district callbacks write into wheels 2 and 3.
     */
    CycleWheelView mCycleWheelView1, mCycleWheelView2, mCycleWheelView3;

    /**
     * ButterKnife must bind before initViews, because initViews writes into the bound views; the
     * province request starts last and builds the dialog when it answers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activityaddreceiver_new);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        ButterKnife.bind(this);
        initViews();
        GetChinaProvinceList();
    }

    /**
     * With no "addressBean" extra the screen is in add mode with an empty form. Otherwise every
     * field is prefilled, and both the committed and the pending ids start from the saved address,
     * so saving without opening the dialog keeps the old region.
     */
    @Override
    protected void initViews() {
        super.initViews();
        EpAddress addressBean = (EpAddress) getIntent().getSerializableExtra("addressBean");
        if (addressBean == null)
            title.setText(getString(R.string.add) + getString(R.string.receiver));
        else {
            title.setText(getString(R.string.edit) + getString(R.string.receiver));
            etName.setText(addressBean.getLinkman());
            etPhoneNumber.setText(addressBean.getTelephone());
            provinceId = addressBean.getProvinceId();
            cityId = addressBean.getCityId();
            areaId = addressBean.getDistrictId();
            provinceIdScroll = addressBean.getProvinceId();
            cityIdScroll = addressBean.getCityId();
            areaIdScroll = addressBean.getDistrictId();
            view_choose_add.setVisibility(View.GONE);
            addressId = addressBean.getAddressId();
            // The region line is the formatted address with the street part cut out, e.g.
            // formatted "ProvXCityYDistZ 12 Main St" and address "12 Main St" gives
            // "ProvXCityYDistZ ".
            tvDistrict.setText(addressBean.getAddressFomarted().replace(addressBean.getAddress(), ""));
            etAddress.setText(addressBean.getAddress());
            cbSelect.setChecked(addressBean.isDefault());
            // If cutting out the street leaves nothing, the placeholder hint is shown instead of
            // an empty line.
            if (tvDistrict.getText().toString().equals(""))
                tvDistrict.setHint("省、市、区");
        }
        llDistrict.setOnClickListener(this);
        llSure.setOnClickListener(this);
        tv_contact.setOnClickListener(this);
        tv_team_manage.setOnClickListener(this);
    }

    /**
     * Treats both a null list and a zero-size list as having no labels.
     */
    boolean isDataEmpty(List<String> strings) {
        return strings == null || strings.size() == 0;
    }

    /**
     * Builds the region dialog once, from the downloaded province list; it is called only from the
     * province request's success path, which is why showWindow finds the dialog null before then.
     */
    void initPopWindowOne() {
        View window_threeButtonView = LayoutInflater.from(this).inflate(R.layout.dialog_wheelpick_three, rootView, false);
        dialog = DialogUtil.getDialog(this, 0.5f, window_threeButtonView);
        Button btn_ok = (Button) window_threeButtonView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads as: the province wheel has labels and at least one of the three names is
                // empty. For example, a province is picked but its city reply was cancelled, so
                // cityName is "": the user gets a toast and the dialog closes without committing
                // anything.
                if ((!isDataEmpty(mCycleWheelView1.getLabels()) && provinceName.equals("")) ||
                        (!isDataEmpty(mCycleWheelView1.getLabels()) && cityName.equals("")) ||
                        (!isDataEmpty(mCycleWheelView1.getLabels()) && areaName.equals(""))) {
                    ToastUtil.showToast(R.string.pleaseselect);
                    dialog.dismiss();
                } else {
                    // While any wheel is still moving, a tap on OK does nothing and the dialog
                    // stays open, so a half-finished scroll can't be committed.
                    if (!mCycleWheelView1.isScrolling() && !mCycleWheelView2.isScrolling() &&
                            !mCycleWheelView3.isScrolling()) {
                        dialog.dismiss();
                        // Only here do the pending ids become the committed ids that EditAddress
                        // sends.
                        provinceId = provinceIdScroll;
                        cityId = cityIdScroll;
                        areaId = areaIdScroll;
                        // Shows the region as the three names joined with no separator.
                        tvDistrict.setText(provinceName + cityName + areaName);
                    }
                }
            }
        });

        mCycleWheelView1 = (CycleWheelView) window_threeButtonView.findViewById(R.id.mCycleWheelView1);
        mCycleWheelView2 = (CycleWheelView) window_threeButtonView.findViewById(R.id.mCycleWheelView2);
        mCycleWheelView3 = (CycleWheelView) window_threeButtonView.findViewById(R.id.mCycleWheelView3);

        //返回键不能取消对话框
        dialog.setCancelable(false);
        //点击空白阴影区域对话框消失
        dialog.setCanceledOnTouchOutside(true);
        //设置弹出窗口位置的动画
        Window window = dialog.getWindow();
        // getWindow can return null, so the animation is set only when a window exists.
        if (window != null) {
            //设置四个方向动画
            window.setWindowAnimations(R.style.AnimBottom);
        }


        // Labels are built in the same order as list_province; the listener still matches by name,
        // not by position.
        ArrayList<String> provinces = new ArrayList<>();

        if (list_province != null) {
            for (int i = 0; i < list_province.size(); i++) {
                provinces.add(list_province.get(i).getProvinceName());
            }
            mCycleWheelView1.setLabels(provinces);
            mCycleWheelView1.setCycleEnable(true);
            mCycleWheelView1.setLabelSelectColor(Color.RED);
            try {
                // A failure to set the visible row count is only printed; the wheel is still used.
                mCycleWheelView1.setWheelSize(3);
            } catch (CycleWheelView.CycleWheelViewException e) {
                e.printStackTrace();
            }

            mCycleWheelView1.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String label) {
                    // Cancels every pending call on the shared OkHttp client, so a city or
                    // district reply for the earlier province can't arrive after the new one. It
                    // also cancels any other call running on that client at the time.
                    OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
                    // All lower levels are cleared first, so a city or district left over from the
                    // earlier province can't pass the OK check.
                    provinceIdScroll = "";
                    provinceName = "";
                    cityIdScroll = "";
                    areaIdScroll = "";
                    cityName = "";
                    areaName = "";
                    // The first province whose name equals the label wins. If none matches, the id
                    // stays empty and the city request is still sent with an empty provinceId.
                    for (int i = 0; i < list_province.size(); i++) {
                        if (list_province.get(i).getProvinceName().equals(label)) {
                            provinceIdScroll = list_province.get(i).getProvinceId();
                            provinceName = list_province.get(i).getProvinceName();
                            break;
                        }
                    }
                    // Lower wheels are emptied at once so they show nothing while the new city
                    // list loads.
                    if (mCycleWheelView2.getLabels() != null && mCycleWheelView2.getLabels().size() != 0) {
                        mCycleWheelView2.setLabels(new ArrayList<String>());
                    }
                    if (mCycleWheelView3.getLabels() != null && mCycleWheelView3.getLabels().size() != 0) {
                        mCycleWheelView3.setLabels(new ArrayList<String>());
                    }
                    GetChinaCityInfoListByProvinceId(provinceIdScroll);
                }
            });
            // Moves the wheel to the first province when the dialog is built.
            mCycleWheelView1.setSelection(0);
        }
    }

    /**
     * The base class handles the click first, then the ids below are routed; any other id falls
     * through with no action here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_district:          //省市
                showWindow();
                break;
            case R.id.ll_sure:              //提交
                EditAddress();
                break;
            case R.id.tv_contact:
                Intent intent = new Intent(ActivityAddReceiverAddress.this, ActivityListContact.class);
                intent.putExtra("ActivityName", "ActivityAddReceiverAddress");
                intent.putExtra("isneedshowcheck", false);
                // Request code 1 comes back to onActivityResult as a ContactInfo parcel.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_team_manage:
                // Request code 2 comes back to onActivityResult as a DepartmentUser in JSON form.
                startActivityForResult(new Intent(ActivityAddReceiverAddress.this, ActivityChooseMyCompany.class)
                        .putExtra("fromWhere", "ActivityAddReceiverAddress"), 2);
                break;
        }
    }

    /**
     * The dialog is null until the province list has loaded, so a tap before that, or after a
     * failed load, only shows the network-failure toast. The gravity is set after show().
     */
    void showWindow() {
        if (dialog != null) {
            dialog.show();
            //设置Dialog显示位置
            Window window = dialog.getWindow();
            if (window != null) {
                //设置底部显示
                window.setGravity(Gravity.BOTTOM);
            }
        } else
            ToastUtil.showToast(R.string.http_failure);
    }

    /**
     * 获取中国省的信息列表
     */
    void GetChinaProvinceList() {
        // Province list request: both a transport error and a server failure only toast, and
        // nothing retries it, so the region dialog is not available on this screen after a
        // failure.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Address/GetProvinceList").
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToast("获取省份列表失败");
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        list_province = GsonHelper.getGson().fromJson(items,
                                new TypeToken<ArrayList<Province>>() {
                                }.getType());
                        // The dialog is built only after list_province is set, because
                        // initPopWindowOne reads it to make the first wheel's labels.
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
     * 根据省ID获取市信息列表
     */
    void GetChinaCityInfoListByProvinceId(final String ProvinceId) {
        // Sends the pending province id; a reply that arrives after cancelAll from a newer
        // selection never reaches onResponse.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Address/GetCityList").
                addParams("provinceId", ProvinceId).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // Replaces list_city, which the city wheel's listener searches when
                        // matching labels to ids.
                        list_city = GsonHelper.getGson().fromJson(items,
                                new TypeToken<ArrayList<City>>() {
                                }.getType());
                        // City labels keep the order of list_city.
                        ArrayList<String> cityNames = new ArrayList<>();
                        for (int i = 0; i < list_city.size(); i++) {
                            cityNames.add(list_city.get(i).getCityName());
                        }
                        mCycleWheelView2.setLabels(cityNames);
                        mCycleWheelView2.setCycleEnable(true);
                        mCycleWheelView2.setLabelSelectColor(Color.RED);
                        try {
                            mCycleWheelView2.setWheelSize(3);
                        } catch (CycleWheelView.CycleWheelViewException e) {
                            e.printStackTrace();
                        }
                        // A new listener is set on each reload; it works on the current list_city.
                        mCycleWheelView2.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, String label) {
                                // Cancels the district request for the previous city, as the
                                // province listener does for cities.
                                OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
                                // Resets the city and district levels but keeps the province, so
                                // OK stays blocked until a district is resolved again.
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
                                if (mCycleWheelView3.getLabels() != null && mCycleWheelView3.getLabels().size() != 0) {
                                    mCycleWheelView3.setLabels(new ArrayList<String>());
                                }
                                // Fetches districts for the city just resolved; an unmatched label
                                // sends an empty cityId.
                                GetChinaCityAreaListByCityCode(cityIdScroll);
                            }
                        });
                        // Moves the city wheel to the first city after each reload.
                        mCycleWheelView2.setSelection(0);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // A failed city reply shows the server's message and is not retried;
                        // transport errors through onError are not retried either.
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }

    /**
     * 根据市ID获取区信息列表
     */
    void GetChinaCityAreaListByCityCode(final String cityID) {
        // District list request; a transport error is ignored silently, so the third wheel stays
        // empty and OK reports "please select".
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Address/GetDistrictList")
                .addParams("cityId", cityID).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // Replaces list_area, which the district listener below searches by name.
                        list_area = GsonHelper.getGson().fromJson(items,
                                new TypeToken<ArrayList<District>>() {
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
                        // The district level is the last one, so this listener makes no request
                        // and cancels nothing; it only updates the pending id and name.
                        mCycleWheelView3.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
                            @Override
                            public void onItemSelected(int position, String label) {
                                // Cleared before the search, so an unmatched label leaves the
                                // district unset and OK refuses it.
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
                        // Moves the district wheel to the first district after each reload.
                        mCycleWheelView3.setSelection(0);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // Same failure message for the district list, with no retry.
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }

    /**
     * 编辑地址
     */
    void EditAddress() {
        // Builds the request body and checks the form; an empty name or phone returns before any
        // request or loading dialog.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AddressId", addressId);
            jsonObject.put("ObjectType", 1);
            // ObjectId is the signed-in user's id from UserUtil.
            jsonObject.put("ObjectId", UserUtil.getUser(this).getUserId());
            // The name is trimmed, so a name of only spaces counts as empty.
            String content = etName.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(getString(R.string.input_name));
                return;
            }
            jsonObject.put("Linkman", content);
            // The phone is not trimmed and is only checked for being non-empty; no format check is
            // made.
            content = etPhoneNumber.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtil.showToast(getString(R.string.pleaseinputcorrect) +
                        getString(R.string.phone));
                return;
            }
            jsonObject.put("Telephone", content);
            // Sends the committed ids, not the pending ones, so the region is what OK last
            // confirmed, or the saved region in edit mode.
            jsonObject.put("ProvinceId", provinceId);
            jsonObject.put("CityId", cityId);
            jsonObject.put("DistrictId", areaId);
            // The street address is trimmed and may be empty; no check is made on it.
            jsonObject.put("Address", etAddress.getText().toString().trim());
            jsonObject.put("AddressFomarted", "");
            jsonObject.put("IsDefault", cbSelect.isChecked());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog is dismissed in both onError and onResponse, so every outcome clears
        // it.
        ShowLoading(R.string.please_waitting);
        // Add and edit both post to the same CreateAddress endpoint; only AddressId differs
        // between the two modes.
        OkHttpUtils.postString().url(APIConstant.CreateAddress).
                mediaType(MediaType.parse(getString(R.string.media_type))).
                content(jsonObject.toString()).build().execute(new StringCallback() {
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
                        // RESULT_OK tells the caller the address was saved.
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

    /**
     * resultCode is not checked; only a non-null data intent causes the fields to be filled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (data != null) {
                    // Overwrites the name and phone with the chosen contact, replacing anything
                    // already typed.
                    ContactInfo contactInfo = data.getParcelableExtra("data");
                    etName.setText(contactInfo.getName());
                    etPhoneNumber.setText(contactInfo.getNumber());
                }
                break;
            case 2:
                if (data != null) {
                    // The picked member arrives as a JSON string under "user" and is parsed with
                    // the shared Gson instance before filling name and mobile number.
                    DepartmentUser user = GsonHelper.getGson().fromJson(data.getStringExtra("user"), DepartmentUser.class);
                    etName.setText(user.getFullName());
                    etPhoneNumber.setText(user.getMobilePhone());
                }
                break;
        }
    }
}
