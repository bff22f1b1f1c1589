/*
 * Builds and sends a request linking one organization with other organizations. onCreate() reads
 * the organization list, the inviting organization and an optional department from intent extras,
 * then loads the user's permissions. Once those arrive, it fetches the unrelated organizations for
 * the inviting one. Two chooser screens, with request codes 26 and 27, let the user switch the
 * inviting organization (only when no department is given) and pick invitees, whose results come
 * back through onActivityResult(). commit() posts the selected invitee ids and ends with RESULT_OK
 * on success.
 */
package com.rensarel.smarttradetwo.activity.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.AddRelationEpAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.team.UserPurview;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.rensarel.smarttradetwo.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddRelationEp extends BaseActivity {
    private TextView tv_orgInvite, tv_orgInvited;
    private ScrollView scrollView;
    private MyListView listView;
    private Button btn_commit;

    private AddRelationEpAdapter adapter;

    private Department department;
    private EPBase orgInfo;
    /**
     * list_org_unRelated starts as an empty list so getOrgListCanInvited() can iterate before the
     * first server reply; list_org is only set in onCreate.
     */
    private List<EPBase> list_org, list_org_unRelated = new ArrayList<>();
    private List<UserPurview> purviewList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_relation_ep);
        ImmersionStatus.getInstance().setStateColor(this,R.color.blue_color_theme);
        // "orgList" and "orgInfo" are required: if either is empty, a toast is shown and the
        // activity finishes and returns before any view is set up.
        String json = getIntent().getStringExtra("orgList");
        if (TextUtils.isEmpty(json)) {
            ToastUtil.showToastResId(ActivityAddRelationEp.this, R.string.org_error, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        list_org = GsonHelper.getGson().fromJson(json, new TypeToken<List<EPBase>>() {
        }.getType());
        json = getIntent().getStringExtra("orgInfo");
        if (TextUtils.isEmpty(json)) {
            ToastUtil.showToastResId(ActivityAddRelationEp.this, R.string.org_error, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        orgInfo = GsonHelper.getGson().fromJson(json, EPBase.class);
        // "dpmInfo" is optional; when it is absent, department stays null, which leaves the
        // inviting organization changeable and sends an empty DepartId.
        json = getIntent().getStringExtra("dpmInfo");
        if (!TextUtils.isEmpty(json)) {
            department = GsonHelper.getGson().fromJson(json, Department.class);
        }

        // initViews() must come after the extras are parsed because it reads department and
        // orgInfo to set the header texts and click behaviour.
        initViews();
        loadList();

        // The adapter is given tv_orgInvited, so that text view can reflect the chosen invitees.
        adapter = new AddRelationEpAdapter(this, tv_orgInvited);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        super.initViews();
        TextView tv_department = (TextView) findViewById(R.id.tv_department);
        tv_orgInvite = (TextView) findViewById(R.id.tv_orgInvite);
        tv_orgInvited = (TextView) findViewById(R.id.tv_orgInvited);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        listView = (MyListView) findViewById(R.id.listView);
        btn_commit = (Button) findViewById(R.id.btn_commit);

        tv_orgInvited.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

        title.setText(getString(R.string.add_associated_org));
        // With a department, its name is shown, the drawables on tv_orgInvite are removed and no
        // click listener is attached, so the inviting organization is fixed. Without one, tapping
        // it opens the chooser.
        if (department != null) {
            String dept = getString(R.string.belongs_department) + department.getName();
            tv_department.setText(dept);
            tv_department.setVisibility(View.VISIBLE);
            tv_orgInvite.setCompoundDrawables(null, null, null, null);
        } else {
            tv_orgInvite.setOnClickListener(this);
        }
        tv_orgInvite.setText(orgInfo.getOrgName());
    }

    @Override
    protected void loadList() {
        super.loadList();
        getPurviewList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Codes 26 and 27 (with chooser type 1 and 2) must match the branches in
        // onActivityResult().
        if (v == btn_commit) {
            commit();
        } else if (v == tv_orgInvite) {
            startActivityForResult(new Intent(
                    ActivityAddRelationEp.this, ActivityChooseRelationEp.class)
                    .putExtra("orgList", GsonHelper.getGson().toJson(getOrgListCanInvite()))
                    .putExtra("type", 1), 26);
        } else if (v == tv_orgInvited) {
            startActivityForResult(new Intent(
                    ActivityAddRelationEp.this, ActivityChooseRelationEp.class)
                    .putExtra("orgList", GsonHelper.getGson().toJson(getOrgListCanInvited()))
                    .putExtra("type", 2), 27);
        }
    }

    private void getPurviewList() {
        // The loading dialog shown here stays up through getUnRelatedOrgList(). It is dismissed
        // only by that request's callbacks or by the failure branch below.
        ShowLoading(getString(R.string.please_waitting));
        PurviewUtil.getUserPurview(this, null, new PurviewCallback() {
            @Override
            public void onGetResult(PurviewResult result) {
            }

            @Override
            public void onGetList(List<UserPurview> list) {
                // The permission list is kept for getOrgListCanInvite(), and the second request
                // starts only after it arrives, so the two loads run in sequence.
                purviewList = list;
                getUnRelatedOrgList();
            }

            @Override
            public void onFailure(String msg) {
                dismissDialog();
                // The dialog cannot be cancelled, and its button finishes the activity, since the
                // screen cannot work without permissions.
                new AlertDialog(ActivityAddRelationEp.this).builder()
                        .setMsg(getString(R.string.http_failure))
                        .setCancelable(false)
                        .setPositiveButton("", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        }).show();
            }
        });
    }

    private void getUnRelatedOrgList() {
        ShowLoading(getString(R.string.please_waitting));
        // Asks for organizations with state "1" relative to the current inviting orgId. It is
        // called again whenever the inviting organization changes.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/EpRelation/GetRelaEpList")
                .addParams("orgId", orgInfo.getOrgId()).addParams("state", "1").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        new AlertDialog(ActivityAddRelationEp.this).builder()
                                .setMsg(getString(R.string.http_failure))
                                .setCancelable(false)
                                .setPositiveButton("", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        finish();
                                    }
                                }).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // The candidate set has changed, so any invitees picked earlier
                                // are cleared: the adapter list is emptied, the list area is
                                // hidden and the invitee text is reset.
                                list_org_unRelated = GsonHelper.getGson()
                                        .fromJson(items, new TypeToken<List<EPBase>>() {
                                        }.getType());
                                adapter.setListAndRefresh(null);
                                scrollView.setVisibility(View.GONE);
                                tv_orgInvited.setText("");
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                showExitDialog(msg);
                            }
                        });
                    }
                });
    }

    //决定了邀请功能的权限入口
    private List<EPBase> getOrgListCanInvite() {
        // Keeps each organization from list_org whose orgId matches a permission entry that grants
        // relationEp. For example, entries for A (granted) and B (not granted) with orgs A, B and
        // C yield only A. The result follows purviewList order, and a repeated orgId in
        // purviewList adds that org again.
        List<EPBase> data = new ArrayList<>();
        for (UserPurview userPurview : purviewList) {
            for (EPBase org : list_org) {
                if (org.getOrgId().equals(userPurview.getOrgId())) {
                    if (PurviewUtil.judgeTeamPurview(userPurview.getPurviews()).purviewFramework.relationEp.isHasPurview()) {
                        data.add(org);
                    }
                }
            }
        }
        return data;
    }

    private List<EPBase> getOrgListCanInvited() {
        // Removes the current inviting organization from the candidates so it cannot invite
        // itself.
        List<EPBase> list = new ArrayList<>();
        for (EPBase org : list_org_unRelated) {
            if (!org.getOrgId().equals(orgInfo.getOrgId())) {
                list.add(org);
            }
        }
        return list;
    }

    private void commit() {
        // Committing needs at least one chosen invitee; a null adapter, a null list or an empty
        // list only shows a toast.
        if (adapter == null || adapter.getList() == null || adapter.getList().size() <= 0) {
            ToastUtil.showToastResId(this, R.string.choose_failed, Toast.LENGTH_SHORT);
            return;
        }
        List<EPBase> list_orgInvited = adapter.getList();

        ShowLoading(getString(R.string.please_waitting));
        // The body has the form {"DepartId": department id or "", "RelationOrgIds": [chosen ids],
        // "OrgId": inviting id}. For example, picking orgs X and Y gives RelationOrgIds ["X","Y"].
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DepartId", department == null ? "" : department.getDepartId());
            JSONArray jsonArray = new JSONArray();
            for (EPBase org : list_orgInvited) {
                jsonArray.put(org.getOrgId());
            }
            jsonObject.put("RelationOrgIds", jsonArray);
            jsonObject.put("OrgId", orgInfo.getOrgId());
        } catch (JSONException e) {
            // If a put fails, the stack trace is printed and the request is still posted with
            // whatever fields were added.
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpRelation/AddRelationEpApply")
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityAddRelationEp.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ToastUtil.showToastResId(ActivityAddRelationEp.this, R.string.apply_success_relation, Toast.LENGTH_SHORT);
                                // RESULT_OK tells the caller that an application was submitted
                                // before this screen closes.
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityAddRelationEp.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 26 takes the first organization returned by the chooser as the new inviting one
        // and reloads the candidates. That reload also clears the chosen invitees.
        if (requestCode == 26 && resultCode == Activity.RESULT_OK) {
            String json = data.getStringExtra("orgList");
            if (!TextUtils.isEmpty(json)) {
                List<EPBase> list = GsonHelper.getGson().fromJson(json, new TypeToken<List<EPBase>>() {
                }.getType());
                orgInfo = list.get(0);
                tv_orgInvite.setText(orgInfo.getOrgName());
                getUnRelatedOrgList();
            }
        } else if (requestCode == 27 && resultCode == Activity.RESULT_OK) {
            String json = data.getStringExtra("orgList");
            if (!TextUtils.isEmpty(json)) {
                List<EPBase> list_orgInvited = GsonHelper.getGson().fromJson(json, new TypeToken<List<EPBase>>() {
                }.getType());
                // A non-empty selection shows the list area with the chosen organizations; an
                // empty or missing result hides it and clears the invitee text.
                if (list_orgInvited != null && list_orgInvited.size() > 0) {
                    scrollView.setVisibility(View.VISIBLE);
                    adapter.setListAndRefresh(list_orgInvited);
                } else {
                    scrollView.setVisibility(View.GONE);
                    tv_orgInvited.setText("");
                }
            } else {
                scrollView.setVisibility(View.GONE);
                tv_orgInvited.setText("");
            }
        }
    }
}
