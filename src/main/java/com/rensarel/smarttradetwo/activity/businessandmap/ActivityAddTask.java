/*
 * Builds and submits a new visit task for the user passed in the intent as "dUserInfo". Task name,
 * cycle and valid range are typed into dialogs, while the start date, report template and
 * merchants come back from child activities through onActivityResult under request codes 104, 105
 * and 106. Added merchants pile up in posInfos_list and posIds, and the adapter, ids_selected and
 * posInfos_selected track ticked rows for removal. A bottom popup sets optional reward points and
 * earning conditions into two labels. The title's right button runs EditOrInsertTask, which parses
 * the shown texts back into a JSON body, posts it, and on success broadcasts and finishes.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmap.ShopKeeperListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.businessandmap.DUserInfo;
import com.rensarel.smarttradetwo.bean.businessandmap.PosInfo;
import com.rensarel.smarttradetwo.bean.businessandmap.PosMobanInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.CustomList;
import com.rensarel.smarttradetwo.widgets.MyListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增任务
 */
public class ActivityAddTask extends BaseActivity {

    /**
     * Shows the added merchants; its adapter is replaced with a new one each time a merchant pick
     * returns under request 106.
     */
    private MyListView mListView;
    TextView txt_posnum;
    private DUserInfo dUserInfo = null;
    /**
     * Every merchant added so far, appended on each 106 result and handed by reference to each new
     * ShopKeeperListAdapter, so removals here show after notifyDataSetChanged.
     */
    private ArrayList<PosInfo> posInfos_list = new ArrayList<>();
    /**
     * Merchant ids sent as the "posId" array on submit; also forwarded to the merchant picker as
     * the "posIds" extra, and its size drives the count in the title after a removal.
     */
    private ArrayList<String> posIds = new ArrayList<>();
    private View ll_task_name, ll_start_date, ll_task_cycle, ll_report_template, ll_valid_range, ll_add_business, ll_all;
    private TextView tv_task_name, tv_start_date, tv_task_cycle, tv_report_template, tv_valid_range, tv_del_shopkeeper;
    private CheckBox check_selected_all;
    /**
     * Ids of the ticked rows, filled by row clicks and by select-all and shared with the adapter;
     * the delete action removes these ids from posIds.
     */
    private CustomList ids_selected = new CustomList<String>();
    /**
     * Merchant objects removed from posInfos_list by the delete action; in this class only
     * select-all fills it, and it is also passed to the adapter.
     */
    private ArrayList<PosInfo> posInfos_selected = new ArrayList<>();
    private ShopKeeperListAdapter mAdapter = null;
    /**
     * Template returned under request 105; its id becomes "reprotId" in the submitted JSON.
     */
    private PosMobanInfo posMobanInfo = null;
    /**
     * Reopens the reward popup; it is visible only while cb_isgivepoint is checked.
     */
    Button btn_changeset;
    Button btn_dismiss, btn_sure;
    /**
     * Reward summary labels: tv_givepoint holds points with a "分" suffix and tv_givepointtype the
     * chosen conditions joined by "、"; EditOrInsertTask parses both back.
     */
    TextView tv_givepoint, tv_givepointtype;
    /**
     * Popup widgets are reassigned every time initPopWindow inflates a fresh layout, so these
     * always point at the most recently opened popup.
     */
    EditText et_givepoint;
    CheckBox cb_visit, cb_photo, cb_location, cb_report, cb_isgivepoint;
    LinearLayout ll_givepoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, whose findViewById calls would otherwise return
        // null.
        setContentView(R.layout.activity_add_task_new);

        ImmersionStatus.getInstance().setStateColor(this, R.color.shdetailtittlecolor);
        // dUserInfo must be present in the intent, because initViews reads its full name straight
        // away.
        dUserInfo = getIntent().getParcelableExtra("dUserInfo");
        initViews();
    }

    /**
     * Adds 86,400,000 ms (one day) to now and formats year-month-day without zero padding, so a
     * single-digit month appears as "3" rather than "03".
     */
    private String getNextDay() {
        long nextday = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
        Date date = new Date(nextday);
        // getYear counts from 1900 and getMonth from zero, hence the +1900 and +1; the leading int
        // addition happens before any string concatenation because evaluation runs left to right.
        String s = date.getYear() + 1900 + "-" + (date.getMonth() + 1) + "-" + date.getDate();
        return "" + s;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Initial title has no merchant count; the count is added only after a removal.
        title.setText(dUserInfo.getFullName() + "的任务");
        // Clicks on this button reach onClick's rightButton case, which validates and submits the
        // task.
        rightButton.setText("编辑");
        txt_posnum = (TextView) findViewById(R.id.txt_posnum);
        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        // Start date defaults to tomorrow, so submission never fails on an empty date unless the
        // picker returns an empty string.
        tv_start_date.setText(getNextDay());
        tv_task_cycle = (TextView) findViewById(R.id.tv_task_cycle);
        tv_report_template = (TextView) findViewById(R.id.tv_report_template);
        tv_valid_range = (TextView) findViewById(R.id.tv_valid_range);
        tv_del_shopkeeper = (TextView) findViewById(R.id.tv_del_shopkeeper);

        ll_task_name = findViewById(R.id.ll_task_name);
        ll_start_date = findViewById(R.id.ll_start_date);
        ll_task_cycle = findViewById(R.id.ll_task_cycle);
        ll_report_template = findViewById(R.id.ll_report_template);
        ll_valid_range = findViewById(R.id.ll_valid_range);
        ll_add_business = findViewById(R.id.ll_add_business);
        ll_all = findViewById(R.id.ll_all);

        // All these rows route to this activity's onClick, which switches on the view id.
        ll_task_name.setOnClickListener(this);
        ll_start_date.setOnClickListener(this);
        ll_task_cycle.setOnClickListener(this);
        ll_report_template.setOnClickListener(this);
        ll_valid_range.setOnClickListener(this);
        ll_add_business.setOnClickListener(this);
        tv_del_shopkeeper.setOnClickListener(this);

        check_selected_all = (CheckBox) findViewById(R.id.check_selected_all);
        mListView = (MyListView) findViewById(R.id.mListView);
        // Row clicks toggle the row's checkbox through the ViewHolder stored as the view tag, then
        // keep ids_selected in step with the new checked state.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PosInfo posInfo = (PosInfo) mAdapter.getItem(position);
                ShopKeeperListAdapter.ViewHolder viewHolder = (ShopKeeperListAdapter.ViewHolder) view.getTag();
                viewHolder.check_selected.toggle();

                if (viewHolder.check_selected.isChecked()) {
                    ids_selected.add(posInfo.getId());
                } else {
                    ids_selected.remove(posInfo.getId());
                    // Unticking any row means not everything is selected, so the select-all box is
                    // cleared at once.
                    check_selected_all.setChecked(false);
                }

                // mAdapter is non-null here, because rows exist only after a 106 result created
                // the adapter; the adapter receives the list, the selection and the select-all box
                // to settle the select-all state.
                mAdapter.setSelectedAllState(mAdapter.getList(), ids_selected, check_selected_all);
                mAdapter.notifyDataSetChanged();
            }
        });
        // 监听全选和取消全选的操作
        check_selected_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both selections are emptied first, so checking select-all rebuilds them from the
                // full list and unchecking leaves nothing selected.
                ids_selected.clear();
                posInfos_selected.clear();
                if (check_selected_all.isChecked()) {
                    for (int i = 0; i < mAdapter.getList().size(); i++) {
                        ids_selected.add(mAdapter.getList().get(i).getId());
                    }
                    posInfos_selected.addAll(mAdapter.getList());
                } else {
                    ids_selected.clear();
                }

                mAdapter.notifyDataSetChanged();
            }
        });

        btn_changeset = (Button) findViewById(R.id.btn_changeset);
        btn_changeset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopWindow();
            }
        });

        //奖励
        cb_isgivepoint = (CheckBox) findViewById(R.id.cb_isgivepoint);
        ll_givepoint = (LinearLayout) findViewById(R.id.ll_givepoint);
        tv_givepointtype = (TextView) findViewById(R.id.tv_givepointtype);
        tv_givepoint = (TextView) findViewById(R.id.tv_givepoint);

        // Checking the reward box shows the reward area and opens the popup; unchecking hides it
        // and resets the labels to "已关闭" and "0分", which EditOrInsertTask then sends as no reward.
        cb_isgivepoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_givepoint.setVisibility(View.VISIBLE);
                    btn_changeset.setVisibility(View.VISIBLE);
                    initPopWindow();
                } else {
                    ll_givepoint.setVisibility(View.GONE);
                    btn_changeset.setVisibility(View.GONE);
                    tv_givepointtype.setText("已关闭");
                    tv_givepoint.setText("0分");
                }
            }
        });

        // CompoundButton only notifies on a real change, so if the box starts unchecked the
        // listener does not run here and the labels keep their layout text.
        cb_isgivepoint.setChecked(false);
    }

    /**
     * 初始化popWindow
     */
    void initPopWindow() {
        // A new dialog and layout are built on every call, so earlier popup selections are not
        // carried over.
        final Dialog dialog = new Dialog(ActivityAddTask.this, R.style.genaralDialog);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater mInflater = LayoutInflater.from(ActivityAddTask.this);
        View view = mInflater.inflate(R.layout.pop_setgivepointforbusiness, null);
        dialog.setContentView(view, params);
        dialog.setCancelable(false);
        // Neither back nor a touch outside can dismiss the popup, so it closes only through its
        // cancel or confirm button.
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The popup is pinned to the bottom and stretched to the full display width.
        int width = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams windowparams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        windowparams.width = width;
        window.setAttributes(windowparams);

        cb_visit = (CheckBox) view.findViewById(R.id.cb_visit);
        cb_photo = (CheckBox) view.findViewById(R.id.cb_photo);
        cb_location = (CheckBox) view.findViewById(R.id.cb_location);
        cb_report = (CheckBox) view.findViewById(R.id.cb_report);
        // Each condition box gets its own stateless MycheckListener, which only recolors its text.
        cb_visit.setOnCheckedChangeListener(new MycheckListener());
        cb_photo.setOnCheckedChangeListener(new MycheckListener());
        cb_location.setOnCheckedChangeListener(new MycheckListener());
        cb_report.setOnCheckedChangeListener(new MycheckListener());
        et_givepoint = (EditText) view.findViewById(R.id.et_givepoint);
        btn_dismiss = (Button) view.findViewById(R.id.btn_dismiss);
        btn_sure = (Button) view.findViewById(R.id.btn_sure);
        btn_dismiss.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancelling turns rewards off completely, even when the popup was reopened
                // through btn_changeset; the checkbox listener then resets the labels.
                cb_isgivepoint.setChecked(false);
                dialog.dismiss();
            }
        });

        btn_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At least one condition must be ticked, which dialogdismissandsetdata relies on
                // when it trims the trailing separator.
                if (!cb_visit.isChecked() && !cb_photo.isChecked() && !cb_location.isChecked() && !cb_report.isChecked())
                // 没有选择任何奖励项目时提示
                {
                    ToastUtil.showToast_Short("请选择奖励项目", ActivityAddTask.this);
                } else {
                    // Empty or non-positive input falls to the else branch and becomes one point:
                    // "25" gives "25分", while "0" or "" gives "1分".
                    if (!et_givepoint.getText().toString().equals("") && Integer.parseInt(et_givepoint.getText().toString()) > 0)
                    // 赠送积分大于0
                    {
                        dialog.dismiss();
                        // The reward box is normally already checked here, so setChecked(true)
                        // does not fire the listener again or open a second popup.
                        cb_isgivepoint.setChecked(true);
                        dialogdismissandsetdata();
                        tv_givepoint.setText(et_givepoint.getText().toString() + "分");
                    } else {
                        dialog.dismiss();
                        cb_isgivepoint.setChecked(true);
                        dialogdismissandsetdata();
                        tv_givepoint.setText("1分");
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 关闭窗口同时设置数据
     */
    void dialogdismissandsetdata() {
        // Joins the ticked conditions with "、" and drops the final separator; for example visit
        // plus report gives "拜访、报表、", trimmed to "拜访、报表". It needs at least one ticked box, which
        // the confirm handler ensures.
        StringBuilder builder = new StringBuilder();
        if (cb_visit.isChecked()) {
            builder.append("拜访、");
        }
        if (cb_photo.isChecked()) {
            builder.append("照片、");
        }
        if (cb_location.isChecked()) {
            builder.append("定位、");
        }
        if (cb_report.isChecked()) {
            builder.append("报表、");
        }
        tv_givepointtype.setText(builder.toString().substring(0, builder.toString().length() - 1));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One intent serves the cases that start child activities; each sets its own target class
        // and extras.
        Intent intent = new Intent();
        switch (v.getId()) {
            // --------------------------------------标题start----------------------------------------
            case R.id.rightButton:
                EditOrInsertTask();
                break;
            // -------------------------------------标题end------------------------------------------
            case R.id.ll_task_name://任务名称
                DialogUtil.getGeneralEditTextContentDialog(ActivityAddTask.this, 0.5f,
                        false, 1, 20, "请设置任务名称", "不超过20个字符", "取消", "确定", new DialogUtil.DialogEditTextCallBack() {
                            @Override
                            public void ok(String editTextContent) {
                                // Accepts a non-empty name of at most 20 characters; otherwise
                                // only a toast is shown and the old name stays.
                                if (StringHelper.isNotEmpty(editTextContent)) {
                                    if (editTextContent.length() <= 20) {
                                        tv_task_name.setText(editTextContent);
                                    } else {
                                        ToastUtil.showToast_Short("字符长度不超过20", ActivityAddTask.this);
                                    }
                                } else {
                                    ToastUtil.showToast_Short("请设置任务名称", ActivityAddTask.this);
                                }
                            }

                            @Override
                            public void cancel(String editTextContent) {

                            }
                        });
                break;
            case R.id.ll_start_date://起始日期
                // The current date text is passed in, and the picked date returns under request
                // 104.
                intent.setClass(ActivityAddTask.this, ActivityTimeSingle_StartData.class);
                intent.putExtra("startTime", tv_start_date.getText().toString());
                startActivityForResult(intent, 104);
                break;
            case R.id.ll_task_cycle://任务周期
                DialogUtil.getGeneralEditTextContentDialog(ActivityAddTask.this, 0.5f,
                        false, 2, 3, "请设置任务周期", "输入一个大于0且小于365的整数", "取消", "确定", new DialogUtil.DialogEditTextCallBack() {
                            @Override
                            public void ok(String editTextContent) {
                                // Accepts 1 to 365 and stores it as "N 天"; EditOrInsertTask cuts
                                // the text before " 天", so "30" becomes "30 天" and is sent as 30.
                                if (StringHelper.isNotEmpty(editTextContent) && Integer.parseInt(editTextContent) > 0
                                        && Integer.parseInt(editTextContent) <= 365) {
                                    tv_task_cycle.setText(editTextContent + " 天");
                                } else {
                                    ToastUtil.showToast_Short("请输入一个大于0且小于365的整数", ActivityAddTask.this);
                                }
                            }

                            @Override
                            public void cancel(String editTextContent) {

                            }
                        });
                break;
            case R.id.ll_report_template://报表模板
                // The org id from this activity's intent is forwarded; the chosen template returns
                // under request 105.
                intent.setClass(ActivityAddTask.this, ActivitySelectReportTemplate.class);
                intent.putExtra("orgid", getIntent().getStringExtra("orgid"));
                startActivityForResult(intent, 105);
                break;
            case R.id.ll_valid_range://有效范围
                DialogUtil.getGeneralEditTextContentDialog(ActivityAddTask.this, 0.5f,
                        false, 2, 6, "请设置有效范围", "输入一个小于100000的整数", "取消", "确定", new DialogUtil.DialogEditTextCallBack() {
                            @Override
                            public void ok(String editTextContent) {
                                // Accepts values up to 100000 and stores "N 米以内"; "500" becomes
                                // "500 米以内" and is sent as distance 500.
                                if (StringHelper.isNotEmpty(editTextContent) && Integer.parseInt(editTextContent) <= 100000) {
                                    tv_valid_range.setText(editTextContent + " 米以内");
                                } else {
                                    ToastUtil.showToast_Short("请输入一个小于100000的整数", ActivityAddTask.this);
                                }
                            }

                            @Override
                            public void cancel(String editTextContent) {

                            }
                        });
                break;
            case R.id.ll_add_business://增加商户
                // The picker gets the org id, the user, the ids already added and the current
                // field texts; new merchants return under request 106.
                intent.setClass(ActivityAddTask.this, ActivityShopKeeperList.class);
                intent.putExtra("orgid", getIntent().getStringExtra("orgid"));
                intent.putExtra("dUserInfo", dUserInfo);
                intent.putExtra("posIds", posIds);
                intent.putExtra("tv_task_name", tv_task_name.getText().toString());
                intent.putExtra("tv_start_date", tv_start_date.getText().toString());
                intent.putExtra("tv_task_cycle", tv_task_cycle.getText().toString());
                intent.putExtra("tv_report_template", tv_report_template.getText().toString());
                intent.putExtra("tv_valid_range", tv_valid_range.getText().toString());

                startActivityForResult(intent, 106);
                break;
            case R.id.tv_del_shopkeeper://移出选中商户
                DialogUtil.getGeneralContentDialog(ActivityAddTask.this, 0.5f,
                        false, "取消", "确定", getResources().getString(R.string.delete_describe),
                        new DialogUtil.DialogCallBack() {
                            @Override
                            public void ok() {
                                // Removes the ticked merchants and their ids, clears the selection
                                // and the select-all box, then rewrites the title with the count
                                // left in posIds.
                                posInfos_list.removeAll(posInfos_selected);
                                posIds.removeAll(ids_selected);
                                ids_selected.clear();
                                check_selected_all.setChecked(false);

                                mAdapter.notifyDataSetChanged();
                                if (posInfos_list.size() == 0) {
                                    ll_all.setVisibility(View.GONE);
                                    title.setText(dUserInfo.getFullName() + "的任务（0户）");
                                } else {
                                    ll_all.setVisibility(View.VISIBLE);
                                    title.setText(dUserInfo.getFullName() + "的任务（" + posIds.size() + "户）");
                                }
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                break;
        }
    }

    // 回调,获取选择的值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child activities change nothing here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 104:// 任务日期
                    if (data != null) {
                        String my_qfrq = data.getExtras().getString("result");
                        tv_start_date.setText(my_qfrq);
                    }
                    break;
                case 105:// 报表模板id
                    if (data != null) {
                        posMobanInfo = (PosMobanInfo) data.getSerializableExtra("posMobanInfo");
                        // A "nothing" extra equal to "nothing" means no template was chosen and
                        // shows "无"; otherwise posMobanInfo must be non-null for its caption to be
                        // shown.
                        if (StringHelper.isNotEmpty(data.getStringExtra("nothing")) && data.getStringExtra("nothing").equals("nothing")) {
                            tv_report_template.setText("无");
                        } else {
                            tv_report_template.setText(posMobanInfo.getCaption());
                        }
                    }
                    break;
                case 106:// 添加商户
                    if (data != null) {
                        ArrayList<PosInfo> posInfos_list_part = (ArrayList<PosInfo>) data
                                .getSerializableExtra("posInfos");
                        // Each returned batch is appended, so the list and the "户" count grow
                        // across repeated picks.
                        posInfos_list.addAll(posInfos_list_part);
                        ll_all.setVisibility(View.VISIBLE);
                        txt_posnum.setVisibility(View.VISIBLE);
                        txt_posnum.setText(posInfos_list.size() + "户");
                        ArrayList<String> posIds_part = (ArrayList<String>) data.getSerializableExtra("posId");
                        posIds.addAll(posIds_part);
                        // A fresh adapter is bound to the same shared lists and selection, so
                        // earlier rows stay visible alongside new ones.
                        mAdapter = new ShopKeeperListAdapter(ActivityAddTask.this, posInfos_list, posInfos_selected,
                                ids_selected, check_selected_all);
                        mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void EditOrInsertTask() {
        // Fields are checked in order and only the first empty one is reported; the report
        // template is optional.
        if (StringHelper.isEmpty(tv_task_name.getText().toString())) {
            ToastUtil.showToast_Short("请输入任务计划名称", ActivityAddTask.this);
        } else if (StringHelper.isEmpty(tv_start_date.getText().toString())) {
            ToastUtil.showToast_Short("请选择起始日期", ActivityAddTask.this);
        } else if (StringHelper.isEmpty(tv_task_cycle.getText().toString())) {
            ToastUtil.showToast_Short("请输入任务周期", ActivityAddTask.this);
        } else if (StringHelper.isEmpty(tv_valid_range.getText().toString())) {
            ToastUtil.showToast_Short("请输入有效范围", ActivityAddTask.this);
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("OrgId", getIntent().getStringExtra("orgid"));
                jsonObject.put("planName", tv_task_name.getText().toString());
                jsonObject.put("userId", dUserInfo.getSysUserId().toString());
                // New tasks are always sent with status false.
                jsonObject.put("status", false);
                jsonObject.put("startDate", tv_start_date.getText().toString());
                // Strips the " 天" suffix written by the cycle dialog before parsing.
                jsonObject.put("cycle", Integer.parseInt(tv_task_cycle.getText().toString().substring(0,
                        tv_task_cycle.getText().toString().indexOf(" 天"))));
                // createdOn uses the pattern held in the dateformat42 string resource.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getResources().getString(
                        R.string.dateformat42));
                Date currentDate = new Date(System.currentTimeMillis());// 获取当前时间
                String str_CurrentDate = simpleDateFormat.format(currentDate);
                jsonObject.put("createdOn", str_CurrentDate);
                // reprotId is added when a template label is shown and this activity's own intent
                // carries no "nothing" extra.
                if (StringHelper.isNotEmpty(tv_report_template.getText().toString())// 有选择报表模板
                        && StringHelper.isEmpty(getIntent().getStringExtra("nothing")))// 报表模板不为无
                {
                    jsonObject.put("reprotId", posMobanInfo.getId());
                }
                // The posId array is sent only when at least one merchant was added.
                if (posIds.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < posIds.size(); i++) {
                        jsonArray.put(posIds.get(i));
                    }

                    jsonObject.put("posId", jsonArray);
                }
                jsonObject.put("distance", Integer.parseInt(tv_valid_range.getText().toString().substring(0,
                        tv_valid_range.getText().toString().indexOf(" 米以内"))));
                JSONObject jsonObject1 = new JSONObject();
                // A checked reward box with a points label of bare "分" or empty is sent as
                // IsGivePoint false and unchecked, which also resets the labels through the
                // checkbox listener.
                if (cb_isgivepoint.isChecked() && (tv_givepoint.getText().toString().equals("分") || tv_givepoint.getText().toString().equals(""))) {
                    jsonObject1.put("IsGivePoint", false);
                    cb_isgivepoint.setChecked(false);
                } else {
                    jsonObject1.put("IsGivePoint", cb_isgivepoint.isChecked());
                }
                if (cb_isgivepoint.isChecked()) {
                    // Drops the trailing "分" before parsing, so "25分" is sent as GivePoint 25.
                    if (!tv_givepoint.getText().toString().equals("分") && !tv_givepoint.getText().toString().equals("")) {
                        jsonObject1.put("GivePoint",
                                Integer.parseInt(tv_givepoint.getText().toString().substring(0, tv_givepoint.getText().toString().length() - 1)));
                    }
                    // Each condition flag comes from a substring test on the joined label, so the
                    // order of the labels does not matter.
                    if (tv_givepointtype.getText().toString().contains("拜访")) {
                        jsonObject1.put("GiveNeedVisit", true);
                    } else {
                        jsonObject1.put("GiveNeedVisit", false);
                    }
                    if (tv_givepointtype.getText().toString().contains("报表")) {
                        jsonObject1.put("GiveNeedReport", true);
                    } else {
                        jsonObject1.put("GiveNeedReport", false);
                    }
                    if (tv_givepointtype.getText().toString().contains("定位")) {
                        jsonObject1.put("GiveNeedPosition", true);
                    } else {
                        jsonObject1.put("GiveNeedPosition", false);
                    }
                    if (tv_givepointtype.getText().toString().contains("照片")) {
                        jsonObject1.put("GiveNeedPicture", true);
                    } else {
                        jsonObject1.put("GiveNeedPicture", false);
                    }
                }
                jsonObject.put("UpdateGive", jsonObject1);
                // The loading indicator is shown only once the JSON is fully built; a
                // JSONException skips it, but the post below still runs.
                ShowLoading("请稍候…");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Posts the JSON as a string body using the media type from the media_type resource.
            OkHttpUtils.postString().url(APIConstant.EditOrInsertTask) // 新增计划
                    .mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // A network failure only hides the loading indicator and shows no
                            // message.
                            dismissDialog();
                        }

                        @Override
                        public void onResponse(String response) {
                            try {
                                dismissDialog();
                                JSONObject jsonObject = new JSONObject(response);
                                // error 0 means success: a broadcast with action "14" and the
                                // "updateItemBusinessAndMap_add" extra goes out before the
                                // activity finishes; otherwise the server's "msg" is shown.
                                if (jsonObject.getInt("error") == 0) {
                                    Intent intent = new Intent();
                                    intent.putExtra("updateItemBusinessAndMap_add", "updateItemBusinessAndMap_add");
                                    intent.setAction("14");
                                    sendBroadcast(intent);

                                    finish();
                                } else {
                                    ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivityAddTask.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Shows a condition as active with white text when checked, and blue #006DE7 text when
     * unchecked.
     */
    class MycheckListener implements CheckBox.OnCheckedChangeListener {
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
