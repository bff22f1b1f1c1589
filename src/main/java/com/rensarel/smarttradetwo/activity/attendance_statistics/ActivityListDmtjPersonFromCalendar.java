/*
 * Shows one person's sign-in report for a single day in a WebView and, when the page's JavaScript
 * reports a tapped record, fetches that record's location data and opens the map screen. onCreate
 * reads the intent extras into fields, binds the views, then posts the report form to the web
 * endpoint. The same userId, orgId, searchDateSet and day range are reused in the JSON body built
 * by GetSignUserLocReport. A loading dialog is shown before the page load and dismissed when the
 * page finishes or the location request returns.
 */
package com.rensarel.smarttradetwo.activity.attendance_statistics;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.epsign.SignLocReport;
import com.rensarel.smarttradetwo.bean.epsign.SignLocation;
import com.rensarel.smarttradetwo.bean.hotel.Coord;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.WebViewSetCookies;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListDmtjPersonFromCalendar extends BaseActivity {

    private WebView mWebView;
    /**
     * Holds year-month-day parts joined by hyphens; the day part may be the localized "today"
     * label until getIntentValue replaces it with a number.
     */
    private String dateString = ""; // 传递过来的日期
    private String sysUserId = "";
    private String userName = "";
    private String startDay = "";  // 开始日期
    private String endDay = "";     // 结束日期
    /**
     * Fixed at 4 here, so both the posted form and the JSON request always carry a StartDay/EndDay
     * range.
     */
    private int searchDateSet = 4;  // 0月 1年 4时间段
    private String orgId;  // 组织机构Id

    private TextView tv_date; // 日期

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_dmszperson_from_calendar);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme); // 设置顶部状态栏颜色
        getIntentValue();
        initViews();
        initWebView();
    }

    /**得到传递进来的值*/
    private void getIntentValue() {
        // The caller must supply an extras bundle with userId and dateString; getExtras()
        // returning null throws here, and initViews calls equals on sysUserId.
        sysUserId = getIntent().getExtras().getString("userId");
        userName = getIntent().getExtras().getString("userName");
        orgId = getIntent().getStringExtra("orgId");

        dateString = getIntent().getExtras().getString("dateString");
        // dateString needs at least three hyphen-separated parts, or strArray[2] throws
        // ArrayIndexOutOfBoundsException.
        String[] strArray = dateString.split("-");
        // A value such as year-month-today becomes year-month-17 on the 17th; the day is not
        // zero-padded, so the 5th gives year-month-5.
        if(strArray[2].equals(getString(R.string.today))){  // 选择的是今天，替换为当天的日期
            int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            dateString = strArray[0] + "-" + strArray[1] + "-" + day;
        }
        // Start and end are the same day, so the report and the location query both cover exactly
        // one day.
        startDay = dateString;  // 开始日期
        endDay = dateString;     // 结束日期
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Compares with the logged-in user to choose between "my sign-in history" and "<name>'s
        // sign-in history".
        if(sysUserId.equals(BaseApplication.getInstance().getUser_2().getUserId())){
            title.setText("我的签到历史");
        }else{
            title.setText(userName + "的签到历史");
        }
        rightButton.setText("地图");
        rightButton.setVisibility(View.GONE);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date.setText(dateString);
        // onClick below only handles rightButton, so date taps reach only BaseActivity's handling.
        tv_date.setOnClickListener(this);
        mWebView = (WebView) findViewById(R.id.mWebView);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.rightButton:
                ShowLoading(getString(R.string.loading));
                break;
        }
    }

    /**
     * 初始化WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Dismissed in onPageFinished below.
        ShowLoading(getString(R.string.loading));
        String url = APIConstant.Web_GetCallTimeUserReport;
        // webView设置Cookies
        WebViewSetCookies.synCookies(this, url);
        // Form body whose fields mirror the JSON in GetSignUserLocReport; the dotted
        // YearMonth.StartDay and YearMonth.EndDay names carry the nested range, and only the first
        // page of 10 rows is requested.
        String postDate = "UserId=" + sysUserId + "&OrgId=" + orgId + "&SearchDateSet=" + searchDateSet +
                "&YearMonth.StartDay=" + startDay + "&YearMonth.EndDay=" + endDay + "&PageIndex=1&PageSize=10";    // 传递的参数
        // Bypasses the cache so every open reloads the current report.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissDialog();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load instead of proceeding.
                handler.cancel();
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main document swaps in the fallback page; failed images or scripts
                // leave the page as it is.
                if (request.isForMainFrame()) {
                    view.loadData("<html><body><h1 align=\"center\" style=\"color:blue;\">Page not find!</h1></body></html>", "text/html", "UTF-8");
                }
            }
        });
        // Sends postDate as the request body, together with the cookies synced above.
        mWebView.postUrl(url, EncodingUtils.getBytes(postDate, "base64"));
        // The page reaches the bridge below as the JavaScript object named Android.
        mWebView.addJavascriptInterface(new JSBridge(), "Android");   // 设置js交互
    }

    /**
     * 供Js调用，根据签到id查询位置
     */
    public class JSBridge {
        /**
         * Called from page JavaScript on a WebView thread, not the UI thread.
         */
        @JavascriptInterface
        public void alert(String userIdName) {
            // Expects "id,rest", e.g. "abc,Name" gives "abc". An argument without a comma makes
            // indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
            String dataId = userIdName.substring(0, userIdName.indexOf(","));    // 签到主键id
            GetSignUserLocReport(dataId);
        }
    }

    // 显示弹出框
    private void showDialogs(String msg) {
        DialogUtil.getOnlyShowOneButtonShowGeneralDialog(this, getString(R.string.prompt), msg);
    }

    /**
     * Holds the last Intent built for the map screen.
     */
    Intent intent = null;

    /**
     * 查询地址
     */
    public void GetSignUserLocReport(final String CallId) {
        // Builds the JSON body from the same fields the report form uses, plus the sign-in id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SignSetId", CallId);    // 签到主键id
            jsonObject.put("UserId", sysUserId);   // 执行人
            jsonObject.put("SearchDateSet", searchDateSet);  // 搜索日期标识0月 1年 4时间段
            jsonObject.put("OrgId", orgId);  // 组织机构Id
            // The nested YearMonth range is only sent in range mode, which always applies here
            // because searchDateSet stays 4.
            if (searchDateSet == 4) {   // 如果是4时间段
                JSONObject jsonYearMonth = new JSONObject();
                jsonYearMonth.put("StartDay", startDay);  // 开始日期
                jsonYearMonth.put("EndDay", endDay);  // 结束日期
                jsonObject.put("YearMonth", jsonYearMonth);
            }
        } catch (JSONException e) {
            // 关闭对话框
            dismissDialog();
            e.printStackTrace();
        }
        // Posts the JSON with the media type from a string resource.
        OkHttpUtils.postString().url(APIConstant.GetSignUserLocReport).mediaType(MediaType.parse(getString(R.string.media_type))).content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                dismissDialog();
                ToastUtil.showToast_Short(R.string.http_load_failure, ActivityListDmtjPersonFromCalendar.this);
            }

            @Override
            public void onResponse(String response) {
                // 关闭对话框
                dismissDialog();
                // ResponseUtil decides between onSuccess, which receives the items JSON and a
                // total, and onFailure, which receives a code and message.
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        SignLocReport mSignLocReport = GsonHelper.getGson().fromJson(items, SignLocReport.class);

                        boolean setPointOn = mSignLocReport.getPointSet();  // 中心点是否设置
                        int setDistance = mSignLocReport.getSetDistance();    // 设置签到距离
                        Coord point = mSignLocReport.getPoint(); // 中心点
                        List<SignLocation> ListInfo = mSignLocReport.getLocations();     // 实际位置

                        // With an id, the map opens only if some location has non-zero lng and
                        // lat. For a list of three where only the third has coordinates, number
                        // reaches 3 and the map opens. If none qualify, number equals the size on
                        // the last pass and the no-address dialog shows. An empty list runs no
                        // pass and shows nothing.
                        if (!TextUtils.isEmpty(CallId)) {  // 根据Id查询不为空的情况
                            if (ListInfo != null) { // 有数据
                                int number = 0;
                                for (SignLocation signLocation : ListInfo) {
                                    // 如果地址为空，遍历查找不为空的签到地址
                                    number++;
                                    if ((null != signLocation) && (0.0 != signLocation.getPosition().getLng()) &&
                                            (0.0 != signLocation.getPosition().getLat())) {
                                        // 只要遍历到不为空的地址，就退出循环
                                        intent = new Intent();
                                        intent.setClass(ActivityListDmtjPersonFromCalendar.this, ActivityListMap.class);
                                        // The whole list is passed, not just the entry that
                                        // qualified.
                                        intent.putExtra("ListInfo", (Serializable) ListInfo); // 所有实际位置
                                        intent.putExtra("setPointOn", setPointOn);  // 中心点是否设置
                                        intent.putExtra("which", "ActivityListDmtjPerson");
                                        intent.putExtra("location", point); // 中心点
                                        intent.putExtra("setDistance", setDistance); // 签到距离
                                        // Falls back to "me" ("我") as the map title when the
                                        // caller sent no user name.
                                        intent.putExtra("Title", TextUtils.isEmpty(getIntent().getExtras().getString("userName")) ? "我" : getIntent().getExtras().getString("userName"));
                                        startActivity(intent);
                                        break;
                                    }
                                    if (number == ListInfo.size()) {
                                        showDialogs(getString(R.string.no_send_address));
                                    }
                                }
                            } else {
                                showDialogs(getString(R.string.no_send_address));
                            }
                        } else {
                            // Without an id, any non-null list opens the map, even an empty one or
                            // one with no coordinates.
                            if (ListInfo != null) { // 有数据
                                intent = new Intent();
                                intent.setClass(ActivityListDmtjPersonFromCalendar.this, ActivityListMap.class);
                                intent.putExtra("ListInfo", (Serializable) ListInfo); // 所有实际位置
                                intent.putExtra("setPointOn", setPointOn);  // 中心点是否设置
                                intent.putExtra("which", "ActivityListDmtjPerson");
                                intent.putExtra("location", point); // 中心点
                                intent.putExtra("setDistance", setDistance); // 签到距离
                                // No fallback here, so the title may be null.
                                intent.putExtra("Title", getIntent().getExtras().getString("userName"));
                                startActivity(intent);
                            } else {
                                showDialogs(getString(R.string.no_data));
                            }
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // Shows the server's message as it is.
                        ToastUtil.showToastMessageString(ActivityListDmtjPersonFromCalendar.this, msg, Toast.LENGTH_SHORT);
                    }
                });
            }
        });
    }

}
