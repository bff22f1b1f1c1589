/*
 * Shows a roll-call statistics report for one department in a WebView and separately fetches
 * member locations for a map screen. onCreate reads the intent extras, shows a loading dialog,
 * posts form parameters to the report URL through the WebView and sends a JSON request for the
 * locations. The flags isCloseDiaolg1 and isCloseDiaolg2 let the page-finished and response
 * callbacks close the dialog only once both have arrived. Picking a department in the drop-down
 * list stores its key in departMents and reruns both loads. The page calls back through the
 * JSBridge to open a person's details or the exception screen, and the right button opens the map
 * list.
 */
package com.rensarel.smarttradetwo.activity.attendance_statistics;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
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
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.epsign.SignLocReport;
import com.rensarel.smarttradetwo.bean.epsign.SignLocation;
import com.rensarel.smarttradetwo.bean.hotel.Coord;
import com.rensarel.smarttradetwo.bean.user.FilterBean;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.NetWorkUtil;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.WebViewSetCookies;
import com.rensarel.smarttradetwo.utils.WebViewUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.BbxxPopWindow;
import com.rensarel.smarttradetwo.widgets.expandtabview.OnSelectListener;
import com.rensarel.smarttradetwo.widgets.expandtabview.ViewList;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityListDmtjDate extends BaseActivity {
    private WebView mWebView;
    private FrameLayout frameLayout;
    private CheckBox btn_one;
    private ImageView img_list_background;
    private String depart;
    /**
     * Set when the report page finishes loading; isCloseDiaolg2 is set when the location response
     * arrives, and whichever comes second closes the loading dialog.
     */
    private boolean isCloseDiaolg1;
    private boolean isCloseDiaolg2;
    private List<SignLocation> ListInfo;
    private boolean setPointOn;
    private int setDistance;
    private Coord location;
    private boolean isSelect;
    /**
     * Filled by the location request's success callback; the map button shows "暂无数据" until both
     * this and location are non-null.
     */
    private SignLocReport mSignLocReport;

    private double lat, lng;
    private String nothing = "1147852";
    private String orgId, CallId;
    /**
     * Key meaning all departments: initWebView sends it as DeptId 0, and initFilterView treats it
     * the same as "0" when picking the default entry.
     */
    private String select_key = "0000000";
    String which = "ActivityListDmtjDate";
    private String no_select_key = "111111";
    private String partId = "666";
    /**
     * Stands in for a missing partId extra. onCreate substitutes it when the extra is null, so the
     * equals call in showPopupWindow always has a string to compare.
     */
    private String NoIntent = "666";
    private String choseText;
    private ViewList viewOne;
    private BbxxPopWindow bbxxPopWindow;
    /**
     * Date range mode from the caller, default 2. The report post always carries year and month,
     * but the location request and the person screen only get them when the mode is 4.
     */
    private int searchDateSet = 2;
    private int year;
    private int month;
    private String departMents = "0";

    /**
     * 筛选项添加值,主要用于默认显示值
     */
    ArrayList<FilterBean> typeBeans = new ArrayList<FilterBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_dmtjdate);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);

        orgId = getIntent().getStringExtra("orgId");
        CallId = getIntent().getExtras().getString("dataId");
        depart = getIntent().getExtras().getString("depart");
        partId = getIntent().getStringExtra("partId");
        choseText = getIntent().getStringExtra("choseText");
        departMents = getIntent().getExtras().getString("departMents");
        // Replace a missing partId with the NoIntent key so that later comparisons work on a
        // string.
        if (partId == null) {
            partId = NoIntent;
        }
        searchDateSet = getIntent().getIntExtra("SearchDateSet", 2);
        year = getIntent().getIntExtra("year", 0);
        month = getIntent().getIntExtra("month", 0);
        // Replaces the empty default list with the caller's list, which can be null;
        // initFilterView checks for null before picking a default.
        typeBeans = (ArrayList<FilterBean>) getIntent().getSerializableExtra("typeBeans");
        initViews();
        which = getIntent().getExtras().getString("which");

        // Shown here and closed only after both the page and the location response arrive, because
        // the initial load passes false to initWebView.
        ShowLoading(getString(R.string.loading));
        initWebView(departMents, false);
        GetCallTimeUserlocationList();

    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(getIntent().getExtras().getString("dataTitle"));
        rightButton.setText("地图");
        mWebView = (WebView) findViewById(R.id.mWebView);
        frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        btn_one = (CheckBox) findViewById(R.id.btn_one);
        btn_one.setOnClickListener(this);
        if (depart != null) {
            btn_one.setText(depart);
        }
        img_list_background = (ImageView) findViewById(R.id.img_list_background);
        img_list_background.setVisibility(View.GONE);
        // The dimmed background is visible only while the popup is shown; touching it closes the
        // popup and consumes the touch so the views beneath get nothing.
        img_list_background.setOnTouchListener(new android.view.View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (bbxxPopWindow != null && bbxxPopWindow.isShowing()) {
                    bbxxPopWindow.dismiss();
                }
                return true;
            }
        });
        // When the popup shows, the background overlay is revealed. When it closes, the overlay is
        // hidden and the checkbox is unchecked, so the next tap shows the list again.
        bbxxPopWindow = new BbxxPopWindow(getApplicationContext(), new BbxxPopWindow.MyCallback() {
            @Override
            public void myShow() {
                img_list_background.setVisibility(View.VISIBLE);
            }

            @Override
            public void myDismiss() {
                img_list_background.setVisibility(View.GONE);
                //重置筛选框的CheckBox
                resetCheckBox();
            }
        });
        initFilterView();
    }

    /**
     * 重置筛选框的CheckBox
     */
    protected void resetCheckBox() {
        btn_one.setChecked(false);
    }

    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rightButton:    //地图列表
                // The map needs both the report and its point. The loop looks for the first
                // location with nonzero coordinates. For example, with three entries where only
                // the third has coordinates, the map opens on the third pass. If all three are
                // zero, number reaches 3, equals the list size, and the no-address dialog appears.
                if (mSignLocReport != null && location != null) {
                    if (ListInfo != null) {
                        int number = 0;
                        for (SignLocation signLocation : ListInfo) {
                            number++;
                            if (signLocation != null && 0.0 != signLocation.getPosition().getLng() && 0.0 != signLocation.getPosition().getLat()) {
                                intent.setClass(this, ActivityListMap.class);
                                intent.putExtra("ListInfo", (Serializable) ListInfo);
                                intent.putExtra("Title", getIntent().getExtras().getString("dataTitle") + "-点名统计");
                                // The center point and distance are passed only when the report
                                // says a point is set.
                                if (setPointOn) {
                                    intent.putExtra("location", location);
                                    intent.putExtra("setPointOn", setPointOn);
                                    intent.putExtra("setDistance", setDistance);
                                }
                                startActivity(intent);
                                // Leaves only the for loop; the outer break below then ends the
                                // switch case.
                                break;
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
                    showDialogs("暂无数据");
                }
                break;
            case R.id.btn_one: //选择部门
                showPopupWindow(viewOne, btn_one);
                break;
        }
    }

    /**
     * 弹出选项信息窗口
     *
     * @param contentView
     * @param parent
     */
    private void showPopupWindow(View contentView, CheckBox parent) {
        // The checkbox has already toggled its checked state when the click arrives, so checked
        // means open the list and unchecked means close it.
        if (parent.isChecked()) {
            bbxxPopWindow.setContentView(contentView);
            // Drops the list below the button, shifted right by half the button's layout width and
            // down by 1 pixel.
            bbxxPopWindow.showAsDropDown(parent, parent.getLayoutParams().width / 2, 1);
            // Until the user has picked something, and only when no partId extra was given, the
            // NoIntent key is highlighted in the list.
            if (!isSelect && partId.equals(NoIntent)) {
                viewOne.setSelectedPosition(partId);
            }
        } else {
            bbxxPopWindow.dismiss();
        }
    }

    private void showDialogs(String msg) {
        DialogUtil.getOnlyShowOneButtonShowGeneralDialog(this, getString(R.string.prompt), msg);
    }

    /**
     * departMents 部门id
     */
    private void initWebView(String departMents, boolean bool) {
        // 查统计图
        if (bool) {
            ShowLoading(getString(R.string.loading));
        }
        String url = APIConstant.Web_GetCallTimeStautsReport;
        // Cookies for the report URL are synced before posting, so the page request carries them.
        WebViewSetCookies.synCookies(this, url);


        /**
         * 全部代表0在点名时
         */
        String s;
        // Example: departMents "0000000" gives DeptId=0, and "15" gives DeptId=15.
        if (departMents.equals(select_key)) {
            s = "0";
        } else {
            s = departMents;
        }

        // Example with orgId "12", CallId "5", DeptId 0, mode 2, year 0 and month 0:
        // "OrgId=12&SignSetId=5&DeptId=0&SearchDateSet=2&YearMonth.Year=0&YearMonth.Month=0&OrderType=0&PageIndex=1&PageSize=10".
        // The sort order and the first page of 10 are fixed.
        String postDate = "OrgId=" + orgId + "&SignSetId=" + CallId + "&DeptId=" + s + "&SearchDateSet=" + searchDateSet
                + "&YearMonth.Year=" + year + "&YearMonth.Month=" + month + "&OrderType=0&PageIndex=1&PageSize=10";

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.postUrl(url, EncodingUtils.getBytes(postDate, "base64"));
        // Exposes the JSBridge to the page's scripts as window.Android, which is how its alert and
        // toExceptionDetails methods are reached.
        mWebView.addJavascriptInterface(new JSBridge(), "Android");
        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (bool) {
                    dismissDialog();
                }
                // The web view is revealed inside its frame only when the network is connected.
                if (NetWorkUtil.isNetworkConnected(ActivityListDmtjDate.this)) {
                    WebViewUtil.showWebView(mWebView, frameLayout);
                }
                isCloseDiaolg1 = true;
                if (isCloseDiaolg1 && isCloseDiaolg2) {
                    dismissDialog();
                }
            }

            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main-frame load swaps in the fallback page; failed images or
                // scripts leave the page as it is.
                if (request.isForMainFrame()) {
                    view.loadData("<html><body><h1 align=\"center\" style=\"color:blue;\">Page not find!</h1></body></html>", "text/html", "UTF-8");
                }
            }
        });

    }

    private void initFilterView() {
        // The drop-down list is filled from typeBeans; the listener below is the only path by
        // which a selection changes departMents.
        viewOne = new ViewList(this, null);
        viewOne.refreshView(typeBeans);
        OnSelectListener onSelectListener = new OnSelectListener() {

            @Override
            public void getValue(String showParentkey, String showKey, String showValue) {
                // The handler stores the chosen key, closes the popup, labels the button and sets
                // isSelect so that showPopupWindow stops re-highlighting the default. It then
                // reloads both the report and the locations with a loading dialog.
                departMents = showKey;
                bbxxPopWindow.dismiss();
                btn_one.setChecked(false);
                btn_one.setText(showValue);
                isSelect = true;
                initWebView(departMents, true);
                GetCallTimeUserlocationList();
            }

            @Override
            public void setBtValue(String btValue) {

            }
        };
        viewOne.setOnSelectListener(onSelectListener);

        //设置初始值
        if (typeBeans != null && typeBeans.size() > 0) {
            if ("0".equals(departMents) || select_key.equals(departMents)) {
                viewOne.setSelectedPosition(select_key);
                FilterBean defaultFilterBean = typeBeans.get(0);
                onSelectListener.getValue(defaultFilterBean.getParentkey(), defaultFilterBean.getKey(), defaultFilterBean.getValue());
            } else {
                for (FilterBean filterBean : typeBeans) {
                    if (departMents.equals(filterBean.getKey())) {
                        onSelectListener.getValue(filterBean.getParentkey(), filterBean.getKey(), filterBean.getValue());
                        viewOne.setSelectedPosition(departMents);
                        break;
                    }
                }
            }

        }
    }

    // 点名统计，人员位置信息查询 查找轨迹的人员数据
    public void GetCallTimeUserlocationList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SearchDateSet", searchDateSet);
            // The YearMonth object goes into the body only in mode 4, for example
            // {"SearchDateSet":4,"YearMonth":{"Year":…,"Month":…},…}; other modes send just the
            // mode.
            if (searchDateSet == 4) {
                JSONObject jsonYearMonth = new JSONObject();
                jsonYearMonth.put("Year", year);
                jsonYearMonth.put("Month", month);
                jsonObject.put("YearMonth", jsonYearMonth);
            }
            jsonObject.put("OrgId", orgId);
            jsonObject.put("SignSetId", CallId);
            jsonObject.put("DeptId", departMents);
        } catch (JSONException e) {
            dismissDialog();
            e.printStackTrace();
        }
        OkHttpUtils.postString().url(APIConstant.GetSignLocReport).mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A failed request closes the dialog at once, without waiting for the page or
                // setting its flag.
                dismissDialog();
                ToastUtil.showToast_Short(R.string.http_load_failure, ActivityListDmtjDate.this);
            }

            @Override
            public void onResponse(String response) {
                isCloseDiaolg2 = true;
                if (isCloseDiaolg1 && isCloseDiaolg2) {
                    dismissDialog();
                }
                // The success callback parses the items into a SignLocReport and caches the point
                // flag, distance, point and location list that the map button reads later.
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        mSignLocReport = GsonHelper.getGson().fromJson(items, SignLocReport.class);
                        setPointOn = mSignLocReport.getPointSet();
                        setDistance = mSignLocReport.getSetDistance();
                        location = mSignLocReport.getPoint();

                        ListInfo = mSignLocReport.getLocations();
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        ToastUtil.showToast_Short(msg, ActivityListDmtjDate.this);
                    }
                });
            }

        });
    }

    // 内部类,获取JavaScript中调用的java方法
    public class JSBridge {
        @JavascriptInterface
        // 注意加上此注解,否则调用出错
        public void alert(String userIdName) {
            // The page passes "id,name" and the string is split at the first comma: "42,abc" gives
            // userId "42" and userName "abc". A later comma stays in the name, and a string
            // without a comma makes substring throw.
            String userId = userIdName.substring(0, userIdName.indexOf(","));
            String userName = userIdName.substring(userIdName.indexOf(",") + 1, userIdName.length());
            Intent intent = new Intent(ActivityListDmtjDate.this, ActivityListDmtjPerson.class);
            intent.putExtra("userId", userId);
            intent.putExtra("userName", userName);
            // which 2 and open "5" tell the person screen that it was opened from roll-call
            // statistics; the date is forwarded from this screen's own extras.
            intent.putExtra("which", 2);
            intent.putExtra("orgId", orgId);
            intent.putExtra("open", "5");       //点名统计
            intent.putExtra("date", getIntent().getExtras().getString("date"));
            intent.putExtra("SearchDateSet", searchDateSet);
            if (searchDateSet == 4) {
                intent.putExtra("year", year);
                intent.putExtra("month", month);
            }
            startActivity(intent);
        }

        @JavascriptInterface
        public void toExceptionDetails() {
            // Opens the exception details screen with no extras.
            Intent intent = new Intent(ActivityListDmtjDate.this, ActivityExceptionDetails.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
