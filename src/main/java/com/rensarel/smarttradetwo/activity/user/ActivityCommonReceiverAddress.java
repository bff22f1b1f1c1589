/*
 * Lets the user enter or edit a receiving address (contact name, phone, province, city, district
 * and detail) and save it to the server as JSON. An "id" extra switches the page into edit mode:
 * the address is loaded by id and the save later carries that id; otherwise the owner id comes
 * from the second stored user when an "orgId" extra is present, or from the logged-in user.
 * Province, city and district are picked in list activities started for a result, and their ids
 * are kept in fields until the save. After a successful save or a skip, the BaseApplication
 * register flags decide what happens next. Outside registration the page closes. Inside
 * registration it opens the personal-registration-complete page for a new registration, or fetches
 * purview and opens the main screen.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.register.ActivityRegisterPersonalOkNext;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.team.UserPurview;
import com.rensarel.smarttradetwo.bean.user.City;
import com.rensarel.smarttradetwo.bean.user.EpAddress;
import com.rensarel.smarttradetwo.bean.user.Province;
import com.rensarel.smarttradetwo.bean.user.UAreaInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ActivityRequestCode;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货地址
 */

public class ActivityCommonReceiverAddress extends BaseActivity {

    private EditText edt_fullName;//收货人姓名
    private EditText edt_phoneNum;//手机号码
    private EditText edt_detail_address;//详细地址
    private TextView tv_province;//省
    private TextView tv_city;//市
    private TextView tv_area;//区

    private View ll_province;//省
    private View ll_city;//市
    private View ll_area;//区

    private View nextStepLL;//下一步 布局
    private Button btn_skip;//跳过按钮
    private Button nextStepBtn;//下一步

    /**
     * The region ids start as empty strings and are filled only by the pickers or by a loaded
     * address; they are sent in the save JSON exactly as held.
     */
    private String provinceId = "";//省Id
    private String cityId = "";//市Id
    private String districtId = "";//区Id
    /**
     * Owner of the address, sent as ObjectId: set in initViews for a new address, or replaced by
     * the loaded address's owner in edit mode.
     */
    private String objectId = "";
    private String addressId = "";//收货地址id
    /**
     * Comes only from a loaded address; during registration the save ignores it and always sends
     * IsDefault true.
     */
    private boolean isDefault = false;

    private String fromWhere = "";//从哪个页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_receiver_address);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // getStringExtra returns null when the extra is absent, so fromWhere can become null here;
        // initViews checks isNotEmpty before calling equals. This must run before initViews, which
        // reads fromWhere to choose the buttons.
        fromWhere = getIntent().getStringExtra("fromWhere");
        initViews();
    }


    @Override
    protected void initViews() {
        super.initViews();
        // title and rightButton are views supplied by BaseActivity and are used here without being
        // looked up.
        title.setText(R.string.common_receiver_address);
        edt_fullName = (EditText) findViewById(R.id.edt_fullName);
        edt_phoneNum = (EditText) findViewById(R.id.edt_phoneNum);
        edt_detail_address = (EditText) findViewById(R.id.edt_detail_address);

        tv_province = (TextView) findViewById(R.id.tv_province);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_area = (TextView) findViewById(R.id.tv_area);

        ll_province = findViewById(R.id.ll_province);
        ll_city = findViewById(R.id.ll_city);
        ll_area = findViewById(R.id.ll_area);

        // All clickable rows and buttons route to this activity's onClick, which switches on the
        // view id.
        ll_province.setOnClickListener(this);
        ll_city.setOnClickListener(this);
        ll_area.setOnClickListener(this);

        nextStepLL = findViewById(R.id.nextStepLL);
        btn_skip = (Button) findViewById(R.id.btn_skip);
        nextStepBtn = (Button) findViewById(R.id.nextStepBtn);

        btn_skip.setOnClickListener(this);
        nextStepBtn.setOnClickListener(this);

        // During registration, the bottom next/skip row appears only when the page was opened from
        // the travel-policy page. In every other case the row is hidden and the title-bar right
        // button, labelled save, is the way to submit.
        if (BaseApplication.getInstance().isRegister()) {
            //判断来自哪一个页面
            if (StringHelper.isNotEmpty(fromWhere) && fromWhere.equals("ActivitySetEpTravlePolicy")) {
                nextStepLL.setVisibility(View.VISIBLE);
            } else {
                nextStepLL.setVisibility(View.GONE);
                rightButton.setText(getString(R.string.save));
            }
        } else {
            rightButton.setText(R.string.save);
            nextStepLL.setVisibility(View.GONE);
        }

        // A non-empty "id" extra means editing: the id is stored before the fetch so the later
        // save sends it as AddressId.
        String id = getIntent().getStringExtra("id");
        if (!TextUtils.isEmpty(id)) {
            addressId = id;
            GetAddressById();
        } else {
            // For a new address the owner is the second stored user if an "orgId" extra was
            // passed, otherwise the user returned by UserUtil.
            if (!TextUtils.isEmpty(getIntent().getStringExtra("orgId"))) {
                objectId = BaseApplication.getInstance().getUser_2().getUserId();
            } else {
                objectId = UserUtil.getUser(this).getUserId();
            }

        }

    }

    @Override
    public void onClick(View v) {
        // The base class handles its own clicks first; the switch below adds this page's ids.
        super.onClick(v);
        switch (v.getId()) {
            // The title-bar save and nextStepBtn below both run the same validation and save.
            case R.id.rightButton://保存
                //创建、更新地址
                CreateAddress();
                break;

            case R.id.ll_province://省份点击事件
                Intent intent_province = new Intent(ActivityCommonReceiverAddress.this, ActivityListProvince.class);
                // Choosing a province has no precondition; the result comes back in
                // onActivityResult with CHOOSE_PROVINCE.
                startActivityForResult(intent_province, ActivityRequestCode.CHOOSE_PROVINCE);
                break;

            case R.id.ll_city://市点击事件
                // The city list is built from provinceId, so a province must be shown first; the
                // check is on the displayed text, not on the id.
                if (StringHelper.isEmpty(tv_province.getText().toString())) {
                    ToastUtil.showToastMessageString(ActivityCommonReceiverAddress.this, getResources().getString(R.string.pleaseselect) + getResources().getString(R.string.province), Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent_city = new Intent(ActivityCommonReceiverAddress.this, ActivityListCity.class);
                intent_city.putExtra("provinceId", provinceId);
                startActivityForResult(intent_city, ActivityRequestCode.CHOOSE_CITY);
                break;

            case R.id.ll_area://区域点击事件
                // The area list is built from cityId, so both the province and the city text must
                // be present; the province is checked first, so a page with neither shows only the
                // province message.
                if (StringHelper.isEmpty(tv_province.getText().toString())) {
                    ToastUtil.showToastMessageString(ActivityCommonReceiverAddress.this, getResources().getString(R.string.pleaseselect) + getResources().getString(R.string.province), Toast.LENGTH_SHORT);
                    return;
                }
                if (StringHelper.isEmpty(tv_city.getText().toString())) {
                    ToastUtil.showToastMessageString(ActivityCommonReceiverAddress.this, getResources().getString(R.string.pleaseselect) + getResources().getString(R.string.city), Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent_area = new Intent(ActivityCommonReceiverAddress.this, ActivityListArea.class);
                intent_area.putExtra("cityId", cityId);
                startActivityForResult(intent_area, ActivityRequestCode.CHOOSE_AREA);
                break;

            case R.id.nextStepBtn://提交下一步
                //创建、更新地址
                CreateAddress();
                break;

            case R.id.btn_skip://跳过
                // Skipping takes the same post-registration route as a successful save, but sends
                // nothing to the server.
                if (BaseApplication.getInstance().isNewRegister()) {
                    //完善注册成功界面
                    BaseApplication.getInstance().setNewRegister(false);
                    Intent intent = new Intent(ActivityCommonReceiverAddress.this, ActivityRegisterPersonalOkNext.class);
                    startActivity(intent);
                } else {
                    getUserPurviewFromServer();
                }
                break;
        }
    }

    /**
     * 获取业务权限 信息
     */
    public void getUserPurviewFromServer() {
        // The loading dialog is shown before the request; the callbacks below are the only code
        // that runs when it returns.
        ShowLoading(getString(R.string.loading));
        // Only onGetList and onFailure act; onGetResult is left empty, so reaching the main screen
        // depends on the list callback.
        PurviewUtil.getUserPurviewFromServer(getActivity(), null, new PurviewCallback() {
            @Override
            public void onGetResult(PurviewResult result) {
            }

            @Override
            public void onGetList(List<UserPurview> list) {
                Intent intent = new Intent(ActivityCommonReceiverAddress.this, ActivityMain.class);
                // 已登录的用户注册了企业：回到“我的”页（同加入企业后的 ActivityRegisterJoinEnterpriseSuccessfully）
                intent.putExtra("startFragment", "FragmentMy");
                startActivity(intent);
                // 注册流程（差旅政策 → 本页）已完成，结果一路返回到注册完成页；回主界面时退出注册（同注册完成页的“完成”）
                BaseApplication.getInstance().setRegister(false);
                // RESULT_OK is set before finish so the activity that started this page receives
                // it.
                setResult(RESULT_OK);
                finish();//进入主页后 销毁页面
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.showToastMessageString(ActivityCommonReceiverAddress.this, msg, Toast.LENGTH_SHORT);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data and leaves every field as
        // it was.
        if (data != null && resultCode == RESULT_OK) {
            // Each picker returns its choice as a Serializable extra under its own key:
            // "province", "mCity" or "mUAreaInfo".
            switch (requestCode) {
                case ActivityRequestCode.CHOOSE_PROVINCE://省
                    Province province = (Province) data.getSerializableExtra("province");
                    // A different province makes the shown city, area and detail address stale, so
                    // their text is cleared. Example: with provinceId "" on a new page, the first
                    // pick always differs and clears fields that are already empty.
                    if (!provinceId.equals(province.getProvinceId())) {
                        tv_city.setText("");
                        tv_area.setText("");
                        edt_detail_address.setText("");
                    }
                    // The shown name and the id are updated together, so the later save sends the
                    // id of the name the user sees.
                    tv_province.setText(province.getProvinceName());
                    provinceId = province.getProvinceId();
                    break;
                // Choosing a different city clears the area and its id, since they belong to the
                // previous city.
                case ActivityRequestCode.CHOOSE_CITY://市

                    City mCity = (City) data.getSerializableExtra("mCity");
                    // TextUtils.equals treats two nulls as equal and does not throw on a null
                    // cityId.
                    if (!TextUtils.equals(cityId, mCity.getCityId())) {
                        tv_area.setText("");
                        districtId = "";
                    }

                    tv_city.setText(mCity.getCityName());
                    cityId = mCity.getCityId();
                    break;
                case ActivityRequestCode.CHOOSE_AREA://区
                    // An area choice depends on nothing after it, so it only overwrites the shown
                    // name and districtId.
                    UAreaInfo mUAreaInfo = (UAreaInfo) data.getSerializableExtra("mUAreaInfo");
                    tv_area.setText(mUAreaInfo.getAreaName());
                    districtId = mUAreaInfo.getAreaId();
                    break;
            }
        }
    }

    /**
     * 通过Id获取地址
     */
    private void GetAddressById() {
        // The fetch is sent only with a non-empty id; initViews calls this only after it has set
        // addressId from a non-empty extra.
        if (StringHelper.isEmpty(addressId)) {
            ToastUtil.showToastMessageString(this, "地址Id不能为空！！！", Toast.LENGTH_SHORT);
            return;
        }
        //显示dialog
        ShowLoading(getResources().getString(R.string.loading));
        // GET request with the address id as the "id" query parameter.
        String url = APIConstant.RENSAREL_HOST + "api/App/Address/GetAddressById";
        OkHttpUtils.get()
                .url(url)
                .addParams("id", addressId)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // The dialog is dismissed first on both the error path and the response path, so a
                // failure toast never appears over a spinner.
                dismissDialog();
                ToastUtil.showToastResId(ActivityCommonReceiverAddress.this, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                // dealResponse gives onSuccess the "items" JSON of a successful reply, which Gson
                // maps onto EpAddress; server-reported failures reach onFailure with their
                // message.
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        EpAddress epAddress = GsonHelper.getGson().fromJson(items, EpAddress.class);
                        setValue(epAddress);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(ActivityCommonReceiverAddress.this, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });

    }

    /**
     * Copies the loaded address into the three edit texts and into the id, default and owner
     * fields. A later save then sends the same owner, default flag and region ids unless a picker
     * replaces them.
     */
    private void setValue(EpAddress epAddress) {
        edt_fullName.setText(epAddress.getLinkman());
        edt_phoneNum.setText(epAddress.getTelephone());
        edt_detail_address.setText(epAddress.getAddress());
        provinceId = epAddress.getProvinceId();
        cityId = epAddress.getCityId();
        districtId = epAddress.getDistrictId();
        isDefault = epAddress.isDefault();
        objectId = epAddress.getObjectId();
    }

    /**
     * 创建更新地址
     */
    private void CreateAddress() {
        // The checks run in screen order: name, phone, province, city, area, detail. The first
        // empty one shows its toast and returns before the loading dialog or any request.
        if (StringHelper.isEmpty(edt_fullName.getText().toString().trim())) {
            ToastUtil.showToastMessageString(ActivityCommonReceiverAddress.this, getResources().getString(R.string.please_input) + getResources().getString(R.string.full_name), Toast.LENGTH_SHORT);
            return;
        }
        if (StringHelper.isEmpty(edt_phoneNum.getText().toString().trim())) {
            ToastUtil.showToastMessageString(ActivityCommonReceiverAddress.this, getResources().getString(R.string.input_phone), Toast.LENGTH_SHORT);
            return;
        }
        // The region checks read the displayed names, not the ids held in fields.
        if (StringHelper.isEmpty(tv_province.getText().toString())) {
            ToastUtil.showToastMessageString(ActivityCommonReceiverAddress.this, getResources().getString(R.string.pleaseselect) + getResources().getString(R.string.province), Toast.LENGTH_SHORT);
            return;
        }
        if (StringHelper.isEmpty(tv_city.getText().toString())) {
            ToastUtil.showToastMessageString(ActivityCommonReceiverAddress.this, getResources().getString(R.string.pleaseselect) + getResources().getString(R.string.city), Toast.LENGTH_SHORT);
            return;
        }
        if (StringHelper.isEmpty(tv_area.getText().toString())) {
            ToastUtil.showToastMessageString(ActivityCommonReceiverAddress.this, getResources().getString(R.string.pleaseselect) + getResources().getString(R.string.area), Toast.LENGTH_SHORT);
            return;
        }
        // Unlike name and phone, the detail address is checked and sent without trimming.
        if (StringHelper.isEmpty(edt_detail_address.getText().toString())) {
            ToastUtil.showToastMessageString(ActivityCommonReceiverAddress.this, getResources().getString(R.string.please_input) + getResources().getString(R.string.detail_address), Toast.LENGTH_SHORT);
            return;
        }
        //显示dialog
        ShowLoading(getResources().getString(R.string.please_waitting));
        //构建json数据
        JSONObject jsonObject = new JSONObject();
        try {
            // AddressId is the id from the "id" extra when editing, and an empty string for a new
            // address.
            jsonObject.put("AddressId", addressId);
            jsonObject.put("ObjectType", 1);
            // ObjectId is the owner chosen in initViews, or taken from the loaded address.
            jsonObject.put("ObjectId", objectId);
            jsonObject.put("Linkman", edt_fullName.getText().toString().trim());
            jsonObject.put("Telephone", edt_phoneNum.getText().toString().trim());
            jsonObject.put("ProvinceId", provinceId);
            jsonObject.put("CityId", cityId);
            jsonObject.put("DistrictId", districtId);
            jsonObject.put("Address", edt_detail_address.getText().toString());
            //注册进入时设置为【默认地址】
            if (BaseApplication.getInstance().isRegister()) {
                jsonObject.put("IsDefault", true);
            } else {
                jsonObject.put("IsDefault", isDefault);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = APIConstant.CreateAddress;
        // POSTs the JSON text as the request body with an application/json UTF-8 content type.
        OkHttpUtils.postString()
                .url(url)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A transport error dismisses the dialog and shows the generic HTTP failure toast;
                // the page stays open.
                dismissDialog();
                ToastUtil.showToastResId(ActivityCommonReceiverAddress.this, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                // dealResponseNoItems is used because a save reply is handled without reading any
                // items; only success or failure matters.
                ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // The success toast is shown on every path below before the page closes or
                        // moves on.
                        ToastUtil.showToastResId(ActivityCommonReceiverAddress.this, R.string.http_save_success, Toast.LENGTH_SHORT);
                        // During registration the next step depends on isNewRegister: a new
                        // registration clears the flag and opens the completion page, and any
                        // other case reloads purview and then opens the main screen.
                        if (BaseApplication.getInstance().isRegister()) {
                            if (BaseApplication.getInstance().isNewRegister()) {
                                //完善注册成功界面
                                BaseApplication.getInstance().setNewRegister(false);
                                Intent intent = new Intent(ActivityCommonReceiverAddress.this, ActivityRegisterPersonalOkNext.class);
                                startActivity(intent);
                            } else {
                                getUserPurviewFromServer();
                            }
                        } else {
                            // Outside registration the page just closes after saving.
                            finish();
                        }
                    }
                    @Override
                    public void onFailure(int error, String msg) {
                        // A server-reported failure shows the server's message and keeps the page
                        // open with the entered values.
                        ToastUtil.showToastMessageString(ActivityCommonReceiverAddress.this, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }
}
