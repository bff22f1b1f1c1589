/*
 * Screen that creates a new task plan or shows and edits an existing one for a given user and
 * organization. getIntentData decides the mode: a non-empty plan id means detail mode, and the
 * screen then starts read-only and getPlanInfo fills it from the server. The right title button
 * switches between edit and save, and setStatus turns the form's editability on or off. The start
 * date, cycle and merchant list come back from child screens through onActivityResult, the report
 * template from a fetched list dialog, and gift-point rules from a bottom dialog that shares
 * giftSet. EditOrInsertTask checks the form and posts it as one JSON body.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmap.ActivityTimeSingle_StartData;
import com.rensarel.smarttradetwo.adapter.businessandmapnew.AdapterAddTask;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.businessandmap.PosMobanInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpGiftPointSet;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpInPlanInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlan;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlanCycleSet;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpPlanOrgSet;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的任务详情
 */
public class ActivityAddTask extends BaseActivity {
    /**
     * Points input inside the gift-point dialog; it stays null until initGiftSetDialog inflates
     * that dialog.
     */
    private EditText et_givepoint;
    private EditText edt_valid_range;
    private TextView txt_posnum;
    private TextView tv_task_name;
    private TextView tv_start_date;
    private TextView tv_task_cycle;
    private TextView tv_report_template;
    private TextView tv_business_confirm;
    private TextView tv_givepointtype;
    private TextView tv_givepoint;
    private LinearLayout ll_givepoint;
    /**
     * Right-arrow icon shown beside selectable fields while editing; setStatus creates it once and
     * reuses it.
     */
    private Drawable arrowDra;
    /**
     * Master gift-point switch in the page layout; the four boxes below live in the gift dialog
     * and are null until initGiftSetDialog runs.
     */
    private CheckBox cb_isgivepoint;
    private CheckBox cb_photo;
    private CheckBox cb_visit;
    private CheckBox cb_location;
    private CheckBox cb_report;
    private CheckBox check_posConfirm;
    private CheckBox check_selected_all;
    private Button btn_changeset;
    private MyListView mListView;
    private View ll_start_date;
    private View ll_task_cycle;
    private View ll_report_template;
    private View ll_valid_range;
    private View ll_add_business;
    private View ll_all;// 所有客户
    private AdapterAddTask mAdapter;
    /**
     * Plan last loaded by getPlanInfo.
     */
    PosEpPlan posEpPlan;

    /**
     * id is the plan id; null or empty means a new plan is being created. fullName only feeds the
     * page title.
     */
    private String id, userId, orgId, fullName;
    // 模板
    private PosMobanInfo template;
    /**
     * Last fetched template list; the index picked in the list dialog is looked up here, so it
     * must stay aligned with list_templateName.
     */
    private List<PosMobanInfo> list_template;
    private ArrayList<String> list_templateName;
    /**
     * Gift-point rules sent as "giftSet" on save. They are replaced when the switch is turned off,
     * when the dialog is dismissed or confirmed, and when a plan is loaded.
     */
    private PosEpGiftPointSet giftSet;
    /**
     * Cycle rules; null until picked or loaded, and saving refuses to run while it is null.
     */
    private PosEpPlanCycleSet cycleSet;
    private boolean isSelfManagerment = true;// 是否自我管理
    /**
     * Built lazily, either on first show or up front in detail mode.
     */
    private Dialog dialogGiftSet;
    /**
     * While 0, the next showGiftSetDialog call only sets it to 1 and opens nothing, so checking
     * the switch from loaded data does not pop the dialog.
     */
    private int tag = 0;// 标记给积分弹窗第一次弹出
    private boolean isDetail;

    /**
     * Keeps only the identity values and the management flag, which getIntentData reads back; the
     * form contents are not stored here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isSelfManagerment", isSelfManagerment);
        outState.putString("Id", id);
        outState.putString("userId", userId);
        outState.putString("orgId", orgId);
        outState.putString("fullName", fullName);
        super.onSaveInstanceState(outState);
    }

    /**
     * Saved state wins over the launching intent, so a recreated screen keeps the same plan and
     * user.
     */
    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        if (savedInstanceState != null) {
            isSelfManagerment = savedInstanceState.getBoolean("isSelfManagerment");
            id = savedInstanceState.getString("Id");
            userId = savedInstanceState.getString("userId");
            orgId = savedInstanceState.getString("orgId");
            fullName = savedInstanceState.getString("fullName");
        } else {
            // Without the extra, self-management defaults to true and the edit button is shown.
            isSelfManagerment = getIntent().getBooleanExtra("isSelfManagerment", true);
            id = getIntent().getStringExtra("Id");
            userId = getIntent().getStringExtra("userId");
            orgId = getIntent().getStringExtra("orgId");
            fullName = getIntent().getStringExtra("fullName");
        }
        // Detail mode is set whenever an id is present, whichever source supplied it.
        isDetail = !TextUtils.isEmpty(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData must run before initViews, because initViews reads fullName, isDetail and
        // isSelfManagerment.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task_new);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        getIntentData(savedInstanceState);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getString(R.string.whose_task, fullName));
        txt_posnum = ((TextView) findViewById(R.id.txt_posnum));
        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        tv_business_confirm = (TextView) findViewById(R.id.tv_business_confirm);
        check_posConfirm = (CheckBox) findViewById(R.id.box_bisinessSure);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        // New plans default to tomorrow; in detail mode setValue overwrites this with the loaded
        // begin date.
        tv_start_date.setText(getNextDay());
        tv_task_cycle = (TextView) findViewById(R.id.tv_task_cycle);
        tv_report_template = (TextView) findViewById(R.id.tv_report_template);
        edt_valid_range = (EditText) findViewById(R.id.edt_valid_range);
        TextView tv_del_shopkeeper = (TextView) findViewById(R.id.tv_del_shopkeeper);
        ll_start_date = findViewById(R.id.ll_start_date);
        ll_task_cycle = findViewById(R.id.ll_task_cycle);
        ll_report_template = findViewById(R.id.ll_report_template);
        ll_valid_range = findViewById(R.id.ll_valid_range);
        ll_add_business = findViewById(R.id.ll_add_business);
        ll_all = findViewById(R.id.ll_all);
        btn_changeset = ((Button) findViewById(R.id.btn_changeset));
        cb_isgivepoint = ((CheckBox) findViewById(R.id.cb_isgivepoint));
        ll_givepoint = ((LinearLayout) findViewById(R.id.ll_givepoint));
        tv_givepointtype = ((TextView) findViewById(R.id.tv_givepointtype));
        tv_givepoint = ((TextView) findViewById(R.id.tv_givepoint));
        tv_task_name.setOnClickListener(this);
        ll_start_date.setOnClickListener(this);
        ll_task_cycle.setOnClickListener(this);
        ll_report_template.setOnClickListener(this);
        ll_valid_range.setOnClickListener(this);
        ll_add_business.setOnClickListener(this);
        tv_del_shopkeeper.setOnClickListener(this);
        check_selected_all = (CheckBox) findViewById(R.id.check_selected_all);
        mListView = (MyListView) findViewById(R.id.mListView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The mode is read from the button text: taps only toggle a row's check while the
                // button reads save, which means the form is editable.
                if (rightButton.getText().equals(getString(R.string.save))) {
                    mAdapter.checkItem(position);
                }
            }
        });
        // The adapter also receives the select-all box.
        mAdapter = new AdapterAddTask(getActivity(), R.layout.item_adapter_add_task, check_selected_all);
        mListView.setAdapter(mAdapter);
        check_selected_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdapter.checkAll(check_selected_all.isChecked());
            }
        });

        // Turning points on shows the points row and change button and asks for the dialog.
        // Turning them off resets giftSet to a closed set with 0 points and shows the closed
        // summary.
        cb_isgivepoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_givepoint.setVisibility(View.VISIBLE);
                    btn_changeset.setVisibility(View.VISIBLE);
                    showGiftSetDialog();
                } else {
                    giftSet = new PosEpGiftPointSet(false, null, 0);
                    ll_givepoint.setVisibility(View.GONE);
                    btn_changeset.setVisibility(View.GONE);
                    tv_givepointtype.setText("已关闭");
                    tv_givepoint.setText("0分");
                }
            }
        });
        btn_changeset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGiftSetDialog();
            }
        });
        // CompoundButton only fires its listener when the state changes, so this runs the closed
        // branch only if the box started checked.
        cb_isgivepoint.setChecked(false);

        // Detail mode builds the gift dialog before loading, because getPlanInfo writes the loaded
        // items and points into the dialog's boxes and field. Create mode sets tag to 1 so the
        // first check of the switch opens the dialog at once, and it starts giftSet closed so a
        // save without points still sends a set.
        if (isDetail) {
            rightButton.setText(R.string.edit);
            setStatus(false);
            initGiftSetDialog();
            loadList();
        } else {
            tag = 1;
            rightButton.setText(R.string.save);
            setStatus(true);
            giftSet = new PosEpGiftPointSet(false, null, 0);
        }
        // 是否自我管理 rightButton 显示
        if (isSelfManagerment) {
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取下一天的日期
     */
    private String getNextDay() {

        // Adds 24 hours to now. Date.getYear counts from 1900 and getMonth is 0-based, hence the
        // +1900 and +1. Parts are not zero-padded, so month index 2 and day 5 give "-3-5".
        long next_day_time = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
        Date date = new Date(next_day_time);
        String next_day = (date.getYear() + 1900) + "-"
                + (date.getMonth() + 1) + "-" + (date.getDate());

        return next_day;
    }

    @Override
    protected void loadList() {
        super.loadList();
        ShowLoading(R.string.please_waitting);
        getPlanInfo();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            // While the button reads edit, pressing it only unlocks the form; while it reads save,
            // pressing it validates and submits.
            case R.id.rightButton:
                if (rightButton.getText().equals(getString(R.string.edit))) {
                    rightButton.setText(R.string.save);
                    setStatus(true);
                } else {
                    EditOrInsertTask();
                }
                break;
            case R.id.tv_task_name:
                // The dialog is set up with a 20-character limit, and the callback checks the
                // length again. Empty input only shows a toast and keeps the old name.
                DialogUtil.getGeneralEditTextContentDialog(ActivityAddTask.this, 0.5f, false, 1, 20, "请设置任务名称", "不超过20个字符", "取消", "确定", new DialogUtil.DialogEditTextCallBack() {
                    @Override
                    public void ok(String editTextContent) {
                        if (StringHelper.isNotEmpty(editTextContent)) {
                            if (editTextContent.length() <= 20) {
                                tv_task_name.setText(editTextContent);
                            } else {
                                ToastUtil.showToast("字符长度不超过20");
                            }
                        } else {
                            ToastUtil.showToast("请设置任务名称");
                        }
                    }

                    @Override
                    public void cancel(String editTextContent) {

                    }
                });

                break;
            case R.id.ll_start_date:
                // The picker receives the current date text and replies under request code 104.
                intent.setClass(ActivityAddTask.this,
                        ActivityTimeSingle_StartData.class);
                intent.putExtra("startTime", tv_start_date.getText().toString());
                startActivityForResult(intent, 104);
                break;
            case R.id.ll_task_cycle:
                // The current cycle goes out as JSON, with type 0 when none is set; Gson writes a
                // null cycleSet as "null". The reply arrives under request code 112.
                startActivityForResult(new Intent(getActivity(), ActivitySelectCycleType.class).putExtra("data", GsonHelper.getGson().toJson(cycleSet)).putExtra("type", cycleSet!=null?cycleSet.getType():0).putExtra("str", tv_task_cycle.getText().toString()), 112);
                break;
            case R.id.ll_report_template:
                getTemplateList();
                break;
            case R.id.tv_givepointtype:
                // Shows the current gift-item summary text in a single-button dialog; both
                // callbacks do nothing.
                DialogUtil.getGeneralContentDialog(ActivityAddTask.this, 0.5f, true, "", "确定", tv_givepointtype.getText().toString(), new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {

                    }

                    @Override
                    public void cancel() {

                    }
                });

                break;
            case R.id.ll_add_business:
                // The merchant picker opens in select mode with the current rows converted to
                // PosEpInfo, so it can show what is already chosen. The reply arrives under 106
                // and is merged there.
                intent.setClass(ActivityAddTask.this, ActivityShManage.class);
                /**
                 * orgid 商家的组织Id
                 * isSelect 是否进入选择模式
                 */
                intent.putExtra("orgid", orgId);
                intent.putExtra("isSelect", true);
                ArrayList<PosEpInfo> list = new ArrayList<PosEpInfo>();
                for (PosEpInPlanInfo planInfo : mAdapter.getList()) {
                    list.add(new PosEpInfo(planInfo));
                }
                intent.putExtra("list", list);
                startActivityForResult(intent, 106);
                break;
            case R.id.tv_del_shopkeeper:
                // After confirmation the checked rows are removed, and the select-all row is
                // hidden once no rows remain.
                DialogUtil.getGeneralContentDialog(ActivityAddTask.this,0.5f,false,"取消","确定",getResources().getString(R.string.delete_describe),  new DialogUtil.DialogCallBack() {
                    @Override
                    public void ok() {
                        mAdapter.deleteCheckedList();
                        if (mAdapter.getList().size() == 0) {
                            ll_all.setVisibility(View.GONE);
                        }else {
                            ll_all.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });

                break;

        }
    }

    /**
     * Asks for every template of the organization in one page by using Integer.MAX_VALUE as the
     * page size. Callbacks that arrive after the activity starts finishing are ignored. An empty
     * result clears the chosen template and its label; otherwise a list dialog of captions sets
     * template from the same index in list_template.
     */
    private void getTemplateList() {
        ShowLoading(R.string.please_waitting);
        OkHttpUtils.post().url(APIConstant.SearchMobanList)
                .addParams("orgid", orgId)
                .addParams("pageIndex", "1")
                .addParams("pageSize", String.valueOf(Integer.MAX_VALUE))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToast(R.string.http_failure);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            list_template = GsonHelper.getGson().fromJson(items, new TypeToken<List<PosMobanInfo>>() {
                            }.getType());
                            if (isEmpty(list_template)) {
                                ToastUtil.showToast("当前无报表模板");
                                template = null;
                                tv_report_template.setText("");
                            } else {
                                list_templateName = new ArrayList<>();
                                for (PosMobanInfo info : list_template) {
                                    list_templateName.add(info.getCaption());
                                }
                                ArrayAdapter<String> adpter = new ArrayAdapter<String>(getActivity(), R.layout.item_textview, list_templateName);
                                DialogUtil.getGeneralListDialog(getActivity(), 0.8f, 5.5, adpter, new DialogUtil.DialogCallBackListView() {
                                    @Override
                                    public void resultHandlerListView(int result) {
                                        template = list_template.get(result);
                                        tv_report_template.setText(template.getCaption());
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(int resultCode, String result) {
                            ToastUtil.showToast(result);
                        }
                    });
                }

            }
        });
    }


    /**
     * Builds the cycle label shown on the page: the unit in full-width brackets, then the days
     * joined by "、", then for non-daily cycles the time window. For example, type 2 with days [1,
     * 15] and times "08:00" and "18:00" gives "（月）1、15 08:00-18:00". Type 0 appends cycleDate and
     * no times. A null cycle gives an empty string.
     */
    private String getCycleStr() {
        StringBuilder builder = new StringBuilder();
        if (cycleSet == null)
            return builder.toString();
        builder.append("（");
        switch (cycleSet.getType()) {
            case 0:
                builder.append("天").append("）").append(cycleSet.getCycleDate());
                break;
            case 1:
                builder.append("周").append("）");
                if (!isEmpty(cycleSet.getDays())) {
                    // The counter i leaves out the separator after the last day only.
                    int i = 0;
                    for (Integer day : cycleSet.getDays()) {
                        builder.append(StringHelper.getChineseNumber(day)).append(i != cycleSet.getDays().size() - 1 ? "、" : "");
                        i++;
                    }
                }
                break;
            case 2:
                builder.append("月").append("）");
                if (!isEmpty(cycleSet.getDays())) {
                    int i = 0;
                    for (Integer day : cycleSet.getDays()) {
                        builder.append(day).append(i != cycleSet.getDays().size() - 1 ? "、" : "");
                        i++;
                    }

                }
                break;
            default:
                break;
        }
        // Daily cycles never show a time window, even when one is present.
        if (cycleSet.getType() != 0 && cycleSet.getTimeSet() != null) {
            builder.append(" ").append(cycleSet.getTimeSet().getBeginTime()).append("-").append(cycleSet.getTimeSet().getEndTime());
        }
        return builder.toString();
    }

    /**
     * Only the first call while tag is 0 is swallowed. Every later call builds the dialog if
     * needed and shows it.
     */
    private void showGiftSetDialog() {
        if (tag == 0) {
            tag = 1;
        } else {
            if (dialogGiftSet == null) {
                initGiftSetDialog();
            }
            dialogGiftSet.show();
        }
    }

    /**
     * Builds a bottom-anchored, full-screen-width dialog that can't be dismissed by back or by
     * touching outside, so it closes only through its own two buttons. Its four item boxes only
     * change text color on toggle. The chosen items are read from them when confirming.
     */
    void initGiftSetDialog() {
        dialogGiftSet = new Dialog(this, R.style.ActionSheetDialogStyle);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(this).inflate(
                R.layout.pop_setgivepointforbusiness,
                (ViewGroup) getWindow().getDecorView(), false);
        dialogGiftSet.setContentView(view, layoutParams); // 设置布局
        dialogGiftSet.setCancelable(false);
        dialogGiftSet.setCanceledOnTouchOutside(false);
        // 获得dialog的window窗口
        Window window = dialogGiftSet.getWindow();
        // 设置window的属性
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // 获得window窗口的属性
            WindowManager windowM = (WindowManager) this
                    .getSystemService(Context.WINDOW_SERVICE);
            // The window width is set to the display width, so the sheet spans the screen.
            int width = windowM.getDefaultDisplay().getWidth();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            window.setAttributes(lp);
        }

        cb_visit = ((CheckBox) view.findViewById(R.id.cb_visit));
        cb_photo = ((CheckBox) view.findViewById(R.id.cb_photo));
        cb_location = ((CheckBox) view.findViewById(R.id.cb_location));
        cb_report = ((CheckBox) view.findViewById(R.id.cb_report));
        cb_visit.setOnCheckedChangeListener(new GiftSetItemCheckListener());
        cb_photo.setOnCheckedChangeListener(new GiftSetItemCheckListener());
        cb_location.setOnCheckedChangeListener(new GiftSetItemCheckListener());
        cb_report.setOnCheckedChangeListener(new GiftSetItemCheckListener());
        et_givepoint = (EditText) view.findViewById(R.id.et_givepoint);
        Button btn_dismiss = (Button) view.findViewById(R.id.btn_dismiss);
        Button btn_sure = (Button) view.findViewById(R.id.btn_sure);
        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss turns gift points off and leaves giftSet closed. Unchecking fires the
                // outer listener, which resets the summary to "已关闭" and "0分".
                cb_isgivepoint.setChecked(false);
                // The dialog's checkboxes and points field keep their values, so reopening shows
                // the last choices.
                giftSet = new PosEpGiftPointSet(false, null, 0);
                dialogGiftSet.dismiss();
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one reward item is required. Unparsable, blank, zero or negative input
                // falls back to 1 point, so "20" stores 20 while "" or "-5" stores 1.
                if (cb_visit.isChecked() || cb_photo.isChecked() || cb_location.isChecked() || cb_report.isChecked()) {
                    giftSet = new PosEpGiftPointSet();
                    int point = StringHelper.parseToInt(et_givepoint.getText().toString().trim(), 0);
                    if (point > 0) {
                        tv_givepoint.setText(getString(R.string.how_much_point, point));
                        giftSet.setPoint(point);
                    } else {
                        tv_givepoint.setText(getString(R.string.how_much_point, 1));
                        giftSet.setPoint(1);
                    }
                    // The switch is already checked when the dialog opens from it or from the
                    // change button, so this normally fires no listener.
                    cb_isgivepoint.setChecked(true);
                    // Must run after giftSet is replaced above, because it writes the item list
                    // into the new object.
                    resetGiftSetItem();
                    giftSet.setOpen(true);
                    dialogGiftSet.dismiss();
                } else {
                    ToastUtil.showToast("请选择奖励项目");
                }
            }
        });
    }

    /**
     * Item codes are 0 visit, 1 photo, 2 location and 3 report, in that fixed order. getPlanInfo
     * uses the same codes to check the boxes. The summary drops the trailing "、", so visit plus
     * report gives "拜访、报表" with items [0, 3]. At least one box must be checked, or the substring
     * end becomes -1.
     */
    void resetGiftSetItem() {
        StringBuilder builder = new StringBuilder();
        ArrayList<Integer> list = new ArrayList<>();
        if (cb_visit.isChecked()) {
            builder.append("拜访、");
            list.add(0);
        }
        if (cb_photo.isChecked()) {
            builder.append("照片、");
            list.add(1);
        }
        if (cb_location.isChecked()) {
            builder.append("定位、");
            list.add(2);
        }
        if (cb_report.isChecked()) {
            builder.append("报表、");
            list.add(3);
        }
        giftSet.setItem(list);
        tv_givepointtype.setText(builder.toString().substring(0, builder.toString().length() - 1));
    }

    /**
     * The checks run in order: name, start date, cycle (both label and cycleSet), then a range
     * that parses to a positive integer. The first failure shows a toast and stops. Only then is
     * the JSON body built.
     */
    private void EditOrInsertTask() {
        if (StringHelper.isEmpty(tv_task_name.getText().toString())) {
            ToastUtil.showToast("请输入任务计划名称");
        } else if (StringHelper.isEmpty(tv_start_date.getText().toString())) {
            ToastUtil.showToast("请选择起始日期");
        } else if (StringHelper.isEmpty(tv_task_cycle.getText().toString()) || cycleSet == null) {
            ToastUtil.showToast("请输入任务周期");
        } else {
            int range = StringHelper.parseToInt(edt_valid_range.getText().toString().trim(), 0);
            if (range <= 0) {
                ToastUtil.showToast("请输入有效范围，且有效范围为大于0的整数");
            } else {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("planName",
                            tv_task_name.getText().toString());
                    jsonObject.put("posConfirm", check_posConfirm.isChecked());
                    // The report id is sent only when a template object exists and its label is
                    // non-empty. Clearing the list on an empty fetch empties the label, so no id
                    // is sent then.
                    if (template != null && StringHelper.isNotEmpty(tv_report_template.getText().toString())) {
                        jsonObject.put("reportId", template.getId());
                    }
                    jsonObject.put("dist", range
                    );
                    jsonObject.put("beginDate", tv_start_date.getText()
                            .toString());
                    jsonObject.put("cycleSet", new JSONObject(GsonHelper.getGson().toJson(cycleSet)));
                    jsonObject.put("giftSet", new JSONObject(GsonHelper.getGson().toJson(giftSet)));
                    jsonObject.put("orgId", orgId);
                    jsonObject.put("userId", userId);
                    if (mAdapter.getList().size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (PosEpInPlanInfo info : mAdapter.getList()) {
                            // Each row is keyed by its posId, or by its orgId when posId is empty.
                            // Per-row time windows are sent only for non-daily cycles, matching
                            // how getCycleStr shows times.
                            String s = TextUtils.isEmpty(info.getPosId()) ? info.getOrgId() : info.getPosId();
                            PosEpPlanOrgSet orgSet = new PosEpPlanOrgSet(s);
                            if (cycleSet.getType() != 0) {
                                orgSet.setTimeSet(info.getTimeSet());
                            }
                            jsonArray.put(new JSONObject(GsonHelper.getGson().toJson(orgSet)));
                        }
                        jsonObject.put("orgList", jsonArray);
                    } else {
                        ToastUtil.showToast(R.string.plan_needs_business);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ShowLoading(R.string.please_waitting);
                // Detail mode appends the plan id as a query parameter to update that plan;
                // without it the same endpoint receives a new plan.
                String url = APIConstant.editPlan + (isDetail ? "?planId="+id : "");
                OkHttpUtils.postString()
                        .url(url)
                        .mediaType(MediaType.parse(getString(R.string.media_type)))
                        .content(jsonObject.toString())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                // A network failure only closes the loading dialog; the form stays
                                // as it was for another try.
                                dismissDialog();
                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    dismissDialog();
                                    JSONObject jsonObject = new JSONObject(
                                            response);
                                    int error = jsonObject.getInt("error");
                                    // On success, action "14" with its marker extra is broadcast
                                    // to listeners. An edited plan then returns to read-only, and
                                    // a new plan closes the screen. A non-zero error shows the
                                    // server's msg.
                                    if (error == 0) {
                                        Intent intent = new Intent();
                                        intent.putExtra("updateItemBusinessAndMap_add", "updateItemBusinessAndMap_add");
                                        intent.setAction("14");
                                        sendBroadcast(intent);
                                        if (isDetail) {
                                            rightButton.setText(R.string.edit);
                                            setStatus(false);
                                        } else {
                                            finish();
                                        }
                                    } else {
                                        ToastUtil.showToast(jsonObject.getString("msg"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Fetches the plan by appending the id to the endpoint and fills the whole form. The switch is
     * set before tag becomes 1, so the listener's showGiftSetDialog only consumes the tag instead
     * of opening the dialog. The change button is hidden again afterwards because the screen is
     * read-only.
     */
    private void getPlanInfo() {
        String url = APIConstant.getPlanInfo + id;
        OkHttpUtils.get()
                .url(url)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToast(R.string.http_failure);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            posEpPlan = GsonHelper.getGson().fromJson(items, PosEpPlan.class);
                            check_posConfirm.setChecked(posEpPlan.isPosConfirm());
                            tv_business_confirm.setVisibility(posEpPlan.isPosConfirm() ? View.VISIBLE : View.INVISIBLE);
                            giftSet = posEpPlan.getGiftSet();
                            cb_isgivepoint.setChecked(giftSet.isOpen());
                            tag = 1;
                            if (giftSet.isOpen()) {
                                // These codes are the ones resetGiftSetItem writes, so checking
                                // the dialog's boxes here rebuilds the same summary and item list.
                                for (Integer anItem : giftSet.getItem()) {
                                    switch (anItem) {
                                        case 0:
                                            cb_visit.setChecked(true);
                                            break;
                                        case 1:
                                            cb_photo.setChecked(true);
                                            break;
                                        case 2:
                                            cb_location.setChecked(true);
                                            break;
                                        case 3:
                                            cb_report.setChecked(true);
                                            break;
                                    }
                                }

                                ll_givepoint.setVisibility(View.VISIBLE);
                                // Points are read from the loaded giftSet. Non-positive values
                                // fall back to 1.
                                int point = giftSet.getPoint();
                                if (point > 0) {
                                    tv_givepoint.setText(getString(R.string.how_much_point, point));
                                    giftSet.setPoint(point);
                                } else {
                                    tv_givepoint.setText(getString(R.string.how_much_point, 1));
                                    giftSet.setPoint(1);
                                }
                                // The dialog's field gets the loaded points too, so confirming it
                                // again without typing keeps them.
                                et_givepoint.setText(String.valueOf(giftSet.getPoint()));
                                resetGiftSetItem();
                            } else {
                                tv_givepointtype.setText("已关闭");
                                ll_givepoint.setVisibility(View.GONE);
                            }
                            // Hidden regardless of giftSet, since the page is not editing yet;
                            // setStatus shows it again when editing starts with points open.
                            btn_changeset.setVisibility(View.GONE);
                            // The template is rebuilt from the plan's report id and name so that a
                            // later save keeps the report without picking it again. setValue reads
                            // its caption, so this must come first.
                            template = new PosMobanInfo();
                            template.setId(posEpPlan.getReportId());
                            template.setCaption(posEpPlan.getReportName());
                            cycleSet = posEpPlan.getCycleSet();
                            tv_task_cycle.setText(getCycleStr());
                            // The adapter receives the loaded cycle set, as it does after a new
                            // cycle is picked.
                            mAdapter.setCycleSet(cycleSet);
                            setValue(posEpPlan);
                            int totalPos = posEpPlan.getPosList().size();
                            // A non-empty merchant list shows its count, for example 3 rows give
                            // "3户". If the user already switched to save mode before the reply,
                            // rows open in edit mode too.
                            if (totalPos > 0) {
                                txt_posnum.setText(totalPos + "户");
                                txt_posnum.setVisibility(View.VISIBLE);
                                mAdapter.setListAndRefresh(posEpPlan.getPosList());
                                if (rightButton.getText().equals(getString(R.string.save))) {
                                    mAdapter.setEdit(true);
                                }
                            } else {
                                dismissDialog();
                                title.setText(getString(R.string.whose_task, fullName));
                                // With no merchants, the list is sized to fill the screen height
                                // left over, as computed by getHeight, and given the empty view.
                                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, getHeight());
                                mListView.setLayoutParams(ll);
                                setEmptyView(mListView, "0");
                            }
                        }

                        @Override
                        public void onFailure(int resultCode, String result) {
                            ToastUtil.showToast(result);
                        }
                    });
                }

            }
        });
    }

    /**
     * Height left for the list: the visible window frame minus the measured heights of the top bar
     * and the views below the list. UNSPECIFIED specs yield their natural heights. For example, a
     * frame of 1800 with a top bar of 150 and 600 below gives 1050. The result can be negative if
     * those views are taller than the frame.
     */
    int getHeight() {
        LinearLayout ll_viewsafterlistview = (LinearLayout) findViewById(R.id.ll_viewsafterlistview);
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        ll_viewsafterlistview.measure(w, h);
        int height_ll = ll_viewsafterlistview.getMeasuredHeight();

        Rect outRect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int height = outRect.bottom - outRect.top;

        RelativeLayout page_top = (RelativeLayout) findViewById(R.id.page_top);
        page_top.measure(w, h);
        int height_top = page_top.getMeasuredHeight();

        int empty_height = height - height_top - height_ll;
        return empty_height;
    }

    /**
     * Switches the form between read-only and editing. In read-only mode the confirm label stays
     * visible only when merchant confirmation is on, and the add, switch and checkbox controls are
     * hidden.
     */
    private void setStatus(boolean isEdit) {
        tv_task_name.setClickable(isEdit);
        ll_start_date.setClickable(isEdit);
        ll_task_cycle.setClickable(isEdit);
        ll_report_template.setClickable(isEdit);
        ll_valid_range.setClickable(isEdit);
        edt_valid_range.setEnabled(isEdit);
        if (isEdit) {
            tv_business_confirm.setVisibility(View.VISIBLE);
            check_posConfirm.setVisibility(View.VISIBLE);
            cb_isgivepoint.setVisibility(View.VISIBLE);
            ll_add_business.setVisibility(View.VISIBLE);
            if (arrowDra == null) {
                // setCompoundDrawables draws nothing without bounds, so the bounds are set once
                // when the drawable is created.
                arrowDra = getResources().getDrawable(R.mipmap.arrow_right);
                arrowDra.setBounds(0, 0, arrowDra.getMinimumWidth(), arrowDra.getMinimumHeight());
            }
            tv_start_date.setCompoundDrawables(null, null, arrowDra, null);
            tv_task_cycle.setCompoundDrawables(null, null, arrowDra, null);
            tv_report_template.setCompoundDrawables(null, null, arrowDra, null);

        } else {
            tv_business_confirm.setVisibility(check_posConfirm.isChecked() ? View.VISIBLE : View.INVISIBLE);
            check_posConfirm.setVisibility(View.INVISIBLE);
            cb_isgivepoint.setVisibility(View.GONE);
            ll_add_business.setVisibility(View.GONE);
            tv_start_date.setCompoundDrawables(null, null, null, null);
            tv_task_cycle.setCompoundDrawables(null, null, null, null);
            tv_report_template.setCompoundDrawables(null, null, null, null);

        }
        // The change-points button only appears while editing with gift points open.
        btn_changeset.setVisibility(isEdit && giftSet != null && giftSet.isOpen() ? View.VISIBLE : View.GONE);
        // initViews sets status before the adapter is guaranteed to hold rows, and this guard
        // keeps it from failing if the adapter does not exist yet.
        if (mAdapter != null) {
            mAdapter.isEdit = isEdit;
            mAdapter.notifyDataSetChanged();
        }
        // The select-all row needs edit mode and at least one row.
        ll_all.setVisibility(mAdapter != null && isEdit && !isEmpty(mAdapter.getList()) ? View.VISIBLE : View.GONE);
    }

    // 给空间赋值
    private void setValue(PosEpPlan posEpPlan) {
        try {
            String str_task_name = posEpPlan.getPlanName();
            String str_task_date = TimeHelper.formatServerTimeShot(
                    posEpPlan.getBeginDate());
            tv_task_name.setText(str_task_name);
            tv_start_date.setText(str_task_date);
            if (StringHelper.isNotEmpty(template.getCaption())) {
                tv_report_template.setText(template.getCaption());
            } else {
                tv_report_template.setText(R.string.nothing);
            }
            if (posEpPlan.getDist() > 0) {
                edt_valid_range.setText(String.valueOf(posEpPlan.getDist()));
            } else {
                edt_valid_range.setText("0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 104:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        // The date picker returns its choice in the "result" extra.
                        String my_qfrq = bundle.getString("result");
                        tv_start_date.setText(my_qfrq);
                    }
                    break;
                case 106:
                    if (data != null) {
                        // The picker returns its selection as JSON. Rows already present are kept
                        // as they are, with their data, and only new ones are added, using
                        // PosEpInPlanInfo equality through contains. The adapter's own list is
                        // extended in place and then handed back to refresh the view.
                        List<PosEpInfo> list = GsonHelper.getGson().fromJson(data.getStringExtra("data"), new TypeToken<List<PosEpInfo>>() {
                        }.getType());
                        List<PosEpInPlanInfo> list_original = mAdapter.getList();
                        for (PosEpInfo item : list) {
                            PosEpInPlanInfo planInfo = new PosEpInPlanInfo(item);
                            if (!list_original.contains(planInfo)) {
                                list_original.add(planInfo);
                            }
                        }
                        ll_all.setVisibility(isEmpty(list_original) ? View.GONE : View.VISIBLE);
                        txt_posnum.setVisibility(View.VISIBLE);
                        txt_posnum.setText(list_original.size() + "户");
                        mAdapter.setListAndRefresh(list_original);
                    }
                    break;
                case 112:
                    // A reply without data clears the cycle, so saving will then ask for one.
                    if (data != null) {
                        cycleSet = GsonHelper.getGson().fromJson(data.getStringExtra("data"), PosEpPlanCycleSet.class);
                        tv_task_cycle.setText(getCycleStr());
                    } else {
                        cycleSet = null;
                        tv_task_cycle.setText("");
                    }
                    // The adapter is updated in both cases, so per-row display follows the current
                    // cycle.
                    mAdapter.setCycleSet(cycleSet);
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Gives visual feedback for the gift dialog's item boxes: white text when checked and blue
     * text when unchecked. Which items are chosen is read from the boxes' checked state, not from
     * these colors.
     */
    private class GiftSetItemCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                buttonView.setTextColor(Color.WHITE);
            } else {
                buttonView.setTextColor(Color.parseColor("#006DE7"));
            }
        }
    }
}
