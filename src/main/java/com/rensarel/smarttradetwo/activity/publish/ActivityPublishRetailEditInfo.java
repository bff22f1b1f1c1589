/*
 * Lets a retail user review and edit their merchant details (organisation, contact name, phone,
 * the mEdtWehcat field and address) and save them to the server. initViews parses the User passed
 * in as a JSON string extra and prefills the form from it and its PosMall. The organisation and
 * map buttons open other screens for a result; onActivityResult writes the chosen organisation
 * back into mUser. The next button runs checkUserInfo, which validates the form, copies it into
 * mUser and calls UpdateUser. UpdateUser posts JSON, mirrors the saved values into the
 * application's user_2 on success, and returns mUser to the caller. Every step reads and changes
 * the one mUser instance.
 */
package com.rensarel.smarttradetwo.activity.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivitySelectPointInMap;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.bean.user.User;
import com.rensarel.smarttradetwo.bean.user.UserPosMall;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.Logger;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers must supply the "User" extra as a JSON string and may set the boolean "isChoose" extra;
 * on success the activity finishes with RESULT_OK and the edited user under "User".
 */
public class ActivityPublishRetailEditInfo extends BaseActivity {
    /**
     * A TextView rather than an EditText: its text comes from the organisation chooser opened by
     * clicking layout_bissname, and checkUserInfo still requires it to be non-empty.
     */
    @Bind(R.id.ed_bissname)
    TextView mEdBissname;
    @Bind(R.id.edt_userName)
    EditText mEdtUserName;
    @Bind(R.id.ed_phone)
    EditText mEdPhone;
    @Bind(R.id.edt_wehcat)
    EditText mEdtWehcat;
    @Bind(R.id.ed_address)
    EditText mEdAddress;
    @Bind(R.id.tv_chooseAddress)
    TextView mTvChooseAddress;
    @Bind(R.id.tv_next)
    TextView mTvNext;
    /**
     * Read from the "isChoose" extra and only used to show the address-choice hint toast when the
     * screen opens.
     */
    private boolean isChoose;
    private Context mContext;
    /**
     * The user being edited. It is parsed once in initViews and then changed in place by the
     * click, result and save handlers.
     */
    private User mUser;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_publish_retail_edit_user_info);
        // Views must be bound before initViews runs, because initViews sets listeners and text on
        // the bound fields.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Gson returns null for a missing extra, so a caller that passes no "User" lands in the
        // null branch below.
        mUser = GsonHelper.getGson().fromJson(getIntent().getStringExtra("User"), User.class);
        if (mUser == null) {
            ToastUtil.showToast(R.string.data_wrong);
            finish();
            // finish() only schedules the close, so the return is needed; without it the code
            // below would dereference the null mUser.
            return;
        }
        title.setText(getString(R.string.publish_retail_edit_info_title));
        findViewById(R.id.layout_bissname).setOnClickListener(this);
        mTvNext.setOnClickListener(this);
        mTvChooseAddress.setOnClickListener(this);
        isChoose = getIntent().getBooleanExtra("isChoose", false);
        if (isChoose) {
            ToastUtil.showToast(R.string.publish_retail_edit_info_address_choose_hint);
        }
        // PosMall can be null for a user with no merchant data. Each field is filled only when its
        // value is non-empty, so the layout's hints stay visible otherwise.
        if(mUser.getPosMall()!=null) {
            if (!TextUtils.isEmpty(mUser.getPosMall().getOrgName())) {
                mEdBissname.setText(mUser.getPosMall().getOrgName());
            }
            if (!TextUtils.isEmpty(mUser.getPosMall().getLinkName())) {
                mEdtUserName.setText(mUser.getPosMall().getLinkName());
                // Places the cursor after the prefilled text. For example, a link name of 6
                // characters gives selection 6, the end of the text.
                mEdtUserName.setSelection(mUser.getPosMall().getLinkName().length());
            }
            if (!TextUtils.isEmpty(mUser.getPosMall().getLinkPhone())) {
                mEdPhone.setText(mUser.getPosMall().getLinkPhone());
                mEdPhone.setSelection(mUser.getPosMall().getLinkPhone().length());
            }
            if (!TextUtils.isEmpty(mUser.getPosMall().getAddress())) {
                mEdAddress.setText(mUser.getPosMall().getAddress());
                // With an existing address, the choose-address button is shown with the check
                // text; without one it keeps whatever visibility the layout gives it.
                mTvChooseAddress.setText(getString(R.string.publish_retail_edit_info_address_check));
                mTvChooseAddress.setVisibility(View.VISIBLE);
            }
        }
        if(!TextUtils.isEmpty(mUser.getWeixin())){
            mEdtWehcat.setText(mUser.getWeixin());
            mEdtWehcat.setSelection(mUser.getWeixin().length());
        }
    }
    /**
     * Request codes passed to startActivityForResult, so that onActivityResult can tell which
     * screen returned.
     */
    private final int REQUEST_CHOOSE_MAP = 0;
    private final int REQUEST_EDIT_ORG = 1;
    @Override
    public void onClick(View v) {
         super.onClick(v);
        switch (v.getId()){
            case R.id.tv_next:
                //点击下一步，检查信息
                checkUserInfo();
                break;
            case R.id.layout_bissname:
                // Passes the current org id so the chooser knows the existing choice, or an empty
                // string when there is no PosMall or no id.
                startActivityForResult(new Intent(this,ActivityPublishRetailChooseOrg.class)
                        .putExtra("orgId",mUser.getPosMall() != null && !TextUtils.isEmpty(mUser.getPosMall().getOrgId()) ? mUser.getPosMall().getOrgId() : ""),REQUEST_EDIT_ORG);
                break;
            case R.id.tv_chooseAddress:
                // The map picker is started with the user's coordinate, so without one it shows a
                // toast and does not open.
                if(mUser.getCoord() == null) {
                    ToastUtil.showToast_Short("地址信息不完整， 请重新选择烟草零售户",mContext);
                    break;
                }
                startActivityForResult(new Intent(this,ActivitySelectPointInMap.class)
                        .putExtra("type",0)
                        .putExtra("coord", mUser.getCoord()),REQUEST_CHOOSE_MAP);
                break;
        }
    }
    /**
     * 检查用户信息基本信息
    */
    private void checkUserInfo() {
       // Fields are checked in order (name, contact, phone). The first empty one shows its hint
       // and stops the save. trim() makes whitespace-only input count as empty. WeChat and address
       // are optional.
       if(TextUtils.isEmpty(mEdBissname.getText().toString().trim())){
           ToastUtil.showToast(R.string.publish_retail_edit_info_name_hint);
       }else  if(TextUtils.isEmpty(mEdtUserName.getText().toString().trim())){
           ToastUtil.showToast(R.string.please_input_org_linkenman);
       }else  if(TextUtils.isEmpty(mEdPhone.getText().toString().trim())){
           ToastUtil.showToast(R.string.publish_retail_edit_info_phone_hint);
       }else{ //更新客户信息到服务器
           // Copies the form into mUser only after all checks pass, so a failed check leaves mUser
           // unchanged.
           mUser.setNickName(mEdBissname.getText().toString().trim());
           mUser.setFullName(mEdtUserName.getText().toString().trim());
           mUser.setMobilePhone(mEdPhone.getText().toString().trim());
           // Creating PosMall here prevents a null dereference on the next two lines and in
           // UpdateUser, which reads getPosMall() without a check.
           if(mUser.getPosMall() == null){
               mUser.setPosMall(new UserPosMall());
           }
           mUser.getPosMall().setLinkName(mEdtUserName.getText().toString().trim());
           mUser.getPosMall().setLinkPhone(mEdPhone.getText().toString().trim());
           mUser.setWeixin(mEdtWehcat.getText().toString().trim());
           UpdateUser();
       }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Only a RESULT_OK return that carries a non-null EpBaseInfo changes anything;
            // cancelling the chooser leaves the form as it was.
            case REQUEST_EDIT_ORG://选择组织结构返回
                if(resultCode == RESULT_OK){
                EpBaseInfo mEpBaseInfo = (EpBaseInfo) data.getSerializableExtra("EpBaseInfo");
                if(mEpBaseInfo !=null){
                    if(mUser.getPosMall() == null){
                        mUser.setPosMall(new UserPosMall());
                    }
                    // The chosen organisation's id and name replace those in PosMall and are shown
                    // in mEdBissname. They are later sent as OrgId and NickName.
                    mUser.getPosMall().setOrgId(mEpBaseInfo.getOrgId());
                    mUser.getPosMall().setOrgName(mEpBaseInfo.getOrgName());
                    mEdBissname.setText(mUser.getPosMall().getOrgName());
                // The coordinate is replaced only when the organisation has one. The address
                // button is then made visible so the map picker can be reached.
                if(mEpBaseInfo.getCoord() !=null){
                    mUser.setCoord(mEpBaseInfo.getCoord());
                    if(mTvChooseAddress.getVisibility() == View.GONE){
                        mTvChooseAddress.setVisibility(View.VISIBLE);
                    }
                }
                // An empty organisation address keeps the previous address rather than clearing
                // it.
                if(!TextUtils.isEmpty(mEpBaseInfo.getAddress())){
                    mUser.getPosMall().setAddress(mEpBaseInfo.getAddress());
                    mEdAddress.setText(mEpBaseInfo.getAddress());
                }
            }
        }
                break;
        }
    }
    /**
     * 更新用户相关信息，请求网络数据
     */
    private void UpdateUser() {
        // Builds the request body. NickName comes from the PosMall org name, Address from the
        // user-level address, and LinkPhone and LinkName from the phone and full name set in
        // checkUserInfo. org.json drops a key whose value is null, so absent fields are left out
        // of the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("NickName",mUser.getPosMall().getOrgName());
            jsonObject.put("Address",mUser.getAddress());
            jsonObject.put("Weixin",mUser.getWeixin());
            // Lat and Lng are sent only when a coordinate exists, for example one set from the
            // chosen organisation.
            if (mUser.getCoord() != null){
                 jsonObject.put("Lat",mUser.getCoord().getLat());
                jsonObject.put("Lng",mUser.getCoord().getLng());
            }
            jsonObject.put("CityName",mUser.getCityName());

            jsonObject.put("LinkPhone",mUser.getMobilePhone());
            jsonObject.put("LinkName",mUser.getFullName());
            jsonObject.put("OrgId",mUser.getPosMall().getOrgId());


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.e("Demo", jsonObject.toString());
        // The loading dialog opened here is closed by dismissDialog in both callbacks.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString().url(APIConstant.UpdatePosMall)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Skips all UI work if the activity is already closing when the network
                        // call returns.
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToast(R.string.http_failure);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Logger.e("完善用户信息", "ActivityPublishRetailEditInfo--UpdateUser-->" + response);
                            dismissDialog();
                            // 1，处理返回的字符串    2，回调处理结果
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                @Override
                                public void onSuccess(String items, int total) {
                                    //更新并保存User实体对象
                                    BaseApplication app = BaseApplication.getInstance();
                                    // Copies the saved values into the application-wide user so
                                    // other screens see them. If there is no application user,
                                    // this step is skipped but the result is still returned.
                                    User user_2 = app.getUser_2();
                                    if (user_2 != null) {
                                        user_2.setAddress(mUser.getAddress());
                                        user_2.setWeixin(mUser.getWeixin());
                                        user_2.setCoord(mUser.getCoord());
                                        user_2.setCityName(mUser.getCityName());
                                        user_2.setMobilePhone(mUser.getMobilePhone());
                                        user_2.setFullName(mUser.getFullName());
                                        // With no existing PosMall the application user takes
                                        // mUser's PosMall object itself; otherwise the five fields
                                        // are copied across one by one.
                                        if(user_2.getPosMall() == null){
                                            user_2.setPosMall(mUser.getPosMall());
                                        }else{
                                            user_2.getPosMall().setOrgName(mUser.getPosMall().getOrgName());
                                            user_2.getPosMall().setOrgId(mUser.getPosMall().getOrgId());
                                            user_2.getPosMall().setAddress(mUser.getPosMall().getAddress());
                                            user_2.getPosMall().setLinkName(mUser.getPosMall().getLinkName());
                                            user_2.getPosMall().setLinkPhone(mUser.getPosMall().getLinkPhone());
                                        }
                                        app.setUser(user_2);
                                    }
                                    // Hands the edited mUser back to the caller under the same
                                    // "User" key it was passed in with, then closes the screen.
                                    setResult(RESULT_OK, new Intent().putExtra("User", mUser));
                                    finish();
                                }

                                @Override
                                public void onFailure(int error, String msg) {
                                    // Shows the server's message and keeps the screen open with
                                    // the form intact, so the user can correct it and press next
                                    // again.
                                    ToastUtil.showToast(msg);
                                }
                            });
                        }
                    }
                });
    }
}
