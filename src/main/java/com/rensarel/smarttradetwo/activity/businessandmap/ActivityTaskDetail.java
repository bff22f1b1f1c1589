/*
 * Shows one salesperson's task plan and lets the user edit it, add or remove shopkeepers, and set
 * reward points. onCreate binds the views and calls loadList, which fetches the plan by the
 * launching intent's "Id" extra; if the plan lists shopkeeper ids, a second request fetches those
 * shopkeepers for the list. The right button switches between view and edit mode; in edit mode the
 * header rows open input dialogs or child screens, whose results return through onActivityResult
 * under request codes 104 to 106. The adapter shares the selection collections with this screen,
 * and deletion posts only selected ids already stored on the server. Save rebuilds the request
 * from the header text views and the reward rows (which the bottom reward dialog fills on
 * dismiss), sends only newly added ids, then broadcasts a summary.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmap.TasksDetailAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.businessandmap.DUserInfo;
import com.rensarel.smarttradetwo.bean.businessandmap.PosInfo;
import com.rensarel.smarttradetwo.bean.businessandmap.PosMobanInfo;
import com.rensarel.smarttradetwo.bean.businessandmap.PosTaskInfo;
import com.rensarel.smarttradetwo.bean.businessandmap.UpdateItemBusinessAndMap;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.widgets.CustomList;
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
 * Screen state lives in fields that the network callbacks and dialog listeners write; the header
 * text views are also the source of truth for save, which parses numbers back out of them.
 */
public class ActivityTaskDetail extends BaseActivity {

    /**
     * Read from the launching intent in onCreate before initViews, because initViews builds the
     * title from its full name.
     */
    private DUserInfo dUserInfo = null;
    /**
     * Last plan detail parsed from the server; its reward settings fill the reward rows.
     */
    PosTaskInfo posTaskInfo;
    /**
     * Report template sent on save; built from the plan detail on load, then replaced by the
     * template picked on screen 105.
     */
    private PosMobanInfo posMobanInfo = null;
    /**
     * Backing list of the adapter; replaced by the shopkeeper search result and extended in place
     * by shopkeepers added on screen 106.
     */
    private ArrayList<PosInfo> posInfo_list = null;
    /**
     * Shopkeeper ids the plan already has on the server; save subtracts them from ids_all to find
     * new ids, and delete only sends ids contained here.
     */
    private ArrayList<String> posId_list = null;
    /**
     * Ids ticked in the list; the same instance is handed to every TasksDetailAdapter, so row
     * clicks, select-all and the adapter all change one collection.
     */
    private CustomList ids_selected = new CustomList<>();
    /**
     * Every shopkeeper id shown for the plan, both server ids and ones added this session; it is
     * passed to the picker so that screen knows which ids are already taken, and its size is the
     * shopkeeper count.
     */
    private CustomList ids_all = null;
    /**
     * Selected PosInfo objects, shared with the adapter; select-all fills it and a successful
     * delete removes these entries from posInfo_list.
     */
    private ArrayList<PosInfo> posInfos_selected = new ArrayList<>();
    private ListView mListView;
    private TasksDetailAdapter mAdapter;
    /**
     * True while the screen is in edit mode; the right button reads it to decide between entering
     * edit mode and saving.
     */
    private boolean isEdit = false;
    private String str_task_name;
    private String str_task_date;
    /**
     * Cycle in days taken from the last cycle dialog; falls back to 7 when the input is empty.
     */
    private int task_cycle = 7;
    /**
     * Last valid-range input in meters; falls back to 0 when the input is empty.
     */
    private int valid_range = 0;
    private String str_task_cycle;
    private String str_task_template;
    private String str_task_range;
    private View ll_all;
    private View ll_task_name;
    private View ll_start_date;
    private View ll_task_cycle;
    private View ll_report_template;
    private View ll_valid_range;
    private View ll_add_business;
    private TextView tv_task_name;
    private TextView tv_start_date;
    //开始日期
    private String start_date = "";
    //当前日期
    private String current_date = "";
    private TextView tv_task_cycle;
    private TextView tv_report_template;
    private TextView tv_valid_range;
    private TextView tv_del_shopkeeper;
    private TextView tv_add_shopkeeper;
    /**
     * Plan id from the server; save refuses to run while it is empty, so nothing can be saved
     * before the detail has loaded.
     */
    private String id = "";
    /**
     * Plan status from the server, sent back unchanged on save.
     */
    private boolean status;
    private TextView img_task_name;
    private TextView img_start_date;
    private TextView img_task_cycle;
    private TextView img_report_template;
    private TextView img_valid_range;
    private CheckBox check_selected_all;
    /**
     * Server flag; when false the start date and cycle rows only show a notice that the started
     * plan cannot change them.
     */
    private boolean canEditDate;
    TextView txt_posnum;
    CheckBox cb_isgivepoint;
    LinearLayout ll_givepoint;
    TextView tv_givepointtype;
    TextView tv_givepoint;
    Button btn_changeset;
    /**
     * Gate for the reward checkbox listener: the popup opens on check only when tag is 0. It
     * starts at 1 so programmatic checks during setup and loading do not open it; the detail
     * callback sets it to 0 afterwards.
     */
    int tag = 1;
    CheckBox cb_visit;
    CheckBox cb_photo;
    CheckBox cb_location;
    CheckBox cb_report;
    Button btn_dismiss;
    Button btn_sure;
    EditText et_givepoint;

    /**
     * Order matters: dUserInfo must be read before initViews uses it for the title, and the views
     * must be bound before setTopLayoutItemEnable and loadList touch them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);

        // Sets the status bar color for this screen.
        ImmersionStatus.getInstance().setStateColor(this, R.color.shdetailtittlecolor);

        //获取上层传过来的数据
        dUserInfo = getIntent().getParcelableExtra("dUserInfo");
        //获取当前日期
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        current_date = sDateFormat.format(new Date(System.currentTimeMillis()));

        // Binds views and listeners; must run before anything reads a view field.
        initViews();
        //初始化 top的控件
        setTopLayoutItemEnable(false);
        // Starts the detail request; the list fills later, when the callbacks run.
        loadList();
    }

    /**
     * Finds the views, wires click listeners to this activity's onClick, and sets up list
     * selection and the reward checkbox.
     */
    @Override
    protected void initViews() {
        super.initViews();
        title.setText(dUserInfo.getFullName() + "的任务");
        rightButton.setText(R.string.edit);
        // Created here only if still null, so a later call keeps ids gathered earlier.
        if (ids_all == null) {
            ids_all = new CustomList<>();
        }

        txt_posnum = (TextView) findViewById(R.id.txt_posnum);
        tv_task_name = (TextView) findViewById(R.id.tv_task_name);
        tv_start_date = (TextView) findViewById(R.id.tv_start_date);
        tv_task_cycle = (TextView) findViewById(R.id.tv_task_cycle);
        tv_report_template = (TextView) findViewById(R.id.tv_report_template);
        tv_valid_range = (TextView) findViewById(R.id.tv_valid_range);
        tv_del_shopkeeper = (TextView) findViewById(R.id.tv_del_shopkeeper);


        img_task_name = (TextView) findViewById(R.id.img_task_name);
        img_start_date = (TextView) findViewById(R.id.img_start_date);
        img_task_cycle = (TextView) findViewById(R.id.img_task_cycle);
        img_report_template = (TextView) findViewById(R.id.img_report_template);
        img_valid_range = (TextView) findViewById(R.id.img_valid_range);

        ll_task_name = findViewById(R.id.ll_task_name);
        ll_start_date = findViewById(R.id.ll_start_date);
        ll_task_cycle = findViewById(R.id.ll_task_cycle);
        ll_report_template = findViewById(R.id.ll_report_template);
        ll_valid_range = findViewById(R.id.ll_valid_range);
        ll_add_business = findViewById(R.id.ll_add_business);
        ll_all = findViewById(R.id.ll_all);

        ll_task_name.setOnClickListener(this);
        ll_start_date.setOnClickListener(this);
        ll_task_cycle.setOnClickListener(this);
        ll_report_template.setOnClickListener(this);
        ll_valid_range.setOnClickListener(this);
        ll_add_business.setOnClickListener(this);
        tv_del_shopkeeper.setOnClickListener(this);

        check_selected_all = (CheckBox) findViewById(R.id.check_selected_all);
        mListView = (ListView) findViewById(R.id.mListView);

        // A row tap toggles that row's checkbox and mirrors it into ids_selected; the adapter then
        // recomputes the select-all box against the whole list.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PosInfo posInfo = (PosInfo) mAdapter.getItem(position);
                TasksDetailAdapter.ViewHolder viewHolder = (TasksDetailAdapter.ViewHolder) view.getTag();
                // The checkbox is reached through the ViewHolder stored as the row's tag, so this
                // relies on TasksDetailAdapter setting that tag.
                viewHolder.check_selected.toggle();
                if (viewHolder.check_selected.isChecked()) {
                    ids_selected.add(posInfo.getId());
                } else {
                    ids_selected.remove(posInfo.getId());
                    //只要点击的时候为false就说明全选不会为true
                    check_selected_all.setChecked(false);
                }
                // Lets the adapter set check_selected_all to reflect whether every row id is now
                // in ids_selected.
                mAdapter.setSelectedAllState(mAdapter.getList(), ids_selected, check_selected_all);
                mAdapter.notifyDataSetChanged();
            }
        });

        //设置checkbox 点击事件
        check_selected_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //重新选择，清空原先所有选择数据
                ids_selected.clear();
                posInfos_selected.clear();
                // Both collections were cleared above, so unticking select-all leaves nothing
                // selected; ticking refills them from the current adapter list. mAdapter is null
                // until a shopkeeper list has been shown.
                if (check_selected_all.isChecked() && mAdapter != null) {
                    for (int i = 0; i < mAdapter.getList().size(); i++) {
                        ids_selected.add(mAdapter.getList().get(i).getId());
                    }
                    posInfos_selected.addAll(mAdapter.getList());
                }
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        btn_changeset = (Button) findViewById(R.id.btn_changeset);
        // Reopens the reward popup so the current reward items and points can be changed.
        btn_changeset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                initPopWindow();
            }
        });
        cb_isgivepoint = (CheckBox) findViewById(R.id.cb_isgivepoint);
        ll_givepoint = (LinearLayout) findViewById(R.id.ll_givepoint);
        tv_givepointtype = (TextView) findViewById(R.id.tv_givepointtype);
        tv_givepoint = (TextView) findViewById(R.id.tv_givepoint);
        // Checking shows the reward rows and, once loading has set tag to 0, opens the popup;
        // unchecking hides the rows and resets the texts to the closed state and 0 points, which
        // save later reads.
        cb_isgivepoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ll_givepoint.setVisibility(View.VISIBLE);
                    btn_changeset.setVisibility(View.VISIBLE);
                    // tag is 1 during setup and while the server value is applied, so those
                    // setChecked calls do not open the popup.
                    if (tag == 0) {
                        initPopWindow();
                    }
                } else {
                    ll_givepoint.setVisibility(View.GONE);
                    btn_changeset.setVisibility(View.GONE);
                    tv_givepointtype.setText("已关闭");
                    tv_givepoint.setText("0分");
                }
            }
        });
        // Runs while tag is still 1, so the listener cannot open the popup; the box stays hidden
        // until edit mode.
        cb_isgivepoint.setChecked(false);
        cb_isgivepoint.setVisibility(View.GONE);

    }

    /**
     * Called from onCreate; the base class part runs first, then the plan detail request.
     */
    @Override
    protected void loadList() {
        super.loadList();
        //加载列表，查询计划详情与列表
        GetTaskDetailInfo();
    }

    /**
     * One handler for every row registered in initViews plus the right button; one Intent is
     * created up front and only used by the cases that start a screen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            // The same button enters edit mode on the first tap and saves on the second.
            case R.id.rightButton:
                //编辑所有可以编辑的控件(top和bottom的两个控件)
                if (isEdit) {//正在编辑中，点击保存按钮
                    // Reset before saving; each failure path of the save callbacks sets it back to
                    // true so the next tap saves again.
                    isEdit = false;
                    //不可编辑 相当于禁用
                    setTopLayoutItemEnable(false);
                    //保存数据 request 编辑/添加计划
                    EditOrInsertTask();
                } else {//第一次点击编辑按钮，1进入可编辑状态 2显示右侧小图标
                    isEdit = true;
                    rightButton.setText("保存");
                    // Entering edit mode hides the change-settings button and shows the reward
                    // checkbox and rows, so rewards are changed by toggling the checkbox.
                    btn_changeset.setVisibility(View.GONE);
                    cb_isgivepoint.setVisibility(View.VISIBLE);
                    tv_givepointtype.setVisibility(View.VISIBLE);
                    ll_givepoint.setVisibility(View.VISIBLE);
                    //可编辑
                    ll_all.setVisibility(View.VISIBLE);
                    //显示添加商户的linearyout
                    ll_add_business.setVisibility(View.VISIBLE);
                    //显示右侧小图标
                    showOrHideRightImage(View.VISIBLE);
                    //可编辑
                    setTopLayoutItemEnable(true);
                    // Marks each row as editable; the adapter reads this flag when it redraws
                    // after notifyDataSetChanged below.
                    if (mAdapter != null && mAdapter.getList().size() > 0) {
                        //list的子条目进入编辑状态
                        for (int i = 0; i < mAdapter.getList().size(); i++) {
                            mAdapter.getList().get(i).setEdit(true);
                        }
                    }
                }
                // Redraws rows in both branches, so rows pick up the new edit flags.
                if (mAdapter != null && (mAdapter.getList().size() > 0)) {
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_task_name:

                // Name input limited to 20 characters; the text view only changes when the input
                // is non-empty and within that limit.
                DialogUtil.getGeneralEditTextContentDialog(ActivityTaskDetail.this, 0.5f, false, 1, 20, "请设置任务名称", "不超过20个字符", "取消", "确定", new DialogUtil.DialogEditTextCallBack() {
                    @Override
                    public void ok(String editTextContent) {
                        // Empty input or more than 20 characters keeps the old name and shows a
                        // toast.
                        if (StringHelper.isNotEmpty(editTextContent) && editTextContent.length() <= 20) {
                            tv_task_name.setText(editTextContent);
                        } else {
                            ToastUtil.showToast_Short("字符长度不超过20", ActivityTaskDetail.this);
                        }
                    }

                    @Override
                    public void cancel(String editTextContent) {

                    }
                });


                break;
            case R.id.ll_start_date:
                // The date picker opens only if the server allows date edits; its result returns
                // under request code 104.
                if (canEditDate) {
                    //时间选择器
                    intent.setClass(this, ActivityTimeSingle_StartData.class);
                    intent.putExtra("startTime", tv_start_date.getText().toString());
                    startActivityForResult(intent, 104);
                } else {
                    DialogUtil.getNoTitleGeneralDialog(ActivityTaskDetail.this, 0.5f, "提示", "抱歉，该任务计划已开始，起始时间不能修改！", new DialogUtil.DialogCallBack() {
                        @Override
                        public void ok() {

                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
                break;
            case R.id.ll_task_cycle:
                if (canEditDate) {
                    // Cycle input up to 4 characters; the result is written into the text view as
                    // "<n> 天", the form that save parses back.
                    DialogUtil.getGeneralEditTextContentDialog(ActivityTaskDetail.this, 0.5f, false, 2, 4, "请设置任务周期", "输入一个大于0且小于365的整数", "取消", "确定", new DialogUtil.DialogEditTextCallBack() {
                        @Override
                        public void ok(String editTextContent) {
                            if (StringHelper.isNotEmpty(editTextContent)) {
                                task_cycle = Integer.parseInt(editTextContent);
                            } else {
                                task_cycle = 7;
                            }
                            // Example: input "30" gives task_cycle 30 and the text "30 天"; input
                            // "0" fails the greater-than-zero check, so only a toast appears and
                            // the text stays.
                            if (StringHelper.isNotEmpty(editTextContent) && Integer.parseInt(editTextContent) > 0 && task_cycle <= 365) {
                                tv_task_cycle.setText(editTextContent + " 天");
                            } else {
                                ToastUtil.showToast_Short("请输入一个大于0且小于365的整数", ActivityTaskDetail.this);
                            }
                        }

                        @Override
                        public void cancel(String editTextContent) {

                        }
                    });
                } else {
                    DialogUtil.getNoTitleGeneralDialog(ActivityTaskDetail.this, 0.5f, "提示", "抱歉，该任务计划已开始，任务周期不能修改！", new DialogUtil.DialogCallBack() {
                        @Override
                        public void ok() {

                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
                break;
            case R.id.ll_report_template:
                // The template picker gets the organisation id from this screen's own launching
                // intent; the result comes back as 105.
                intent.setClass(this, ActivitySelectReportTemplate.class);
                intent.putExtra("orgid", getIntent().getStringExtra("orgid"));
                startActivityForResult(intent, 105);
                break;
            case R.id.ll_valid_range:
                // Range input up to 6 characters; accepted values become "<n> 米以内", which save
                // later parses for distance.
                DialogUtil.getGeneralEditTextContentDialog(ActivityTaskDetail.this, 0.5f, false, 2, 6, "请设置有效范围", "输入一个小于100000的整数", "取消", "确定", new DialogUtil.DialogEditTextCallBack() {
                    @Override
                    public void ok(String editTextContent) {
                        if (StringHelper.isNotEmpty(editTextContent)) {
                            valid_range = Integer.parseInt(editTextContent);
                        } else {
                            valid_range = 0;
                        }
                        try {
                            // Example: "500" gives "500 米以内"; "200000" exceeds 100000 and only
                            // shows a toast.
                            if (StringHelper.isNotEmpty(editTextContent) && valid_range <= 100000) {
                                tv_valid_range.setText(editTextContent + " 米以内");
                            } else {
                                ToastUtil.showToast_Short("请输入一个小于100000的整数", ActivityTaskDetail.this);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void cancel(String editTextContent) {

                    }
                });
                break;
            case R.id.ll_add_business:
                // Opens the shopkeeper picker with the current header values and ids_all; the
                // picked shopkeepers come back as request code 106.
                intent.setClass(this, ActivityShopKeeperList.class);
                intent.putExtra("dUserInfo", dUserInfo);
                intent.putExtra("posIds", ids_all);
                intent.putExtra("tv_task_name", tv_task_name.getText().toString());
                intent.putExtra("tv_start_date", tv_start_date.getText().toString());
                intent.putExtra("tv_task_cycle", tv_task_cycle.getText().toString());
                intent.putExtra("tv_report_template", tv_report_template.getText().toString());
                intent.putExtra("tv_valid_range", tv_valid_range.getText().toString());
                intent.putExtra("orgid", getIntent().getStringExtra("orgid"));
                startActivityForResult(intent, 106);
                break;
            case R.id.tv_del_shopkeeper:
                // With nothing selected only a toast appears; otherwise a confirm dialog runs the
                // delete.
                if (ids_selected.size() == 0) {
                    ToastUtil.showToast_Short("请选择商户", ActivityTaskDetail.this);
                } else {
                    //弹出对话框 二次确认
                    DialogUtil.getGeneralContentDialog(this, 0.5f, false, "取消", "确定", getResources().getString(R.string.delete_describe), new DialogUtil.DialogCallBack() {
                        @Override
                        public void ok() {
                            //执行删除
                            CustomList ids_selected_service = new CustomList<>();
                            ids_selected_service.clear();
                            // Keeps only selected ids already on the server. Example: selected [b,
                            // c] and posId_list [a, b] send only [b].
                            for (int i = 0; i < ids_selected.size(); i++) {
                                if (posId_list.contains(ids_selected.get(i))) {
                                    ids_selected_service.add(ids_selected.get(i));
                                }
                            }
                            DeleteTask(ids_selected_service);
                        }

                        @Override
                        public void cancel() {

                        }
                    });

                }
                break;
        }

    }


    /**
     * Only RESULT_OK is handled; the request code chooses which header value or list to update.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // 104: the date picker returns the new start date under "result".
                case 104:
                    if (data != null) {
                        String my_qfrq = data.getExtras().getString("result");
                        tv_start_date.setText(my_qfrq);
                    }
                    break;
                case 105:
                    if (data != null) {
                        // 105: the template picker returns the chosen template; when its "nothing"
                        // extra equals "nothing", the template shows as "无" instead of a caption.
                        posMobanInfo = (PosMobanInfo) data.getSerializableExtra("posMobanInfo");
                        if (StringHelper.isNotEmpty(data.getStringExtra("nothing")) && data.getStringExtra("nothing").equals("nothing")) {
                            tv_report_template.setText("无");
                        } else {
                            tv_report_template.setText(posMobanInfo.getCaption());
                        }
                    }
                    break;
                case 106:
                    //添加商户后需要展示在此处
                    if (data != null) {
                        // 106: added shopkeepers arrive in edit mode and are appended to
                        // posInfo_list, and their ids are appended to ids_all.
                        ArrayList<PosInfo> posInfos_list_location = (ArrayList<PosInfo>) data.getSerializableExtra("posInfos");
                        for (int i = 0; i < posInfos_list_location.size(); i++) {
                            posInfos_list_location.get(i).setEdit(true);
                        }
                        if (posInfo_list == null) {
                            posInfo_list = new ArrayList<>();
                        }
                        // posInfo_list is null when the plan had no shopkeepers, so it is created
                        // here before appending.
                        posInfo_list.addAll(posInfos_list_location);

                        ArrayList<String> posIds_location = (ArrayList<String>) data.getSerializableExtra("posId");
                        // The title count comes from ids_all, so it includes both server ids and
                        // the ids just added.
                        ids_all.addAll(posIds_location);
                        //显示全部
                        ll_all.setVisibility(View.VISIBLE);
                        rightButton.setVisibility(View.VISIBLE);
                        rightButton.setText("保存");
                        title.setText(dUserInfo.getFullName() + "的任务(" + ids_all.size() + "户)");

                        // A new adapter is built on the grown list, sharing the same selection
                        // collections and select-all box.
                        mAdapter = new TasksDetailAdapter(ActivityTaskDetail.this, posInfo_list, ids_selected, posInfos_selected, check_selected_all);
                        mListView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                    }

                    break;
            }
        }

    }

    /*显示或隐藏 小图片*/
    private void showOrHideRightImage(int show_or_hide) {
        // Shows or hides the edit markers beside the five header rows in one call.
        img_task_name.setVisibility(show_or_hide);
        img_start_date.setVisibility(show_or_hide);
        img_task_cycle.setVisibility(show_or_hide);
        img_report_template.setVisibility(show_or_hide);
        img_valid_range.setVisibility(show_or_hide);
    }

    /*设置top布局是可编辑 还是不可编辑*/
    private void setTopLayoutItemEnable(boolean isEnable) {
        // Enables or disables the five header rows; a disabled row does not react to taps.
        ll_task_name.setEnabled(isEnable);
        ll_start_date.setEnabled(isEnable);
        ll_task_cycle.setEnabled(isEnable);
        ll_report_template.setEnabled(isEnable);
        ll_valid_range.setEnabled(isEnable);
    }

    /**
     * Computes the list height that fills the visible window below the top bar and above the views
     * after the list, so the empty view covers that area.
     */
    int getHeight() {
        LinearLayout ll_viewsafterlistview = (LinearLayout) findViewById(R.id.ll_viewsafterlistview);
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        //测量控件高度
        ll_viewsafterlistview.measure(w, h);
        // Views are measured with UNSPECIFIED specs, so this is their wanted height and not their
        // laid-out height.
        int height_ll = ll_viewsafterlistview.getMeasuredHeight();
        Rect outRect = new Rect();
        // 获取整个的Activity
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // 获取DecorView中除了通知栏之外的整个View的显示区域的高度
        int height = outRect.bottom - outRect.top;
        RelativeLayout page_top = (RelativeLayout) findViewById(R.id.page_top);
        page_top.measure(w, h);
        int height_top = page_top.getMeasuredHeight();

        // Example: a visible frame of 1800 px, a top bar of 150 px and trailing views of 300 px
        // give 1350 px.
        return height - height_top - height_ll;
    }

    /*
    * 请求网络数据源
    * 查询计划详情
    * */
    private void GetTaskDetailInfo() {
        // GET with the plan id; on error code 0 it parses "items", fills the reward rows and
        // header, then requests the shopkeepers or closes the dialog when there are none.
        OkHttpUtils
                .get()
                .url(APIConstant.GetTaskDetailInfo)
                .addParams("Id", getIntent().getStringExtra("Id"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast_Short("网络错误", ActivityTaskDetail.this);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                // Parsed with Gson; the calls below read nested reward settings
                                // from it.
                                posTaskInfo = GsonHelper.getGson().fromJson(jsonObject.getJSONObject("items").toString(), PosTaskInfo.class);
                                // tag is 1 while the server's reward flag is applied, so the
                                // checkbox listener does not open the popup; it is 0 afterwards so
                                // later user checks do.
                                tag = 1;
                                cb_isgivepoint.setChecked(posTaskInfo.getUpdateGive().isGivePoint());
                                tag = 0;
                                btn_changeset.setVisibility(View.GONE);
                                if (posTaskInfo.getUpdateGive().isGivePoint()) {
                                    // Builds the reward item text from the server flags, each
                                    // followed by "、"; save later finds items by searching this
                                    // text.
                                    StringBuilder builder = new StringBuilder();
                                    if (posTaskInfo.getUpdateGive().isGiveNeedVisit()) {
                                        builder.append("拜访、");

                                    }
                                    if (posTaskInfo.getUpdateGive().isGiveNeedReport()) {
                                        builder.append("报表、");
                                    }
                                    if (posTaskInfo.getUpdateGive().isGiveNeedPosition()) {
                                        builder.append("定位、");
                                    }
                                    if (posTaskInfo.getUpdateGive().isGiveNeedPicture()) {
                                        builder.append("照片、");
                                    }
                                    if (builder.toString().equals("")) {
                                        tv_givepointtype.setText("");
                                    } else {
                                        // Cuts the last "、". Example: visit and position give
                                        // "拜访、定位、", shown as "拜访、定位".
                                        tv_givepointtype.setText(builder.toString().substring(0, builder.toString().length() - 1));
                                    }
                                    ll_givepoint.setVisibility(View.VISIBLE);
                                    tv_givepoint.setText(posTaskInfo.getUpdateGive().getGivePoint() + "分");
                                } else {
                                    tv_givepointtype.setText("已关闭");
                                    ll_givepoint.setVisibility(View.GONE);
                                }
                                //接收最初的数据
                                id = posTaskInfo.getId();
                                start_date = posTaskInfo.getStartDate();
                                // Saved for the start date and cycle rows, which check it on tap.
                                canEditDate = posTaskInfo.isCanEditDate();
                                status = posTaskInfo.isStatus();
                                // Rebuilt from the plan's report fields so save has a template id
                                // even when the user never opens the template picker.
                                posMobanInfo = new PosMobanInfo();
                                posMobanInfo.setId(posTaskInfo.getReprotId());
                                posMobanInfo.setCaption(posTaskInfo.getReportName());
                                setValue(posTaskInfo);
                                //商户id
                                posId_list = posTaskInfo.getPosId();
                                // ids_all starts as the server ids; ids added later come after
                                // them.
                                ids_all.addAll(posId_list);
                                int total = posTaskInfo.getPosId().size();
                                // Shopkeepers are fetched only if the plan has ids; otherwise the
                                // dialog is dismissed and the title shows no count.
                                if (total > 0) {
                                    txt_posnum.setText(ids_all.size() + "户");
                                    txt_posnum.setVisibility(View.VISIBLE);
                                    //请求商户列表
                                    SearchPosList(posId_list);
                                } else {
                                    dismissDialog();
                                    title.setText(dUserInfo.getFullName() + "的任务");
                                }
                            } else {
                                ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivityTaskDetail.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast_Short("解析失败", ActivityTaskDetail.this);
                        }
                    }
                });
    }
/*设置 详情数据*/

    private void setValue(PosTaskInfo posTaskInfo) {
        // Copies plan fields into the header texts in the formats save parses back: the cycle as
        // "<n> 天" and the range as "<n> 米以内".
        try {
            str_task_name = posTaskInfo.getPlanName();
            // The server start date is reformatted by TimeHelper for display.
            str_task_date = TimeHelper.formatServerTimeShot(posTaskInfo.getStartDate());
            str_task_cycle = String.valueOf(posTaskInfo.getCycle());
            tv_task_name.setText(str_task_name);
            tv_start_date.setText(str_task_date);
            tv_task_cycle.setText(str_task_cycle + " 天");
            //处理可能没有关联任务模板而导致 空值异常
            if (StringHelper.isNotEmpty(posTaskInfo.getReportName())) {
                str_task_template = posTaskInfo.getReportName();
                tv_report_template.setText(str_task_template);
            } else {
                tv_report_template.setText("无");
            }

            // A template is shown by name when present, else as "无"; the range is written with the
            // meters suffix.
            if (StringHelper.isNotEmpty(String.valueOf(posTaskInfo.getDistance()))) {
                str_task_range = String.valueOf(posTaskInfo.getDistance());
                tv_valid_range.setText(str_task_range + " 米以内");
            } else {
                tv_valid_range.setText("0 米以内");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
    * 获取列表数据
    * */
    private void SearchPosList(ArrayList<String> posId_list) {
        // Posts the plan's shopkeeper ids as a JSON array and fills the list from the reply.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < posId_list.size(); i++) {
            jsonArray.put(posId_list.get(i));
        }
        try {
            jsonObject.put("posIds", jsonArray);
            // The page size of 10000 is meant to return every listed shopkeeper in one page.
            jsonObject.put("pageSize", 10000);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url(APIConstant.SearchPosList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast_Short("获取商户失败，请检查网络重试", ActivityTaskDetail.this);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                int total = jsonObject.getInt("total");
                                // For an empty result the list is given the height from getHeight
                                // and shows the empty view.
                                if (total == 0) {
                                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params1.height = getHeight();
                                    mListView.setLayoutParams(params1);
                                    setEmptyView(mListView, "0");
                                } else {
                                    // The result replaces posInfo_list, and a new adapter gets the
                                    // shared selection collections.
                                    posInfo_list = GsonHelper.getGson().fromJson(jsonObject.getString("items"), new TypeToken<ArrayList<PosInfo>>() {
                                    }.getType());
                                    mAdapter = new TasksDetailAdapter(ActivityTaskDetail.this, posInfo_list, ids_selected, posInfos_selected, check_selected_all);
                                    mListView.setAdapter(mAdapter);
                                    // When edit mode began before this reply arrived, the new rows
                                    // are marked editable here.
                                    if (isEdit) {
                                        for (int i = 0; i < posInfo_list.size(); i++) {
                                            posInfo_list.get(i).setEdit(true);
                                        }
                                    }
                                }
                            } else {
                                ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivityTaskDetail.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /*删除商户*/
    public void DeleteTask(final CustomList ids_selected_service) {
        // Posts the given ids with the plan id; on success the local collections, title and
        // selection are brought in line without reloading.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            for (int i = 0; i < ids_selected_service.size(); i++) {
                jsonArray.put(ids_selected_service.get(i));
            }
            jsonObject.put("Ids", jsonArray);
            // id comes from the detail response, so the delete belongs to the loaded plan.
            jsonObject.put("taskId", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils
                .postString()
                .url(APIConstant.DeleteTask)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast_Short("网络错误，请重试", ActivityTaskDetail.this);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {//0成功
                                //数组中移除已删除的商户id
                                posId_list.removeAll(ids_selected_service);
                                //移除全部商户中已删除的id
                                ids_all.removeAll(ids_selected);
                                //VO中移除已删除的实体
                                posInfo_list.removeAll(posInfos_selected);
                                //通知刷新数据
                                mAdapter.notifyDataSetChanged();
                                //判断list是否为空
                                if (posInfo_list.size() == 0) {
                                    // With no shopkeepers left the selection area is hidden.
                                    ll_all.setVisibility(View.GONE);
                                } else {
                                    ll_all.setVisibility(View.VISIBLE);
                                }
                                //titile 显示商户的数量
                                title.setText(dUserInfo.getFullName() + "的任务(" + posInfo_list.size() + "户)");
                                //清空已选商户
                                ids_selected.clear();
                                //去除全选框的选择状态
                                check_selected_all.setChecked(false);
                            } else {
                                ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivityTaskDetail.this);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast_Short("解析失败", ActivityTaskDetail.this);
                        }
                    }
                });
    }


    /*
    * 编辑 保存
    * */
    private void EditOrInsertTask() {
        //只需要判空
        if (StringHelper.isEmpty(tv_task_name.getText().toString())) {
            ToastUtil.showToast_Short("请输入任务计划名称", ActivityTaskDetail.this);
        } else if (StringHelper.isEmpty(tv_start_date.getText().toString())) {
            ToastUtil.showToast_Short("请选择起始日期", ActivityTaskDetail.this);
        } else if (StringHelper.isEmpty(tv_task_cycle.getText().toString())) {
            ToastUtil.showToast_Short("请输入任务周期", ActivityTaskDetail.this);
        } else {
            // Runs only when the name, start date and cycle texts are non-empty; otherwise a toast
            // names the first missing field.
            JSONObject jsonObject = new JSONObject();
            // id is set only after the detail loaded; without it a toast asks to reload.
            if (StringHelper.isNotEmpty(id)) {
                try {
                    jsonObject.put("Id", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    //机构
                    jsonObject.put("orgId", getIntent().getStringExtra("orgid"));
                    //任务名称
                    jsonObject.put("planName", tv_task_name.getText().toString());
                    //用户id
                    jsonObject.put("userId", dUserInfo.getSysUserId().toString());
                    //当前状态
                    jsonObject.put("status", status);
                    //起始时间
                    jsonObject.put("startDate", tv_start_date.getText().toString());
                    //任务周期
                    jsonObject.put("cycle", Integer.parseInt(tv_task_cycle.getText().toString().substring(0, tv_task_cycle.getText().toString().indexOf(" 天"))));
                    //创建时间
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(getResources().getString(R.string.dateformat42));
                    // The creation time is the current time, formatted with the dateformat42
                    // string resource.
                    Date currentDate = new Date(System.currentTimeMillis());
                    String str_CurrentDate = simpleDateFormat.format(currentDate);
                    jsonObject.put("createdOn", str_CurrentDate);

                    //(如果传过来的数据载体中有报表模板,则正常重新设置模板参数)
                    if (StringHelper.isEmpty(getIntent().getStringExtra("nothing"))) {
                        // The template id is sent only when the launching intent has no non-empty
                        // "nothing" extra.
                        jsonObject.put("reprotId", posMobanInfo.getId());
                    }
                    //只提交新添加的商户id
                    CustomList ids_location = new CustomList<>();
                    // Only ids added this session are sent. Example: ids_all [a, b, c] minus
                    // posId_list [a, b] leaves [c]; when nothing was added, no posId key is sent.
                    ids_location.addAll(ids_all);
                    ids_location.removeAll(posId_list);
                    if (ids_location.size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < ids_location.size(); i++) {
                            jsonArray.put(ids_location.get(i));
                        }
                        jsonObject.put("posId", jsonArray);
                    }
                    JSONObject jsonObject1 = new JSONObject();
                    // A checked reward with no points text sends IsGivePoint false and unchecks
                    // the box; through the listener this hides the rows, sets the closed text and
                    // "0分", and skips the block below.
                    if (cb_isgivepoint.isChecked() && (tv_givepoint.getText().toString().equals("分") || tv_givepoint.getText().toString().equals(""))) {
                        jsonObject1.put("IsGivePoint",false);
                        cb_isgivepoint.setChecked(false);
                    } else {
                        jsonObject1.put("IsGivePoint", cb_isgivepoint.isChecked());
                    }
                    if (cb_isgivepoint.isChecked()) {
                        if (!tv_givepoint.getText().toString().equals("分") && !tv_givepoint.getText().toString().equals("")) {
                            // Drops the trailing "分". Example: "5分" sends GivePoint 5.
                            jsonObject1.put("GivePoint", Integer.parseInt(tv_givepoint.getText().toString().substring(0, tv_givepoint.getText().toString().length() - 1)));
                        }
                        // Each item flag is true when its word appears in the reward item text, so
                        // the order of the words does not matter.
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
                    // The reward settings go as a nested object, written even when only
                    // IsGivePoint is set.
                    jsonObject.put("UpdateGive", jsonObject1);
                    //有效范围
                    jsonObject.put("distance", Integer.parseInt(tv_valid_range.getText().toString().substring(0, tv_valid_range.getText().toString().indexOf(" 米以内"))));
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // A failure restores edit mode so the next tap saves again; success leaves edit
                // mode and broadcasts the changes.
                OkHttpUtils
                        .postString()
                        .url(APIConstant.EditOrInsertTask)
                        .content(jsonObject.toString())
                        .mediaType(MediaType.parse(getString(R.string.media_type)))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                // The header rows stay disabled after a failure, but isEdit is
                                // true so the right button saves on the next tap.
                                ToastUtil.showToast_Short(R.string.http_save_failure, ActivityTaskDetail.this);
                                isEdit = true;
                            }

                            @Override
                            public void onResponse(String response) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    int error = jsonObject.getInt("error");
                                    // On success the screen returns to view mode: edit markers
                                    // hidden, header disabled, rows redrawn as not editable.
                                    if (error == 0) {
                                        ToastUtil.showToast_Short("保存成功", ActivityTaskDetail.this);
                                        rightButton.setText(R.string.edit);
                                        ll_all.setVisibility(View.GONE);
                                        ll_add_business.setVisibility(View.GONE);
                                        //隐藏右侧小图标
                                        showOrHideRightImage(View.GONE);
                                        //顶部置灰
                                        setTopLayoutItemEnable(false);
                                        if (mAdapter != null) {
                                            for (int i = 0; i < mAdapter.getList().size(); i++) {
                                                mAdapter.getList().get(i).setEdit(false);
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        }
                                        // The summary is built from the header texts as saved; the
                                        // cycle loses its " 天" suffix, and the count is the size
                                        // of ids_all.
                                        UpdateItemBusinessAndMap updateItemBusinessAndMap = new UpdateItemBusinessAndMap();
                                        updateItemBusinessAndMap.setId(id);
                                        updateItemBusinessAndMap.setPlanName(tv_task_name.getText().toString());
                                        updateItemBusinessAndMap.setCycle(tv_task_cycle.getText().toString().substring(0, tv_task_cycle.getText().toString().indexOf(" 天")));
                                        updateItemBusinessAndMap.setStartDate(tv_start_date.getText().toString());
                                        updateItemBusinessAndMap.setReportName(tv_report_template.getText().toString());
                                        updateItemBusinessAndMap.setReprotId(posMobanInfo.getId());
                                        updateItemBusinessAndMap.setShopkeeperCount(ids_all.size() + "");
                                        //更新父页面 数据
                                        //定义需要传递的数据
                                        Intent intent = new Intent();
                                        intent.putExtra("updateItemBusinessAndMap", updateItemBusinessAndMap);
                                        // Sent as a broadcast with action "14" so a receiver for
                                        // that action can update its item for this plan.
                                        intent.setAction("14");
                                        sendBroadcast(intent);


                                        btn_changeset.setVisibility(View.GONE);
                                        cb_isgivepoint.setVisibility(View.GONE);
                                        // Reward rows stay visible after save unless the reward
                                        // item text shows the closed state.
                                        if (!tv_givepointtype.getText().equals("已关闭")) {
                                            ll_givepoint.setVisibility(View.VISIBLE);
                                        }

                                    } else {
                                        ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivityTaskDetail.this);
                                        isEdit = true;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil.showToast_Short("保存失败", ActivityTaskDetail.this);
                                    isEdit = true;
                                }
                            }
                        });
            } else {
                // Reached when the detail has not loaded, so no plan id exists.
                ToastUtil.showToast_Short("请重新加载此界面", ActivityTaskDetail.this);
            }
        }
    }

    /**
     * Builds a bottom dialog as wide as the screen for picking reward items and points; both its
     * buttons only dismiss it, and the dismiss listener applies the choices.
     */
    void initPopWindow() {
        final Dialog dialog = new Dialog(this, R.style.genaralDialog);
        ViewGroup.LayoutParams params=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(ActivityTaskDetail.this);
        View view = inflater.inflate(R.layout.pop_setgivepointforbusiness, null);
        dialog.setContentView(view,params);
        dialog.setCancelable(false);
        // Back cannot close it, but a touch outside can; both buttons and an outside touch end in
        // the same dismiss listener.
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The window width is set to the full display width so the dialog spans the screen.
        int width = wm.getDefaultDisplay().getWidth();
        WindowManager.LayoutParams windowparams = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        windowparams.width = width;
        window.setAttributes(windowparams);
        cb_visit = (CheckBox) view.findViewById(R.id.cb_visit);
        cb_photo = (CheckBox) view.findViewById(R.id.cb_photo);
        cb_location = (CheckBox) view.findViewById(R.id.cb_location);
        cb_report = (CheckBox) view.findViewById(R.id.cb_report);
        // Each box gets its own listener, which only recolors its text.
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
                dialog.dismiss();
            }
        });

        // On dismiss, at least one reward item must be checked, or a toast appears and the reward
        // checkbox is cleared. Points default to 1 when the input is empty or not positive.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (cb_visit.isChecked() || cb_photo.isChecked() || cb_location.isChecked() || cb_report.isChecked()) {

                    // Example: input "" or "0" gives "1分"; input "5" gives "5分".
                    if (et_givepoint.getText().toString().equals("") || Integer.parseInt(et_givepoint.getText().toString()) <= 0) {
                        dialogdismissandsetdata();
                        cb_isgivepoint.setChecked(true);
                        tv_givepoint.setText("1分");
                    } else {
                        dialogdismissandsetdata();
                        cb_isgivepoint.setChecked(true);
                        tv_givepoint.setText(et_givepoint.getText().toString() + "分");
                    }
                } else {
                    ToastUtil.showToast_Short("请选择奖励项目",ActivityTaskDetail.this);
                    // Clearing the box runs its listener, which hides the reward rows and resets
                    // the texts.
                    cb_isgivepoint.setChecked(false);
                }
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Writes the checked items into the reward item text joined by "、"; the dismiss listener calls
     * it only after at least one box is checked, so the builder is never empty.
     */
    void dialogdismissandsetdata() {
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
        // Cuts the last "、". Example: visit and report give "拜访、报表".
        tv_givepointtype.setText(builder.toString().substring(0, builder.toString().length() - 1));
    }

    /**
     * Text color shows the check state: white when checked, a fixed parsed color when unchecked.
     */
    class MycheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    buttonView.setTextColor(Color.WHITE);
                }else {
                    buttonView.setTextColor(Color.parseColor("#006DE7"));
                }
        }
    }
}
