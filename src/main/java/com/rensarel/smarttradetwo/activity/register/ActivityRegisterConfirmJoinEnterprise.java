/*
 * Lets the user confirm their personal details and the enterprises or teams they chose, then sends
 * the request to join them. onCreate reads the chosen entries from the intent, builds the views,
 * and fills the fields from the stored user through setValue. The sex and ID type rows open list
 * dialogs that write the picked label back into the screen, and the ID type dialog also updates
 * idType. JoinEp checks the input and posts a JSON body. On success it saves the full name to the
 * stored user, loads the user's permissions, and then opens the success screen with the same
 * chosen entries.
 */
package com.rensarel.smarttradetwo.activity.register;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.register.AdapterRegisterJoinEnterprise;
import com.rensarel.smarttradetwo.adapter.user.MySpinnerAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.bean.register.JoinEpInfo;
import com.rensarel.smarttradetwo.bean.team.UserPurview;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.myenum.EnumUserIdType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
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
 * 确认信息(企业个人分别)
 */
public class ActivityRegisterConfirmJoinEnterprise extends BaseActivity {

    private ListView mListView;
    private TextView tv_register_phoneNum,tv_sex,tv_idtype;

    private EditText edt_fullName,edt_idCardNum;
    private AdapterRegisterJoinEnterprise mAdapter = null;
    private Button btn_join_enterprise;
    /**
     * Shared by both picker dialogs. Each create call replaces it, and each item listener
     * dismisses whatever dialog this field holds when the click arrives.
     */
    private Dialog mDialog;

    private View  ll_sex,ll_idtype;
    /**
     * Chosen enterprises from the intent extra. They are shown in mListView and sent as OrgInfos.
     * If the extra is missing this stays null and JoinEp refuses to send.
     */
    private ArrayList<EpBaseInfo> list_EpBaseInfos_Choosed = null;
    private ArrayList<String> list_EpBaseInfoId_Choosed = null;

    /**
     * Code of the chosen ID type, sent as "IdType". It starts as "0"; setValue sets it to the
     * user's saved type along with the label, and picking an item in the ID type dialog changes it.
     */
    private String idType="0";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_confirm_join_enterprise);
        //透明状态栏
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        // A missing extra yields null here; the adapter then gets null and JoinEp's list check
        // stops the request.
        list_EpBaseInfos_Choosed = (ArrayList<EpBaseInfo>) getIntent().getSerializableExtra("list_EpBaseInfos_Choosed");
        list_EpBaseInfoId_Choosed = (ArrayList<String>) getIntent().getSerializableExtra("list_EpBaseInfoId_Choosed");
        // initViews must run first, because setValue writes into the views it looks up. setValue
        // then overwrites the phone text that initViews already set.
        initViews();
        setValue(BaseApplication.getInstance().getUser_2());
    }
    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getResources().getString(R.string.join_company_or_team));

        tv_register_phoneNum = (TextView) findViewById(R.id.tv_register_phoneNum);
        tv_register_phoneNum.setText(BaseApplication.getInstance().getUser_2().getMobilePhone());
        edt_fullName = (EditText) findViewById(R.id.edt_fullName);
        tv_sex=(TextView) findViewById(R.id.tv_sex);
        tv_idtype =(TextView) findViewById(R.id.tv_idtype);
        edt_idCardNum = (EditText) findViewById(R.id.edt_idCardNum);
        ll_sex= findViewById(R.id.ll_sex);
        ll_idtype= findViewById(R.id.ll_idtype);
        ll_sex.setOnClickListener(this);
        ll_idtype.setOnClickListener(this);
        btn_join_enterprise = (Button)findViewById(R.id.btn_join_enterprise);
        btn_join_enterprise.setOnClickListener(this);
        //ListView 的数据显示
        mListView = (ListView) findViewById(R.id.mListView);
        mAdapter = new AdapterRegisterJoinEnterprise(this,list_EpBaseInfos_Choosed);
        mListView.setAdapter(mAdapter);

        // Outside the register flow the phone number is shown but the view is disabled.
        if (!BaseApplication.getInstance().isRegister()) {
            tv_register_phoneNum.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_sex:
                createSexDialog();
                break;
            case R.id.ll_idtype:
                createIdTypeDialog();
                break;
            case R.id.btn_join_enterprise:
                JoinEp();
                break;
            default:
                break;
        }
    }
    private void setValue(User user) {
        tv_register_phoneNum.setText(StringHelper.isEmpty(user.getMobilePhone()) ? "" : user.getMobilePhone());
        edt_fullName.setText(StringHelper.isEmpty(user.getFullName()) ? "" : user.getFullName());
        // Sex codes map as 0 to unknown, 1 to man and 2 to woman. Any other code leaves the label
        // from the layout, which JoinEp later checks for emptiness.
        if (user.getSex() == 0) {
            tv_sex.setText(getString(R.string.unknow));
        }else{ //没有对性别完善的个人信息的，则返回之前的默认
            if (user.getSex()==1) {
                tv_sex.setText(getString(R.string.man));
            }else if (user.getSex() == 2) {
                tv_sex.setText(getString(R.string.woman));
            }

        }
        // The ID type label and idType are set only when the user has a mobile phone. For example,
        // getIdType 1 shows the passport label and sets idType to "1". A code outside 0..5 changes
        // neither, so idType keeps "0".
        if(StringHelper.isNotEmpty(user.getMobilePhone())) {
            if (user.getIdType() == 0) {
                tv_idtype.setText(getString(R.string.id_type_id_card));
            } else if (user.getIdType() == 1) {
                tv_idtype.setText(getString(R.string.id_type_passport));
            } else if (user.getIdType() == 2) {
                tv_idtype.setText(getString(R.string.id_type_officers));
            } else if (user.getIdType() == 3) {
                tv_idtype.setText(getString(R.string.id_type_soldier));
            } else if (user.getIdType() == 4) {
                tv_idtype.setText(getString(R.string.id_type_mtp));
            } else if (user.getIdType() == 5) {
                tv_idtype.setText(getString(R.string.id_type_other));
            }
            if (user.getIdType() >= 0 && user.getIdType() <= 5) {
                idType = String.valueOf(user.getIdType());
            }
        }

        edt_idCardNum.setText(StringHelper.isEmpty(user.getIdCard()) ? "" : user.getIdCard());
    }
    /**
     * 加入团队
     */
    private void JoinEp() {

        // The checks run in this order: name, then sex label, then chosen list. The first failure
        // shows a toast and nothing is sent.
        if (StringHelper.isEmpty(edt_fullName.getText().toString())) {
            ToastUtil.showToastMessageString(this, getResources().getString(R.string.please_input) + getResources().getString(R.string.name), Toast.LENGTH_SHORT);
            return;
        }
        if (StringHelper.isEmpty(tv_sex.getText().toString())) {
            ToastUtil.showToastResId(this, R.string.please_set_sex, Toast.LENGTH_SHORT);
            return;
        }
        if (list_EpBaseInfos_Choosed == null || list_EpBaseInfos_Choosed.size() == 0) {
            ToastUtil.showToastResId(ActivityRegisterConfirmJoinEnterprise.this, R.string.please_select_joinning_enterprise, Toast.LENGTH_SHORT);
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("UserId", BaseApplication.getInstance().getUser_2().getUserId());
            jsonObject.put("FullName", edt_fullName.getText().toString());
            // The sex code is recovered by comparing the label with the string resources. The
            // dialog offers only man and woman, so unknown can come only from setValue. A label
            // matching none of the three leaves "Sex" out of the body.
            if (getResources().getString(R.string.unknow).equals(tv_sex.getText().toString())) {
                jsonObject.put("Sex", 0);
            } else if (getResources().getString(R.string.man).equals(tv_sex.getText().toString())) {
                jsonObject.put("Sex", 1);
            } else if (getResources().getString(R.string.woman).equals(tv_sex.getText().toString())) {
                jsonObject.put("Sex", 2);
            }

            // IdType and IdCard are sent only when an ID type label is shown. IdCard may then be
            // an empty string.
            if(StringHelper.isNotEmpty(tv_idtype.getText().toString())){
                jsonObject.put("IdType", idType);
                jsonObject.put("IdCard", edt_idCardNum.getText().toString());
            }
            // Each chosen entry becomes one JoinEpInfo holding only OrgId and RecommendUserId. For
            // example, two chosen orgs give an OrgInfos array of two objects.
            ArrayList<JoinEpInfo> list_JoinEpInfo = new ArrayList<JoinEpInfo>();
            for (int i = 0; i < list_EpBaseInfos_Choosed.size(); i++) {
                JoinEpInfo mJoinEpInfo = new JoinEpInfo();
                mJoinEpInfo.setOrgId(list_EpBaseInfos_Choosed.get(i).getOrgId());
                mJoinEpInfo.setRecommendUserId(list_EpBaseInfos_Choosed.get(i).getRecommendUserId());
                list_JoinEpInfo.add(mJoinEpInfo);
            }
            // The Gson output is parsed into a JSONArray so OrgInfos nests as a JSON array rather
            // than a quoted string.
            jsonObject.put("OrgInfos", new JSONArray(GsonHelper.getGson().toJson(list_JoinEpInfo)));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The loading dialog opens before the post, and both HTTP callbacks close it first.
        ShowLoading(getResources().getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.RENSAREL_HOST + "api/App/EpUser/JoinEp")
                .mediaType(MediaType.parse(getResources().getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(ActivityRegisterConfirmJoinEnterprise.this, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                // ResponseUtil decides between success and failure from the response body. The
                // items and total passed to onSuccess are not used here.
                ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        //完善用户信息。
                        User mUser = BaseApplication.getInstance().getUser_2();
                        // Only the trimmed full name is copied into the stored user. The sex and
                        // ID values that were sent are not saved locally.
                        mUser.setFullName(edt_fullName.getText().toString().trim());
                        BaseApplication.getInstance().setUser(mUser);

                        //获取权限
                        ShowLoading(getString(R.string.loading));
                        // The success screen opens only when the permission list arrives.
                        // onGetResult does nothing; on failure the loading dialog is closed, the
                        // message is shown and the user stays on this screen.
                        PurviewUtil.getUserPurviewFromServer(getActivity(), null, new PurviewCallback() {
                            @Override
                            public void onGetResult(PurviewResult purviewresult) {
                            }

                            @Override
                            public void onGetList(List<UserPurview> list) {
                                Intent intent = new Intent(ActivityRegisterConfirmJoinEnterprise.this, ActivityRegisterJoinEnterpriseSuccessfully.class);
                                // The chosen list is forwarded so the success screen lists the
                                // same entries. This screen is not finished, so it stays on the
                                // back stack.
                                intent.putExtra("list_EpBaseInfos_Choosed", list_EpBaseInfos_Choosed);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(String errMsg) {
                                dismissDialog();
                                ToastUtil.showToastMessageString(ActivityRegisterConfirmJoinEnterprise.this, errMsg, Toast.LENGTH_SHORT);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // A failure reported in the response body shows the server message. The
                        // loading dialog was already closed above.
                        ToastUtil.showToastMessageString(ActivityRegisterConfirmJoinEnterprise.this, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    private void createSexDialog() {
        // A new dialog is built on every tap. Picking an item copies that row's ItemName text into
        // tv_sex.
        mDialog = new Dialog(this, R.style.ListDialog);
        mDialog.getWindow().setContentView(R.layout.spinner_listview);
        ListView mListView = (ListView) mDialog.getWindow().findViewById(R.id.mListView);
        ArrayList<String> list_Sex = new ArrayList<String>();
        list_Sex.add(getResources().getString(R.string.man));
        list_Sex.add(getResources().getString(R.string.woman));

        ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(this, R.layout.item_spinner, R.id.ItemName, list_Sex);
        mListView.setAdapter(mArrayAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
                TextView ItemName = (TextView) view.findViewById(R.id.ItemName);
                tv_sex.setText(ItemName.getText().toString());
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * 创建证件类型列表
     */
    private void createIdTypeDialog(){
        mDialog = new Dialog(this, R.style.ListDialog);
        mDialog.getWindow().setContentView(R.layout.spinner_listview);
        ListView mListView = (ListView) mDialog.getWindow().findViewById(R.id.mListView);

        // The adapter gets every EnumUserIdType value and the current idType code.
        final MySpinnerAdapter mySpinnerAdapter = new MySpinnerAdapter(this, EnumUserIdType.values(),idType);
        mListView.setAdapter(mySpinnerAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int arg2,
                                    long arg3) {
                TextView ItemName = (TextView) view.findViewById(R.id.ItemName);
                TextView ItemID = (TextView)view.findViewById(R.id.ItemID);
                // The code and the label are both read from the clicked row's views, so idType and
                // tv_idtype always change together.
                idType=ItemID.getText().toString();
                tv_idtype.setText(ItemName.getText().toString());

                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
}
