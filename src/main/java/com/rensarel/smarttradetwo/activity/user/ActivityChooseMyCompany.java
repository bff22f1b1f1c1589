/*
 * Lists the enterprises the user has joined and confirmed, and routes the tapped one to a
 * follow-up screen chosen by the "fromWhere" extra. loadList fetches GetUserEPList. When an
 * "operateId" extra is present, PurviewUtil marks the enterprises that lack that permission before
 * showList fills the shared list_ep. Some destinations simply open. The two that pick people are
 * started for a result, and their RESULT_OK data is passed unchanged to this screen's caller
 * before it closes.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.lswl.ActivityChooseEmployeeFromTeammanger;
import com.rensarel.smarttradetwo.activity.push_center.ActivityEnterprisePushList;
import com.rensarel.smarttradetwo.activity.push_center.ActivityPushCentre;
import com.rensarel.smarttradetwo.activity.team.ActivityChooseDpmUser;
import com.rensarel.smarttradetwo.adapter.user.AdapterOrgList;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 选择我的企业
 *
 * 列出用户已加入的企业，点选后按 fromWhere 打开对应的界面：
 * ActivityCompanyInfoEdit 编辑企业资料，ActivityPushCentre / ActivityEnterprisePushList 推送，
 * ActivityAddReceiverAddress 选一位同事（结果 user），ActivityAddReceiver 选部门或成员（结果原样带回）。
 * 传了 operateId 时，没有该权限的企业显示为灰色，不能选。
 */
public class ActivityChooseMyCompany extends BaseActivity {

    /**
     * Request code shared by both picker destinations; onActivityResult does not tell them apart.
     */
    private static final int REQUEST_CHOOSE_USER = 1;

    private ListView mListView;
    /**
     * Backing list, passed by reference to the adapter and refilled in place by showList.
     */
    private ArrayList<EpBaseInfo> list_ep = new ArrayList<>();
    private AdapterOrgList mAdapter;
    /**
     * Names the caller. A missing or unrecognised value makes a tap do nothing.
     */
    private String fromWhere;
    /**
     * Permission to check. When it is empty, every enterprise is selectable.
     */
    private String operateId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_my_company);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        fromWhere = getIntent().getStringExtra("fromWhere");
        operateId = getIntent().getStringExtra("operateId");
        initViews();
        loadList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.choose_my_company));
        mListView = (ListView) findViewById(R.id.mListView);
        mAdapter = new AdapterOrgList(this, list_ep);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EpBaseInfo ep = mAdapter.getItem(position);
                // Enterprises flagged hidden stay in the list, but tapping one only shows a toast.
                if (ep.isHide()) {
                    ToastUtil.showToastResId(getActivity(), R.string.no_purview_of_company, Toast.LENGTH_SHORT);
                    return;
                }
                onCompanyChosen(position, ep);
            }
        });
    }

    @Override
    protected void loadList() {
        super.loadList();
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // Error paths pass "1" to setEmptyView, while an empty successful list
                        // passes "0".
                        setEmptyView(mListView, "1", (ViewGroup) mListView.getParent());
                    }

                    @Override
                    public void onResponse(String response) {
                        // The loading dialog stays up through any permission check; showList or
                        // onFailure dismisses it.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ArrayList<EpBaseInfo> list = GsonHelper.getGson().fromJson(items,
                                        new TypeToken<ArrayList<EpBaseInfo>>() {
                                        }.getType());
                                if (TextUtils.isEmpty(operateId)) {
                                    showList(list);
                                } else {
                                    // 没有该操作权限的企业标为隐藏
                                    PurviewUtil.getListFromOperateId(getActivity(), list, operateId,
                                            new PurviewJudgeListCallback<EpBaseInfo>() {
                                                @Override
                                                public void onGetList(List<EpBaseInfo> list) {
                                                    showList(list);
                                                }
                                            });
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                dismissDialog();
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                                setEmptyView(mListView, "1", (ViewGroup) mListView.getParent());
                            }
                        });
                    }
                });
    }

    /**
     * Every successful load ends here. A null list counts as empty.
     */
    private void showList(List<EpBaseInfo> list) {
        dismissDialog();
        list_ep.clear();
        if (list != null) {
            list_ep.addAll(list);
        }
        mAdapter.notifyDataSetChanged();
        if (isEmpty(list_ep)) {
            setEmptyView(mListView, "0", (ViewGroup) mListView.getParent());
        } else {
            removeEmptyView(mListView);
        }
    }

    private void onCompanyChosen(int position, EpBaseInfo ep) {
        // The whole list goes as JSON to the destinations that take a list plus a position. For
        // example, tapping the third row sends all enterprises with position 2.
        String epList = GsonHelper.getGson().toJson(list_ep);
        if ("ActivityCompanyInfoEdit".equals(fromWhere)) {
            startActivity(new Intent(this, ActivityCompanyInfoEdit.class).putExtra("orgId", ep.getOrgId()));
        } else if ("ActivityPushCentre".equals(fromWhere)) {
            startActivity(new Intent(this, ActivityPushCentre.class)
                    .putExtra("mEpBaseInfos", epList).putExtra("position", position));
        } else if ("ActivityEnterprisePushList".equals(fromWhere)) {
            startActivity(new Intent(this, ActivityEnterprisePushList.class)
                    .putExtra("mEpBaseInfos", epList).putExtra("position", position));
        } else if ("ActivityAddReceiverAddress".equals(fromWhere)) {
            // 单选一位同事，结果 user 原样交回
            startActivityForResult(new Intent(this, ActivityChooseDpmUser.class)
                    .putExtra("orgInfo", GsonHelper.getGson().toJson(ep))
                    .putExtra("type", ActivityChooseDpmUser.TYPE_SINGLE)
                    .putExtra("title", getString(R.string.choose_colleague))
                    .putExtra("fromWhere", fromWhere), REQUEST_CHOOSE_USER);
        } else if ("ActivityAddReceiver".equals(fromWhere)) {
            // 选部门或成员，结果 list_DUserInfos_Choosed / orgid 原样交回
            startActivityForResult(new Intent(this, ActivityChooseEmployeeFromTeammanger.class)
                    .putExtra("mEpBaseInfos", epList)
                    .putExtra("position", position)
                    .putExtra("fromWhere", fromWhere), REQUEST_CHOOSE_USER);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves this screen open so another enterprise can be chosen. A
        // successful pick forwards its data unchanged and closes this screen.
        if (requestCode == REQUEST_CHOOSE_USER && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
