/*
 * Shows a form for creating a new chat sub-group or editing an existing one, and posts the result
 * to the server. The screen starts in create mode when the intent carries no "epChatGroup" JSON,
 * and in edit mode otherwise, where it fills the name, department, description and list summaries
 * from that object. The department, whitelist, rule and blacklist rows open child screens, and
 * onActivityResult stores what they return in departments, Whites, Blacks and epChatRule and
 * updates the row texts. The save button reads those fields and the visible texts back in
 * createEpChatGroup, builds one JSON body and posts it, closing the screen with result 1 on
 * success.
 */
package com.rensarel.smarttradetwo.activity.group_administration;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.group_administration.EpChatBlackOper;
import com.rensarel.smarttradetwo.bean.group_administration.EpChatGroup;
import com.rensarel.smarttradetwo.bean.group_administration.EpChatRule;
import com.rensarel.smarttradetwo.bean.group_administration.EpChatWhiteOper;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天群/新建分群
 */
public class ActivityGroupDetail extends BaseActivity {

    private EditText groupName;//群名称
    private TextView relatedDpartments;//关联部门
    private TextView groupDescription;//描述
    private View btnRelatedDpartments;//关联部门
    private View btnWriteSet;//白名单设置
    private View btnRuleSet;//规则设置
    private View btnBlackSet;//黑名单设置
    private TextView whiteSet;//白名单设置
    private TextView writeMember;//白名单成员
    private TextView ruleSet;//规则设置
    private TextView ruleDescription;//规则设置描述
    private TextView blackSet;//黑名单设置
    private TextView blackMember;//黑名单成员

    /**
     * Organisation id: taken from the intent extra in create mode and from the group in edit mode,
     * sent as OrgId and forwarded to every child screen.
     */
    private String orgId = "";
    /**
     * Given by the caller and forwarded unchanged to the list screens; it defaults to 0 when the
     * extra is missing.
     */
    private int orgIndex = 0;
    private String orgName = "";
    /**
     * Empty for a new group, so the save request then carries an empty GroupId; in edit mode it
     * holds the existing group's id.
     */
    private String GroupId = "";
    /**
     * Name the screen opened with, forwarded to the list screens; the save request reads the name
     * from the edit box instead.
     */
    private String GroupName = "";
    /**
     * Parsed from the "epChatGroup" extra; null means create mode, which also selects CreatedOn or
     * ModifiedOn and the success message on save.
     */
    private EpChatGroup epChatGroup;
    /**
     * Stays null until the rule screen returns data, and only then is a ChatRule object sent on
     * save.
     */
    private EpChatRule epChatRule;
    private boolean isNew;
    /**
     * Only the first entry is sent on save; in edit mode it starts with one entry built from the
     * group's DeptId and DeptName.
     */
    private List<Department> departments;

    /**
     * Child screen codes; onActivityResult switches on the result code, so a child must set its
     * result code to the matching number for its data to be read.
     */
    private final int TO_WHITE = 1;
    private final int TO_RULE = 2;
    private final int TO_BLACK = 3;

    /**
     * Null until the matching list screen returns; while null, the Blacks or Whites key is left
     * out of the save body.
     */
    private List<EpChatBlackOper> Blacks;
    private List<EpChatWhiteOper> Whites;

    /**
     * Full list JSON handed to the list screens as the "json" extra: "[]" for a new group,
     * otherwise serialised from the group, and replaced by each return.
     */
    private String blackJson = "[]";
    private String whiteJson = "[]";

    /**
     * Raw "operJson" text from the last return of a list screen, parsed into Blacks or Whites.
     */
    private String operBlackJson = "";
    private String operWhiteJson = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Created before the mode branch so edit mode can add the group's department to it.
        departments = new ArrayList<>();

        String json = getIntent().getStringExtra("epChatGroup");
        // A missing extra gives null JSON, which Gson turns into a null group, selecting create
        // mode below.
        epChatGroup = GsonHelper.getGson().fromJson(json, EpChatGroup.class);

        rightButton.setText(getString(R.string.save));

        groupName = (EditText) findViewById(R.id.groupName);
        relatedDpartments = (TextView) findViewById(R.id.relatedDpartments);
        groupDescription = (TextView) findViewById(R.id.groupDescription);
        btnRelatedDpartments = findViewById(R.id.btnRelatedDpartments);
        btnRelatedDpartments.setOnClickListener(this);
        btnWriteSet = findViewById(R.id.btnWriteSet);
        btnWriteSet.setOnClickListener(this);
        btnRuleSet = findViewById(R.id.btnRuleSet);
        btnRuleSet.setOnClickListener(this);
        btnBlackSet = findViewById(R.id.btnBlackSet);
        btnBlackSet.setOnClickListener(this);
        // Each row is a shared layout with a name text and a member text; the member text later
        // shows the returned summary or "无".
        whiteSet = (TextView) btnWriteSet.findViewById(R.id.name);
        whiteSet.setText(getString(R.string.write_set));
        writeMember = (TextView) btnWriteSet.findViewById(R.id.member);
        ruleSet = (TextView) btnRuleSet.findViewById(R.id.name);
        ruleSet.setText(getString(R.string.rult_set));
        ruleDescription = (TextView) btnRuleSet.findViewById(R.id.member);
        blackSet = (TextView) btnBlackSet.findViewById(R.id.name);
        blackSet.setText(getString(R.string.black_set));
        blackMember = (TextView) btnBlackSet.findViewById(R.id.member);

        orgIndex = getIntent().getIntExtra("orgIndex", 0);

        // Create mode: the name starts as the org name and the member count shows 0 until a
        // department is picked.
        if (epChatGroup == null) {
            isNew = true;
            //新建分群
            title.setText(getString(R.string.add_new_group));
            orgId = getIntent().getStringExtra("orgId");
            orgName = getIntent().getStringExtra("orgName");
            groupName.setText(orgName);

            relatedDpartments.setText(Html.fromHtml(getString(R.string.related_departments) + "<font color=#FF2E10>(0人)</font>"));

        } else {
            isNew = false;
            btnRelatedDpartments.setEnabled(false);
            title.setText(getString(R.string.chat_group_management));
            //群名称
            groupName.setText(epChatGroup.getGroupName());

            // Serialising the stored lists lets the list screens start from the group's current
            // members.
            blackJson = GsonHelper.getGson().toJson(epChatGroup.getBlacks());
            whiteJson = GsonHelper.getGson().toJson(epChatGroup.getWhites());

            orgId = epChatGroup.getOrgId();
            orgName = getIntent().getStringExtra("orgName");
            GroupId = epChatGroup.getGroupId();
            GroupName = epChatGroup.getGroupName();
            //部门
            Department departmentBase = new Department();
            departmentBase.setDepartId(epChatGroup.getDeptId());
            departmentBase.setName(epChatGroup.getDeptName());
            departments.add(departmentBase);
            // The count is shown in red, e.g. 12 affiliations renders as the label followed by
            // (12人).
            relatedDpartments.setText(Html.fromHtml(getString(R.string.related_departments) + "<font color=#FF2E10>(" + epChatGroup.getAffiliations() + "人)</font>"));

            //描述
            groupDescription.setText(epChatGroup.getDeptFullName());
            //白名单
            if (!TextUtils.isEmpty(epChatGroup.getWhitesDesc()))
                writeMember.setText(epChatGroup.getWhitesDesc());

            if (!TextUtils.isEmpty(epChatGroup.getChatRuleDesc()))
                ruleDescription.setText(epChatGroup.getChatRuleDesc());

            //黑名单
            if (!TextUtils.isEmpty(epChatGroup.getBlacksDesc()))
                blackMember.setText(epChatGroup.getBlacksDesc());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Save builds and posts the whole form in one request.
            case R.id.rightButton://保存
                createEpChatGroup();
                break;

            case R.id.btnRelatedDpartments://关联部门
                Intent intent = new Intent(this, ActivityGroupChoseDepar.class);
                intent.putExtra("orgInfo", orgId);
                // Departments already chosen are passed so the picker can show them; with none,
                // the extra is left out.
                if (departments != null && departments.size() > 0) {
                    intent.putExtra("dpmInfo", GsonHelper.getGson().toJson(departments));
                }
                // Request code 5 matches the department case in onActivityResult.
                startActivityForResult(intent, 5);
                break;

            case R.id.btnWriteSet://白名单
                Intent whiteIntent = new Intent(getActivity(), ActivityGroupBlackAndWhiteList.class).putExtra("group_type", "white");
                whiteIntent.putExtra("GroupId", GroupId);
                whiteIntent.putExtra("GroupName", GroupName);
                whiteIntent.putExtra("OrgId", orgId);
                whiteIntent.putExtra("orgIndex", orgIndex);
                // isNew and the stored json let the list screen start either empty or from the
                // group's members.
                whiteIntent.putExtra("isNew", isNew);
                whiteIntent.putExtra("json", whiteJson);
                startActivityForResult(whiteIntent, TO_WHITE);
                break;
            case R.id.btnRuleSet://规则设置
                // The rule screen gets no extras; its result only supplies the bonus text.
                Intent ruleIntent = new Intent(getActivity(), ActivityGroupRule.class);
                startActivityForResult(ruleIntent, TO_RULE);
                break;
            case R.id.btnBlackSet://黑名单
                Intent blackIntent = new Intent(getActivity(), ActivityGroupBlackAndWhiteList.class).putExtra("group_type", "black");
                blackIntent.putExtra("GroupId", GroupId);
                blackIntent.putExtra("GroupName", GroupName);
                blackIntent.putExtra("OrgId", orgId);
                blackIntent.putExtra("orgIndex", orgIndex);
                blackIntent.putExtra("isNew", isNew);
                blackIntent.putExtra("json", blackJson);
                startActivityForResult(blackIntent, TO_BLACK);
                break;
        }
    }

    /**
     * 新建/编辑分群数据
     */
    private void createEpChatGroup() {

        // This local shadows the field GroupName, so the request uses the edited text and not the
        // name the screen opened with.
        String GroupName = groupName.getText().toString().trim();

        // The loading dialog is closed in both network callbacks.
        ShowLoading(getString(R.string.please_waitting));

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("GroupId", GroupId);
            jsonObject.put("GroupName", GroupName);
            jsonObject.put("OrgId", orgId);
            jsonObject.put("OrgName", orgName);

            // Department keys are sent only when at least one department is set, and only the
            // first entry is used.
            if (departments != null && departments.size() > 0) {
                jsonObject.put("DeptId", departments.get(0).getDepartId());
                jsonObject.put("DeptName", departments.get(0).getName());

                // The description text holds the route the department picker filled in, sent as
                // DeptFullName.
                String DeptFullName = groupDescription.getText().toString().trim();
                if (TextUtils.isEmpty(DeptFullName)) {
                    DeptFullName = "";
                }
                jsonObject.put("DeptFullName", DeptFullName);
                jsonObject.put("Affiliations", departments.get(0).getAllUserCount());
            }
            // Only one timestamp key is sent: CreatedOn when creating, ModifiedOn when editing.
            if (epChatGroup == null) {
                jsonObject.put("CreatedOn", TimeHelper.getSystemTime());
            } else {
                jsonObject.put("ModifiedOn", TimeHelper.getSystemTime());
            }

            //白名单
            if (Whites != null) {
                // Whites holds the change list parsed from the screen's operJson, each entry with
                // its Oper value.
                JSONArray whiteJSONArray = new JSONArray();
                for (EpChatWhiteOper epChatWhite : Whites) {
                    JSONObject whiteJSONObject = new JSONObject();
                    whiteJSONObject.put("WhiteId", epChatWhite.getWhiteId());
                    whiteJSONObject.put("ObjectType", epChatWhite.getObjectType());
                    whiteJSONObject.put("ObjectId", epChatWhite.getObjectId());
                    whiteJSONObject.put("ObjectName", epChatWhite.getObjectName());
                    whiteJSONObject.put("NickName", epChatWhite.getNickName());
                    whiteJSONObject.put("FaceUrl", epChatWhite.getFaceUrl());
                    whiteJSONObject.put("Oper", epChatWhite.getOper());
                    whiteJSONArray.put(whiteJSONObject);
                }
                jsonObject.put("Whites", whiteJSONArray);
            }
            //白名单描述

            String WhitesDesc = writeMember.getText().toString().trim();
            // Blank text and the "无" placeholder shown for an empty list are both sent as an empty
            // string.
            if (TextUtils.isEmpty(WhitesDesc) || "无".equals(WhitesDesc)) {
                WhitesDesc = "";
            }
            jsonObject.put("WhitesDesc", WhitesDesc);

            String BlacksDesc = blackMember.getText().toString().trim();
            if (TextUtils.isEmpty(BlacksDesc) || "无".equals(BlacksDesc)) {
                BlacksDesc = "";
            }
            //黑名单
            if (Blacks != null) {
                // Built like the whitelist array, but with user fields in place of object fields.
                JSONArray blackJSONArray = new JSONArray();
                for (EpChatBlackOper epChatBlack : Blacks) {
                    JSONObject blackJSONObject = new JSONObject();
                    blackJSONObject.put("BlackId", epChatBlack.getBlackId());
                    blackJSONObject.put("UserId", epChatBlack.getUserId());
                    blackJSONObject.put("EasemobUserId", epChatBlack.getEasemobUserId());
                    blackJSONObject.put("FullName", epChatBlack.getFullName());
                    blackJSONObject.put("NickName", epChatBlack.getNickName());
                    blackJSONObject.put("FaceUrl", epChatBlack.getFaceUrl());
                    blackJSONObject.put("Oper", epChatBlack.getOper());
                    blackJSONArray.put(blackJSONObject);
                }
                jsonObject.put("Blacks", blackJSONArray);
            }
            //黑名单描述
            jsonObject.put("BlacksDesc", BlacksDesc);

            //规则设置
            if (epChatRule != null) {
                // The rule object and its description are sent only after the rule screen has
                // returned data at least once.
                JSONObject jsonChatRule = new JSONObject();
                // A missing rule id is sent as an empty string.
                jsonChatRule.put("RuleId", !TextUtils.isEmpty(epChatRule.getRuleId()) ? epChatRule.getRuleId() : "");
                jsonChatRule.put("GroupId", epChatRule.getGroupId());
                jsonChatRule.put("Bonuses", epChatRule.getBonuses());
                jsonChatRule.put("Punished", epChatRule.getPunished());
                jsonObject.put("ChatRule", jsonChatRule);

                //规则设置描述
                String ChatRule = ruleDescription.getText().toString().trim();
                if (TextUtils.isEmpty(ChatRule) || "无".equals(ChatRule)) {
                    ChatRule = "";
                }
                jsonObject.put("ChatRuleDesc", ChatRule);
            }

        } catch (JSONException e) {
            // On a JSON error the stack trace is printed and the request still goes out with the
            // keys put so far.
            e.printStackTrace();
        }


        // The body is posted as a raw string with the media type taken from resources.
        OkHttpUtils
                .postString().url(APIConstant.CreateEpChatGroup)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error closes the screen without setting a result, so the form
                        // edits are dropped.
                        dismissDialog();
                        ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                if (epChatGroup == null) {
                                    ToastUtil.showToast(getString(R.string.add_new_success));
                                } else {
                                    ToastUtil.showToast(getString(R.string.modifgy_success));
                                }
                                // Result code 1 tells the caller the group was saved.
                                setResult(1);
                                finish();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // A server-reported failure keeps the screen open so the user can
                                // save again.
                                ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by the result code the child screen returns, not by the request
        // code used to start it.
        switch (resultCode) {
            case TO_WHITE://白名单返回
                if (data != null) {
                    String nickName = data.getStringExtra("data");
                    // whiteJson is kept so reopening the list screen shows this selection.
                    whiteJson = data.getStringExtra("json");
                    operWhiteJson = data.getStringExtra("operJson");

                    // Parsing operJson gives the change list that save sends as Whites.
                    Whites = GsonHelper.getGson().fromJson(operWhiteJson, new TypeToken<List<EpChatWhiteOper>>() {
                    }.getType());

                    if (!TextUtils.isEmpty(nickName)) {
                        // The last character of the returned names is dropped, e.g. a returned
                        // "A,B," shows as "A,B".
                        nickName = nickName.substring(0, nickName.length() - 1);
                        writeMember.setText(nickName);
                    } else {
                        writeMember.setText("无");
                    }

                } else {
                    // Returning with no data resets the summary to "无" but leaves Whites as it
                    // was.
                    writeMember.setText("无");
                }
                break;
            case TO_RULE://规则
                if (data != null) {
                    String bonuses = data.getStringExtra("data");
                    if (epChatRule == null) {
                        // The rule is created on the first return and bound to the current
                        // GroupId, which is empty for a new group.
                        epChatRule = new EpChatRule();
                        epChatRule.setGroupId(GroupId);
                    }
                    // Only the bonus text comes back from the rule screen; it is stored and also
                    // shown as the rule description.
                    epChatRule.setBonuses(bonuses);
                    if (!TextUtils.isEmpty(bonuses)) {
                        ruleDescription.setText(bonuses);
                    } else {
                        ruleDescription.setText("无");
                    }

                } else {
                    ruleDescription.setText("无");
                }
                break;
            case TO_BLACK://黑名单
                if (data != null) {
                    // Mirrors the whitelist branch, filling blackJson, Blacks and the blacklist
                    // summary.
                    String nickName = data.getStringExtra("data");
                    blackJson = data.getStringExtra("json");
                    operBlackJson = data.getStringExtra("operJson");

                    Blacks = GsonHelper.getGson().fromJson(operBlackJson, new TypeToken<List<EpChatBlackOper>>() {
                    }.getType());

                    if (!TextUtils.isEmpty(nickName)) {
                        nickName = nickName.substring(0, nickName.length() - 1);
                        blackMember.setText(nickName);
                    } else {
                        blackMember.setText("无");
                    }

                } else {
                    blackMember.setText("无");
                }
                break;
            case 5://分组选择部门
                if (data != null) {
                    String orgList = data.getStringExtra("orgList");
                    departments = GsonHelper.getGson().fromJson(orgList, new TypeToken<List<Department>>() {
                    }.getType());
                    Department dept = null;
                    // The loop leaves dept as the last department in the list; with three picks,
                    // dept is the one at index 2, and an empty list leaves it null.
                    for (int i = 0; i < departments.size(); i++) {
                        dept = departments.get(i);
                    }
                    if (dept != null) {
                        // The group name is rebuilt from the org name and the picked department.
                        // The picker is disabled in edit mode.
                        groupName.setText(orgName + "-" + dept.getName());
                        // The route becomes the description that save sends as DeptFullName.
                        groupDescription.setText(dept.getRoute());
                        relatedDpartments.setText(Html.fromHtml(getString(R.string.related_departments) + "<font color=#FF2E10>(" + dept.getAllUserCount() + "人)</font>"));

                    } else {
                        // An empty pick shows "无" and a count of 0, while departments is now the
                        // empty list, so save leaves out the department keys.
                        groupDescription.setText("无");
                        relatedDpartments.setText(Html.fromHtml(getString(R.string.related_departments) + "<font color=#FF2E10>(0人)</font>"));
                    }
                }
                break;
        }
    }
}
