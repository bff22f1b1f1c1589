/*
 * Second step of adding a merchant. It shows the phone from the first step and collects a contact
 * name, store name, organization type, retail licence number, a map-picked address and one
 * department, opening a picker screen for each of the last three except the licence number.
 * Picking an address starts a coordinate lookup that stores the city and district data later sent
 * with the merchant. Submitting checks each field for emptiness, asks the server whether the store
 * name is already used in the organization, and only then posts the merchant. A rejected post
 * shows a dialog that resubmits with the organization alert ignored. On success the screen
 * broadcasts "finish" to close the first step and then closes itself.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityChooseDpmToTravelStatistics;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.MyGeoInfo;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Descrip：添加商户
 */
public class ActivityAddNewCheckSecond extends BaseActivity {

    private TextView phoneNumber;
    private EditText userName;
    private EditText storeName;
    //组织类型
    private TextView organizationType;
    //零售许可证号码
    private LinearLayout ll_tobacco_retail_licence_no;
    private EditText tobacco_retail_licence_no;
    //店铺地址
    private TextView address;

    //部门
    private TextView tv_choose_dpm;

    private Button btn_next;

    private String fromWhere = "";//从哪里跳进来

    private String orgId;
    /**
     * Phone passed from the first step under "phone"; it is shown as plain text and sent as the
     * merchant's phone.
     */
    private String phong;//接受过来的号码

    /**
     * Merchant type sent in the post; set to 2 when tobacco retail is picked and otherwise left at
     * its current value, which is 0 until a pick.
     */
    private int epType;
    /**
     * Filled by getPosNameCount and reused by editPos, including the resubmit from the failure
     * dialog.
     */
    private String mUserName;
    private String mStoreName;
    private String chosedAddress;
    /**
     * Coordinates from the map picker; 0 stands for "not picked" and makes GetMyPlaceByCoord skip
     * its request.
     */
    private double currentLatitude = 0;
    private double currentLongitude = 0;
    /**
     * Filled by GetMyPlaceByCoord's response; editPos reads the city and district ids from it.
     */
    MyGeoInfo myGeoInfo;
    //是否获取到了地理位置信息 如：小区 城市Id 等
    private boolean isGetLocationInfo = false;
    /**
     * 所有选中的部门集合
     */
    private List<Department> checkedDepartments = new ArrayList<>();
    /**
     * 已选中的部门IDs
     */
    private ArrayList<String> list_CheckedDpmIds = new ArrayList<>();
    /**
     * Reused buffer for the joined department names; it is cleared on each picker result.
     */
    StringBuffer sbDpm=new StringBuffer();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_check_second);
        ImmersionStatus.getInstance().setStateColor(this, R.color.shdetailtittlecolor);
        fromWhere = getIntent().getStringExtra("fromWhere");
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Same title choice as the first step, based on the forwarded origin.
        if (fromWhere.equals(ActivityBusinessAndMapMain.class.getSimpleName())) {
            title.setText(getString(R.string.new_check_text));
        } else {
            title.setText(getString(R.string.new_merchant));
        }
        phong = getIntent().getStringExtra("phone");
        orgId = getIntent().getStringExtra("orgId");
        phoneNumber = (TextView) findViewById(R.id.phoneNumber);
        userName = (EditText) findViewById(R.id.userName);
        storeName = (EditText) findViewById(R.id.storeName);
        organizationType = (TextView) findViewById(R.id.organizationType);
        organizationType.setOnClickListener(this);
        address = (TextView) findViewById(R.id.address);
        address.setOnClickListener(this);
        tv_choose_dpm=(TextView) findViewById(R.id.tv_choose_dpm);
        tv_choose_dpm.setOnClickListener(this);
        ll_tobacco_retail_licence_no = (LinearLayout) findViewById(R.id.ll_tobacco_retail_licence_no);
        tobacco_retail_licence_no = (EditText) findViewById(R.id.tobacco_retail_licence_no);
        btn_next = (Button) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        phoneNumber.setText(phong);

    }

    @Override
    protected void loadList() {
        super.loadList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.organizationType:
                // Request codes 1 and 2 start the type and map pickers, but their results are told
                // apart in onActivityResult by the result code those pickers return.
                startActivityForResult(new Intent(ActivityAddNewCheckSecond.this, ActivityChoseOrganizationType.class), 1);
                break;
            case R.id.address:
                startActivityForResult(new Intent(ActivityAddNewCheckSecond.this, ActivityChosePositionMap.class), 2);
                break;
            case R.id.tv_choose_dpm://选择部门
                Intent intent = new Intent();
                intent.setClass(getActivity(), ActivityChooseDpmToTravelStatistics.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("isSingleSelect", true);
                intent.putExtra("isOrdinaryDpm", true);
                intent.putExtra("fromWhere", ActivityAddNewCheckSecond.class.getSimpleName());
                // The current selection is sent so the picker can show it; the new list comes back
                // under the same "checkedDepartments" key and is read for request code 5.
                intent.putExtra("checkedDepartments", (Serializable) checkedDepartments);
                intent.putExtra("list_CheckedDpmIds", list_CheckedDpmIds);
                // Fixed operId value passed to the picker unchanged.
                intent.putExtra("operId","02F76DC9-EB04-4933-A24E-1EF1201A1EBA");
                //从列表中选取
                startActivityForResult(intent,5);
                break;
            case R.id.btn_next:
                canClickNext();
                break;
        }
    }

    //判断是否重名
    private void getPosNameCount() {
        // These assignments fill the fields that editPos reads; the locals with the same names in
        // canClickNext are separate variables.
        mUserName = userName.getText().toString().trim();
        mStoreName = storeName.getText().toString().trim();
        // The loading dialog stays open into editPos when the name is free; every other path below
        // closes it.
        ShowLoading(getString(R.string.please_waitting));
        // The name checked is the store name field, and an empty posId marks this as a new
        // merchant rather than an edit.
        OkHttpUtils.get().url(APIConstant.getPosNameCount).addParams("posName", mStoreName).addParams("orgId", orgId).addParams("posId", "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToast_Short(e.toString(), getActivity());
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // total is the number of merchants already using this store name, and any
                        // positive count stops the save.
                        if (total > 0) {
                            dismissDialog();
                            ToastUtil.showToast(R.string.merchant_name_already_exists);
                        } else {
                            //可以新建
                            editPos(false);
                        }

                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        dismissDialog();
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });
    }

    //编辑 或 添加 商户信息  post请求
    private void editPos( boolean ignoreUserInOrgAlert) {
        // The body carries phone, names and orgId at the top level, plus an epInfo object with
        // address, coordinates, licence number and the city and district ids from myGeoInfo.
        JSONObject jsonObject = new JSONObject();
        try {
            // An empty posId marks a new merchant, matching the duplicate-name check.
            jsonObject.put("posId", "");
            jsonObject.put("phone", phong);
            jsonObject.put("userName", mUserName);
            jsonObject.put("posName", mStoreName);
            jsonObject.put("orgId", orgId);


            JSONObject jsonObjectEpInfo = new JSONObject();
            jsonObjectEpInfo.put("OrgId",orgId);
            jsonObjectEpInfo.put("Address", address.getText().toString());
            JSONObject CoordJS = new JSONObject();
            CoordJS.put("Lat", currentLatitude);
            CoordJS.put("Lng", currentLongitude);
            jsonObjectEpInfo.put("Coord", CoordJS);
            jsonObjectEpInfo.put("TobaccoLicenseId", tobacco_retail_licence_no.getText().toString());
            // myGeoInfo is set only after a successful coordinate lookup; if that never succeeded
            // this line throws and the catch below closes the dialog and stops the submit.
            jsonObjectEpInfo.put("CityId", myGeoInfo.getAddress().getElongCityId());
            jsonObjectEpInfo.put("DistrictId", myGeoInfo.getAddress().getDistrictId());
            jsonObject.put("epInfo",jsonObjectEpInfo);

            // false on the first submit and true on the resubmit from the failure dialog.
            jsonObject.put("ignoreUserInOrgAlert", ignoreUserInOrgAlert);
            jsonObject.put("epType",epType);


        } catch (Exception e) {
            dismissDialog();
            e.printStackTrace();
            return;
        }

        // The first call arrives with getPosNameCount's dialog still open, so only the resubmit
        // needs to show a new one.
        if (ignoreUserInOrgAlert){
            ShowLoading("");
        }
        OkHttpUtils.postString().url(APIConstant.editPos).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToast(e.toString());

            }

            @Override
            public void onResponse(String response) {
                // The dialog is closed before the reply is parsed, so both success and failure
                // start with it gone.
                dismissDialog();
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        ToastUtil.showToast(R.string.the_new_case_of_success);
                        // The "finish" broadcast closes the first step, which registered for that
                        // action.
                        sendBroadcast(new Intent("finish"));
                        finish();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // Any failure message is shown with an OK action that calls editPos(true),
                        // resending the same stored data with the organization alert ignored.
                        showTipsTitleAndBtnDialog(getString(R.string.prompt),msg,getString(R.string.ok),true,null,new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                editPos(true);
                            }
                        });
                    }
                });
            }
        });


    }


    private void canClickNext() {
        // Locals that shadow the fields; getPosNameCount reads the inputs again on its own.
        final String mUserName = userName.getText().toString().trim();
        final String mStoreName = storeName.getText().toString().trim();
        String mOrganizationType = organizationType.getText().toString().trim();
        String mTobaccoRetailLicence_no = tobacco_retail_licence_no.getText().toString().trim();
        String mAddress = address.getText().toString().trim();
        // Fields are checked in form order; the first empty one shows its message and nothing is
        // sent. The department label is compared untrimmed and is set only from the picker result.
        if (TextUtils.isEmpty(mUserName)){
            ToastUtil.showToastMessageString(getActivity(),"姓名不能为空",Toast.LENGTH_SHORT);
        }else if (TextUtils.isEmpty(mStoreName)){
            ToastUtil.showToastMessageString(getActivity(),"店名不能为空",Toast.LENGTH_SHORT);
        }else if (TextUtils.isEmpty(mOrganizationType)){
            ToastUtil.showToastMessageString(getActivity(),"请选择组织类型",Toast.LENGTH_SHORT);
        }else if (TextUtils.isEmpty(mTobaccoRetailLicence_no)){
            ToastUtil.showToastMessageString(getActivity(),"零售许可证不能为空",Toast.LENGTH_SHORT);
        }else if (TextUtils.isEmpty(mAddress)){
            ToastUtil.showToastMessageString(getActivity(),"请选择店铺地址",Toast.LENGTH_SHORT);
        }  else if (TextUtils.isEmpty(tv_choose_dpm.getText().toString())){
            ToastUtil.showToastMessageString(getActivity(),"请选择部门",Toast.LENGTH_SHORT);
        }
        else{
            //所有数据都齐了
      getPosNameCount();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Results without data are ignored. Organization type and address are identified by
            // result code 1 or 2, and departments by request code 5 together with RESULT_OK.
            switch (resultCode) {
                case 1:
                    // The picker returns a string resource id, which becomes the label; any pick
                    // also shows the licence row.
                    int typeId = data.getIntExtra("organizationType", 0);
                    switch (typeId) {
                        case R.string.tobacco_retail:
                            epType=2;
                            break;
                    }
                    organizationType.setText(typeId);
                    ll_tobacco_retail_licence_no.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    //选择店铺地址后获取区域信息
                    currentLatitude = data.getDoubleExtra("latitudem", 0);
                    currentLongitude = data.getDoubleExtra("longitudem", 0);
                    chosedAddress = data.getStringExtra("address");
                    if (!TextUtils.isEmpty(chosedAddress)) {
                        address.setText(chosedAddress);
                    }
                    // Runs even when the returned address text is empty, as long as both
                    // coordinates are non-zero.
                    GetMyPlaceByCoord();
                    break;
                default:
                    break;
            }
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 5:
                        //选择部门
                        if (data!=null){
                            list_CheckedDpmIds.clear();
                            checkedDepartments.clear();
                            // The previous selection is replaced, not merged, with the list the
                            // picker returns.
                            checkedDepartments.addAll((List<Department>) data.getSerializableExtra("checkedDepartments"));
                            sbDpm.delete(0,sbDpm.length());
                            // An empty selection clears the label and returns early, which also
                            // makes canClickNext reject the form.
                            if(checkedDepartments.isEmpty()){
                               tv_choose_dpm.setText("");
                                return;
                            }
                            // Example: departments named A and B give the id list [idA, idB] and
                            // the label "A、B", with no separator after the last name.
                            for (int i = 0; i < checkedDepartments.size(); i++) {
                                list_CheckedDpmIds.add(checkedDepartments.get(i).getDepartId());
                                sbDpm.append(checkedDepartments.get(i).getName());
                                if (i!=checkedDepartments.size()-1){
                                    sbDpm.append("、");
                                }
                            }
                            tv_choose_dpm.setText(sbDpm.toString());
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    //获取区域信息
    private void GetMyPlaceByCoord() {
        // If either coordinate is exactly 0 the request is skipped, and myGeoInfo keeps whatever
        // it held before.
        if (currentLatitude == 0 || currentLongitude == 0) {
            //如果位置没有获取到 则不绑定
            return;
        }
        JSONObject coordJS = new JSONObject();
        try {
            coordJS.put("Lat", currentLatitude);
            coordJS.put("Lng", currentLongitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //所属区 经纬度
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/Push/GetMyPlaceByCoord").mediaType(MediaType.parse(getString(R.string.media_type))).content(coordJS.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                Toast.makeText(ActivityAddNewCheckSecond.this, "获取区域信息失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response) {
                Result<MyGeoInfo> result = ResponseUtil.parserObject(response, MyGeoInfo.class);
                // Each response overwrites myGeoInfo, so a later address replaces earlier city and
                // district data; isGetLocationInfo is set to true only when a non-null result
                // arrives.
                myGeoInfo = result.getItems();
                if (myGeoInfo != null) {
                    isGetLocationInfo = true;
                }
            }
        });

    }
}
