/*
 * Screen for publishing a medical resource: the user picks an organization, a hospital and one or
 * more departments in child activities started for result, enters price and remark, then saves.
 * onActivityResult routes the results by request code (0 hospital, 1 departments, 2 one
 * department's edit, 3 organization) into shared state: the hospital, orgId, the adapter's
 * department list and the remembered list position. The image's tag, the string "yes" or "no",
 * selects the mode. In "no", the top price and remark fields are mirrored into the adapter. In
 * "yes", those fields are disabled and each department is edited on its own by tapping it. Saving
 * validates that state, then posts it as JSON and closes the screen on success.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.publish.PublishHospitalDepartmentAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hospital.SysCategoryHospitalInfo;
import com.rensarel.smarttradetwo.bean.publish.CategoryChildList;
import com.rensarel.smarttradetwo.myenum.EnumCategoryMessagesType;
import com.rensarel.smarttradetwo.myenum.EnumMoreClassCat;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 医疗资源发布
 */
public class ActivityPublishHospital extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds the activity itself, used as the context for the adapter and the confirmation dialog.
     */
    private Context mContext;

    @Bind(R.id.tv_hospitalName)
    TextView mTvHospitalName;
    @Bind(R.id.layout_chooseHospital)
    LinearLayout mLayoutChooseHospital;
    @Bind(R.id.tv_departmentName)
    TextView mTvDepartmentName;
    @Bind(R.id.layout_chooseDepartments)
    LinearLayout mLayoutChooseDepartments;
    @Bind(R.id.layout_batchSetting)
    LinearLayout mLayoutBatchSetting;
    @Bind(R.id.ed_price)
    EditText mEdPrice;
    @Bind(R.id.ed_remark)
    EditText mEdRemark;
    @Bind(R.id.layout_departmentList)
    LinearLayout mLayoutDepartmentList;
    @Bind(R.id.iv_everyoneSet)
    ImageView mIvEveryoneSet;
    @Bind(R.id.lv_departments)
    MyListView mLvDepartments;
    @Bind(R.id.tv_orgName)
    TextView mTvOrgName;
    @Bind(R.id.layout_org)
    LinearLayout mLlOrg;

    /**
     * Its mList is the department selection that gets validated and posted; its price, remark and
     * isEdit fields carry the current mode and shared values into the list rows.
     */
    private PublishHospitalDepartmentAdapter adapter_department;
    /**
     * Stays null until request 0 returns a hospital; both choosing departments and saving are
     * refused while it is null.
     */
    private SysCategoryHospitalInfo mSysCategoryHospitalInfo;
    /**
     * Set from request 3. It is handed back to the organization chooser on the next visit and sent
     * as OrgId.
     */
    private String orgId;
    /**
     * Index of the department opened through onItemClick. Request 2's result removes or replaces
     * the entry at this index, so it assumes the list was not replaced in between.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_publish_hospital);
        // Binding has to follow setContentView so the views exist, and precede initViews, which
        // attaches listeners to the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        // title and rightButton are inherited and used right after this call.
        super.initViews();
        title.setText(getString(R.string.publish_hospital_title));
        rightButton.setText(getString(R.string.save));
        // Created before the text watchers, which write into it, and before it is attached to the
        // list.
        adapter_department = new PublishHospitalDepartmentAdapter(mContext);

        mLlOrg.setOnClickListener(this);
        mLayoutChooseHospital.setOnClickListener(this);
        mLayoutChooseDepartments.setOnClickListener(this);
        mIvEveryoneSet.setOnClickListener(this);
        mLvDepartments.setOnItemClickListener(this);

        // 大家都一样时, 编辑单价,备注 同步其他科室信息
        mEdPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only in "no" mode is each edit copied into the adapter's shared price and
                // redrawn, so every row shows the same value as it is typed.
                if (mIvEveryoneSet.getTag().equals("no")) {
                    adapter_department.price = s.toString();
                    adapter_department.notifyDataSetChanged();
                }
            }
        });
        mEdRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the remark the same way as the price watcher above, under the same "no"
                // condition.
                if (mIvEveryoneSet.getTag().equals("no")) {
                    adapter_department.remark = s.toString();
                    adapter_department.notifyDataSetChanged();
                }
            }
        });
        mLvDepartments.setAdapter(adapter_department);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first; the switch then handles this screen's own ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                checkPublishInfo();
                break;
            case R.id.layout_org:
                // The current orgId travels to the chooser; its answer comes back under request
                // code 3.
                startActivityForResult(new Intent(ActivityPublishHospital.this, ActivityPublishChooseOrg.class)
                        .putExtra("orgId", orgId), 3);
                break;
            case R.id.layout_chooseHospital:
                startActivityForResult(new Intent(ActivityPublishHospital.this, ActivityChooseHospital.class), 0);
                break;
            case R.id.layout_chooseDepartments:
                // Departments can only be chosen after a hospital. The current list is passed in,
                // and the new selection returns under request code 1.
                if (mSysCategoryHospitalInfo == null) {
                    ToastUtil.showToast(R.string.publish_edit_hospital_hint);
                } else {
                    startActivityForResult(new Intent(ActivityPublishHospital.this,
                            ActivityChooseHospitalDepartments.class)
                            .putExtra("CategoryChildList", adapter_department.mList), 1);
                }
                break;
            case R.id.iv_everyoneSet:
                // Leaving "yes" for "no" asks for confirmation first; cancel changes nothing.
                if (mIvEveryoneSet.getTag().equals("yes")) {
                    DialogUtil.getTwoButtonWarningGeneralDialog(mContext, 0.8f, false, getString(R.string.cancel), getString(R.string.ok),
                            getString(R.string.publish_choose_batch_setting_hint), new DialogUtil.DialogCallBack() {
                        @Override
                        public void ok() {
                            // On confirm, the top fields become editable, isEdit is cleared, and
                            // their current trimmed text is pushed into the adapter so all rows
                            // show the shared values.
                            mIvEveryoneSet.setTag("no");
                            mIvEveryoneSet.setImageResource(R.mipmap.icon_select_none);
                            mEdPrice.setEnabled(true);
                            mEdRemark.setEnabled(true);
                            adapter_department.isEdit = false;
                            adapter_department.price = mEdPrice.getText().toString().trim();
                            adapter_department.remark = mEdRemark.getText().toString().trim();
                            adapter_department.notifyDataSetChanged();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                } else {
                    // Entering "yes" needs no confirmation. The top fields are locked, isEdit is
                    // set, and rows can then be opened one by one through onItemClick.
                    mIvEveryoneSet.setTag("yes");
                    mIvEveryoneSet.setImageResource(R.mipmap.icon_select);
                    mEdPrice.setEnabled(false);
                    mEdRemark.setEnabled(false);
                    adapter_department.isEdit = true;
                    adapter_department.price = mEdPrice.getText().toString().trim();
                    adapter_department.remark = mEdRemark.getText().toString().trim();
                    adapter_department.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: hospital, then a non-null department
     * list, then prices. An empty list skips the price checks and still posts. With one
     * department, the top price must be non-empty and is copied with the remark into that item.
     * With several, each item's own price is read. For example, with A priced "100" and B blank,
     * the toast names B and nothing is sent.
     */
    private void checkPublishInfo() {
        if (mSysCategoryHospitalInfo == null) {
            ToastUtil.showToast(R.string.publish_edit_hospital_hint);
        } else if (adapter_department.mList == null) {
            ToastUtil.showToast(R.string.publish_edit_departments_hint);
        } else {
            if (adapter_department.mList != null && !adapter_department.mList.isEmpty()) {
                if (adapter_department.mList.size() == 1) {
                    CategoryChildList categoryChildList = adapter_department.getItem(0);
                    if (TextUtils.isEmpty(mEdPrice.getText().toString().trim())) {
                        ToastUtil.showToast(getString(R.string.please_input) + categoryChildList.getCaption()
                                + getString(R.string.publish_deal_price));
                        return;
                    } else {
                        categoryChildList.setPrice(mEdPrice.getText().toString().trim());
                        categoryChildList.setRemark(mEdRemark.getText().toString().trim());
                    }
                } else {
                    // Items are checked in list order and only the first one with an empty price
                    // is reported; the top fields are not consulted here.
                    for (CategoryChildList categoryChildList : adapter_department.mList) {
                        if (TextUtils.isEmpty(categoryChildList.getPrice())) {
                            ToastUtil.showToast(getString(R.string.please_input) + categoryChildList.getCaption()
                                    + getString(R.string.publish_deal_price));
                            return;
                        }
                    }
                }
            }
            CreateCategoryMessages();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows open the per-department editor only in "yes" mode. The index is saved so that
        // request 2's result can find the same entry.
        if (mIvEveryoneSet.getTag().equals("yes")) {
            this.position = position;
            CategoryChildList categoryChildList = adapter_department.getItem(position);
            startActivityForResult(new Intent(ActivityPublishHospital.this, ActivityPublishEditDepartmentInfo.class)
                    .putExtra("CategoryChildList", categoryChildList), 2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely. For RESULT_OK, data is read without a
        // null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: // 选择医院
                    mSysCategoryHospitalInfo = (SysCategoryHospitalInfo) data.getSerializableExtra("SysCategoryHospitalInfo");
                    // A missing extra still clears the stored hospital, but the shown name keeps
                    // its old text.
                    if (mSysCategoryHospitalInfo!=null){
                        mTvHospitalName.setText(mSysCategoryHospitalInfo.getCaption());
                    }
                    break;
                case 1: // 科室
                    // The returned list replaces the adapter's list wholesale. A single department
                    // hides the batch controls and re-enables the top fields. Several departments
                    // show the list, lock the top fields and join the captions. An empty or null
                    // list hides the controls but leaves the department label as it was.
                    adapter_department.mList = (ArrayList<CategoryChildList>) data.getSerializableExtra("CategoryChildList");
                    if (adapter_department.mList != null && !adapter_department.mList.isEmpty()) {
                        if (adapter_department.mList.size() == 1) {
                            mLayoutBatchSetting.setVisibility(View.GONE);
                            mLayoutDepartmentList.setVisibility(View.GONE);
                            mEdPrice.setEnabled(true);
                            mEdRemark.setEnabled(true);
                            mTvDepartmentName.setText(adapter_department.getItem(0).getCaption());
                        } else {
                            mLayoutBatchSetting.setVisibility(View.VISIBLE);
                            mLayoutDepartmentList.setVisibility(View.VISIBLE);
                            mEdPrice.setEnabled(false);
                            mEdRemark.setEnabled(false);
                            adapter_department.notifyDataSetChanged();
                            mTvDepartmentName.setText(getDepartmentName());
                        }
                    } else {
                        mLayoutBatchSetting.setVisibility(View.GONE);
                        mLayoutDepartmentList.setVisibility(View.GONE);
                        mEdPrice.setEnabled(true);
                        mEdRemark.setEnabled(true);
                    }
                    break;
                case 2: // 编辑部分科室信息
                    // When the editor reports a deletion, the entry at the saved position is
                    // removed. Once one or zero departments remain, the screen drops back to the
                    // single-department layout, and the label becomes the sole caption or empty.
                    // Otherwise the returned item replaces that entry, and a null item leaves it
                    // unchanged.
                    boolean isDel = data.getBooleanExtra("del", false);
                    if (isDel){
                        adapter_department.mList.remove(position);
                        adapter_department.notifyDataSetChanged();
                        if (adapter_department.getCount() <= 1) {
                            mLayoutBatchSetting.setVisibility(View.GONE);
                            mLayoutDepartmentList.setVisibility(View.GONE);
                            mEdPrice.setEnabled(true);
                            mEdRemark.setEnabled(true);
                            mTvDepartmentName.setText(adapter_department.getCount()==0?"":adapter_department.getItem(0).getCaption());
                        } else {
                            mTvDepartmentName.setText(getDepartmentName());
                        }
                    }else{
                        CategoryChildList categoryChildList = (CategoryChildList) data.getSerializableExtra("CategoryChildList");
                        if (categoryChildList != null) {
                            adapter_department.mList.set(position, categoryChildList);
                        }
                        adapter_department.notifyDataSetChanged();
                    }
                    break;
                case 3: // 机构
                    orgId = data.getStringExtra("orgId");
                    String orgName = data.getStringExtra("name");
                    // An empty or null orgId shows the generic publisher label instead of the
                    // returned name.
                    mTvOrgName.setText(TextUtils.isEmpty(orgId) ? getString(R.string.publish_user) : orgName);
                    break;
            }
        }
    }

    /**
     * Joins the captions in list order with commas and no trailing comma. For example, "A", "B",
     * "C" gives "A,B,C", because i = 2 hits the last-index branch. An empty list gives "".
     */
    private String getDepartmentName() {
        String str = "";
        for (int i = 0; i < adapter_department.getCount(); i++) {
            if (i + 1 == adapter_department.getCount()) {
                str += adapter_department.getItem(i).getCaption();
            } else {
                str += adapter_department.getItem(i).getCaption() + ",";
            }
        }
        return str;
    }

    /**
     * Builds one JSON request body. It holds the organization, two category keys from the enums,
     * the hospital's location, its id, and one entry per selected department. The body is posted
     * to the server, a loading dialog is shown, and both callbacks dismiss it. Android's
     * JSONObject.put drops a key whose value is null, so a null orgId or price simply omits that
     * field.
     */
    private void CreateCategoryMessages() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", orgId);
            jsonObject.put("MessagesType", EnumCategoryMessagesType.RES.getKey());
            jsonObject.put("CategoryMoreClassSet", EnumMoreClassCat.Medical.getKey());
            JSONObject BaseInfo = new JSONObject();
            JSONObject locationInfo = new JSONObject();
            // Province is always written. City is added only when location info exists and has a
            // city id, and district only inside that, when its id is non-empty too.
            locationInfo.put("ProvinceId", mSysCategoryHospitalInfo.getProvinceId());
            locationInfo.put("ProvinceName", mSysCategoryHospitalInfo.getProvinceName());
            if (mSysCategoryHospitalInfo.getLocationInfo() != null && !TextUtils.isEmpty(mSysCategoryHospitalInfo.getLocationInfo().getCityId())) {
                locationInfo.put("CityId", mSysCategoryHospitalInfo.getLocationInfo().getCityId());
                locationInfo.put("CityName", mSysCategoryHospitalInfo.getLocationInfo().getCityName());
                if (!TextUtils.isEmpty(mSysCategoryHospitalInfo.getLocationInfo().getDistrictId())) {
                    locationInfo.put("DistrictId", mSysCategoryHospitalInfo.getLocationInfo().getDistrictId());
                    locationInfo.put("DistrictName", mSysCategoryHospitalInfo.getLocationInfo().getDistrictName());
                }
            }
            BaseInfo.put("locationInfo", locationInfo);
            jsonObject.put("BaseInfo", BaseInfo);
            JSONObject HospitalInfo = new JSONObject();
            HospitalInfo.put("HostpitalId", mSysCategoryHospitalInfo.getHospitalId());
            JSONArray OfficesInfoList = new JSONArray();
            // Each department becomes one object: its id as OfficeId, its price as Point and its
            // remark as Describe.
            for (CategoryChildList categoryChildList : adapter_department.mList) {
                JSONObject CategoryHospitalOfficeInfo = new JSONObject();
                CategoryHospitalOfficeInfo.put("OfficeId", categoryChildList.getId());
                CategoryHospitalOfficeInfo.put("Point", categoryChildList.getPrice());
                CategoryHospitalOfficeInfo.put("Describe", categoryChildList.getRemark());
                OfficesInfoList.put(CategoryHospitalOfficeInfo);
            }
            HospitalInfo.put("OfficesInfoList", OfficesInfoList);
            jsonObject.put("HospitalInfo", HospitalInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Demo",jsonObject.toString());
        ShowLoading(getString(R.string.please_waitting));
        // The payload goes as a raw string body, with the media type taken from a string resource.
        OkHttpUtils.postString().url(APIConstant.CreateCategoryMessages)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToast(R.string.http_failure);
            }

            @Override
            public void onResponse(String response) {
                Log.e("医疗资源发布", "ActivityPublishHospital--CreateCategoryMessages-->" + response);
                dismissDialog();
                // ResponseUtil decides whether the server accepted the message. On success the
                // screen simply finishes without setting a result; on failure the server's message
                // is shown and the form stays open for another try.
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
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
