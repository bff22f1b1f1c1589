/*
 * Loads one enterprise record, shows it in an editable form, and posts the edited values back to
 * the server. The fields industryId, industryName and linkUserId and the two service lists hold
 * the working copy. setValue first fills them from the loaded Enterprise, and onActivityResult
 * then overwrites them with each picker's answer. Address and license numbers are never cached;
 * they are read from their EditTexts when the form is saved or sent on. Every click is ignored
 * until the load has set mEnterprise, so saving and the pickers always have a record to work from.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.hotel.Coord;
import com.rensarel.smarttradetwo.bean.member.EpindustryInfo;
import com.rensarel.smarttradetwo.bean.register.Enterprise;
import com.rensarel.smarttradetwo.bean.register.EpIndustry;
import com.rensarel.smarttradetwo.bean.team.DepartmentUser;
import com.rensarel.smarttradetwo.myenum.EnterpriseType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 完善企业资料
 *
 * 读取企业（Ep/GetEp），所属行业、联系人、服务对象行业由各自的选择界面返回，保存（EpMember/UpdateEpInfo）
 * 或上传认证资料（ActivityUploadMaterial）成功后，以 state = true 返回调用者（请求码 32）。
 * 注册流程中（BaseApplication.isRegister）保存后先设置企业的差旅政策（ActivitySetEpTravlePolicy，再到收货地址），
 * 那边完成后再返回。
 */
public class ActivityCompanyInfoEdit extends BaseActivity {

    /**
     * Request codes that onActivityResult switches on. Each one is used by exactly one
     * startActivityForResult call, so a result can be routed back to the screen that produced it.
     */
    private static final int REQUEST_INDUSTRY = 1;
    private static final int REQUEST_CONTACT = 2;
    private static final int REQUEST_SERVICE = 3;
    private static final int REQUEST_MATERIAL = 4;
    private static final int REQUEST_POLICY = 5;

    private TextView tv_org_name, tv_org_type, tv_industry, tv_contact, tv_service, tv_upload_material;
    private EditText edt_address, edt_license, edt_tobacco_license;
    private View ll_industry, ll_contact, ll_service, ll_tobacco_license, ll_upload_material;

    /**
     * Sent as a query parameter when loading, as OrgId when saving, and passed on to the upload
     * screen.
     */
    private String orgId;
    /**
     * Null until the GetEp response has been parsed. onClick returns early while it is null.
     */
    private Enterprise mEnterprise;
    /**
     * Working values sent by UpdateEpInfo. They stay null if the record has none; org.json's put
     * drops a key whose value is null, so such a value is left out of the request body.
     */
    private String industryId, industryName, linkUserId;
    /**
     * Kept in step with list_ServiceId: the same industries in the same order. This list supplies
     * names for display and the request body, and the other supplies only the ids for the service
     * picker. Both are always cleared and refilled together.
     */
    private ArrayList<EpindustryInfo> list_Service = new ArrayList<>();
    private ArrayList<String> list_ServiceId = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info_edit);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        orgId = getIntent().getStringExtra("orgId");
        initViews();
        // Must come after initViews, because the response handler writes into the views that
        // initViews looks up.
        GetEp();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.perfect_org_data));
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText(getString(R.string.save));
        tv_org_name = (TextView) findViewById(R.id.tv_org_name);
        tv_org_type = (TextView) findViewById(R.id.tv_org_type);
        tv_industry = (TextView) findViewById(R.id.tv_industry);
        tv_contact = (TextView) findViewById(R.id.tv_contact);
        tv_service = (TextView) findViewById(R.id.tv_service);
        tv_upload_material = (TextView) findViewById(R.id.tv_upload_material);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_license = (EditText) findViewById(R.id.edt_license);
        edt_tobacco_license = (EditText) findViewById(R.id.edt_tobacco_license);
        ll_industry = findViewById(R.id.ll_industry);
        ll_contact = findViewById(R.id.ll_contact);
        ll_service = findViewById(R.id.ll_service);
        ll_tobacco_license = findViewById(R.id.ll_tobacco_license);
        ll_upload_material = findViewById(R.id.ll_upload_material);
        // All four rows route to onClick, which dispatches on the view id.
        ll_industry.setOnClickListener(this);
        ll_contact.setOnClickListener(this);
        ll_service.setOnClickListener(this);
        ll_upload_material.setOnClickListener(this);
    }

    /**
     * 读取企业资料
     */
    private void GetEp() {
        // The loading dialog is dismissed on both the error path and the response path. Either
        // failure leaves mEnterprise null, which keeps the form inert.
        ShowLoading(R.string.loading);
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetEp").addParams("orgId", orgId).build().execute(new StringCallback() {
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
                        // On success, items holds a single enterprise object rather than a list.
                        mEnterprise = GsonHelper.getGson().fromJson(items, Enterprise.class);
                        setValue();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        showExitDialog(msg);
                    }
                });
            }
        });
    }

    /**
     * Copies the record into the working fields and the views. The contact is copied only when a
     * LinkUser exists; otherwise linkUserId keeps its previous value, which is null on the first
     * load.
     */
    private void setValue() {
        tv_org_name.setText(mEnterprise.getOrgName());
        tv_org_type.setText(EnterpriseType.getName(mEnterprise.getEpType()));
        industryId = mEnterprise.getIndustryId();
        industryName = mEnterprise.getIndustryName();
        tv_industry.setText(StringHelper.isEmpty(industryName) ? "" : industryName);
        if (mEnterprise.getLinkUser() != null) {
            linkUserId = mEnterprise.getLinkUser().getUserId();
            tv_contact.setText(mEnterprise.getLinkUser().getFullName());
        }
        // Clearing first means that a second call rebuilds both lists instead of appending
        // duplicates.
        list_Service.clear();
        list_ServiceId.clear();
        if (mEnterprise.getServices() != null) {
            for (EpIndustry industry : mEnterprise.getServices()) {
                list_Service.add(new EpindustryInfo(industry.getIndustryId(), industry.getIndustryName()));
                list_ServiceId.add(industry.getIndustryId());
            }
        }
        showServices();
        edt_address.setText(StringHelper.isEmpty(mEnterprise.getAddress()) ? "" : mEnterprise.getAddress());
        edt_license.setText(StringHelper.isEmpty(mEnterprise.getLicenseId()) ? "" : mEnterprise.getLicenseId());
        edt_tobacco_license.setText(StringHelper.isEmpty(mEnterprise.getTobaccoLicenseId()) ? "" : mEnterprise.getTobaccoLicenseId());
        // 烟草证号只有烟草零售户才填
        ll_tobacco_license.setVisibility(mEnterprise.getEpType() == EnterpriseType.TobaccoRetail.getKey() ? View.VISIBLE : View.GONE);
        // The uploaded/not-uploaded label depends only on whether AuthFileName is empty, not on
        // the auth state.
        tv_upload_material.setText(StringHelper.isEmpty(mEnterprise.getAuthFileName())
                ? getString(R.string.not_uploaded) : getString(R.string.uploaded));
    }

    /**
     * Joins the selected names with "、", placing it only between names. For example, A, B and C
     * become "A、B、C". An empty selection gives empty text.
     */
    private void showServices() {
        StringBuilder sb = new StringBuilder();
        for (EpindustryInfo info : list_Service) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(info.getName());
        }
        tv_service.setText(sb.toString());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks that arrive before the record has loaded, or after loading failed, do nothing,
        // including the save button.
        if (mEnterprise == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.rightButton:
                UpdateEpInfo();
                break;
            case R.id.ll_industry:
                startActivityForResult(new Intent(this, ActivityListIndustry.class), REQUEST_INDUSTRY);
                break;
            case R.id.ll_contact:
                // The contact picker receives the whole enterprise and must return a
                // DepartmentUser under "departmentUser".
                startActivityForResult(new Intent(this, ActivityListContactPerson.class)
                        .putExtra("fromWhere", "ActivityCompanyInfoEdit")
                        .putExtra("mEnterprise", mEnterprise), REQUEST_CONTACT);
                break;
            case R.id.ll_service:
                // The picker receives the current selection both as objects and as ids, and must
                // send back the full new selection under "list_EpIndustry_Choosed".
                startActivityForResult(new Intent(this, ActivityServiceObjectIndustry.class)
                        .putExtra("list_EpIndustry_Choosed", list_Service)
                        .putExtra("mServiceFieldIdList", list_ServiceId), REQUEST_SERVICE);
                break;
            case R.id.ll_upload_material:
                // The upload screen receives the address and license numbers as currently typed
                // and trimmed, even if they have not been saved. A missing coordinate is sent as a
                // new Coord. CityId and DistrictId are left out when there is no location.
                Intent intent = new Intent(this, ActivityUploadMaterial.class);
                intent.putExtra("orgId", orgId);
                intent.putExtra("authFileName", mEnterprise.getAuthFileName());
                intent.putExtra("authinfo", mEnterprise.getAuthState());
                intent.putExtra("mEnterpriseType", EnterpriseType.getEnum(mEnterprise.getEpType()));
                intent.putExtra("coord", mEnterprise.getCoord() == null ? new Coord() : mEnterprise.getCoord());
                intent.putExtra("business_license_num", edt_license.getText().toString().trim());
                intent.putExtra("tobacoo_retail_license_num", edt_tobacco_license.getText().toString().trim());
                if (mEnterprise.getLocation() != null) {
                    intent.putExtra("CityId", mEnterprise.getLocation().getCityId());
                    intent.putExtra("DistrictId", mEnterprise.getLocation().getDistrictId());
                }
                intent.putExtra("Address", edt_address.getText().toString().trim());
                startActivityForResult(intent, REQUEST_MATERIAL);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are dropped for every request code. This
        // includes REQUEST_POLICY, so that screen must return RESULT_OK with a non-null intent
        // before this one will finish.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_INDUSTRY:
                // Replaces both the id and the name, so the two can never come from different
                // industries.
                EpindustryInfo epIndustry = (EpindustryInfo) data.getSerializableExtra("epIndustry");
                industryId = epIndustry.getIndustryId();
                industryName = epIndustry.getName();
                tv_industry.setText(industryName);
                break;
            case REQUEST_CONTACT:
                DepartmentUser departmentUser = (DepartmentUser) data.getSerializableExtra("departmentUser");
                linkUserId = departmentUser.getUserId();
                tv_contact.setText(departmentUser.getFullName());
                break;
            case REQUEST_SERVICE:
                // The returned list replaces the whole selection. Both lists are rebuilt in the
                // returned order and the summary text is refreshed.
                ArrayList<EpindustryInfo> list = (ArrayList<EpindustryInfo>) data.getSerializableExtra("list_EpIndustry_Choosed");
                list_Service.clear();
                list_ServiceId.clear();
                for (EpindustryInfo info : list) {
                    list_Service.add(info);
                    list_ServiceId.add(info.getIndustryId());
                }
                showServices();
                break;
            case REQUEST_MATERIAL:
                // 资料已提交（UpdateEpInfo + 认证图片）
                if (data.getBooleanExtra("is_post_ok", false)) {
                    // Goes through the normal save path, so in the registration flow the policy
                    // screen still follows.
                    UpdateEpInfo();
                }
                break;
            case REQUEST_POLICY:
                // The policy chain has ended, so this screen now returns its own result.
                finishWithState();
                break;
            default:
                break;
        }
    }

    /**
     * 保存企业资料
     */
    private void UpdateEpInfo() {
        // Builds the request body from the working fields plus the current EditText text. EpType
        // is always the loaded value, because this screen never changes it. Services becomes an
        // array of IndustryId/IndustryName objects built from list_Service.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", orgId);
            jsonObject.put("EpType", mEnterprise.getEpType());
            jsonObject.put("IndustryId", industryId);
            jsonObject.put("IndustryName", industryName);
            jsonObject.put("LinkUserId", linkUserId);
            JSONArray services = new JSONArray();
            for (EpindustryInfo info : list_Service) {
                JSONObject service = new JSONObject();
                service.put("IndustryId", info.getIndustryId());
                service.put("IndustryName", info.getName());
                services.put(service);
            }
            jsonObject.put("Services", services);
            jsonObject.put("Address", edt_address.getText().toString().trim());
            jsonObject.put("LicenseId", edt_license.getText().toString().trim());
            // Uses the same TobaccoRetail test that shows the row in setValue, so the number is
            // sent only when it could be seen and edited.
            if (mEnterprise.getEpType() == EnterpriseType.TobaccoRetail.getKey()) {
                jsonObject.put("TobaccoLicenseId", edt_tobacco_license.getText().toString().trim());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpMember/UpdateEpInfo")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(getActivity(), R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        // Success needs no items, so it is checked with the no-items variant.
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToastResId(getActivity(), R.string.http_save_success, Toast.LENGTH_SHORT);
                                // The toast comes first, then saved() decides whether to finish
                                // now or open the policy screen.
                                saved();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * 资料已保存：注册流程中接着设置差旅政策（注册模式要 mEnterprise），否则返回
     */
    private void saved() {
        // In the registration branch nothing finishes here; the policy screen's result comes back
        // as REQUEST_POLICY and calls finishWithState.
        if (BaseApplication.getInstance().isRegister()) {
            startActivityForResult(new Intent(this, ActivitySetEpTravlePolicy.class).putExtra("mEnterprise", mEnterprise), REQUEST_POLICY);
        } else {
            finishWithState();
        }
    }

    private void finishWithState() {
        // The caller reads the boolean extra "state"; only the success paths reach this method.
        setResult(RESULT_OK, new Intent().putExtra("state", true));
        finish();
    }
}
