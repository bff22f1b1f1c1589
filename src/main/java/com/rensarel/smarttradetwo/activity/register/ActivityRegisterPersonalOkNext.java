/*
 * Shown after a personal account registers, this screen offers to log in, register a new
 * enterprise, join an enterprise found by a referee's phone, or pick from a list of enterprises
 * the user may belong to. onCreate starts two requests. GetUserEPList fills the selectable
 * ListView, while GetUserCanJoinEps only reports success. Each posts a message to mHandler, which
 * closes the loading indicator once the enterprise-list request has succeeded. Tapping a row adds
 * or removes its org id in list_EpBaseInfoId_Choosed, and the next-step button passes the chosen
 * lists on to the confirm screen. The referee dialog calls GetUserEPList again, and
 * ishave_refereee_join_enterprise routes that response to the choose-join screen instead of the
 * list.
 */
package com.rensarel.smarttradetwo.activity.register;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.user.ActivityApplyJoinEnterprise;
import com.rensarel.smarttradetwo.adapter.register.AdapterRegisterJoinOrRegisterNewEnterprise;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.bean.team.UserPurview;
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
import com.rensarel.smarttradetwo.widgets.CustomList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：个人注册成功后推荐加入的企业(已是成员，注册企业，申请加入)
 */
public class ActivityRegisterPersonalOkNext extends BaseActivity {
    /**
     * These rows are click targets or are shown and hidden by the code below; ll_next holds the
     * next-step button and is visible only while the loaded list is non-empty and expanded.
     */
    private View ll_login,
            ll_register_new_company,
            ll_join_invitation_of_enterprise,
            ll_apply_join_enterprise,
            ll_may_belong_to_company,
            ll_next;
    private Button btn_next_step;
    private CheckBox cb_apply_join_enterprise,
            cb_may_belong_to_company;

    private ImageView img_apply_join_enterprise,
            img_may_belong_to_company;
    private ListView mListView_may_belong_to_company;
    /**
     * Stays null until GetUserEPList parses at least one enterprise; the row click listener reads
     * items from it.
     */
    private AdapterRegisterJoinOrRegisterNewEnterprise mAdapter = null;
    private ArrayList<EpBaseInfo> list_EpBaseInfos = null;
    /**
     * Filled only in the referee branch of GetUserEPList, then passed to the choose-join screen.
     */
    private ArrayList<EpBaseInfo> list_EpBaseInfos_Referee = null;
    /**
     * Sent as the mobilePhone parameter by the request in onCreate; nothing in this class assigns
     * it afterwards.
     */
    private String mobilePhone = "";
    /**
     * Set true by the referee dialog's OK button before its lookup and reset after that lookup
     * succeeds; while true, a GetUserEPList success goes to the referee branch instead of filling
     * the list.
     */
    private boolean ishave_refereee_join_enterprise = false;
    private boolean isGetUserEPList_Success = false;
    private boolean isGetUserCanJoinEps_Success = false;
    private Dialog dialog;
    private EditText et_dialog_prompt_message;
    /**
     * Built with the activity on the main thread, so handleMessage runs there; what 0 is posted by
     * a GetUserEPList success and what 1 by a GetUserCanJoinEps success.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    isGetUserEPList_Success = true;
                    break;
                case 1:
                    isGetUserCanJoinEps_Success = true;
                    break;
            }
            // Only the enterprise-list flag closes the loading indicator, since GetUserCanJoinEps
            // never opens one. The flag is never cleared, so every later message of either kind
            // closes the indicator again.
            if (isGetUserEPList_Success) {
                dismissDialog();
            }
        }
    };
    /**
     * Handed to the adapter and forwarded to the confirm screen; this class never adds to it
     * directly.
     */
    private ArrayList<EpBaseInfo> list_EpBaseInfos_Choosed = new ArrayList<>();//已选择的
    /**
     * Holds the org ids of ticked rows; an empty list blocks the next step.
     */
    private CustomList list_EpBaseInfoId_Choosed = new CustomList<>();//已选择的

    /**
     * initViews must run before isShow and the requests, because they change visibility on, and
     * set the adapter of, views it looks up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_personal_ok_next);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
        isShow();
        GetUserEPList(mobilePhone, false);//获取自己所在的企业
        GetUserCanJoinEps();//获取可能所属企业
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("您可能要…");
        ll_login = findViewById(R.id.ll_login);
        ll_register_new_company = findViewById(R.id.ll_register_new_company);
        ll_join_invitation_of_enterprise = findViewById(R.id.ll_join_invitation_of_enterprise);
        ll_apply_join_enterprise = findViewById(R.id.ll_apply_join_enterprise);
        ll_may_belong_to_company = findViewById(R.id.ll_may_belong_to_company);
        cb_apply_join_enterprise = (CheckBox) findViewById(R.id.cb_apply_join_enterprise);
        cb_may_belong_to_company = (CheckBox) findViewById(R.id.cb_may_belong_to_company);
        ll_next = findViewById(R.id.ll_next);
        btn_next_step = (Button) findViewById(R.id.btn_next_step);

        img_apply_join_enterprise = (ImageView) findViewById(R.id.img_apply_join_enterprise);
        img_may_belong_to_company = (ImageView) findViewById(R.id.img_may_belong_to_company);
        mListView_may_belong_to_company = (ListView) findViewById(R.id.mListView_may_belong_to_company);


        ll_login.setOnClickListener(this);
        ll_register_new_company.setOnClickListener(this);
        ll_join_invitation_of_enterprise.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
        // Any change of this box, ticked or unticked, opens ActivityApplyJoinEnterprise.
        cb_apply_join_enterprise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                startActivity(new Intent(ActivityRegisterPersonalOkNext.this, ActivityApplyJoinEnterprise.class));
            }
        });
        cb_may_belong_to_company.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking collapses the section by swapping the arrow icon and hiding the
                // next-step row; unticking restores the expanded look that GetUserEPList sets when
                // the list first loads.
                if (isChecked) {
                    img_may_belong_to_company.setImageResource(R.mipmap.arrow_expand_blue);
                    ll_next.setVisibility(View.GONE);
                } else {
                    img_may_belong_to_company.setImageResource(R.mipmap.arrow_expand_true_blue);
                    ll_next.setVisibility(View.VISIBLE);
                }
            }
        });
        mListView_may_belong_to_company.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is resolved through mAdapter, which exists here because the
                // list has no adapter, and so no rows, until GetUserEPList sets one.
                EpBaseInfo EpBaseInfo = (com.rensarel.smarttradetwo.bean.register.EpBaseInfo) mAdapter.getItem(position);
                AdapterRegisterJoinOrRegisterNewEnterprise.ViewHolder viewHolder =
                        (AdapterRegisterJoinOrRegisterNewEnterprise.ViewHolder) view.getTag();
                // The row click toggles the holder's check box, and the org id is added or removed
                // to match its new state. For example, a first tap on an unticked row adds its id
                // and marks the item selected, and a second tap removes both. notifyDataSetChanged
                // then asks the adapter to redraw.
                viewHolder.cb.toggle();
                if (viewHolder.cb.isChecked()) {
                    list_EpBaseInfoId_Choosed.add(EpBaseInfo.getOrgId());
                    EpBaseInfo.setSelected(true);
                } else {
                    list_EpBaseInfoId_Choosed.remove(EpBaseInfo.getOrgId());
                    EpBaseInfo.setSelected(false);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_next_step:
                // With nothing ticked the size is 0 and only a toast appears; with two rows
                // ticked, both lists go to ActivityRegisterConfirmJoinEnterprise as extras.
                if (list_EpBaseInfoId_Choosed == null || list_EpBaseInfoId_Choosed.size() == 0) {
                    ToastUtil.showToastResId(this, R.string.please_select_joinning_enterprise, Toast.LENGTH_SHORT);
                } else {
                    Intent intent1 = new Intent(this, ActivityRegisterConfirmJoinEnterprise.class);
                    intent1.putExtra("list_EpBaseInfos_Choosed", list_EpBaseInfos_Choosed);
                    intent1.putExtra("list_EpBaseInfoId_Choosed", list_EpBaseInfoId_Choosed);
                    startActivity(intent1);
                }
                break;
            case R.id.ll_login:
                // The first-login flag is raised only during registration, before the permission
                // fetch.
                if (BaseApplication.getInstance().isRegister()) {
                    BaseApplication.getInstance().setFirstLogin(true);
                }
                ShowLoading(getString(R.string.loading));
                // Only a successful permission list moves on to GetMySignOrder. onGetResult does
                // nothing; onFailure closes the loading dialog shown above and shows the message.
                PurviewUtil.getUserPurviewFromServer(getActivity(), null, new PurviewCallback() {
                    @Override
                    public void onGetResult(PurviewResult purviewResult) {

                    }

                    @Override
                    public void onGetList(List<UserPurview> userPurviews) {
                        GetMySignOrder();
                    }

                    @Override
                    public void onFailure(String msg) {
                        dismissDialog();
                        ToastUtil.showToastMessageString(ActivityRegisterPersonalOkNext.this, msg, Toast.LENGTH_SHORT);
                    }
                });
                break;
            case R.id.ll_register_new_company:
                intent.setClass(this, ActivityRegisterNewEnterprise.class);
                // The new-register flag is set before the screen starts, so it is already in place
                // when ActivityRegisterNewEnterprise runs.
                BaseApplication.getInstance().setNewRegister(true);
                startActivity(intent);
                break;
            case R.id.ll_join_invitation_of_enterprise:
                showDialogAddEnterprise();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 37:
                    int position = data.getIntExtra("position", 0);
                    break;
            }
        }
    }

    /**
     * 是否显示登录状态
     */
    private void isShow() {
        // The login row appears only while BaseApplication reports a registration in progress.
        if (BaseApplication.getInstance().isRegister()) {
            ll_login.setVisibility(View.VISIBLE);
        } else {
            ll_login.setVisibility(View.GONE);
        }
        // A Tag extra of 1 hides the register-new-enterprise row; any other value, or no extra
        // (default 0), leaves it as laid out.
        if (getIntent().getIntExtra("Tag", 0) == 1) {
            ll_register_new_company.setVisibility(View.GONE);
        }
    }

    /**
     * 根据手机号获取自己所在的企业
     *
     * @param refereePhone 推荐人手机号
     */
    private void GetUserEPList(final String refereePhone, final boolean isRecommend) {
        // The indicator is closed by onError, by onFailure, or by mHandler after a success
        // message.
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.get().
                url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "false")
                .addParams("mobilePhone", refereePhone)
                .addParams("IsRecommend", isRecommend + "")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // A network error closes the loading dialog shown above and shows a toast;
                        // no message reaches mHandler.
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityRegisterPersonalOkNext.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // The success message is posted before either branch, so the
                                // handler closes the indicator for both the own-list lookup and
                                // the referee lookup.
                                Message msg = Message.obtain();
                                msg.what = 0;
                                mHandler.sendMessage(msg);
                                if (!ishave_refereee_join_enterprise) {
                                    // A total above 0 reveals the section even if the parsed list
                                    // is empty; the adapter, arrow icon and next-step row need at
                                    // least one parsed item.
                                    if (total > 0) {
                                        ll_may_belong_to_company.setVisibility(View.VISIBLE);
                                    }
                                    // The TypeToken lets Gson build an ArrayList of EpBaseInfo
                                    // from the items JSON array.
                                    list_EpBaseInfos = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EpBaseInfo>>() {
                                    }.getType());
                                    if (list_EpBaseInfos != null && list_EpBaseInfos.size() > 0) {
                                        mAdapter = new AdapterRegisterJoinOrRegisterNewEnterprise(ActivityRegisterPersonalOkNext.this, list_EpBaseInfos, list_EpBaseInfoId_Choosed, list_EpBaseInfos_Choosed);
                                        mListView_may_belong_to_company.setAdapter(mAdapter);
                                        img_may_belong_to_company.setImageResource(R.mipmap.arrow_expand_true_blue);
                                        ll_next.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    list_EpBaseInfos_Referee = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EpBaseInfo>>() {
                                    }.getType());
                                    // Zero referee enterprises gives a toast; any other count
                                    // opens ActivityRegisterChooseJoinEnterprise with the list,
                                    // the referee phone and a true referee flag.
                                    if (list_EpBaseInfos_Referee.size() == 0) {
                                        ToastUtil.showToastMessageString(ActivityRegisterPersonalOkNext.this, getString(R.string.the_referee_not_anyone_enterprise), Toast.LENGTH_SHORT);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.setClass(ActivityRegisterPersonalOkNext.this, ActivityRegisterChooseJoinEnterprise.class);
                                        intent.putExtra("list_EpBaseInfos", list_EpBaseInfos_Referee);
                                        intent.putExtra("ishave_refereee_join_enterprise", true);
                                        intent.putExtra("refereePhone", refereePhone);
                                        startActivity(intent);
                                    }
                                    // Both outcomes close the phone dialog and clear the flag, so
                                    // the next successful GetUserEPList fills the own list again.
                                    dialog.dismiss();
                                    ishave_refereee_join_enterprise = false;
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                dismissDialog();
                                ToastUtil.showToastMessageString(ActivityRegisterPersonalOkNext.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * 获取可能属于的企业
     */
    private void GetUserCanJoinEps() {
        // Asks for page 1 with a page size of Integer.MAX_VALUE, so all results come back in one
        // page.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageIndex", 1);
            jsonObject.put("pageSize", Integer.MAX_VALUE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(APIConstant.GetUserCanJoinEps)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        // This request shows no loading indicator, so an error only raises a
                        // toast.
                        ToastUtil.showToastResId(ActivityRegisterPersonalOkNext.this, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {

                            @Override
                            public void onSuccess(String items, int total) {
                                // The returned items are not parsed; success only posts what 1 to
                                // mHandler.
                                Message msg = Message.obtain();
                                msg.what = 1;
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityRegisterPersonalOkNext.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * 填加推荐企业对话框
     */
    private void showDialogAddEnterprise() {
        // Each call builds a new dialog and stores it in the dialog field, which the referee
        // branch of GetUserEPList dismisses after a successful lookup.
        dialog = new Dialog(this, R.style.genaralDialog);
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_edittext, null);
        dialog.setContentView(dialog_view);
        // Neither the back key nor an outside touch closes the dialog, so only Cancel or a
        // successful lookup does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);//触摸外面不消失
        TextView tv_dialog_title = (TextView) dialog_view.findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(getString(R.string.mobilPhone));
        et_dialog_prompt_message = (EditText) dialog_view.findViewById(R.id.et_dialog_prompt_message);
        et_dialog_prompt_message.setHintTextColor(getResources().getColor(R.color.color_prompt_text));

        et_dialog_prompt_message.setHint(getString(R.string.please_input_referee_of_phone));
        // Input uses the phone keypad and is capped at 20 characters by the length filter.
        et_dialog_prompt_message.setInputType(InputType.TYPE_CLASS_PHONE);
        et_dialog_prompt_message.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        TextView tv_cancel = (TextView) dialog_view.findViewById(R.id.button1);
        tv_cancel.setText(getResources().getString(R.string.cancel));
        TextView tv_ok = (TextView) dialog_view.findViewById(R.id.button2);
        tv_ok.setText(getResources().getString(R.string.ok));
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only repeats the hint as a toast. Otherwise the flag is set before
                // the request starts, so its success takes the referee branch.
                if (StringHelper.isEmpty(et_dialog_prompt_message.getText().toString())) {
                    ToastUtil.showToastMessageString(ActivityRegisterPersonalOkNext.this, getString(R.string.please_input_referee_of_phone), Toast.LENGTH_SHORT);
                } else {
                    ishave_refereee_join_enterprise = true;
                    GetUserEPList(et_dialog_prompt_message.getText().toString(), true);//获取推荐人所在的企业
                }
            }
        });
        dialog.show();
    }
}
