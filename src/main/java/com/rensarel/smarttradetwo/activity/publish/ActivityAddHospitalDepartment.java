/*
 * Collects a department name, a parent category picked from a list dialog, and a description, then
 * posts them to create a child category. The category list comes from the items extra as JSON, or
 * from SearchCategoryList when that extra gives no entries. The dialog stores the picked index in
 * position; checkAddInfo requires it, and CreateMoreClassInfo turns it into the parent id. Tapping
 * the department layout before the list has loaded fetches it and opens the dialog once it
 * arrives. A successful create returns RESULT_OK and finishes.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.publish.CategoryInfo;
import com.rensarel.smarttradetwo.myenum.EnumMoreClassCat;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加科室
 */
public class ActivityAddHospitalDepartment extends BaseActivity {
    @Bind(R.id.ed_name)
    EditText mEdName;
    @Bind(R.id.tv_departmentName)
    TextView mTvDepartmentName;
    @Bind(R.id.layout_department)
    LinearLayout mLayoutDepartment;
    @Bind(R.id.ed_remark)
    EditText mEdRemark;
    /**
     * Parent categories offered in the dialog. Null or empty means not yet loaded, and a tap on
     * the department layout then fetches them.
     */
    private ArrayList<CategoryInfo> mCategoryInfos;
    /**
     * Index into mCategoryInfos of the chosen parent. -1 means nothing has been picked yet, which
     * blocks saving.
     */
    private int position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_add_hospital_department);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.publish_add_hospital_department_title));
        rightButton.setText(getString(R.string.save));
        mLayoutDepartment.setOnClickListener(this);
        // Gson returns null for a missing items extra, so the check below then falls back to
        // fetching the list.
        mCategoryInfos = GsonHelper.getGson().fromJson(getIntent().getStringExtra("items"), new TypeToken<ArrayList<CategoryInfo>>() {
        }.getType());
        if (mCategoryInfos == null || mCategoryInfos.isEmpty()) {
            // Passing false loads the list quietly in advance, so a later tap can open the dialog
            // at once.
            SearchCategoryList(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton://保存
                checkAddInfo();
                break;
            case R.id.layout_department://选择科室
                // With a loaded list the dialog opens directly. Otherwise the fetch runs with
                // true, so the dialog appears once the data arrives.
                if (mCategoryInfos != null && !mCategoryInfos.isEmpty()) {
                    showCategroyInfoDialog();
                } else {
                    SearchCategoryList(true);
                }
                break;
        }
    }

    /**
     * 检查输入信息
     */
    private void checkAddInfo() {
        // Checks name, then parent, then description, and stops at the first gap. Text of only
        // spaces counts as empty.
        if (TextUtils.isEmpty(mEdName.getText().toString().trim())) {//科室名称
            ToastUtil.showToast(R.string.publish_add_hospital_department_name_hint);
        } else if (position == -1) {//上级科室
            ToastUtil.showToast(R.string.publish_add_hospital_department_parent_hint);
        } else if (TextUtils.isEmpty(mEdRemark.getText().toString().trim())) {//说明
            ToastUtil.showToast(R.string.publish_add_hospital_department_disease_hint);
        } else {//添加科室
            CreateMoreClassInfo();
        }
    }

    /**
     * 显示科目列表
     */
    private void showCategroyInfoDialog() {
        // Captions follow the order of mCategoryInfos, so the row index the dialog returns picks
        // the matching CategoryInfo. For example, tapping the third row stores 2 and shows the
        // caption of mCategoryInfos.get(2).
        ArrayList<String> list = new ArrayList<>();
        for (CategoryInfo categoryInfo : mCategoryInfos) {
            list.add(categoryInfo.getCaption());
        }
        DialogUtil.getSimpleListDialog(this, list, new DialogUtil.DialogCallBackListView() {
            @Override
            public void resultHandlerListView(int position) {
                // The outer class name is needed because the callback's parameter hides the
                // position field.
                ActivityAddHospitalDepartment.this.position = position;
                mTvDepartmentName.setText(mCategoryInfos.get(position).getCaption());
            }
        });
    }

    /**
     * 获取科目列表
     */
    private void SearchCategoryList(final boolean isShowDialog) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Asks for the Medical category type with OrderType "1". Every call sends the same
            // body.
            jsonObject.put("Cat", EnumMoreClassCat.Medical.getKey());
            jsonObject.put("OrderType", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils
                .postString()
                .url(APIConstant.SearchCategoryList)
                .mediaType(MediaType.parse(this.getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("添加科室", "ActivityAddHospitalDepartment--SearchCategoryList-->" + response);
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // The fetched list replaces mCategoryInfos. If it comes back null
                                // or empty, no dialog opens and the next tap on the layout fetches
                                // again.
                                mCategoryInfos = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<CategoryInfo>>() {
                                }.getType());
                                if (isShowDialog && mCategoryInfos != null && !mCategoryInfos.isEmpty()) {
                                    showCategroyInfoDialog();
                                }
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
     * 添加
     */
    private void CreateMoreClassInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            // IsMainCagegory false marks the new entry as a child. Pid is the category id of the
            // row picked in the dialog, which checkAddInfo has ensured was chosen.
            jsonObject.put("IsMainCagegory", false);
            jsonObject.put("Pid", mCategoryInfos.get(position).getCategoryId());
            jsonObject.put("Caption", mEdName.getText().toString());
            jsonObject.put("Describe", mEdRemark.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // As with the fetch, the loading dialog is dismissed in both callbacks before the reply is
        // handled.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils
                .postString()
                .url(APIConstant.CreateMoreClassInfo)
                .mediaType(MediaType.parse(this.getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.e("添加科室", "ActivityAddHospitalDepartment--CreateMoreClassInfo-->" + response);
                        dismissDialog();
                        // On success the caller receives RESULT_OK and this screen finishes. On
                        // failure the server's message is shown and the inputs stay for another
                        // attempt.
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
