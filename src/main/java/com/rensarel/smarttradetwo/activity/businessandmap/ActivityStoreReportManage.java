/*
 * Shows a screen of report templates for one of the user's organizations, with paging, an edit
 * mode to select, copy or delete templates, and two dialogs that create a template or add fields
 * to an existing one. On start it loads the user's confirmed organizations and filters them by
 * permission; only then does it trigger a refresh that pages templates for list_ep.get(orgIndex).
 * Hot field names fetched from the server feed the chip areas of both dialogs. checkedHotFields
 * holds the fields picked in the add-template dialog, and updateHotFieldCheckState mirrors it into
 * the hot chips' checked flags. addReportTemplate numbers the fields in order and posts them, then
 * resets the dialog state once the server accepts them.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.businessandmap.StoreReportManageAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.businessandmap.HotField;
import com.rensarel.smarttradetwo.bean.businessandmap.PosMobanInfo;
import com.rensarel.smarttradetwo.bean.businessandmap.PosMobankeyInfo;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DensityUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.rensarel.smarttradetwo.widgets.CheckableImageView;
import com.rensarel.smarttradetwo.widgets.flowlayout.BaseFlowLayout;
import com.rensarel.smarttradetwo.widgets.flowlayout.CheckedTextFlowAdapter;
import com.rensarel.smarttradetwo.widgets.flowlayout.TextFlowAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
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
 * 类 名 称：ActivityStoreReportManage
 * 类 描 述：报表模板管理
 */
public class ActivityStoreReportManage extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {

    // 如果是1，就是普通模式，如果是2，就是编辑模式
    private int mType = 1;

    /**
     * Tapping this header opens the organization popup, but only once initOrgListPopupWindow has
     * built it.
     */
    private View btn_orgTitle;
    private TextView tv_orgTitle;
    private CheckedTextView ctv_all;
    private Button btn_del;
    private View btn_add;
    private View view_edit;
    /**
     * Starts as the server's organization list and is later replaced by the permission-filtered
     * list; every request reads list_ep.get(orgIndex), so orgIndex must always index this current
     * list.
     */
    private List<EPBase> list_ep;
    /**
     * Starts at 0. getMyOrgList may move it to the saved organization, initOrgList then sets it
     * again from the filtered list, and onOrgSelected sets it from the popup.
     */
    private int orgIndex = 0;

    private ListPopupWindow mOrgPopupWindow;
    private ListPopupAdapter<EPBase> popupAdapter;//组织列表弹框适配器

    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;
    private StoreReportManageAdapter adapter;
    private View shadowView;

    /**
     * One-based page number. onRefresh resets it to 1 and onLoadMore raises it. getTemplateList
     * replaces the list when it is 1 and appends otherwise.
     */
    private int pageIndex = 1;
    /**
     * Sent with each page request, and passed with the server total to closedLoadmore.
     */
    private final int pageSize = 10;

    /**
     * The add-template dialog is rebuilt on every open, while the add-field dialog below is built
     * once and reused.
     */
    private Dialog dialogAddTemplate;
    private Dialog dialogAddField;
    /**
     * Filled with the screen metrics in initViews; the dialog widths are derived from widthPixels.
     */
    private DisplayMetrics dm;

    EditText edt_name;
    /**
     * Text of edt_name just before the last edit, restored when an edit makes a segment too long.
     */
    String preText;
    EditText edt_templateName;
    BaseFlowLayout flowLayoutTemplate;//热词字段区域
    BaseFlowLayout flowLayoutField;//热词字段区域
    BaseFlowLayout flowLayoutTemplateChecked;//已选热词字段区域
    EditText edt_titleFiled;

    /**
     * Debounce flag for the edit/OK button: onClick clears it, and message 0 from mHandler sets it
     * back 700 ms later.
     */
    boolean rightBtnCanEnable = true;
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only message 0 re-enables the button; returning false leaves any other message to
            // the Handler's default handling.
            if (msg.what == 0) {
                rightBtnCanEnable = true;
            }
            return false;
        }
    });

    private PosMobanInfo curTemplate;//当前点击了哪个模板，准备添加模板字段时，获取模板id

    /**
     * Backs the selected-chip area of the add-template dialog through its TextFlowAdapter.
     * addFieldToCheckedHotField keeps detail keys unique, and this list is sent as the new
     * template's keys.
     */
    List<PosMobankeyInfo> checkedHotFields = new ArrayList<>();//已经选择了的热词字段
    /**
     * Replaced with fresh, unchecked objects on each successful hot-field fetch. The checked flags
     * of its items are then set from checkedHotFields.
     */
    List<HotField> hotFields = new ArrayList<>();//热词字段
    /**
     * The three animations are loaded on first use and reused after that.
     */
    private Animation rotateAnim = null;
    private Animation translateAnimIn = null;
    private Animation translateAnimOut = null;
    /**
     * Kept as a field so updateHotFieldCheckState can redraw the template dialog's hot chips.
     */
    CheckedTextFlowAdapter<HotField> templateAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before any network callback touches tv_orgTitle or the list.
        setContentView(R.layout.activity_store_report_manage);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();

        // Templates are not requested here: that starts only after organizations arrive and pass
        // the permission filter.
        getMyOrgList();

        // Fetching the hot fields early lets a dialog opened later bind them without waiting for
        // another request.
        getHotTitleFiled();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The screen metrics are cached once for both dialogs' width calculations.
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        btn_orgTitle = findViewById(R.id.btn_orgTitle);
        tv_orgTitle = (TextView) findViewById(R.id.tv_orgTitle);
        view_edit = findViewById(R.id.view_edit);
        ctv_all = (CheckedTextView) findViewById(R.id.ctv_all);
        Button btn_copy = (Button) findViewById(R.id.btn_copy);
        btn_del = (Button) findViewById(R.id.btn_del);
        btn_add = findViewById(R.id.btn_add);

        // title and rightButton come from BaseActivity; rightButton toggles edit mode in onClick.
        title.setText(getString(R.string.report_template_management));
        rightButton.setText(getString(R.string.edit));

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        shadowView = findViewById(R.id.shadowView);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // All of these clicks go to this activity's onClick. btn_copy is matched there by id,
        // because it is only a local here.
        btn_orgTitle.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        ctv_all.setOnClickListener(this);
        btn_copy.setOnClickListener(this);
        btn_del.setOnClickListener(this);

        adapter = new StoreReportManageAdapter(this, R.layout.item_adapter_store_report_manage);
        // When a row's check changes, the adapter reports whether all rows are now checked, and
        // the select-all box follows.
        adapter.setOnItemCheckedChangeListener(new StoreReportManageAdapter.OnItemCheckedChangeListener() {

            @Override
            public void onCheckChanged(int position, CheckableImageView v, boolean allCheck) {
                ctv_all.setChecked(allCheck);
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * 获取我的组织列表
     */
    public void getMyOrgList() {
        //获取我的组织列表
        ShowLoading(getString(R.string.please_waitting));
        // GET of the user's organizations, limited to confirmed ones by confirmState=true. Errors
        // end in an exit dialog, since the screen cannot work without an organization.
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        showExitDialog(getString(R.string.network_not_activated));
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {

                            @Override
                            public void onSuccess(String items, int total) {
                                // An empty or missing list leads to an exit dialog. Otherwise the
                                // organization saved by UserUtil is found by orgId; for example, a
                                // match at the third entry gives orgIndex 2, and no match leaves
                                // orgIndex unchanged.
                                list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                                }.getType());
                                if (list_ep == null || list_ep.size() == 0) {
                                    showExitDialog(getString(R.string.no_org));
                                } else {
                                    EPBase epBase = UserUtil.getSelectOrg(ActivityStoreReportManage.this);
                                    if (epBase != null) {
                                        int i = 0;
                                        for (EPBase epBase1 : list_ep) {
                                            if (epBase1.getOrgId().equals(epBase.getOrgId())) {
                                                orgIndex = i;
                                                break;
                                            } else {
                                                i++;
                                            }
                                        }
                                    }
                                    // Shows a title at once; initOrgList may replace it after
                                    // filtering.
                                    tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
                                    initOrgList();
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityStoreReportManage.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * 初始化组织列表
     */
    private void initOrgList() {
        //按权限过滤组织
        PurviewUtil.getListFromOperateId(this, list_ep, "0D9C246D-5218-4C6E-B341-91EF715251FE", new PurviewJudgeListCallback<EPBase>() {

            @Override
            public void onGetList(List<EPBase> list) {
                list_ep = list;
                orgIndex = UserUtil.getNotHideOrgIndex(getActivity(), list_ep);
                // -1 means no usable organization remains, so the screen offers to exit instead of
                // loading templates.
                if (orgIndex == -1) {
                    showExitDialog(getString(R.string.no_purview));
                } else {
                    tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
                    // The popup is built before the first load, so the organization header works
                    // from then on.
                    initOrgListPopupWindow();
                    loadList();
                }
            }
        });
    }

    private void initOrgListPopupWindow() {
        // The popup adapter highlights the current orgIndex; onOrgSelected refreshes it after each
        // pick.
        popupAdapter = new ListPopupAdapter<EPBase>(this);
        popupAdapter.setDataAndRefresh(list_ep, orgIndex);
        mOrgPopupWindow = new ListPopupWindow(this, popupAdapter, shadowView);
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {

            @Override
            public void onItemClick(int position) {
                onOrgSelected(position);
            }
        });
    }

    /**
     * 选择了某个组织，处理事件
     *
     * @param position
     */
    private void onOrgSelected(int position) {
        // Order matters: the index, highlight and title are updated before loadList, because the
        // request reads list_ep.get(orgIndex).
        orgIndex = position;
        popupAdapter.setDataAndRefresh(list_ep, orgIndex);
        tv_orgTitle.setText(list_ep.get(orgIndex).getOrgName());
        mOrgPopupWindow.dismiss();
        loadList();
    }

    @Override
    public void loadList() {
        super.loadList();
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, so the response replaces the whole list.
        pageIndex = 1;
        getTemplateList();
    }

    @Override
    public void onLoadMore() {
        // pageIndex is increased before the request, and it is rolled back if the request
        // fails.
        pageIndex++;
        getTemplateList();
    }

    private void getTemplateList() {
        // Builds the body {orgid, pageIndex, pageSize}. A JSONException is only printed, and the
        // request is sent with whatever keys were already put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orgid", list_ep.get(orgIndex).getOrgId());
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.SearchMobanList).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                // The isFinishing check keeps late callbacks from touching views after the
                // activity has begun to close.
                if (!isFinishing()) {
                    dismissDialog();
                    // Undoes onLoadMore's increment. For example, a failed load of page 3 sets
                    // pageIndex back to 2, and page 1 is never lowered.
                    if (pageIndex > 1) pageIndex--;
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    // The failure paths pass "1" to setEmptyView and the success path passes "0".
                    setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                    ToastUtil.showToastResId(ActivityStoreReportManage.this, R.string.http_failure, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dismissDialog();
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    Log.e("---onResponse", response);
                    ResponseUtil.dealResponse(response, new DealCallBacks() {

                        @Override
                        public void onSuccess(String items, int total) {
                            ArrayList<PosMobanInfo> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<PosMobanInfo>>() {
                            }.getType());
                            // Page 1 replaces the adapter's rows, and later pages append to them.
                            if (pageIndex == 1) {
                                adapter.setListAndRefresh(list);
                            } else {
                                adapter.addListAndRefresh(list);
                            }
                            setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                            // The current page, page size and server total are passed for the
                            // layout's load-more handling, for example page 2 of size 10 with a
                            // total of 17.
                            swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToastMessageString(ActivityStoreReportManage.this, msg, Toast.LENGTH_SHORT);
                            setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // BaseActivity handles its own views first; the branches below compare against this
        // screen's views.
        super.onClick(v);
        if (v == rightButton) {
            // A second tap within 700 ms of the last accepted one is ignored, so the mode cannot
            // flip twice during the slide animation.
            if (rightBtnCanEnable) {
                rightBtnCanEnable = false;
                mHandler.sendEmptyMessageDelayed(0, 700);
                changeType();
            }
        } else if (v == btn_add) {
            showAddTemplateDialog();
        } else if (v == btn_orgTitle) {
            if (mOrgPopupWindow != null) {
                // Anchored one pixel below the title; shadowView dims the content behind the
                // popup.
                mOrgPopupWindow.showAsDropDown(tv_orgTitle, 0, 1);
                shadowView.setVisibility(View.VISIBLE);
            }
        } else if (v == ctv_all) {
            // The box is toggled here explicitly, and then every row is set to its new state.
            ctv_all.toggle();
            adapter.setAllChecked(ctv_all.isChecked());
        } else if (v.getId() == R.id.btn_copy) {
            // Copying needs at least one checked template, otherwise only a hint is shown.
            if (isEmpty(adapter.getCheckedList())) {
                ToastUtil.showToast(R.string.please_choose_which_to_copy);
            } else {
                copyTemplate();
            }
        } else if (v == btn_del) {
            // Asks for confirmation first; the empty button labels are passed straight to the
            // AlertDialog builder.
            new AlertDialog(this).builder().setTitle(getString(R.string.prompt)).setMsg(getString(R.string.delete_tips)
                    + getString(R.string.selected) + getString(R.string.template) + getString(R.string.what)).setPositiveButton("", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Select-all is cleared, and the ids of the checked templates go into a JSON
                    // array while their row positions go into posList in the same order.
                    ctv_all.setChecked(false);
                    JSONArray jsonArray = new JSONArray();
                    List<Integer> posList = new ArrayList<Integer>();
                    for (PosMobanInfo bean : adapter.getCheckedList()) {
                        jsonArray.put(bean.getId());
                        posList.add(bean.getCheckedPos());
                    }
                    // Passes the id array, 0 and posList to the adapter's deleteTemplate.
                    adapter.deleteTemplate(jsonArray, 0, posList);
                }
            }).setNegativeButton("", null).show();
        }
    }

    /**
     * 更改为编辑/普通模式
     */
    private void changeType() {
        // Mode 1 (normal) switches to 2 (edit): the button reads OK, the bottom edit bar slides in
        // and a sorting hint is shown. Mode 2 goes back to 1 and hides the bar.
        if (mType == 1) {
            mType = 2;
            rightButton.setText(getString(R.string.ok));
            view_edit.setVisibility(View.VISIBLE);
            startTranslateAnimationIn(view_edit);
            ToastUtil.showToastResId(this, R.string.long_click_sort_tips, Toast.LENGTH_LONG);
        } else {
            mType = 1;
            rightButton.setText(getString(R.string.edit));
            view_edit.setVisibility(View.GONE);
            startTranslateAnimationOut(view_edit);
        }
        // The adapter gets the new mode so its rows match it.
        adapter.setType(mType);
    }

    private void showAddTemplateDialog() {
        // Rebuilding on each open gives fresh views, and the dialog fields now point at this
        // newest instance.
        initAddTemplateDialog();
        dialogAddTemplate.show();
    }

    /**
     * 初始化添加模板Dialog
     */
    private void initAddTemplateDialog() {
        View view = getLayoutInflater().inflate(R.layout.view_dialog_add_report_template, (ViewGroup) getWindow().getDecorView(), false);
        // Full screen width together with bottom-start gravity at offset 0,0 shows the dialog as a
        // bottom sheet.
        view.setMinimumWidth(dm.widthPixels);
        ImageButton btn_cancel = (ImageButton) view.findViewById(R.id.btn_cancel);
        edt_templateName = (EditText) view.findViewById(R.id.edt_templateName);
        btnRefreshTemplate = view.findViewById(R.id.btn_refresh);
        imgRefreshTemplate = (ImageView) view.findViewById(R.id.img_refresh);
        flowLayoutTemplate = (BaseFlowLayout) view.findViewById(R.id.flowLayout);
        flowLayoutTemplateChecked = (BaseFlowLayout) view.findViewById(R.id.flowLayout_checked);
        edt_titleFiled = (EditText) view.findViewById(R.id.edt_titleFiled);
        Button btn_add = (Button) view.findViewById(R.id.btn_add);
        TextView tv_save = (TextView) view.findViewById(R.id.tv_save);

        dialogAddTemplate = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialogAddTemplate.setContentView(view);
        Window dialogWindow = dialogAddTemplate.getWindow();
        dialogWindow.setGravity(Gravity.START | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = 0;// 新位置Y坐标
        dialogWindow.setAttributes(lp);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddTemplate.dismiss();
            }
        });
        // getHotTitleFiled disables this button and spins its icon; setFlowLayoutTemplate
        // re-enables it once the chips are bound.
        btnRefreshTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHotTitleFiled();
            }
        });
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A typed field is trimmed and added only if its detail key is new. The input is
                // cleared, and the hot chips are re-synced so a matching hot field shows as
                // checked.
                String filed = edt_titleFiled.getText().toString().trim();
                if (!TextUtils.isEmpty(filed)) {
                    addFieldToCheckedHotField(filed);
                    edt_titleFiled.setText("");
                    updateHotFieldCheckState();
                } else {
                    ToastUtil.showToastMessageString(ActivityStoreReportManage.this, getString(R.string.title_field) + getString(R.string.can_not_null), Toast.LENGTH_SHORT);
                }
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A template name is required. The null id makes this a new template, and
                // checkedHotFields becomes its keys, numbered from 1.
                String title = edt_templateName.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.showToastMessageString(ActivityStoreReportManage.this, getString(R.string.template_name) + getString(R.string.can_not_null), Toast.LENGTH_SHORT);
                } else {
                    addReportTemplate(null, title, checkedHotFields);
                    dialogAddTemplate.dismiss();
                }
            }
        });
        // Hot fields already loaded are bound at once; otherwise they are fetched, and the fetch
        // binds them when it returns.
        if (hotFields != null && hotFields.size() > 0) {
            setFlowLayoutTemplate();
        } else {
            //获取热词字段
            getHotTitleFiled();
        }
        // This adapter shows checkedHotFields itself. Tapping a chip removes that entry, redraws
        // the area and unchecks the matching hot chip.
        TextFlowAdapter<PosMobankeyInfo> textAdapter = new TextFlowAdapter<>(this, checkedHotFields, 2, R.layout.view_flow_layout_text_with_del);
        textAdapter.setItemClickListener(new TextFlowAdapter.ItemClickListener<PosMobankeyInfo>() {
            @Override
            public void onClick(View v, int position, PosMobankeyInfo posMobankeyInfo) {
                checkedHotFields.remove(posMobankeyInfo);
                flowLayoutTemplateChecked.notifyDataSetChanged();
                updateHotFieldCheckState();
            }
        });
        flowLayoutTemplateChecked.setAdapter(textAdapter);
    }

    public void showAddFiledDialog(PosMobanInfo bean) {
        // curTemplate is stored before showing, so the OK button appends to the template that was
        // tapped.
        curTemplate = bean;
        // Built only once; later opens reuse the same views and text.
        if (dialogAddField == null) {
            initAddFieldDialog();
        }
        dialogAddField.show();
    }

    /**
     * 初始化添加字段diallog
     */
    private void initAddFieldDialog() {
        View view = getLayoutInflater().inflate(R.layout.view_dialog_add_template_field, (ViewGroup) getWindow().getDecorView(), false);
        LinearLayout lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        Button btn_neg = (Button) view.findViewById(R.id.btn_neg);
        Button btn_pos = (Button) view.findViewById(R.id.btn_pos);
        edt_name = (EditText) view.findViewById(R.id.edt_name);
        flowLayoutField = (BaseFlowLayout) view.findViewById(R.id.flowLayout);
        btnRefreshField = view.findViewById(R.id.btn_refresh);
        imgRefreshField = (ImageView) view.findViewById(R.id.img_refresh);

        dialogAddField = new Dialog(this, R.style.AlertDialogStyle);
        dialogAddField.setContentView(view);
        // The dialog box is 85% of the screen width, for example 918 px on a screen 1080 px wide.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (dm.widthPixels * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));

        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAddField.dismiss();
            }
        });
        btnRefreshField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHotTitleFiled();
            }
        });
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = edt_name.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToastMessageString(ActivityStoreReportManage.this, getString(R.string.title_field) + getString(R.string.can_not_null), Toast.LENGTH_SHORT);
                } else {
                    // The input is split on "/" into separate fields, so "a/b" gives two keys;
                    // String.split drops trailing empty parts, so "a/b/" gives the same two.
                    String[] arr = content.split("/");
                    List<PosMobankeyInfo> filedList = new ArrayList<>();
                    if (arr.length > 0) {
                        for (String title : arr) {
                            filedList.add(new PosMobankeyInfo("", title, 5));
                        }
                    }
                    // Sends the current template's id and caption together with only the new keys;
                    // addReportTemplate numbers them after the template's existing keys.
                    addReportTemplate(curTemplate.getId(), curTemplate.getCaption(), filedList);
                    edt_name.setText("");
                    dialogAddField.dismiss();
                }
            }
        });
        edt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the text before each change so an edit that is too long can be undone.
                preText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // If any "/"-separated segment is longer than 15 characters, a hint is shown and
                // the earlier text is put back with the cursor at the end. Restoring the text
                // fires this watcher again, and the restored text passes the check.
                String[] arr = s.toString().split("/");
                if (arr.length > 0) {
                    for (String fieldName : arr) {
                        if (fieldName.length() > 15) {
                            ToastUtil.showToast(R.string.add_field_tips);
                            edt_name.setText(preText);
                            edt_name.requestFocus();
                            edt_name.setSelection(edt_name.getText().length());
                            break;
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Same cached-or-fetch choice as in the template dialog.
        if (hotFields != null && hotFields.size() > 0) {
            setFlowLayoutField();
        } else {
            //获取热词字段
            getHotTitleFiled();
        }
    }

    /**
     * 设置热词字段TagFlowLayout
     */
    private void setFlowLayoutTemplate() {
        // flowLayoutTemplate is null until the template dialog has been opened, so startup fetches
        // skip this. The header is added only once, because each call makes a new adapter on the
        // same layout.
        if (flowLayoutTemplate != null) {
            if (flowLayoutTemplate.getHeaderView() == null) {
                flowLayoutTemplate.addHeaderView(getHotHeaderText());
            }
            templateAdapter = new CheckedTextFlowAdapter<>(this, 2, hotFields, R.layout.view_flow_layout_check_field);
            templateAdapter.setItemClickListener(new CheckedTextFlowAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, CheckedTextView view) {
                    // An unchecked chip removes the entry whose detail key matches its name, and a
                    // checked chip adds its name through the duplicate check.
                    if (!view.isChecked()) {
                        for (PosMobankeyInfo bean : checkedHotFields) {
                            if (bean.getDetailKey().equals(hotFields.get(position).getName())) {
                                checkedHotFields.remove(bean);
                                flowLayoutTemplateChecked.notifyDataSetChanged();
                                break;
                            }
                        }
                    } else {
                        addFieldToCheckedHotField(hotFields.get(position).getName());
                    }
                }
            });
            flowLayoutTemplate.setAdapter(templateAdapter);
            // Binding the chips ends the refresh: the button works again and its icon stops
            // spinning.
            if (btnRefreshTemplate != null && imgRefreshTemplate != null) {
                btnRefreshTemplate.setEnabled(true);
                stopAnimation(imgRefreshTemplate);
            }
        }
    }

    /**
     * 设置热词字段TagFlowLayout
     */
    private void setFlowLayoutField() {
        // The adapter gets a new list, but getUncheckedList clears the checked flag on the same
        // HotField objects the template dialog uses. Both callers run updateHotFieldCheckState
        // afterwards, which sets those flags again from checkedHotFields.
        if (flowLayoutField != null) {
            if (flowLayoutField.getHeaderView() == null) {
                flowLayoutField.addHeaderView(getHotHeaderText());
            }
            CheckedTextFlowAdapter<HotField> fieldAdapter = new CheckedTextFlowAdapter<>(this, 2, getUncheckedList(hotFields), R.layout.view_flow_layout_check_field);
            fieldAdapter.setItemClickListener(new CheckedTextFlowAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, CheckedTextView view) {
                    // Edits the "/"-separated text in edt_name and strips one leading slash first.
                    // Checking "b" turns "a" into "a/b" and "a/" into "a/b", and does nothing if
                    // "b" is already there. Unchecking "b" turns "a/b" into "a" and "b/c" into
                    // "c". A trailing slash left over is removed, and a lone "/" becomes empty.
                    String content = edt_name.getText().toString().trim();
                    String name = hotFields.get(position).getName();
                    if (content.startsWith("/")) {
                        content = content.replaceFirst("/", "");
                    }
                    if (view.isChecked()) {
                        if (content.contains("/" + name) || content.startsWith(name + "/") || content.equals(name)) {
                            return;
                        }
                        if (TextUtils.isEmpty(content)) {
                            content = name;
                        } else if (content.endsWith("/")) {
                            content += name;
                        } else {
                            content += "/" + name;
                        }
                    } else {
                        if (content.equals(name)) {
                            content = "";
                        } else if (content.startsWith(name + "/")) {
                            content = content.replace(name + "/", "");
                        } else if (content.contains("/" + name)) {
                            content = content.replace("/" + name, "");
                        }
                        if (content.endsWith("/")) {
                            if (content.length() > 1) {
                                content = content.substring(0, content.length() - 1);
                            } else {
                                content = "";
                            }
                        }
                    }
                    // setText goes through the length watcher, so a joined text with a segment
                    // over 15 characters is reverted.
                    edt_name.setText(content);
                }
            });
            flowLayoutField.setAdapter(fieldAdapter);
        }
        // Re-enables this dialog's refresh button and stops its spinner once binding has been
        // attempted.
        if (btnRefreshField != null && imgRefreshField != null) {
            btnRefreshField.setEnabled(true);
            stopAnimation(imgRefreshField);
        }
    }

    private TextView getHotHeaderText() {
        TextView tv = new TextView(this);
        tv.setText(getString(R.string.hot_field));
        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(ContextCompat.getColor(this, R.color.mid_red));
        tv.setGravity(Gravity.CENTER);
        // The header is 14sp text with 3dp of padding above and below, converted to pixels with
        // DensityUtil.
        int padding = DensityUtil.dip2px(this, 3);
        tv.setPadding(0, padding, 0, padding);
        return tv;
    }

    /**
     * 获取热词字段
     */
    private void getHotTitleFiled() {
        // Disables the refresh button and spins its icon in each dialog built so far. The request
        // below asks for 5 hot names.
        if (btnRefreshTemplate != null && imgRefreshTemplate != null) {
            btnRefreshTemplate.setEnabled(false);
            startRotateAnimation(imgRefreshTemplate);
        }
        if (btnRefreshField != null && imgRefreshField != null) {
            btnRefreshField.setEnabled(false);
            startRotateAnimation(imgRefreshField);
        }
        OkHttpUtils.get().url(APIConstant.GetHotReportKey).addParams("count", "5").build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToastResId(ActivityStoreReportManage.this, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total) {
                        List<String> hotNames = GsonHelper.getGson().fromJson(items, new TypeToken<List<String>>() {
                        }.getType());
                        // Rebinds both chip areas from the new names, then sets the checked flags
                        // from checkedHotFields.
                        hotFields = copyValuesToList(hotNames);
                        setFlowLayoutTemplate();
                        setFlowLayoutField();
                        updateHotFieldCheckState();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(ActivityStoreReportManage.this, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /**
     * Wraps each name in a new HotField and keeps the server's order.
     */
    private List<HotField> copyValuesToList(List<String> strList) {
        List<HotField> list = new ArrayList<>();
        for (String name : strList) {
            list.add(new HotField(name));
        }
        return list;
    }

    /**
     * 添加字段，并去除重复的
     *
     * @param fieldName
     */
    private void addFieldToCheckedHotField(String fieldName) {
        // Empty names are ignored. A name already present as a detail key shows a "repeat" toast
        // instead of being added.
        if (!TextUtils.isEmpty(fieldName)) {
            boolean hasExist = false;
            for (PosMobankeyInfo bean : checkedHotFields) {
                if (bean.getDetailKey().equals(fieldName)) {
                    hasExist = true;
                    break;
                }
            }
            if (!hasExist) {
                // Manual and hot fields are stored the same way, with an empty first argument and
                // 5, and the selected area is redrawn.
                checkedHotFields.add(new PosMobankeyInfo("", fieldName, 5));
                flowLayoutTemplateChecked.notifyDataSetChanged();
            } else {
                ToastUtil.showToastResId(this, R.string.can_not_add_repeat_field, Toast.LENGTH_SHORT);
            }
        }
    }

    /** 刷新选中状态 */
    private void updateHotFieldCheckState() {
        // A hot field is checked only if some selected entry has its name as detail key. For
        // example, hot [a, b] with selected [b] gives a unchecked and b checked.
        if (checkedHotFields != null && hotFields != null) {
            for (HotField hotField : hotFields) {
                boolean hasFound = false;
                for (PosMobankeyInfo bean : checkedHotFields) {
                    if (hotField.getName().equals(bean.getDetailKey())) {
                        hotField.setChecked(true);
                        hasFound = true;
                    }
                }
                if (!hasFound) {
                    hotField.setChecked(false);
                }
            }
        }
        // Only the template dialog's hot chips are redrawn here.
        if (templateAdapter != null) {
            templateAdapter.notifyDataSetChanged();
        }
    }

    /** 获取标记为没有选择的list */
    private List<HotField> getUncheckedList(List<HotField> list) {
        // The returned list is new, but its elements are the caller's objects with their flags
        // cleared.
        List<HotField> newList = new ArrayList<>();
        for (HotField bean : list) {
            bean.setChecked(false);
            newList.add(bean);
        }
        return newList;
    }

    /** 新增模板 */
    public void addReportTemplate(String id, String name, List<PosMobankeyInfo> list) {
        ShowLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            // A null Id creates a template, and an id adds keys to it. orgid is the organization
            // chosen now.
            jsonObject.put("Id", id);
            jsonObject.put("orgid", list_ep.get(orgIndex).getOrgId());
            jsonObject.put("caption", name);
            List<PosMobankeyInfo> list1;
            // Numbering continues after the existing keys. For example, two new keys for a
            // template with 3 keys get 4 and 5, while a new template's keys start at 1.
            if (!TextUtils.isEmpty(id) && curTemplate != null && curTemplate.getKeys() != null) {
                list1 = sortField(curTemplate.getKeys().size() + 1, list);
            } else {
                list1 = sortField(1, list);
            }
            jsonObject.put("keys", new JSONArray(GsonHelper.getGson().toJson(list1)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.InsertNewReportKey).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToastResId(ActivityStoreReportManage.this, R.string.http_failure, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                dismissDialog();
                ResponseUtil.dealResponseNoItems(response, new DealCallBacks() {

                    @Override
                    public void onSuccess(String items, int total) {
                        ToastUtil.showToastResId(ActivityStoreReportManage.this, R.string.http_save_success, Toast.LENGTH_SHORT);
                        // Puts the list into its refreshing state to reload it, then resets
                        // whichever dialog state has been built.
                        swipeToLoadLayout.setRefreshing(true);
                        if (flowLayoutTemplateChecked != null) {
                            // A new list clears the selection and the template name is emptied.
                            checkedHotFields = new ArrayList<>();
                            edt_templateName.setText("");
                            flowLayoutTemplateChecked.notifyDataSetChanged();
                        }
                        if (flowLayoutField != null) {
                            // Clears every hot flag and rebinds both chip areas so no chip is left
                            // checked.
                            for (HotField field : hotFields) {
                                field.setChecked(false);
                            }
                            setFlowLayoutTemplate();
                            setFlowLayoutField();
                            updateHotFieldCheckState();
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToastMessageString(ActivityStoreReportManage.this, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    /** 给字段排序 */
    private List<PosMobankeyInfo> sortField(int startIndex, List<PosMobankeyInfo> list) {
        // Sets each key's sort value in list order, counting up from startIndex. It changes the
        // given objects in place and returns the same list.
        int i = startIndex;
        for (PosMobankeyInfo bean : list) {
            bean.setSort(i);
            i++;
        }
        return list;
    }

    /** 复制模板 */
    private void copyTemplate() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            // Each checked template becomes a row with an empty Id and its own orgid, caption and
            // keys. All rows go in a single request under "rows".
            for (PosMobanInfo info : adapter.getCheckedList()) {
                JSONObject obj = new JSONObject();
                obj.put("Id", "");
                obj.put("orgid", info.getOrgid());
                obj.put("caption", info.getCaption());
                obj.put("keys", new JSONArray(GsonHelper.getGson().toJson(info.getKeys())));
                jsonArray.put(obj);
            }
            jsonObject.put("rows", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(R.string.please_waitting);
        // Posted to the batch insert endpoint, unlike addReportTemplate's single insert.
        OkHttpUtils.postString().url(APIConstant.InsertNewReportKeys).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e) {
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToast(R.string.http_add_failure);
                }
            }

            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dismissDialog();
                    ResponseUtil.dealResponse(response, new DealCallBacks() {

                        @Override
                        public void onSuccess(String items, int total) {
                            ToastUtil.showToast(R.string.copy_success);
                            // Reloads page 1 directly, without going through the layout's
                            // refreshing state.
                            onRefresh();
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            ToastUtil.showToast(msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * The four refresh views stay null until their dialog is built, so every use checks them for
     * null first.
     */
    ImageView imgRefreshTemplate;//模板diallog刷新图片
    ImageView imgRefreshField;//字段diallog刷新图片
    View btnRefreshTemplate;//模板diallog刷新按钮
    View btnRefreshField;//字段diallog刷新按钮

    private void startRotateAnimation(View view) {
        // One rotation is loaded on first use and shared by both refresh icons.
        if (rotateAnim == null) {
            rotateAnim = AnimationUtils.loadAnimation(this, R.anim.center_rotate_animation);
            // 设置匀速旋转
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnim.setInterpolator(lin);
        }
        view.startAnimation(rotateAnim);
    }

    private void stopAnimation(View view) {
        // Clearing the animation stops the spin started by startRotateAnimation.
        view.clearAnimation();
    }

    private void startTranslateAnimationIn(View mView) {
        // Loaded on first use and reused; it is started when edit mode shows the bar.
        if (translateAnimIn == null) {
            translateAnimIn = AnimationUtils.loadAnimation(this, R.anim.translate_bottom_in);
        }
        mView.startAnimation(translateAnimIn);
    }

    private void startTranslateAnimationOut(View mView) {
        // Loaded on first use and reused; it is started when normal mode hides the bar.
        if (translateAnimOut == null) {
            translateAnimOut = AnimationUtils.loadAnimation(this, R.anim.translate_bottom_out);
        }
        mView.startAnimation(translateAnimOut);
    }
}
