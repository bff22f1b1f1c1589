/*
 * Shows a call-duration report for the user's organization in a WebView, filtered by a date range
 * and a department. Start-up first fetches the user's organizations and keeps those that pass a
 * permission check. It then selects one, posts the report query to the page and, alongside that,
 * loads the user's permissions and then the department tree that feeds the department filter. Two
 * CheckBox buttons open one shared popup holding either the date list or the department list, and
 * each pick re-posts the query using the current searchDateSet and departMents fields. The loading
 * dialog closes once both the page and the department list are done, and taps on report rows reach
 * JSBridge, which opens a detail screen with the current filters.
 */
package com.rensarel.smarttradetwo.activity.attendance_statistics;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.Department;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.user.FilterBean;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.WebViewSetCookies;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewSingle;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.rensarel.smarttradetwo.widgets.BbxxPopWindow;
import com.rensarel.smarttradetwo.widgets.MyDataPickerDialog;
import com.rensarel.smarttradetwo.widgets.expandtabview.OnSelectListener;
import com.rensarel.smarttradetwo.widgets.expandtabview.ViewList;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

import org.apache.http.util.EncodingUtils;

/**
 * 通话时长
 */
public class ActivityTeamDmtj extends BaseActivity {

    private View shadowView;
    private RelativeLayout btn_orgTitle;
    private FrameLayout frameLayout;
    private TextView tv_companyTitle;
    TextView tv_percent_wqd;
    TextView tv_percent_dlwz;
    TextView tv_next;
    private CheckBox btn_one;
    private CheckBox btn_two;
    private WebView mWebView;
    /**
     * Last picked custom month, with month already 1-based; JSBridge forwards these only when
     * searchDateSet is 4.
     */
    private int year, month;
    private BbxxPopWindow bbxxPopWindow;
    private ImageView img_list_background;
    private ViewList viewOne;
    private ViewList viewTwo;
    /**
     * Flag 1 is set when the department list response arrives and flag 2 when the report page
     * finishes; when both are true the loading dialog is dismissed and both are cleared.
     */
    private boolean isCloseDiaolg1, isCloseDiaolg2;
    private int searchDateSet = 2; //0 今天 1 昨天 2 本周 3本月 4自定义
    /**
     * Key of the "all departments" entry; both initWebView overloads replace it with "0" before
     * posting.
     */
    private String select_key = "0000000";

    /**
     * Department value for the query; "0" means all departments, and it is reset to "0" on every
     * organization change.
     */
    private String departMents = "0";
    /**
     * Entries of the department popup, rebuilt on each department load; null until the first
     * successful load, and also handed to the detail screen.
     */
    private ArrayList<FilterBean> typeBeans;
    private ArrayList<Department> list_department;
    private ArrayList<Department> list;

    private PurviewResult purviewResult;
    private String departName = "无";
    /**
     * Key of the department picked in the department popup; null since the last organization
     * change means none was picked, and JSBridge then leaves it out.
     */
    private String partId;

    private List<EPBase> list_ep; // 组织
    /**
     * Currently selected organization, read by every request; it is null until onOrgSelected runs,
     * so nothing that calls getOrgId may run before that.
     */
    private EPBase orgInfo;
    private int orgIndex = 0;
    private ListPopupWindow mOrgPopupWindow;
    private ListPopupAdapter<EPBase> mTeamOrgListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wddm);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // Views are bound before the organization request starts, because its callbacks write to
        // those views.
        initViews();
        getMyOrgList();
    }

    protected void initViews() {
        super.initViews();
        shadowView = findViewById(R.id.shadowView);
        btn_orgTitle = (RelativeLayout) findViewById(R.id.btn_orgTitle);
        btn_orgTitle.setOnClickListener(this);
        tv_companyTitle = (TextView) findViewById(R.id.tv_companyTitle);
        mWebView = (WebView) findViewById(R.id.mWebView);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        btn_one = (CheckBox) findViewById(R.id.btn_one);
        btn_one.setOnClickListener(this);
        btn_two = (CheckBox) findViewById(R.id.btn_two);
        btn_two.setOnClickListener(this);
        img_list_background = (ImageView) findViewById(R.id.img_list_background);
        img_list_background.setVisibility(View.GONE);
        // Touches on the dim background are consumed and close the popup, so content under it
        // cannot be tapped while the popup is open.
        img_list_background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (bbxxPopWindow != null) {
                    if (bbxxPopWindow.isShowing()) {
                        bbxxPopWindow.dismiss();
                    }
                }
                return true;
            }
        });

        // The popup's callbacks toggle the dim background; on dismiss both checkboxes are
        // unchecked so the next tap opens the popup again instead of closing it.
        bbxxPopWindow = new BbxxPopWindow(getApplicationContext(), new BbxxPopWindow.MyCallback() {

            @Override
            public void myShow() {
                img_list_background.setVisibility(View.VISIBLE);
            }

            @Override
            public void myDismiss() {
                img_list_background.setVisibility(View.GONE);
                resetCheckBox();
            }
        });

        initFilterView();
    }

    protected void resetCheckBox() {
        btn_one.setChecked(false);
        btn_two.setChecked(false);
    }

    private void initFilterView() {
        iniitFilterOne();
    }

    /**
     * Builds the fixed date list whose keys 0 to 4 match the searchDateSet codes; the list is
     * local, so the typeBeans field stays reserved for departments.
     */
    private void iniitFilterOne() {
        ArrayList<FilterBean> typeBeans = new ArrayList<FilterBean>();
        FilterBean typeBean = new FilterBean();
        typeBean.setKey("0");
        typeBean.setValue("今天");
        typeBeans.add(typeBean);

        FilterBean typeBean1 = new FilterBean();
        typeBean1.setKey("1");
        typeBean1.setValue("昨天");
        typeBeans.add(typeBean1);

        FilterBean typeBean2 = new FilterBean();
        typeBean2.setKey("2");
        typeBean2.setValue("本周");
        typeBeans.add(typeBean2);

        FilterBean typeBean3 = new FilterBean();
        typeBean3.setKey("3");
        typeBean3.setValue("本月");
        typeBeans.add(typeBean3);

        FilterBean typeBean4 = new FilterBean();
        typeBean4.setKey("4");
        typeBean4.setValue("自定义");
        typeBeans.add(typeBean4);

        viewOne = new ViewList(this, typeBeans);
        viewOne.setOnSelectListener(new OnSelectListener() {
            @Override
            public void getValue(String showParentkey, String showKey, String showValue) {
                // The key string becomes the date code, e.g. "3" gives 3, this month.
                searchDateSet = Integer.valueOf(showKey);
                bbxxPopWindow.dismiss();
                resetCheckBox();
                // The current year and month only pre-fill the month picker for the custom choice.
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis());
                final int year = c.get(Calendar.YEAR);
                final int month = c.get(Calendar.MONTH);

                if (searchDateSet == 4) {
                    new MyDataPickerDialog(ActivityTeamDmtj.this, new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int date) {
                            // DatePicker months are 0-based, so picking March arrives as 2 and is
                            // posted and shown as 3.
                            initWebView(searchDateSet, departMents, year, month + 1);
                            btn_one.setText(year + "年" + (month + 1) + "月");
                        }
                    }, year, month).show();
                } else {

                    btn_one.setText(showValue);

                    // Every choice other than custom uses the overload without a month and shows
                    // the loading dialog.
                    initWebView(searchDateSet, departMents, true);
                }
            }

            @Override
            public void setBtValue(String btValue) {

            }
        });
    }

    /**
     * Reads the typeBeans field, so it runs only after the department list has been built; it is
     * called again after each load so the popup reflects the current list.
     */
    private void initFiltertwo() {
        viewTwo = new ViewList(this, typeBeans);
        viewTwo.setOnSelectListener(new OnSelectListener() {
            @Override
            public void getValue(String showParentkey, String showKey, String showValue) {
                // The picked key drives both the query and partId for the detail screen; the "all"
                // key is later mapped to "0" by initWebView.
                departMents = showKey;
                bbxxPopWindow.dismiss();
                resetCheckBox();
                btn_two.setText(showValue);
                partId = showKey;
                initWebView(searchDateSet, departMents, true);
            }

            @Override
            public void setBtValue(String btValue) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_orgTitle:
                // The organization popup is created only after the organization list loads, so
                // a tap before then is ignored.
                if (mOrgPopupWindow != null) {
                    mOrgPopupWindow.showAsDropDown(tv_companyTitle, 0, 1);
                }
                break;
            // A CheckBox toggles its checked state before onClick runs, so showPopupWindow sees
            // the new state.
            case R.id.btn_one:
                showPopupWindow(viewOne, btn_one);
                break;
            case R.id.btn_two:
                showPopupWindow(viewTwo, btn_two);
                break;
        }
    }

    /**
     * A checked button opens the shared popup with the given content below it, offset by half the
     * button's layout width; an unchecked button closes it.
     */
    private void showPopupWindow(View contentView, CheckBox parent) {
        if (parent.isChecked()) {
            bbxxPopWindow.setContentView(contentView);
            bbxxPopWindow.showAsDropDown(parent, parent.getLayoutParams().width / 2, 1);
        } else {
            bbxxPopWindow.dismiss();
        }
    }

    /**
     * 加载web页面
     *
     * @param searchDateSet 时间查询类型(0:今天,1:昨天,2:本周,3:本月,4:自定义)
     * @param PartId        部门id (为select_key的时候为所有部门)
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(int searchDateSet, String PartId, int year, int month) {
        // Custom-month query: it stores year and month for JSBridge and posts DepartMents plus
        // YearMonth fields instead of DeptId.
        ShowLoading(getString(R.string.loading));
        if (select_key.equals(PartId)) {
            PartId = "0";
        }
        this.year = year;
        this.month = month;
        String url = APIConstant.Web_GetCallTimeReport;
        // Cookies are synced for the report URL before the post that loads it.
        WebViewSetCookies.synCookies(this, url);
        // For date code 4, all departments and month 3 the body is
        // "SearchDateSet=4&DepartMents=0&YearMonth.Year=…&YearMonth.Month=3&OrgId=…&OrderType=0&PageIndex=1&PageSize=10".
        String postDate = "SearchDateSet=" + searchDateSet + "&DepartMents=" + PartId + "&YearMonth.Year=" + year
                + "&YearMonth.Month=" + month + "&OrgId=" + orgInfo.getOrgId()+"&OrderType=0&PageIndex=1&PageSize=10";
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存
        mWebView.getSettings().setJavaScriptEnabled(true);
        // This client dismisses the dialog directly on page finish and does not touch the two
        // close flags.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissDialog();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                view.loadData(
                        "<html><body><h1 align=\"center\" style=\"color:blue;\">Page not find!</h1></body></html>",
                        "text/html", "UTF-8");
            }
        });
        // The form string is posted as the request body, and the "Android" bridge is registered
        // after the post starts.
        mWebView.postUrl(url, EncodingUtils.getBytes(postDate, "base64"));
        mWebView.addJavascriptInterface(new JSBridge(), "Android");
    }

    /**
     * General query for the date codes other than custom; it posts DeptId rather than DepartMents
     * and shows the dialog only when asked to.
     */
    @JavascriptInterface
    private void initWebView(int searchDateSet, String PartId, boolean isShowLoading) {
        // The first load after start-up passes false, relying on the dialog still open from
        // getMyOrgList.
        if (isShowLoading)
            ShowLoading(getString(R.string.loading));
        String url = APIConstant.Web_GetCallTimeReport;
        WebViewSetCookies.synCookies(this, url);
        if (PartId.equals(select_key)) {
            PartId = "0";
        }

        // For organization id X, code 2 and the "all" key the body is
        // "OrgId=X&SearchDateSet=2&DeptId=0&OrderType=0&PageIndex=1&PageSize=10".
        String postDate = "OrgId=" + orgInfo.getOrgId() + "&SearchDateSet=" + searchDateSet + "&DeptId=" + PartId
                + "&OrderType=0&PageIndex=1&PageSize=10";

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Here the bridge is registered before the post, so page script can reach it from the
        // first load.
        mWebView.addJavascriptInterface(new JSBridge(), "Android");

        mWebView.postUrl(url, EncodingUtils.getBytes(postDate, "base64"));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // When this load showed its own dialog it closes it at once; the flag below is
                // still updated.
                if (isShowLoading)
                    dismissDialog();
                // Whichever of the page and the department list finishes second dismisses the
                // shared dialog and clears both flags.
                isCloseDiaolg2 = true;
                if (isCloseDiaolg1 && isCloseDiaolg2) {
                    dismissDialog();
                    isCloseDiaolg1 = false;
                    isCloseDiaolg2 = false;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only main-frame failures replace the page, so a failed image or script does not
                // wipe the report.
                if (request.isForMainFrame()) {
                    view.loadData(
                            "<html><body><h1 align=\"center\" style=\"color:blue;\">Page not find!</h1></body></html>",
                            "text/html", "UTF-8");
                }
            }
        });
    }

    // 获取权限
    private void getPurview() {
        // Permissions are fetched for the selected organization; the department list is requested
        // only after success, because filtering it needs purviewResult.
        PurviewUtil.getUserPurview(this, orgInfo.getOrgId(), new PurviewCallback() {
            @Override
            public void onGetResult(PurviewResult result) {
                purviewResult = result;
                getDepartmentList();
            }

            @Override
            public void onFailure(String msg) {
                // The failure callback may run off the UI thread, so the dialog is posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog cannot be cancelled and its empty-labelled button has a no-op
                        // listener.
                        new AlertDialog(ActivityTeamDmtj.this).builder().setMsg(getString(R.string.no_purview))
                                .setCancelable(false)
                                .setPositiveButton("", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                    }
                });
            }
        });
    }

    /**
     * 获取所拥有的查看权限部门信息
     */
    private void setDepartmentList(List<Department> departments) {
        // Walks the tree depth-first in pre-order; a department without view permission is hidden,
        // but its children are still visited. For A (viewable) holding B (not viewable) holding C
        // (viewable), typeBeans gains A then C.
        for (Department department : departments) {
            if (!hasViewPurview(purviewResult.purviewRollCall, department.getDepartId())) {
                department.setVisible(false);
            } else {
                FilterBean filterBean = new FilterBean();
                filterBean.setKey("" + department.getDepartId());
                filterBean.setValue(department.getName());
                typeBeans.add(filterBean);
            }
            if (department.getChildren() != null && department.getChildren().size() > 0) {
                setDepartmentList(department.getChildren());
            }
        }
    }

    /**
     * 是否已开通编辑权限
     * purviewSingle - 权限范围
     * deptId - 部门编号
     */
    private boolean hasEditPurview(PurviewSingle purviewSingle, String deptId) {
        // Grants edit only when the flag is set and the range list is non-null and holds "-1",
        // which matches any department, or the given id; ranges ["5"] allow only "5".
        return purviewSingle.edit.isHasPurview() && purviewSingle.edit.getRanges() != null
                && (purviewSingle.edit.getRanges().contains("-1") || purviewSingle.edit.getRanges().contains(deptId));
    }

    /**
     * 是否已开通查看权限
     * purviewSingle - 权限范围
     * deptId - 部门编号
     */
    private boolean hasViewPurview(PurviewSingle purviewSingle, String deptId) {
        // Same rule as edit permission, applied to view: ranges ["-1"] allow every deptId, while a
        // null range list denies all.
        return purviewSingle.view.isHasPurview() && purviewSingle.view.getRanges() != null
                && (purviewSingle.view.getRanges().contains("-1") || purviewSingle.view.getRanges().contains(deptId));
    }


    // 获取部门信息 json
    private void getDepartmentList() {
        // Runs only from the permission callback, so orgInfo and purviewResult are both set by
        // then.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/EpDept/GetChildDepart")
                .addParams("orgId", orgInfo.getOrgId()).addParams("pId", "").addParams("queryType", "2")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToastResId(ActivityTeamDmtj.this, R.string.http_failure, Toast.LENGTH_SHORT);
                dismissDialog();
            }

            @Override
            public void onResponse(String response) {
                // The flag is set on any response, even one that dealResponse later reports as a
                // failure.
                isCloseDiaolg1 = true;
                if (isCloseDiaolg1 && isCloseDiaolg2) {
                    dismissDialog();
                    isCloseDiaolg1 = false;
                    isCloseDiaolg2 = false;
                }
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        list_department = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Department>>() {
                        }.getType());
                        // A non-empty result rebuilds the list from scratch, with "所有部门" keyed by
                        // select_key always first.
                        if (list_department.size() > 0) {
                            typeBeans = new ArrayList<>();
                            FilterBean bean = new FilterBean();
                            bean.setKey(select_key);
                            bean.setValue("所有部门");
                            typeBeans.add(bean);
                            btn_two.setText("所有部门");
                            // 按查看权限筛选部门列表
                            setDepartmentList(list_department);
                            initFiltertwo();
                            viewTwo.refreshView(typeBeans);
                        } else {
                            // An empty result clears entries left from a previous organization and
                            // rebuilds the popup so they are not shown.
                            if (typeBeans != null && typeBeans.size() > 0) {
                                typeBeans.clear();
                                initFiltertwo();
                            }
                            btn_two.setText("无");
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        dismissDialog();
                        ToastUtil.showToastMessageString(ActivityTeamDmtj.this, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }


    /**
     * 获取我的公司列表(公司名/组织名)
     */
    private void getMyOrgList() {
        // This dialog stays open through organization filtering and the first report load, which
        // passes false for showing its own.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                // A network failure here shows the exit dialog, since the screen cannot work
                // without an organization.
                showExitDialog(getString(R.string.http_failure));
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                        }.getType());
                        initOrgList();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        dismissDialog();
                        ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

    // 按权限过滤组织列表
    private void initOrgList() {
        // Filters the organizations by a fixed operation id; the callback receives only those that
        // pass.
        PurviewUtil.getListFromOperateId(this, list_ep, "05685D06-C6EF-45E1-B686-55A868710D64", new
                PurviewJudgeListCallback<EPBase>() {
                    @Override
                    public void onGetList(List<EPBase> list) {
                        list_ep = list;
                        orgIndex = UserUtil.getNotHideOrgIndex(getActivity(), list_ep);
                        // An index of -1 means no organization is usable, and the exit dialog is
                        // shown instead of loading.
                        if (orgIndex == -1) {
                            showExitDialog(getString(R.string.no_purview));
                        } else {
                            tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
                            initOrgListPopupWindow();
                            loadList();
                        }
                    }
                });
    }

    // 初始化组织选择弹窗
    private void initOrgListPopupWindow() {
        // The adapter and popup are created only here, which is why the title tap is ignored
        // before this runs.
        mTeamOrgListAdapter = new ListPopupAdapter<>(this);
        mOrgPopupWindow = new ListPopupWindow(this, mTeamOrgListAdapter, shadowView);
        // The initial selection passes false because the dialog from getMyOrgList is still open.
        onOrgSelected(orgIndex, false);
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onOrgSelected(position, true);
            }
        });
    }

    private void onOrgSelected(int position, boolean isShowLoading) {
        // Flags are cleared so a response left from the previous organization cannot close the
        // dialog early.
        isCloseDiaolg1 = false;
        isCloseDiaolg2 = false;
        orgIndex = position;
        mTeamOrgListAdapter.setDataAndRefresh(list_ep, orgIndex);
        tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
        mOrgPopupWindow.dismiss();
        // orgInfo must be set before initWebView and getPurview below, as both read its id.
        orgInfo = list_ep.get(orgIndex);

        // 初始为所有部门
        btn_two.setText("所有部门");
        departMents = "0";
        partId = null;
        // The date code is kept across organizations, while the department filter is reset to all.
        initWebView(searchDateSet, select_key, isShowLoading);
        getPurview();
    }


    /**
     * Exposed to page script under the name "Android"; page code calls alert with an id and a
     * title joined by a comma.
     */
    public class JSBridge {

        @JavascriptInterface
        public void alert(String dataIdTitle) {
            // Splits at the first comma: "12,Sales Team" gives dataId "12" and dataTitle "Sales
            // Team"; input without a comma makes substring throw StringIndexOutOfBoundsException.
            String dataId = dataIdTitle.substring(0, dataIdTitle.indexOf(","));
            Log.i("sd", "person===========s=" + dataId);

            String dataTitle = dataIdTitle.substring(dataIdTitle.indexOf(",") + 1, dataIdTitle.length());
            Intent intent = new Intent(ActivityTeamDmtj.this, ActivityListDmtjDate.class);
            intent.putExtra("dataId", dataId);
            intent.putExtra("dataTitle", dataTitle);
            intent.putExtra("SearchDateSet", searchDateSet);
            // Year and month are passed only for the custom date code, the only case where the
            // fields hold a picked month.
            if (searchDateSet == 4) {
                intent.putExtra("year", year);
                intent.putExtra("month", month);
            }
            intent.putExtra("which", "ActivityTeamDmtj");
            intent.putExtra("departName",departName);
            intent.putExtra("departMents",departMents);
            intent.putExtra("orgId", orgInfo.getOrgId());
            // Sends the current department entries and button label along, so the detail screen
            // can reuse the same department filter.
            intent.putExtra("typeBeans", typeBeans);
            intent.putExtra("choseText", btn_two.getText().toString().trim());
            if (partId != null) {
                intent.putExtra("partId", partId);
            }
            startActivity(intent);
        }
    }
}
