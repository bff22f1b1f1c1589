/*
 * Shows the attendance sign settings of one enterprise at a time. The user can switch enterprise,
 * add a setting, open one, or change a setting's on/off state. Startup is a chain of calls.
 * getMyOrgList fetches the user's confirmed enterprises, and initOrgList passes them through
 * PurviewUtil and picks a starting index. Then the popup is built and loadList fetches that
 * enterprise's settings through getPurview and getSignSetList. orgIndex, epBaseInfo and
 * signSetList hold the current selection and rows, and position links a row the user opened to the
 * result that returns under request code 6.
 */
package com.rensarel.smarttradetwo.activity.epsign;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.epsign.GetSignSetListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.epsign.SignSet;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityGetSignSetList extends BaseActivity {

    private RelativeLayout addButton;  //右边加号
    private ListView lv_list_company;
    private TextView btn_no_data;
    private View shadowView;
    private GetSignSetListAdapter getSignSetListAdapter; //考勤列表适配器

    private List<EpBaseInfo> list_ep;
    /**
     * Replaced on each successful getSignSetList; setSignSetStatus and onActivityResult edit it by
     * row index, so its indices must match the adapter's rows.
     */
    private List<SignSet> signSetList;

    private RelativeLayout btn_orgTitle;
    private TextView tv_companyTitle;
    private ListPopupWindow mOrgPopupWindow;//组织信息
    private ListPopupAdapter<EpBaseInfo> mTeamOrgListAdapter;
    /**
     * Index into list_ep of the enterprise currently shown; set from the filtered list in
     * initOrgList and from popup picks in onOrgSelected.
     */
    private int orgIndex = 0;

    private EpBaseInfo epBaseInfo;  //点击加号传到下一个页面，需要参数
    private int position = -1; //点击进入设置页面后，判断是从哪一个位置点击的，为了做刷新

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_sign_set_list);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        getMyOrgList();
    }


    @Override
    protected void initViews() {
        super.initViews();
        btn_no_data = (TextView) findViewById(R.id.btn_no_data);
        btn_no_data.setOnClickListener(this);

        addButton = (RelativeLayout) findViewById(R.id.addButton);  //右边加号
        addButton.setOnClickListener(this);

        backButton = (RelativeLayout) findViewById(R.id.backButton);
        lv_list_company = (ListView) findViewById(R.id.lv_list_company);
        shadowView = findViewById(R.id.shadowView);

        btn_orgTitle = (RelativeLayout) findViewById(R.id.btn_orgTitle);
        tv_companyTitle = (TextView) findViewById(R.id.tv_companyTitle);
        btn_orgTitle.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void loadList() {
        // Runs only after initOrgList found a valid orgIndex and initOrgListPopupWindow created
        // mTeamOrgListAdapter; called earlier, the setDataAndRefresh call would hit a null
        // adapter.
        getSignSetListAdapter = new GetSignSetListAdapter(this);
        getSignSetListAdapter.setePBases(list_ep); //对象
        lv_list_company.setAdapter(getSignSetListAdapter);
        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);
        tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
        epBaseInfo = list_ep.get(orgIndex);
        // Passes false because the loading dialog opened in getMyOrgList is still showing; the
        // sign-set response dismisses it.
        getPurview(list_ep.get(orgIndex).getOrgId(), false);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_orgTitle:  //组织架构下拉
                // mOrgPopupWindow exists only after the org list loaded; a tap before that is
                // ignored.
                if (mOrgPopupWindow != null) {
                    mOrgPopupWindow.showAsDropDown(tv_companyTitle, 0, 1);
                }
                break;
            case R.id.addButton:  //新增按钮到界面
                // The current enterprise is serialized to JSON for the next screen; its result
                // comes back under request code 6 in onActivityResult.
                if (!TextUtils.isEmpty(GsonHelper.getGson().toJson(epBaseInfo))) {
                    Intent intent = new Intent(this, ActivityAddTimePoint.class);
                    intent.putExtra("isCanModify", true);
                    intent.putExtra("json", GsonHelper.getGson().toJson(epBaseInfo));
                    startActivityForResult(intent, 6);
                } else {
                    ToastUtil.showToast_Short("加载企业为空", this);
                }
                break;
            case R.id.btn_no_data:
                // Retry from the empty state: hides the button and refetches with a loading
                // dialog, and the response shows the button again if the list is still empty.
                btn_no_data.setVisibility(View.GONE);
                getSignSetList(epBaseInfo.getOrgId(), true);
                break;
            default:
                break;
        }
    }

    //获取考勤列表
    private void getSignSetList(String orgId, boolean isShowD) {
        // isShowD is false when a dialog from an earlier step is already open, so only one loading
        // dialog is shown at a time.
        if (isShowD) {
            ShowLoading(getString(R.string.please_waitting));
        }
        OkHttpUtils.get().url(APIConstant.GetSignSetList)
                .addParams("orgId", orgId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityGetSignSetList.this, R.string.network_not_activated, Toast.LENGTH_SHORT);
                        // A network failure closes this screen instead of leaving it empty.
                        finish();
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                if (signSetList != null) {
                                    signSetList.clear();
                                }
                                signSetList = GsonHelper.getGson().fromJson(items, new TypeToken<List<SignSet>>() {
                                }.getType());
                                // A null or empty parse, e.g. items "[]" giving size 0, shows the
                                // retry button; the adapter receives the parsed list either way.
                                if (signSetList == null || signSetList.size() == 0) {
                                    btn_no_data.setVisibility(View.VISIBLE);
                                } else {
                                    btn_no_data.setVisibility(View.GONE);
                                }
                                getSignSetListAdapter.setSignSetList(signSetList);

                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityGetSignSetList.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    private void getMyOrgList() {
        // On success this dialog is left open through the permission step; it is closed by
        // getSignSetList's response.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        // items is a JSON array of enterprises, stored unfiltered here and
                        // narrowed in initOrgList.
                        list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EpBaseInfo>>() {
                        }.getType());
                        initOrgList();

                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        dismissDialog();
                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * 获取权限
     **/
    private void initOrgList() {
        // Hands list_ep and a fixed operation id to PurviewUtil; the list its callback returns
        // replaces list_ep.
        PurviewUtil.getListFromOperateId(this, list_ep, "05BD3A06-E0B9-4D8A-9E82-276513519D46",
                new PurviewJudgeListCallback<EpBaseInfo>() {
                    @Override
                    public void onGetList(List<EpBaseInfo> list) {
                        list_ep = list;
                        // getNotHideOrgIndex picks the starting index over the converted list; -1
                        // means there is no enterprise to show, so only an exit dialog is offered.
                        orgIndex = UserUtil.getNotHideOrgIndex(getActivity(), UserUtil.exchangeEpBaseInfo(list_ep));
                        if (orgIndex == -1) {
                            showExitDialog(getString(R.string.no_purview));
                        } else {
                            tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
                            // The popup and its adapter must exist before loadList, which fills
                            // that adapter.
                            initOrgListPopupWindow();
                            loadList();
                        }

                    }
                });
    }

    /**
     * 初始化组织结构ListView
     **/
    private void initOrgListPopupWindow() {
        mTeamOrgListAdapter = new ListPopupAdapter<EpBaseInfo>(this);
        mOrgPopupWindow = new ListPopupWindow(this, mTeamOrgListAdapter, shadowView);
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The popup adapter is filled from list_ep in its order, so the clicked row is
                // used directly as orgIndex.
                onOrgSelected(position);
            }
        });
    }

    /**
     * 选择某个企业，刷新列表
     */
    private void onOrgSelected(int position) {
        // Clears the previous enterprise's empty state; epBaseInfo is updated so the add button
        // and retries target the newly picked enterprise.
        btn_no_data.setVisibility(View.GONE);
        orgIndex = position;
        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);
        tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
        epBaseInfo = list_ep.get(orgIndex);
        mOrgPopupWindow.dismiss();
        // true here because no dialog is open yet when the user switches enterprise.
        getPurview(list_ep.get(orgIndex).getOrgId(), true);
    }


    public void toDetailActivifty(int position, SignSet signSet) {
        // Remembered so that a delete result in onActivityResult can drop this row locally instead
        // of refetching.
        this.position = position;
        Intent intent = new Intent(this, ActivityAddTimePoint.class);
        intent.putExtra("signSet", signSet);
        intent.putExtra("json", GsonHelper.getGson().toJson(epBaseInfo));
        intent.putExtra("isCanModify", true);
        startActivityForResult(intent, 6);
    }

    /**
     * 修改打卡状态
     *
     * @param id
     * @param status
     * @param orgId
     */
    public void setSignSetStatus(final String id, final boolean status, final String orgId, final int position) {
        ShowLoading(getString(R.string.please_waitting));
        // Request body is {Id, Status, OrgId}; a JSONException is only logged and the request
        // still goes out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id", id);
            jsonObject.put("Status", status);
            jsonObject.put("OrgId", orgId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.SetSignSetStatus)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityGetSignSetList.this, R.string.network_not_activated, Toast.LENGTH_SHORT);

                    }

                    @Override
                    public void onResponse(String s) {
                        dismissDialog();
                        ResponseUtil.dealResponse(s, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // On success only the row at position is updated locally, with no
                                // refetch; on failure the row keeps its old state.
                                signSetList.get(position).setOnOff(status);
                                getSignSetListAdapter.setSignSetList(signSetList);
                                getSignSetListAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityGetSignSetList.this, msg, Toast.LENGTH_SHORT);


                            }
                        });
                    }
                });
    }

    /**
     * 显示新增按钮并获取考勤列表
     */
    private void getPurview(String id, boolean isShowD) {
        if (isShowD) {
            ShowLoading(getString(R.string.please_waitting));
        }

        // Shows the add button, then loads the list without a second dialog, since any needed one
        // was opened just above or earlier.
        addButton.setVisibility(View.VISIBLE);

        getSignSetList(list_ep.get(orgIndex).getOrgId(), false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6:
                // data is null when the next screen finishes without setting a result, e.g. the
                // back key, and then nothing is refreshed.
                if (data != null) {
                    boolean isDele = data.getBooleanExtra("isDelet", false);
                    // A delete flag removes the remembered row locally, guarded by position still
                    // being -1 when no row was opened; any other result refetches the whole list
                    // with a dialog.
                    if (isDele) {
                        if (position != -1) {
                            signSetList.remove(position);
                            getSignSetListAdapter.setSignSetList(signSetList);
                        }
                    } else {
                        getSignSetList(epBaseInfo.getOrgId(), true);
                    }
                }
                break;
        }
    }


}
