/*
 * Shows one user's sign-in statistics as a server-rendered report in a WebView and opens a map of
 * sign-in locations on demand. The report is loaded by POSTing form fields (user, orgId, period
 * key, year, month) to a report URL. When no orgId arrives in the intent, the organization list is
 * fetched, filtered by permission, and the chosen organization triggers the first load. The period
 * drop-down, the organization drop-down and the "地图" button all reuse the shared searchDateSet,
 * year, month and orgId fields, so the report and the location request always describe the same
 * selection. Two flags coordinate closing the loading dialog between the organization-list
 * response and the page finishing.
 */
package com.rensarel.smarttradetwo.activity.attendance_statistics;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.epsign.SignLocReport;
import com.rensarel.smarttradetwo.bean.epsign.SignLocation;
import com.rensarel.smarttradetwo.bean.hotel.Coord;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.user.FilterBean;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.NetWorkUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.WebViewSetCookies;
import com.rensarel.smarttradetwo.utils.WebViewUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewJudgeListCallback;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListDmtjPerson extends BaseActivity {
    /**
     * Id of the user whose report is shown, taken from the "userId" extra; it is sent with both
     * the report POST and the location request, and is compared with the logged-in user to choose
     * the title.
     */
    private String SysUserId;
    private WebView mWebView;
    private RelativeLayout btn_orgTitle;
    private TextView tv_companyTitle;
    private FrameLayout frameLayout;
    private BbxxPopWindow bbxxPopWindow;
    private ViewList viewOne;
    private CheckBox btn_one;
    private ImageView img_list_background;
    private View shadowView;// 高亮背景View
    private SignLocReport mSignLocReport;
    /**
     * Locations from the last map request; onRestart replaces it with an empty list and onResume
     * then sets it to null, so after returning to this screen it ends up null.
     */
    private List<SignLocation> ListInfo;
    private String RetrunCode;
    /**
     * Dialog handshake: the first flag is set when the organization list response arrives and the
     * second when the page finishes; whichever comes second sees both true, dismisses the loading
     * dialog and resets both.
     */
    private boolean isCloseDiaolg1, isCloseDiaolg2;
    private ListPopupAdapter<EPBase> mTeamOrgListAdapter;
    private List<EPBase> list_ep;
    private ListPopupWindow mOrgPopupWindow;// 团队组织列表
    private EPBase orgInfo;
    /**
     * Year and month last passed to initWebView; onOrgSelected and the location request reuse them
     * so a new organization keeps the current period.
     */
    private int year, month;
    private String date;
    /**
     * Period key matching the filter items, 0 today through 4 custom. onCreate overwrites the
     * default 2 with the "SearchDateSet" extra, and Bundle.getInt yields 0 when that extra is
     * absent.
     */
    private int searchDateSet = 2;
    private boolean setPointOn;
    private Coord point;
    private int setDistance;
    TextView tv_percent_dlwz;
    TextView tv_percent_wqd;
    TextView tv_percent_zc;
    /**
     * Reused for each launch of the map screen.
     */
    Intent intent = null;
    /**
     * When the "open" extra is absent this stays null and the map button is hidden.
     */
    private String open = null;
    private int orgIndex = 0;// 选中组织、网点的序号

    /**
     * Organization the report is scoped to; when it is empty on start, the report waits until an
     * organization is picked from the fetched list.
     */
    private String orgId;

    /**
     * Extras are read before initViews because initViews reads SysUserId, open and date.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SysUserId = this.getIntent().getExtras().getString("userId");
        open = this.getIntent().getExtras().getString("open");
        date = getIntent().getExtras().getString("date");
        searchDateSet = this.getIntent().getExtras().getInt("SearchDateSet");
        orgId = getIntent().getStringExtra("orgId");

        setContentView(R.layout.activity_list_dmszperson);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        initViews();

        Calendar now = Calendar.getInstance();
        // Defaults come from the current time. Calendar.MONTH is zero-based, so March gives 2 + 1
        // = 3.
        year = getIntent().getIntExtra("year", now.get(Calendar.YEAR));
        month = getIntent().getIntExtra("month", now.get(Calendar.MONTH) + 1);
        // Without an orgId the first report load happens inside onOrgSelected after the
        // organization list arrives; otherwise it loads right away.
        if (TextUtils.isEmpty(orgId)) {
            getMyOrgList();
        } else {
            if (NetWorkUtil.isNetworkConnected(this)) {
                // The loading dialog is shown here, so onPageFinished closes it itself.
                initWebView(SysUserId, searchDateSet, year, month, true);
            } else {
                // 使得网络错误情况下点击屏幕即可重新获取服务器的数据
                WebViewUtil.hideWebView(mWebView, frameLayout, new WebViewUtil.OnReLoadWebViewCallBack() {
                    @Override
                    public void reLoadWebView() {
                        initWebView(SysUserId, searchDateSet, year, month, true);
                    }
                });
            }
        }
    }

    protected void initViews() {
        super.initViews();
        btn_orgTitle = (RelativeLayout) findViewById(R.id.btn_orgTitle);
        btn_orgTitle.setOnClickListener(this);
        shadowView = findViewById(R.id.shadowView);
        tv_companyTitle = (TextView) findViewById(R.id.tv_companyTitle);
        // Mode 2 is a single user's history: the organization switcher is disabled and the title
        // names either the current user or the "userName" extra.
        if (getIntent().getExtras().getInt("which") == 2) {
            btn_orgTitle.setEnabled(false);
            if (SysUserId.equals(BaseApplication.getInstance().getUser_2().getUserId())) {
                tv_companyTitle.setText("我的签到历史");
            } else {
                tv_companyTitle.setText(getIntent().getExtras().getString("userName") + "的签到历史");
            }
        } else {
            // 设置向下的箭头
            Drawable drawable = getResources().getDrawable(R.mipmap.arrow_down_white);// 为控件设置图片
            // setCompoundDrawables draws with the drawable's current bounds, so they must be set
            // or the arrow has no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_companyTitle.setCompoundDrawables(null, null, drawable, null);
        }

        // rightButton comes from BaseActivity; onClick opens the map from it.
        rightButton.setText("地图");

        // 网络错误时用于重新加载的容器
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        if (open == null) {
            rightButton.setVisibility(View.GONE);
        }

        mWebView = (WebView) findViewById(R.id.mWebView);
        btn_one = (CheckBox) findViewById(R.id.btn_one);
        btn_one.setOnClickListener(this);
        if (date != null) {
            btn_one.setText(date);
        }

        img_list_background = (ImageView) findViewById(R.id.img_list_background);
        img_list_background.setVisibility(View.GONE);
        // The mask over the list closes the drop-down on touch and consumes every touch so nothing
        // underneath reacts.
        img_list_background.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                if (bbxxPopWindow != null && bbxxPopWindow.isShowing()) {
                    bbxxPopWindow.dismiss();
                }
                return true;
            }
        });

        // 顶部菜单的下拉列表
        bbxxPopWindow = new BbxxPopWindow(getApplicationContext(), new BbxxPopWindow.MyCallback() {

            @Override
            public void myShow() {
                // 显示遮罩
                img_list_background.setVisibility(View.VISIBLE);
            }

            // Unchecking the period button on dismiss keeps its checked state in step with whether
            // the drop-down is open, which showPopupWindow relies on.
            @Override
            public void myDismiss() {
                // 隐藏遮盖
                img_list_background.setVisibility(View.GONE);
                resetCheckBox();
            }
        });

        // Must run after bbxxPopWindow exists, because the selection callback dismisses it.
        initFilterOne();
    }

    /**
     * The checked state of btn_one doubles as the open/closed flag of the period drop-down.
     */
    protected void resetCheckBox() {
        btn_one.setChecked(false);
    }

    // 统计周期的筛选
    private void initFilterOne() {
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
                // A chosen key such as "3" becomes period 3; key "4" takes the custom branch
                // below.
                searchDateSet = Integer.valueOf(showKey);
                // 先隐藏PopupWindow
                bbxxPopWindow.dismiss();
                resetCheckBox();
                // 获取当前时间年份 月
                Calendar c = Calendar.getInstance();
                c.setTimeInMillis(System.currentTimeMillis());
                final int year = c.get(Calendar.YEAR);
                final int month = c.get(Calendar.MONTH);
                // Custom period: the picker opens on the current year and zero-based month.
                // onDateSet adds one, so picking May (monthOfYear 4) requests Month 5 and labels
                // the button with 5月.
                if (searchDateSet == 4) {
                    new MyDataPickerDialog(ActivityListDmtjPerson.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            initWebView(SysUserId, searchDateSet, year, monthOfYear + 1, true);
                            btn_one.setText(year + "年" + (monthOfYear + 1) + "月");
                        }
                    }, year, month).show();
                } else {
                    // Fixed periods: the button shows the label and the report reloads with the
                    // year and month read from Calendar above.
                    btn_one.setText(showValue);
                    initWebView(SysUserId, searchDateSet, year, month, true);
                }
            }

            @Override
            public void setBtValue(String btValue) {
            }
        });
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // An empty CallId asks for every location of the period; the success handler then
            // opens the map whenever a list came back.
            case R.id.rightButton: // 地图点击
                ShowLoading(getString(R.string.loading));
                GetCallTimeUserlocationList("");
                break;
            case R.id.btn_orgTitle:// 点击组织, 下拉列表
                // The popup exists only after initOrgListPopupWindow, so before the list loads,
                // and in mode 2, the title does nothing.
                if (mOrgPopupWindow != null) {
                    mOrgPopupWindow.showAsDropDown(tv_companyTitle, 0, 1);
                }
                break;
            case R.id.btn_one:// 选择日期
                // The checkbox has already toggled when onClick runs, so checked means open and
                // unchecked means close.
                showPopupWindow(viewOne, btn_one);
                break;
        }
    }

    // 弹出确认对话框
    private void showDialogs(String msg) {
        DialogUtil.getOnlyShowOneButtonShowGeneralDialog(this, getString(R.string.prompt),
                msg);
    }

    // 自定义弹窗
    private void showPopupWindow(View contentView, CheckBox parent) {
        if (parent.isChecked()) {
            bbxxPopWindow.setContentView(contentView);
            // Anchored under the button, shifted by half of its declared layout width.
            bbxxPopWindow.showAsDropDown(parent, parent.getLayoutParams().width / 2, 1);

        } else {
            bbxxPopWindow.dismiss();
        }
    }

    /**
     * 获取Webview
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String SysUserId, int SearchDateSet, int year, int month, boolean withLoading) {
        if (withLoading) {
            ShowLoading(getString(R.string.loading));
        }
        this.year = year;
        this.month = month;
        String url = APIConstant.Web_GetCallTimeUserReport;
        WebViewSetCookies.synCookies(this, url);
        String posetData = "UserId=" + SysUserId + "&OrgId=" + orgId + "&SearchDateSet=" + SearchDateSet + "&YearMonth.Year=" + year + "&YearMonth.Month=" + month + "&PageIndex=1&PageSize=10";
        // 不使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置WebView属性，能够执行Javascript脚本
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Each call installs a new client, replacing the previous one together with its captured
        // withLoading value.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 显示WEbView
                if (NetWorkUtil.isNetworkConnected(ActivityListDmtjPerson.this)) {
                    WebViewUtil.showWebView(mWebView, frameLayout);
                }
                if (withLoading) {
                    dismissDialog();
                }

                // Marks the page as finished for the handshake with the organization-list
                // response.
                isCloseDiaolg2 = true;
                if (isCloseDiaolg1 && isCloseDiaolg2) {
                    dismissDialog();
                    isCloseDiaolg1 = false;
                    isCloseDiaolg2 = false;
                }
            }

            // 证书错误时拒绝加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load, so a certificate problem leaves the page blank
                // instead of showing content.
                handler.cancel();
            }

            // 断网或者网络连接超时
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main document replaces the page; failed sub-resources leave it as
                // is.
                if (request.isForMainFrame()) {
                    String errorHtml = "<html><body><h1 align=\"center\" style=\"color:blue;\">Page not find!</h1></body></html>";
                    view.loadData(errorHtml, "text/html", "UTF-8");
                }
            }
        });

        mWebView.postUrl(url, EncodingUtils.getBytes(posetData, "base64"));
        // 注册供JS调用的接口
        mWebView.addJavascriptInterface(new JSBridge(), "Android");
    }

    // android与js交互
    public class JSBridge {
        @JavascriptInterface
        public void alert(String userIdName) {
            // 取到0-","之间的值
            String dataId = userIdName.substring(0, userIdName.indexOf(","));
            GetCallTimeUserlocationList(dataId);
        }
    }

    // 签到详情地图,查看签到分布
    public void GetCallTimeUserlocationList(String CallId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SignSetId", CallId);
            jsonObject.put("UserId", SysUserId);
            jsonObject.put("SearchDateSet", searchDateSet);
            jsonObject.put("OrgId", orgId);
            if (searchDateSet == 4) {
                JSONObject jsonYearMonth = new JSONObject();
                jsonYearMonth.put("Year", year);
                jsonYearMonth.put("Month", month);
                jsonObject.put("YearMonth", jsonYearMonth);
            }
        } catch (JSONException e) {
            // After a JSON error the request is still sent with whatever fields were added before
            // it.
            dismissDialog();
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .url(APIConstant.GetSignUserLocReport)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast_Short(R.string.http_load_failure, ActivityListDmtjPerson.this);
                    }

                    @Override
                    public void onResponse(String response) {
                        // The dialog is closed before parsing, so both the success and failure
                        // branches run without it.
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // Keeps the point setting, distance and centre from the report so
                                // they can be passed to the map screen.
                                mSignLocReport = GsonHelper.getGson().fromJson(items, SignLocReport.class);
                                setPointOn = mSignLocReport.getPointSet();
                                setDistance = mSignLocReport.getSetDistance();
                                point = mSignLocReport.getPoint();
                                ListInfo = mSignLocReport.getLocations();
                                // For a specific set, the map opens at the first entry whose
                                // longitude and latitude are both non-zero. If three entries all
                                // sit at 0,0, the counter reaches 3 on the last one and the
                                // no-address prompt appears. An empty list shows nothing.
                                if (!TextUtils.isEmpty(CallId)) {
                                    if (ListInfo != null) {
                                        int number = 0;
                                        for (SignLocation signLocation : ListInfo) {
                                            number++;
                                            if (signLocation != null && 0.0 != signLocation.getPosition().getLng() && 0.0 != signLocation.getPosition().getLat()) {
                                                intent = new Intent();
                                                intent.setClass(ActivityListDmtjPerson.this, ActivityListMap.class);
                                                intent.putExtra("ListInfo", (Serializable) ListInfo);
                                                intent.putExtra("setPointOn", setPointOn);
                                                intent.putExtra("which", "ActivityListDmtjPerson");
                                                intent.putExtra("location", point);
                                                intent.putExtra("setDistance", setDistance);
                                                intent.putExtra("Title", getIntent().getExtras().getString("userName"));
                                                startActivity(intent);
                                                return;
                                            } else {
                                                if (number == ListInfo.size()) {
                                                    showDialogs(getString(R.string.no_send_address));
                                                }
                                            }
                                        }
                                    } else {
                                        showDialogs(getString(R.string.no_send_address));
                                    }
                                } else {
                                    // For all locations, any non-null list opens the map, even an
                                    // empty one; only a null list shows the no-data prompt.
                                    if (ListInfo != null) {
                                        intent = new Intent();
                                        intent.setClass(ActivityListDmtjPerson.this, ActivityListMap.class);
                                        intent.putExtra("ListInfo", (Serializable) ListInfo);
                                        intent.putExtra("setPointOn", setPointOn);
                                        intent.putExtra("which", "ActivityListDmtjPerson");
                                        intent.putExtra("location", point);
                                        intent.putExtra("setDistance", setDistance);
                                        intent.putExtra("Title", getIntent().getExtras().getString("userName"));
                                        startActivity(intent);
                                    } else {
                                        showDialogs(getString(R.string.no_data));
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast_Short(msg, ActivityListDmtjPerson.this);
                            }
                        });
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        ListInfo = new ArrayList<>();
        ListInfo.clear();
    }

    /**
     * 获取单位团队 列表
     */
    public void getMyOrgList() {
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToastResId(ActivityListDmtjPerson.this, R.string.network_not_activated, Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    public void onResponse(final String response) {
                        isCloseDiaolg1 = true;
                        if (isCloseDiaolg1 && isCloseDiaolg2) {
                            dismissDialog();
                            isCloseDiaolg1 = false;
                            isCloseDiaolg2 = false;
                        }

                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // The previous list is emptied before Gson replaces it with the
                                // parsed one.
                                if (null != list_ep && 0 != list_ep.size()) {
                                    list_ep.clear();
                                }
                                list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<List<EPBase>>() {
                                }.getType());
                                // With no organizations the screen cannot proceed: a
                                // non-cancelable dialog closes it when confirmed.
                                if (null == list_ep || 0 == list_ep.size()) {
                                    new AlertDialog(ActivityListDmtjPerson.this).builder()
                                            .setCancelable(false)
                                            .setMsg(getString(R.string.no_org))
                                            .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    finish();
                                                }
                                            }).show();
                                } else {
                                    initOrgList();
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // The failure path closes the dialog directly, because no page
                                // load is pending to complete the handshake.
                                dismissDialog();
                                ToastUtil.showToastMessageString(ActivityListDmtjPerson.this, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    // 组织列表
    private void initOrgList() {
        PurviewUtil.getListFromOperateId(this, list_ep, "05685D06-C6EF-45E1-B686-55A868710D64", new PurviewJudgeListCallback<EPBase>() {
            @Override
            public void onGetList(List<EPBase> list) {
                list_ep = list;
                orgIndex = UserUtil.getNotHideOrgIndex(getActivity(), list_ep);
                if (orgIndex == -1) {
                    showExitDialog(getString(R.string.no_purview));
                    return;
                }
                tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
                initOrgListPopupWindow();
            }
        });
    }

    // 初始化单位的PopupWindow
    private void initOrgListPopupWindow() {
        mTeamOrgListAdapter = new ListPopupAdapter<>(ActivityListDmtjPerson.this);
        mOrgPopupWindow = new ListPopupWindow(ActivityListDmtjPerson.this, mTeamOrgListAdapter, shadowView);
        onOrgSelected(orgIndex, false);
        // 单位的点击事件
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Later picks reload the report with its own loading dialog.
                onOrgSelected(position, true);
            }
        });
    }

    // 选中组织后刷新标题并重新加载报表
    private void onOrgSelected(int position, boolean withLoading) {
        this.orgIndex = position;
        mTeamOrgListAdapter.setDataAndRefresh(this.list_ep, this.orgIndex);
        tv_companyTitle.setText(this.list_ep.get(this.orgIndex).getOrgName());
        mOrgPopupWindow.dismiss();
        orgInfo = this.list_ep.get(this.orgIndex);
        orgId = orgInfo.getOrgId();
        initWebView(SysUserId, searchDateSet, year, month, withLoading);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ListInfo = null;
    }

}
