/*
 * Runs the store-and-map screen: a map above a sliding panel with tabs for unfinished and finished
 * tasks, plus a form dialog set up through the parent class's initPopupWindow for adding a store
 * or reporting on a task. Startup fetches the user's organisations and picks the saved one, or the
 * first, into orgid. It then loads up to 1000 store records for that organisation, draws them as
 * map markers and opens the unfinished tab; choosing another organisation from the title popup
 * repeats that path. A one-shot device location fix and the geocoder callbacks fill
 * currentLatitude/currentLongitude, location_Current and the form's lat/lon, which the address
 * search, the map's location dot and the upload payloads read. Typed addresses run a nearby POI
 * search whose results appear in a drop-down; picking one moves a single marker and uses
 * isGetLocation to suppress the search its own text change would start.
 */
package com.rensarel.smarttradetwo.activity.businessandmap;

import android.annotation.TargetApi;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.TeamOrgListAdapter;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.businessandmap.PosInfo;
import com.rensarel.smarttradetwo.bean.businessandmap.PosTaskRunDetailInfo;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.bean.team.UserPurview;
import com.rensarel.smarttradetwo.location.MyLocation;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.SharePreferenceUtil;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.SystemBarTintManager;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.purview.PurviewResult;
import com.rensarel.smarttradetwo.utils.purview.PurviewUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnGetGeoCoderResultListener so results from mSearch1 arrive in onGetGeoCodeResult and
 * onGetReverseGeoCodeResult below; click handling, the form dialog and location callbacks come
 * from MyAddSHBaseActivity and are overridden here.
 */
public class ActivityBusinessAndMap extends MyAddSHBaseActivity implements OnGetGeoCoderResultListener {

    /**
     * Assigned in initViews; onCreate reads mBaiduMap from it only after initViews has run, and
     * its lifecycle calls are forwarded from onPause, onResume and onDestroy.
     */
    public MapView mMapView;
    public BaiduMap mBaiduMap;
    /**
     * Last known device position, replaced by a new object in each location or geocode callback.
     * It stays null until the first usable fix, is passed to the store manager screen, and is sent
     * as the report position in updateTask.
     */
    public MyLocation location_Current;
    public View tv_report, tv_addsh;
    public View ll_report, ima_report, ima_addsh, ll_completed, ll_not_completed;
    public View ll_addnew, ll_historycal_task;//历史任务
    /**
     * Both tab fragments are created lazily the first time their tab is selected in
     * setTabSelection, so they stay null until then and every use here checks for null first.
     */
    public FragmentCompleted fragmentCompleted;
    public FragmentNotCompleted fragmentNotCompleted;
    /**
     * Built only after GetUserEps succeeds, so tapping the title before that does nothing.
     */
    PopupWindow mOrgPopupWindow;
    TeamOrgListAdapter mTeamOrgListAdapter;
    View rl_bg, view_bg;
    View ll_salesman_manage;
    View ll_manager_manage;
    View ll_template_manage;
    /**
     * Set by getPurview when the user holds edit rights for the chosen organisation.
     */
    boolean purviewStoreMapEdit;
    TextView tv_companyTitle;
    private PopupWindow mPopupWindow;
    View page_top;
    private SlideBottomPanel slide;
    private com.rensarel.smarttradetwo.sortlistview.ClearEditText edtAddress;
    /**
     * When false, the next change in edtAddress does not start a POI search. The text watcher sets
     * it back to true after every change, so each false value suppresses exactly one search.
     */
    private boolean isGetLocation = true;
    /**
     * Centre of the nearby POI search. Zero until a location fix, initMyLocation or a picked
     * search result sets them.
     */
    private double currentLatitude, currentLongitude;
    private LinearLayout ll_search_popup;
    private String address;
    private ListView mLvContainer;
    private PopupWindow addressPopupWindow;
    private AddressResultAdapter mResultAdpter;
    private OverlayOptions options;
    /**
     * mSearch gets its own listener inside searchLocation, while mSearch1 reports to this activity
     * and runs the reverse geocode started in onGetLocationSuccess; both are destroyed in
     * onDestroy.
     */
    private GeoCoder mSearch;
    private GeoCoder mSearch1;
    private PoiSearch mPoiSearch;
    private String searchAdd;
    /**
     * One builder shared by initMarker and searchLocation; its position and icon are overwritten
     * on every use.
     */
    private MarkerOptions markerOptions;
    private Marker marker;
    private OnGetGeoCoderResultListener poiListener;
    private ImageView mapSearch;
    /**
     * Store records loaded by SearchPosList for the current orgid. It is null until the first
     * successful load, is the source for setMarkerToBDMap, and is searched by marker title when a
     * marker is tapped.
     */
    ArrayList<PosInfo> posInfo_list;
    /**
     * An empty string means no organisation is chosen yet; SearchPosList then returns without a
     * request, and setTabSelection shows a toast instead of switching tabs.
     */
    String orgid = "";
    /**
     * Index into list_ep of the chosen organisation, used to highlight the row in the organisation
     * popup.
     */
    int orgIndex = 0;
    ArrayList<EPBase> list_ep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate because Android accepts window features only before the
        // content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Starts a location request; the fix comes back through onGetLocationSuccess or
        // onGetLocationFail.
        customLocationListener.getMyLocation();
        mSearch = GeoCoder.newInstance();
        mSearch1 = GeoCoder.newInstance();
        mSearch1.setOnGetGeoCodeResultListener(this);
        markerOptions = new MarkerOptions();
        // initViews assigns mMapView, page_top and slide, so getMap below and initSlidePanel must
        // run after it.
        initViews();
        initpopwindow();
        initSlidePanel();
        mBaiduMap = mMapView.getMap();
        // Starts at zoom level 16 before any location or marker moves the camera.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));//设置缩放级别
        mBaiduMap.setMyLocationEnabled(true);
         // Runs last because its callback writes to the title view, the map and the tab fragments,
         // which all have to exist by then.
         GetUserEps();
    }

    @Override
    protected void initViews() {
        super.initViews();
        rightButton.setText(R.string.manage);
        title.setText(R.string.businessandmaptittle);
        page_top = findViewById(R.id.page_top);
        view_bg = findViewById(R.id.view);
        ll_search_popup = (LinearLayout) findViewById(R.id.ll_search_popup);
        tv_companyTitle = (TextView) findViewById(R.id.tv_orgTitle);
        tv_companyTitle.setOnClickListener(this);
        mMapView = (MapView) findViewById(R.id.mMapView);
        /**
         * 设置地图高度
         */
        Handler handler = new Handler();
        // The one-second delay gives slide time to be laid out so its measured height is non-zero;
        // slide is assigned a few lines below, before the runnable runs on the main thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mMapView.getLayoutParams();
                // The map gets two fifths of the panel height minus the search bar's height; for
                // example, a 1500 px panel and a 120 px bar give 1500 * 2 / 5 - 120 = 480 px.
                layoutParams.height = (slide.getMeasuredHeight() * 2 / 5) - ll_search_popup.getLayoutParams().height;
                mMapView.setLayoutParams(layoutParams);
            }
        }, 1000);

        //地址搜索控件布局
        slide = (SlideBottomPanel) findViewById(R.id.slide);
        edtAddress = (com.rensarel.smarttradetwo.sortlistview.ClearEditText) findViewById(R.id.edt_address);

        ll_report = findViewById(R.id.ll_report);
        ima_report = findViewById(R.id.ima_report);
        ima_addsh = findViewById(R.id.ima_addsh);
        tv_report = findViewById(R.id.tv_report);
        tv_addsh = findViewById(R.id.tv_addsh);
        ll_historycal_task = findViewById(R.id.ll_historycal_task);
        ll_not_completed = findViewById(R.id.ll_not_completed);
        ll_completed = findViewById(R.id.ll_completed);
        ll_addnew = findViewById(R.id.ll_addnew);
        // These views route to onClick below, which chooses the action by view id.
        ll_addnew.setOnClickListener(this);
        ll_report.setOnClickListener(this);
        ll_historycal_task.setOnClickListener(this);
        ll_not_completed.setOnClickListener(this);
        ll_completed.setOnClickListener(this);
        //按钮获取焦点
        View v_get_focus = findViewById(R.id.v_get_focus);
        View ll_get_focus = findViewById(R.id.ll_get_focus);
        // Clicking these views routes through onClick, so the parent class's click handling runs
        // for them.
        v_get_focus.setOnClickListener(this);
        ll_get_focus.setOnClickListener(this);
        //搜索框改变事件
        edtAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //当输入地址为空
                if (StringHelper.isEmpty(s.toString()) && addressPopupWindow != null && addressPopupWindow.isShowing())
                    addressPopupWindow.dismiss();
                // A pick from the result list sets isGetLocation to false before writing the
                // picked address here, so that programmatic change skips the search; typing
                // afterwards searches again because the flag is reset below.
                if (isGetLocation) {
                    if (StringHelper.isNotEmpty(s.toString()))
                        searchOnTextChange(s.toString());
                }
                isGetLocation = true;
            }
        });

        // The add-store button starts enabled and styled as active; nothing here depends on the
        // chosen organisation for it.
        ll_addnew.setEnabled(true);
        ima_addsh.setBackgroundResource(R.mipmap.sh_add);
        ((TextView) tv_addsh).setTextColor(Color.parseColor("#006de7"));
    }


    /**
     * Sizes the sliding panel to the space below the top bar and places its children, so that a
     * collapsed panel shows only its title strip.
     */
    public void initSlidePanel() {


        Display display = getWindowManager().getDefaultDisplay();
        // The display height here is the full screen height; the status bar and top bar are
        // subtracted below to get the panel's usable height.
        int height = display.getHeight();
        Log.i("onCreate", "---height" + height);
        // Measuring with 0, 0 (unspecified specs) gives page_top's natural height even though no
        // layout pass has happened yet in onCreate.
        page_top.measure(0, 0);
        int pageTop = page_top.getMeasuredHeight();
        Log.i("onCreate", "---pageTop" + pageTop);

        int statusHeight = 0;
        // Reads the status bar height through reflection on the platform's internal dimen class;
        // if any of the listed exceptions occurs, statusHeight stays 0 and the panel is sized as
        // if there were no status bar.
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusHeight = getResources().getDimensionPixelSize(x);
            Log.i("onCreate", "---statusHeight" + statusHeight);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        // For example, a 1920 px screen with a 144 px top bar and a 72 px status bar gives the
        // panel 1920 - 144 - 72 = 1704 px.
        slide.setMeasureHeight(height - pageTop - statusHeight);
        // top is where the non-title children start: continuing the example with a title height of
        // 300 px, top = 1704 - 300 = 1404.
        int top = (int) (height - pageTop - statusHeight - slide.getNoTitle());
        for (int i = 0; i < slide.getChildCount(); i++) {
            View childAt = slide.getChildAt(i);

            // Children tagged 1 are laid out from the top of the panel and padded at the bottom by
            // the title height; all other children start at top and are then tagged 2.
            if (childAt.getTag() != null && childAt.getTag() == Integer.valueOf(1)) {

                if (childAt.getTag() == Integer.valueOf(1)) {
                    childAt.layout(
                            0, 0, childAt.getMeasuredWidth(), childAt.getMeasuredHeight());
                    childAt.setPadding(0, 0, 0, (int) slide.getNoTitle());
                }
            } else {
                childAt.layout(0, top, childAt.getMeasuredWidth(), childAt.getMeasuredHeight() + top);
                childAt.setTag(2);
            }

        }
        // Shows the panel once its height and child positions are set.
        slide.displayPanel();

        // The drag listener only logs the event's y value and returns false, so drag events are
        // not consumed here.
        slide.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                Log.i("lifei", event.getY() + "--------------------------------------");
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, so the parent class still handles its own view ids before the
        // cases below.
        super.onClick(v);
        // One intent object is shared by the cases that open another screen; each case sets its
        // own target class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rightButton:
                showPopupWindow();
                break;

            case R.id.tv_orgTitle:
                if (mOrgPopupWindow != null) {
                    mOrgPopupWindow.showAsDropDown(tv_companyTitle, 0, 1);
                }
                break;
            // While the form dialog is already showing, showPopwindow submits the form instead of
            // reopening it.
            case R.id.btn_ok:// 上传商户
                showPopwindow();
                break;
            case R.id.btn_choosemap:
                Intent intent1 = new Intent(ActivityBusinessAndMap.this, ActivityChooseMap.class);
                // Opens the map picker with request code 101.
                startActivityForResult(intent1, 101);
                break;
            case R.id.ima_delete:
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                // Resets ll_gen to a white background after the dialog is closed.
                ll_gen.setBackgroundColor(Color.WHITE);
                break;

            case R.id.ll_salesman_manage:
                intent.setClass(ActivityBusinessAndMap.this, com.rensarel.smarttradetwo.activity.businessandmapnew.ActivitySalesManManager.class);
                intent.putExtra("fromWhere", "ActivityBusinessAndMap");

                startActivity(intent);
                mPopupWindow.dismiss();
                break;

            case R.id.ll_manager_manage:
                intent.setClass(ActivityBusinessAndMap.this, ActivitySHManger.class);
                // location_Current can still be null here if no fix has arrived yet.
                intent.putExtra("location_Current", location_Current);
                intent.putExtra("orgid", orgid);
                startActivity(intent);
                mPopupWindow.dismiss();
                break;

            case R.id.ll_template_manage:
                intent.setClass(ActivityBusinessAndMap.this, ActivityStoreReportManage.class);
                startActivity(intent);
                mPopupWindow.dismiss();
                break;
            case R.id.ll_report:
                // A report needs a task chosen in the unfinished list; without one only a short
                // toast appears.
                if (fragmentNotCompleted.mAdapter.getChoosed() != null) {
                    tag = 1;
                    mytasktag = 0;
                    // tag 1 with mytasktag 0 tells showPopwindow to read the visible fragment's
                    // posTaskRunDetailInfo when the form is submitted.
                    super.initPopupWindow(fragmentNotCompleted.mAdapter.getChoosed().getPosInfo(), fragmentNotCompleted.mAdapter.getChoosed(), "");
                    showPopwindow();
                } else {
                    ToastUtil.showToast_Short("请选择任务", this);
                }
                break;
            case R.id.ll_addnew:
                // tag 0 makes showPopwindow create a new store through EditPosInfo with an empty
                // id.
                tag = 0;
                super.initPopupWindow(null, "");
                showPopwindow();
                break;
            case R.id.ll_historycal_task:
                // tag 6 opens the same form with no store; on submit, showPopwindow then chooses
                // its action from mytasktag.
                tag = 6;
                super.initPopupWindow(null, "");
                showPopwindow();
                break;
            case R.id.ll_not_completed:// 未完成任务
                // Switching tabs clears the task choice in both lists and greys out the report
                // icon, so a report cannot be sent for a task that is no longer shown.
                setTabSelection(0);
                if (fragmentNotCompleted != null && fragmentNotCompleted.mAdapter != null)
                    fragmentNotCompleted.mAdapter.setChoosed(null);
                if (fragmentCompleted != null && fragmentCompleted.mAdapter != null)
                    fragmentCompleted.mAdapter.setChoosed(null);
                ima_report.setBackgroundResource(R.mipmap.report_cannotuse);
                // Clears every overlay and redraws from posInfo_list; setMarkerToBDMap picks which
                // address-only records to geocode by which fragment reports itself visible.
                mBaiduMap.clear();
                setMarkerToBDMap();

                break;
            case R.id.ll_completed:// 完成任务
                setTabSelection(1);
                if (fragmentNotCompleted != null && fragmentNotCompleted.mAdapter != null)
                    fragmentNotCompleted.mAdapter.setChoosed(null);
                if (fragmentCompleted != null && fragmentCompleted.mAdapter != null)
                    fragmentCompleted.mAdapter.setChoosed(null);
                ima_report.setBackgroundResource(R.mipmap.report_cannotuse);
                mBaiduMap.clear();
                setMarkerToBDMap();

                break;
        }
    }


    /**
     * Returns the organisation whose id matches the one saved through UserUtil, or the first entry
     * when nothing is saved or nothing matches, and leaves its index in orgIndex. The list must
     * not be empty, since the entry at orgIndex is always read; GetUserEps calls this only for a
     * non-empty list.
     */
    EPBase getIndexofselectOrg(ArrayList<EPBase> list_ep) {
        orgIndex = 0;
        if (UserUtil.getSelectOrg(this) == null) {
            orgIndex = 0;
        } else {
            for (int i = 0; i < list_ep.size(); i++) {
                // The scan does not stop at a match, so when ids repeat the last match wins; for
                // the list [A, B, C] with B saved, orgIndex ends as 1.
                if (list_ep.get(i).getOrgId().equals(UserUtil.getSelectOrg(this).getOrgId())) {
                    orgIndex = i;
                }
            }
        }
        return list_ep.get(orgIndex);
    }

    /**
     * The edit flag starts false and the manage button visible. For each org entry matching orgid
     * that has a non-empty permission list, the flag is set to true when edit rights exist. The
     * manage button is hidden when the flag is still false.
     */
    private void getPurview(String orgid) {

        SharePreferenceUtil spUtil = new SharePreferenceUtil(this);
        // Permissions are stored per user, keyed by the current user's id under the user_purview
        // preference.
        String data = spUtil.getPreference("user_purview", BaseApplication.getInstance().getUser_2().getUserId());
        List<UserPurview> list = GsonHelper.getGson().fromJson(data,
                new com.google.gson.reflect.TypeToken<List<UserPurview>>() {
                }.getType());

        purviewStoreMapEdit = false;
        // The manage button starts visible and is hidden only when a matching organisation entry
        // grants no edit right.
        rightButton.setVisibility(View.VISIBLE);
        for (UserPurview userPurview : list) {

            if (userPurview.getPurviews() != null && !userPurview.getPurviews().isEmpty() && userPurview.getOrgId().equals(orgid)) {
                PurviewResult purviewResult = PurviewUtil.judgeTeamPurview(userPurview.getPurviews());
                if (purviewResult.purviewStoreMap.edit.isHasPurview()) {
                    //店铺地图编辑
                    purviewStoreMapEdit = true;
                }
                if (!purviewStoreMapEdit)
                    rightButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Loads the user's organisations, asking only for ones flagged as store-related with IsPos;
     * this is the start of the screen's data flow.
     */
    public void GetUserEps() {
        ShowLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("IsPos", true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .url(APIConstant.GetUserEps)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // A failed request shows the exit dialog, since nothing on this screen
                        // works without an organisation.
                        showExitDialog(getString(R.string.http_failure));
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                list_ep = GsonHelper.getGson().fromJson(items,
                                        new com.google.gson.reflect.TypeToken<ArrayList<EPBase>>() {
                                        }.getType());
                                // With no organisation, a non-cancelable dialog explains the
                                // problem and its only button closes the screen.
                                if (list_ep == null || list_ep.size() == 0) {
                                    new AlertDialog(ActivityBusinessAndMap.this).builder()
                                            .setCancelable(false)
                                            .setMsg(getString(R.string.notsaleman))
                                            .setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    finish();
                                                }
                                            }).show();
                                } else {
                                    // Order matters here: orgid must be set before SearchPosList
                                    // and setTabSelection, which both refuse an empty orgid, and
                                    // getIndexofselectOrg must set orgIndex before the popup
                                    // adapter reads it.
                                    tv_companyTitle.setText(getIndexofselectOrg(list_ep).getOrgName());
                                    orgid = getIndexofselectOrg(list_ep).getOrgId();
                                    initOrgListPopupWindow();
                                    SearchPosList(orgid);
                                    getPurview(orgid);

                                    setTabSelection(0);
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                showExitDialog(msg);
                            }
                        });
                    }
                });
    }

    /**
     * 初始化组织pop
     */
    private void initOrgListPopupWindow() {
        // Builds the organisation drop-down as a plain ListView inside a full-width popup.
        ListView popupLv = new ListView(this);
        popupLv.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        popupLv.setDividerHeight(0);
        popupLv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popupLv.setSelector(android.R.color.transparent);
        popupLv.setVerticalScrollBarEnabled(false);
        mOrgPopupWindow = new PopupWindow(popupLv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background drawable is set so the focusable popup can be dismissed by
        // touching outside it on older platform versions.
        ColorDrawable dw = new ColorDrawable(0);
        mOrgPopupWindow.setBackgroundDrawable(dw);
        mOrgPopupWindow.setOutsideTouchable(true);
        mOrgPopupWindow.setFocusable(true);
        mOrgPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);

        // The adapter highlights the row at orgIndex; onOrgSelected updates that index through
        // setDataChanged.
        mTeamOrgListAdapter = new TeamOrgListAdapter(this, list_ep, orgIndex);
        popupLv.setAdapter(mTeamOrgListAdapter);
        popupLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onOrgSelected(position);
            }
        });
        mOrgPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    /**
     * 切换选择组织
     *
     * @param position
     */
    private void onOrgSelected(int position) {
        // Makes the chosen row the active organisation: updates the highlight and title, then
        // refreshes permissions, map markers and the visible task list for the new orgid.
        orgIndex = position;
        mTeamOrgListAdapter.setDataChanged(list_ep, orgIndex);
        tv_companyTitle.setText(list_ep.get(orgIndex).getOrgName());
        mOrgPopupWindow.dismiss();
        orgid = list_ep.get(position).getOrgId();
        // Saving the choice lets getIndexofselectOrg select the same organisation the next time
        // the screen opens.
        UserUtil.putSelectOrg(this, list_ep.get(orgIndex));
        getPurview(orgid);
        SearchPosList(orgid);
        // Only the visible fragment is reloaded; the hidden one reloads when its tab is selected,
        // through setTabSelection.
        if (fragmentCompleted != null && fragmentCompleted.isVisible())
            fragmentCompleted.reLoadList();
        else if (fragmentNotCompleted != null && fragmentNotCompleted.isVisible())
            fragmentNotCompleted.reLoadList();

    }

    /**
     * Shows nearby-search results under the search bar. The popup and its click handling are built
     * once and reused, and each call only replaces the adapter data.
     */
    private void showSearchResultPopupWindow(List<PoiInfo> infoList) {
        if (addressPopupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.single_listview, null);
            mLvContainer = (ListView) view.findViewById(R.id.lv_container);
            // The popup is one third of the screen height; on a 1920 px screen that is 640 px.
            addressPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().heightPixels / 3);
            addressPopupWindow.setOutsideTouchable(false);
            addressPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

            mLvContainer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    PoiInfo poiInfo = (PoiInfo) parent.getItemAtPosition(position);
                    // Clearing isGetLocation before setText stops the text watcher from searching
                    // again for the address it is about to write.
                    isGetLocation = false;
                    // The shown address is the result's city followed by its name; when both are
                    // empty a fixed placeholder text is shown instead.
                    address = StringHelper.isEmpty(poiInfo.city + poiInfo.name) ? "该条地址信息有误" : poiInfo.city + poiInfo.name;
                    currentLatitude = poiInfo.location.latitude;
                    currentLongitude = poiInfo.location.longitude;

                    edtAddress.setText(address);
                    initMarker(currentLatitude, currentLongitude);
                    addressPopupWindow.dismiss();
                }
            });
        }
        // An empty or null result list returns before the popup is shown, so the previous list, if
        // still open, stays as it was.
        if (infoList == null || infoList.size() == 0)
            return;
        //testing
        for (PoiInfo info : infoList) {
            Log.i("所有结果poi", "city" + info.city + "---name" + info.name + "---address" + info.address);
        }
        addressPopupWindow.showAsDropDown(ll_search_popup);
        // The adapter is created on the first result and refreshed afterwards; the trimmed search
        // text is passed to it as keywords each time.
        if (mResultAdpter == null) {
            mResultAdpter = new AddressResultAdapter(this, infoList);
            mResultAdpter.setKeyWords(edtAddress.getText().toString().trim());
            mLvContainer.setAdapter(mResultAdpter);
        } else {
            mResultAdpter.setKeyWords(edtAddress.getText().toString().trim());
            mResultAdpter.refreshDatas(infoList);
        }

    }

    /**
     * Replaces everything on the map with one marker at the given point and animates the camera
     * there.
     */
    public void initMarker(double lat, double lng) {
        mBaiduMap.clear();
        BitmapDescriptor blue_BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_in);
        LatLng latLng = new LatLng(lat, lng);
        mBaiduMap.addOverlay(markerOptions.position(latLng).icon(blue_BitmapDescriptor));
        MapStatus mapStatus = new MapStatus.Builder().target(latLng).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        mBaiduMap.animateMapStatus(mMapStatusUpdate);
        // Stops location updates so a later fix does not move the map away from the chosen point.
        customLocationListener.destroyLocation();
        // Returning false leaves the marker tap unhandled here; it also replaces the listener
        // setMarkerToBDMap set, so store info windows no longer open.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
    }

    @Override
    protected void showPopwindow() {
        if (!dialog.isShowing()) {
            dialog.show();
        } else {
            if (tag == 0) {
                //添加店铺
                EditPosInfo("");
            } else if (mytasktag == 0) {
                //来自任务列表
                if (fragmentNotCompleted.isHidden() && fragmentCompleted != null && fragmentCompleted.posTaskRunDetailInfo.getRowType() == 1) {
                    //新品打卡
                    EditPosInfo(fragmentCompleted.posTaskRunDetailInfo.getId());
                } else if (fragmentNotCompleted.isHidden() && fragmentCompleted != null && fragmentCompleted.posTaskRunDetailInfo.getRowType() == 0) {
                    updateTask(fragmentCompleted.posTaskRunDetailInfo.getId(), fragmentCompleted.posTaskRunDetailInfo, mAdapter.MynameValuepair);
                } else if (fragmentNotCompleted.isVisible() && fragmentNotCompleted != null && fragmentNotCompleted.posTaskRunDetailInfo.getRowType() == 1) {
                    //新品打卡
                    EditPosInfo(fragmentNotCompleted.posTaskRunDetailInfo.getId());
                } else if (fragmentNotCompleted.isVisible() && fragmentNotCompleted != null && fragmentNotCompleted.posTaskRunDetailInfo.getRowType() == 0) {
                    updateTask(fragmentNotCompleted.posTaskRunDetailInfo.getId(), fragmentNotCompleted.posTaskRunDetailInfo, mAdapter.MynameValuepair);
                }
            } else if (mytasktag == 1) {//只显示任务数据
                //新品打卡
                if (posTaskRunDetailInfo.getRowType() == 1) {
                    EditPosInfo(posTaskRunDetailInfo.getId());
                } else if (posTaskRunDetailInfo.getRowType() == 0) {
                    updateTask(posTaskRunDetailInfo.getId(), posTaskRunDetailInfo, mAdapter.MynameValuepair);
                }
            }


        }
    }


    @Override
    void setView() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.blue_color_theme);
        }
        setContentView(R.layout.activity_business_and_map);
    }

    /**
     * 设置 状态栏 的透明度
     *
     * @param on 是否透明
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Saves store details from the form, creating a store when id is empty and updating that
     * record otherwise, then uploads the picture for it and reloads the visible task list.
     */
    private void EditPosInfo(final String id) {
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("IsAdmin", false);
            JSONObject jsonObject = new JSONObject();


            // Checked in order: name non-empty and at most 20 characters, contact non-empty and at
            // most 15, then address and phone non-empty. The first failure shows a toast and
            // returns with the dialog still open.
            if (et_name.getText().toString().equals("")) {
                ToastUtil.showToast_Short(R.string.publish_retail_edit_info_name_hint, this);
                return;
            } else if (et_name.getText().toString().length() > 20) {
                ToastUtil.showToast_Short("商户名称过长", this);
                return;
            }
            jsonObject.put("name", et_name.getText().toString());
            if (et_linkman.getText().toString().equals("")) {
                ToastUtil.showToast_Short(R.string.please_input_org_linkenman, this);
                return;
            } else if (et_linkman.getText().toString().length() > 15) {
                ToastUtil.showToast_Short(R.string.linkmanistoolong, this);
                return;
            }
            jsonObject.put("Linkman", et_linkman.getText().toString());

            if (et_address.getText().toString().equals("")) {
                ToastUtil.showToast_Short(R.string.publish_retail_edit_info_address_hint, this);
                return;
            }
            jsonObject.put("address", et_address.getText().toString());
            if (et_phone.getText().toString().equals("")) {
                ToastUtil.showToast_Short("请输入电话号码", this);
                return;
            }
            jsonObject.put("telephone", et_phone.getText().toString());

            // An empty id leaves Id out, so the server creates a new store and returns its id in
            // items.
            if (!id.equals("")) {
                jsonObject.put("Id", id);
            }
            jsonObject.put("orgid", orgid);
            // Coordinates are sent only when both lat and lon are non-zero; they come from the
            // geocode callbacks below.
            if (lat != 0 && lon != 0) {
                JSONObject point = new JSONObject();
                point.put("lat", lat);
                point.put("lng", lon);
                jsonObject.put("point", point);
            }
            // The request body has the form {IsAdmin: false, PosBaseInfo: {...}}.
            jsonobject.put("PosBaseInfo", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        ShowLoading("正在上传…");
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonobject.toString())
                .url(APIConstant.EditPosInfo)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast_Short(R.string.http_failure, ActivityBusinessAndMap.this);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("error") == 0) {

                                if (!id.equals("")) {
                                    // The picture upload uses the given id for an existing store,
                                    // or the new id the server returns in items.
                                    AddPictureImg(id);
                                } else {

                                    AddPictureImg(jsonObject.getString("items"));
                                }
                                // The loading dialog is dismissed and the list reloaded for
                                // whichever fragment is visible.
                                if (fragmentCompleted != null && fragmentCompleted.isVisible()) {
                                    dismissDialog();
                                    fragmentCompleted.loadList();
                                }


                                if (fragmentNotCompleted != null && fragmentNotCompleted.isVisible()) {
                                    dismissDialog();
                                    fragmentNotCompleted.loadList();
                                }
                            } else {
                                ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivityBusinessAndMap.this);
                                dismissDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            dismissDialog();
                        }
                    }
                });
    }

    /**
     * Sends a task report: the edited store fields, the device position and the report answers in
     * map, keyed by report item id. On success it also uploads the task picture if a file was
     * chosen.
     */
    void updateTask(final String id, final PosTaskRunDetailInfo posInfo, final Map<String, String> map) {
        JSONObject object = new JSONObject();
        try {
            // Checked in order: name, contact, phone, address; the name length limit of 20 is
            // checked only after these pass.
            if (et_name.getText().toString().equals("")) {
                ToastUtil.showToast_Short(R.string.publish_retail_edit_info_name_hint, this);
                return;
            } else if (et_linkman.getText().toString().equals("")) {
                ToastUtil.showToast_Short(R.string.please_input_org_linkenman, this);
                return;
            } else if (et_phone.getText().toString().equals("")) {
                ToastUtil.showToast_Short("请输入电话号码", this);
                return;
            } else if (et_address.getText().toString().equals("")) {
                ToastUtil.showToast_Short("请输入商户地址", this);
                return;
            } else {
                object.put("taskId", id);
                JSONObject objectinfo = new JSONObject();
                // Id here is the store's id from posInfo, while id is sent separately as taskId.
                objectinfo.put("Id", posInfo.getPosId());

                if (et_name.getText().toString().length() > 20) {
                    ToastUtil.showToast_Short("商户名字过长", this);
                    return;
                }
                objectinfo.put("name", et_name.getText().toString());
                objectinfo.put("Linkman", et_linkman.getText().toString());

                // Category and remarks are not on the form, so they are copied unchanged from the
                // existing record.
                objectinfo.put("cat", posInfo.getPosInfo().getCat());

                objectinfo.put("telephone", et_phone.getText().toString());
                objectinfo.put("address", et_address.getText().toString());
                objectinfo.put("remarks", posInfo.getPosInfo().getRemarks());
                if (lon != 0 && lat != 0) {
                    JSONObject object_location = new JSONObject();
                    object_location.put("lat", lat);
                    object_location.put("lng", lon);
                    objectinfo.put("point", object_location);
                }

                // With tag 5 an existing picture path is trimmed to start at UploadImg/; for
                // example xx/UploadImg/a.jpg becomes UploadImg/a.jpg.
                if (tag == 5) {
                    if (!posInfo.getPosInfo().getPicture().equals("")) {
                        objectinfo.put("picture", posInfo.getPosInfo().getPicture().substring(posInfo.getPosInfo().getPicture().indexOf("UploadImg/"), posInfo.getPosInfo().getPicture().length()));
                    }
                }
                object.put("posInfo", objectinfo);
                // The top-level point is where the device is when reporting, distinct from the
                // store's own point inside posInfo.
                if (location_Current != null) {
                    JSONObject object_currentlocation = new JSONObject();
                    object_currentlocation.put("lat", location_Current.getLat());
                    object_currentlocation.put("lng", location_Current.getLon());
                    object.put("point", object_currentlocation);
                }
                // Each map entry becomes {Id: key, Value: value} in reportlist; an empty map sends
                // an empty array.
                JSONArray array = new JSONArray();
                for (String s : map.keySet()) {
                    JSONObject object11 = new JSONObject();
                    object11.put("Id", s);
                    object11.put("Value", map.get(s));
                    array.put(object11);
                }
                object.put("reportlist", array);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        OkHttpUtils.postString().url(APIConstant.updateTask).mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(object.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast_Short(e.toString(), ActivityBusinessAndMap.this);

                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("error") == 0) {
                                ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivityBusinessAndMap.this);
                                ToastUtil.showToast_Short("上报成功", ActivityBusinessAndMap.this);
                                // The task picture is uploaded only when filePath is set, after
                                // the report itself succeeds.
                                if (filePath != null && !filePath.equals(""))
                                    AddTaskPictureImg(id);

                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                                ToastUtil.showToast_Short(jsonObject.getString("msg"), ActivityBusinessAndMap.this);
                            }

                            // The visible list is reloaded whatever the result, so it matches the
                            // server after both success and failure.
                            if (fragmentCompleted != null && fragmentCompleted.isVisible()) {
                                fragmentCompleted.loadList();
                            }


                            if (fragmentNotCompleted != null && fragmentNotCompleted.isVisible()) {
                                fragmentNotCompleted.loadList();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast_Short("解析错误", ActivityBusinessAndMap.this);
                            dialog.dismiss();
                        }
                    }
                });
    }


    /**
     * Highlights tab 0 (unfinished) or 1 (finished) and shows its fragment, creating it on first
     * use.
     */
    private void setTabSelection(int i) {
        clearSelection();
        // Each call uses a new transaction that first hides both fragments, so only the chosen one
        // stays shown.
        fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);

        // Without a chosen organisation only a toast appears and the transaction is never
        // committed.
        if (!orgid.equals("")) {
            switch (i) {
                case 0:
                    ll_not_completed.setBackgroundColor(getResources().getColor(R.color.grey));
                    // A new fragment loads its own list, so reLoadList is called only for one that
                    // already exists.
                    if (fragmentNotCompleted == null) {
                        fragmentNotCompleted = new FragmentNotCompleted();
                        fragmentTransaction.add(R.id.fragment_content, fragmentNotCompleted);
                    } else {
                        fragmentTransaction.show(fragmentNotCompleted);
                        fragmentNotCompleted.reLoadList();
                    }
                    // Skipping the commit while finishing avoids a fragment transaction on a
                    // screen that is closing.
                    if (!isFinishing())
                        fragmentTransaction.commit();
                    break;
                case 1:
                    ll_completed.setBackgroundColor(getResources().getColor(R.color.grey));
                    if (fragmentCompleted == null) {
                        fragmentCompleted = new FragmentCompleted();
                        fragmentTransaction.add(R.id.fragment_content, fragmentCompleted);
                    } else {
                        fragmentTransaction.show(fragmentCompleted);
                        fragmentCompleted.reLoadList();
                    }
                    if (!isFinishing())
                        fragmentTransaction.commit();
                    break;
            }
        } else {
            ToastUtil.showToast_Short("请先选择企业", this);
        }
    }


    /**
     * Hides whichever fragments exist; a fragment not yet created needs nothing.
     */
    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (fragmentCompleted != null) {
            fragmentTransaction.hide(fragmentCompleted);
        }
        if (fragmentNotCompleted != null) {
            fragmentTransaction.hide(fragmentNotCompleted);
        }
    }

    private void clearSelection() {
        ll_completed.setBackgroundColor(getResources().getColor(R.color.white));
        ll_not_completed.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Loads the store records of the given organisation into posInfo_list and redraws their
     * markers.
     */
    private void SearchPosList(String orgid) {
        JSONObject jsonObject = new JSONObject();

        try {
            // An empty orgid returns before any request is sent or the map is cleared.
            if (orgid.equals(""))
                return;
            jsonObject.put("orgid", orgid);
            jsonObject.put("pageIndex", 1);
            // Asks for one page of up to 1000 records; records past the first 1000 are not shown
            // on the map.
            jsonObject.put("pageSize", 1000);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The map is cleared as soon as the request starts, so the previous organisation's markers
        // disappear even if the request fails.
        mBaiduMap.clear();
        OkHttpUtils.postString().url(APIConstant.SearchPosList).mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToast_Short(R.string.http_failure, ActivityBusinessAndMap.this);

                    }

                    @Override
                    public void onResponse(String s) {
                        ResponseUtil.dealResponse(s, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // When total is 0 the list is emptied, so markers from the
                                // previous list are not drawn again. Markers are redrawn only when
                                // the list is non-empty.
                                if (total > 0) {
                                    posInfo_list = GsonHelper.getGson().fromJson(items,
                                            new com.google.gson.reflect.TypeToken<ArrayList<PosInfo>>() {
                                            }.getType());
                                } else {
                                    posInfo_list = new ArrayList<>();
                                }
                                if (posInfo_list != null && posInfo_list.size() > 0) {
                                    mBaiduMap.clear();
                                    setMarkerToBDMap();
                                    return;
                                }

                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast_Short(msg, ActivityBusinessAndMap.this);
                            }
                        });
                    }
                });
    }


    /**
     * Runs a nearby POI search for the typed text and shows the results in the drop-down.
     */
    public void searchOnTextChange(String keywords) {
        // Each keystroke destroys the previous search object, so a slower earlier search cannot
        // report after a newer one.
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        mPoiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                //获取POI检索结果
                if (poiResult != null && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    List<CityInfo> cityInfos;
                    if (poiResult.getSuggestCityList() == null) {
                        cityInfos = new ArrayList<>();

                    } else {
                        cityInfos = poiResult.getSuggestCityList();
                    }
                    for (CityInfo info : cityInfos) {
                        Log.i("所有结果", info.city);
                    }
                    // getAllPoi can return null, for example when only city suggestions come back,
                    // and showSearchResultPopupWindow then returns without showing anything.
                    List<PoiInfo> poiInfoList = poiResult.getAllPoi();
                    showSearchResultPopupWindow(poiInfoList);
                } else {
                    ToastUtil.showToast_Short("未找到结果", ActivityBusinessAndMap.this);
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
                //获取Place详情页检索结果
                Log.i("所有结果", poiDetailResult.getAddress());
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {
                if (poiIndoorResult == null || poiIndoorResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    ToastUtil.showToast_Short("未找到结果", ActivityBusinessAndMap.this);
                }
            }
        };
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        // Searches within 50000 m (50 km) of the current position and asks for 10 results per
        // page; before any fix the centre is 0, 0.
        mPoiSearch.searchNearby(new PoiNearbySearchOption()
                .location(new LatLng(currentLatitude, currentLongitude))
                .keyword(keywords).radius(50000).pageCapacity(10));
    }

    /**
     * 通过地址搜索经纬度
     */
    private void searchLocation() {
        mBaiduMap.clear();
        BitmapDescriptor blue_BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_in);
        mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // Failed or empty results are ignored and leave the map cleared.
                if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                } else {
                    ShowLoading("加载中...");
                    LatLng latLng = geoCodeResult.getLocation();
                    mBaiduMap.addOverlay(markerOptions.position(latLng).icon(blue_BitmapDescriptor));
                    MapStatus mapStatus = new MapStatus.Builder().target(latLng).build();
                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
                    mBaiduMap.animateMapStatus(mMapStatusUpdate);
                    customLocationListener.destroyLocation();
                    dismissDialog();
                }
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {

            }
        });
        mSearch.geocode(new GeoCodeOption()
                .city("").address(searchAdd));
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                return false;
            }
        });
    }

    /**
     * Shows the device position as the map's location dot, stores it as the search centre, and
     * moves the camera there.
     */
    private void initMyLocation() {
        if (location_Current != null) {
            // The dot is drawn with a fixed accuracy of 100 and a fixed direction of 90.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(100)
                    .direction(90)
                    .latitude(location_Current.getLat())
                    .longitude(location_Current.getLon())
                    .build();
            mBaiduMap.setMyLocationData(locData);
            currentLatitude = location_Current.getLat();
            currentLongitude = location_Current.getLon();
            // If the camera move throws, the method returns before stopping location updates, so a
            // later fix can try again.
            try {
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(currentLatitude, currentLongitude)));
            } catch (Exception e) {
                return;
            }
            customLocationListener.destroyLocation();
        }
    }


    /**
     * Null-safe view of a list: null becomes a new empty list so loops can use size() directly.
     */
    ArrayList<PosInfo> getbeans(ArrayList<PosInfo> list) {
        if (list != null) {
            return list;
        } else
            return new ArrayList<>();
    }

    /***
     * 设置标注到地图上
     */
    private void setMarkerToBDMap() {
        int i;
        final ArrayList<LatLng> latLngs = new ArrayList<>();
        BitmapDescriptor blue_BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_in);
        BitmapDescriptor red_BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_out);

        // A point of exactly 0, 0 is treated as missing and set to null, so the record is geocoded
        // from its address below; a point with only one coordinate at 0 is kept.
        for (i = 0; i < getbeans(posInfo_list).size(); i++) {
            if (posInfo_list.get(i).getPoint() != null && posInfo_list.get(i).getPoint().getLat() == 0 && posInfo_list.get(i).getPoint().getLng() == 0) {
                posInfo_list.get(i).setPoint(null);
            }
        }

        for (i = 0; i < getbeans(posInfo_list).size(); i++) {
            if (posInfo_list.get(i).getPoint() == null) {
                // Address-only records are geocoded only if their status fits the visible tab: 0
                // or 1 with the unfinished tab, 2 with the finished tab; any other record without
                // a point gets no marker.
                if (fragmentNotCompleted != null && fragmentNotCompleted.isVisible() && (posInfo_list.get(i).getStatus() == 0 || posInfo_list.get(i).getStatus() == 1)) {
                    // Each record gets its own geocoder, since each request needs its own listener
                    // holding that record's index.
                    GeoCoder mSearch = GeoCoder.newInstance();
                    final int finalI = i;
                    mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                        }

                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                            if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

                            } else {
                                LatLng latLng = geoCodeResult.getLocation();
                                latLngs.add(latLng);
                                OverlayOptions options = new MarkerOptions().position(latLng).icon(red_BitmapDescriptor);
                                Marker maker = (Marker) mBaiduMap.addOverlay(options);
                                // The marker title holds the record's IntId as text; the tap
                                // handler below uses it to find the record again.
                                maker.setTitle("" + posInfo_list.get(finalI).getIntId());

                            }
                        }
                    });
                    mSearch.geocode(new GeoCodeOption()
                            .city("").address(posInfo_list.get(i).getAddress()));
                } else if (fragmentCompleted != null && fragmentCompleted.isVisible() && posInfo_list.get(i).getStatus() == 2) {
                    GeoCoder mSearch = GeoCoder.newInstance();
                    final int finalI = i;
                    mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                        }

                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                            if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

                            } else {
                                LatLng latLng = geoCodeResult.getLocation();
                                latLngs.add(latLng);
                                OverlayOptions options = new MarkerOptions().position(latLng).icon(blue_BitmapDescriptor);
                                Marker maker = (Marker) mBaiduMap.addOverlay(options);
                                maker.setTitle("" + posInfo_list.get(finalI).getIntId());

                            }
                        }


                    });
                    mSearch.geocode(new GeoCodeOption()
                            .city("").address(posInfo_list.get(i).getAddress()));
                }
            } else {
                LatLng latLng = new LatLng(posInfo_list.get(i).getPoint().getLat(), posInfo_list.get(i).getPoint().getLng());
                latLngs.add(latLng);
                // Among records with coordinates, the first in the list uses the out icon and all
                // others the in icon, whatever their status or the visible tab.
                if (i == 0) {
                    OverlayOptions options = new MarkerOptions().position(latLng).icon(red_BitmapDescriptor);
                    Marker maker = (Marker) mBaiduMap.addOverlay(options);
                    maker.setTitle("" + posInfo_list.get(i).getIntId());
                } else {
                    try {
                        OverlayOptions options = new MarkerOptions().position(latLng).icon(blue_BitmapDescriptor);
                        Marker maker = (Marker) mBaiduMap.addOverlay(options);
                        maker.setTitle("" + posInfo_list.get(i).getIntId());
                    } catch (Exception e) {
                        // If adding a marker throws, the method returns early and the tap handlers
                        // below are not set.
                        return;
                    }
                }

            }
        }
        // Tapping a marker looks up its record by IntId and shows name, id and address in an info
        // window; empty name or address shows a placeholder.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                PosInfo info = null;
                for (int i = 0; i < posInfo_list.size(); i++) {
                    if (posInfo_list.get(i).getIntId() == Integer.valueOf(marker.getTitle())) {
                        info = posInfo_list.get(i);
                        break;
                    }
                }
                View view = LayoutInflater.from(ActivityBusinessAndMap.this).inflate(R.layout.activity_business_and_map_pop, null);

                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_ID = (TextView) view.findViewById(R.id.tv_ID);
                TextView tv_adress = (TextView) view.findViewById(R.id.tv_adress);

                // If no record matched, info is null and the exception is swallowed, so the window
                // opens with the layout's default texts.
                try {
                    tv_name.setText(StringHelper.isEmpty(info.getName()) ? "[未填写]" : info.getName());
                    tv_ID.setText("" + info.getIntId());
                    tv_adress.setText(StringHelper.isEmpty(info.getAddress()) ? "[未填写]" : info.getAddress());
                } catch (Exception e) {
                }

                // The info window uses a vertical offset of -60 from the marker's position;
                // returning true marks the tap as handled.
                InfoWindow mInfoWindow = new InfoWindow(view, marker.getPosition(), -60);
                mBaiduMap.showInfoWindow(mInfoWindow);
                return true;
            }
        });
        // Tapping empty map space hides any open info window; POI taps are left unhandled.
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }

            public void onMapClick(LatLng latLng) {
                mBaiduMap.hideInfoWindow();
            }
        });
    }

    /***
     * 设置标注到地图上
     */
    public void setMarkerTOBDMap(final ArrayList<PosTaskRunDetailInfo> posTaskRunDetailInfos) {
        int i;
        final ArrayList<LatLng> latLngs = new ArrayList<>();
        BitmapDescriptor blue_BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_in);
        BitmapDescriptor red_BitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_out);

        for (i = 0; i < posTaskRunDetailInfos.size(); i++) {
            // Tasks without a point are geocoded under the same status and visible-tab rules as
            // the store list.
            if (posTaskRunDetailInfos.get(i).getPosInfo().getPoint() == null) {
                if (fragmentNotCompleted != null && fragmentNotCompleted.isVisible() && (posTaskRunDetailInfos.get(i).getPosInfo().getStatus() == 0 || posTaskRunDetailInfos.get(i).getPosInfo().getStatus() == 1)) {
                    GeoCoder mSearch = GeoCoder.newInstance();
                    final int finalI = i;
                    mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                        }

                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                            if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

                            } else {
                                LatLng latLng = geoCodeResult.getLocation();
                                latLngs.add(latLng);
                                OverlayOptions options = new MarkerOptions().position(latLng).icon(red_BitmapDescriptor);
                                Marker maker = (Marker) mBaiduMap.addOverlay(options);
                                maker.setTitle("" + posTaskRunDetailInfos.get(finalI).getPosInfo().getIntId());
                            }
                        }
                    });
                    mSearch.geocode(new GeoCodeOption()
                            .city("").address(posTaskRunDetailInfos.get(i).getPosInfo().getAddress()));
                } else if (fragmentCompleted != null && fragmentCompleted.isVisible() && posTaskRunDetailInfos.get(i).getPosInfo().getStatus() == 2) {
                    GeoCoder mSearch = GeoCoder.newInstance();
                    final int finalI = i;
                    mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                        }

                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                            if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {

                            } else {
                                LatLng latLng = geoCodeResult.getLocation();
                                latLngs.add(latLng);
                                OverlayOptions options = new MarkerOptions().position(latLng).icon(blue_BitmapDescriptor);
                                Marker maker = (Marker) mBaiduMap.addOverlay(options);
                                maker.setTitle("" + posTaskRunDetailInfos.get(finalI).getPosInfo().getIntId());
                            }
                        }


                    });
                    mSearch.geocode(new GeoCodeOption()
                            .city("").address(posTaskRunDetailInfos.get(i).getPosInfo().getAddress()));
                }
            } else {
                // In this task variant, a point with either coordinate 0 is skipped. Later tasks
                // are still marked and the click listeners are still set.
                if (posTaskRunDetailInfos.get(i).getPosInfo().getPoint().getLat() == 0 || posTaskRunDetailInfos.get(i).getPosInfo().getPoint().getLng() == 0) {
                    continue;
                }
                LatLng latLng = new LatLng(posTaskRunDetailInfos.get(i).getPosInfo().getPoint().getLat(), posTaskRunDetailInfos.get(i).getPosInfo().getPoint().getLng());
                latLngs.add(latLng);
                // Only index 0 gets the out icon; if it was skipped as a zero point, no task gets
                // it.
                if (i == 0) {
                    OverlayOptions options = new MarkerOptions().position(latLng).icon(red_BitmapDescriptor);
                    Marker maker = (Marker) mBaiduMap.addOverlay(options);
                    maker.setTitle("" + posTaskRunDetailInfos.get(i).getPosInfo().getIntId());
                } else {
                    try {
                        OverlayOptions options = new MarkerOptions().position(latLng).icon(blue_BitmapDescriptor);
                        Marker maker = (Marker) mBaiduMap.addOverlay(options);
                        maker.setTitle("" + posTaskRunDetailInfos.get(i).getPosInfo().getIntId());
                    } catch (Exception e) {
                        return;
                    }
                }

            }
        }
        // Taps are matched against the passed list, which the listener keeps, not against
        // posInfo_list.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(Marker marker) {
                PosInfo info = null;
                for (int i = 0; i < posTaskRunDetailInfos.size(); i++) {
                    if (posTaskRunDetailInfos.get(i).getPosInfo().getIntId() == Integer.valueOf(marker.getTitle())) {
                        info = posTaskRunDetailInfos.get(i).getPosInfo();
                        break;
                    }
                }
                View view = LayoutInflater.from(ActivityBusinessAndMap.this).inflate(R.layout.activity_business_and_map_pop, null);

                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_ID = (TextView) view.findViewById(R.id.tv_ID);
                TextView tv_adress = (TextView) view.findViewById(R.id.tv_adress);

                try {
                    tv_name.setText(StringHelper.isEmpty(info.getName()) ? "[未填写]" : info.getName());
                    tv_ID.setText("" + info.getIntId());
                    tv_adress.setText(StringHelper.isEmpty(info.getAddress()) ? "[未填写]" : info.getAddress());
                } catch (Exception e) {
                }

                InfoWindow mInfoWindow = new InfoWindow(view, marker.getPosition(), -60);
                mBaiduMap.showInfoWindow(mInfoWindow);
                return true;
            }
        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }

            public void onMapClick(LatLng latLng) {
                mBaiduMap.hideInfoWindow();
            }
        });
    }

    /**
     * Builds the manage menu shown from the right title button; its three items route to onClick.
     */
    private void initpopwindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_business_map_manage, null);
        view.measure(0, 0);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        // The menu is two fifths of the screen width; a 1080 px screen gives 432 px.
        mPopupWindow = new PopupWindow(view, width * 2 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.transparent));
        mPopupWindow.setBackgroundDrawable(dw);
        mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // On dismiss the status bar goes back to the theme colour and the dimming view is hidden,
        // undoing what showPopupWindow changed.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            @SuppressWarnings("deprecation")
            public void onDismiss() {
                if (Build.VERSION.SDK_INT >= 19) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    setTranslucentStatus(true);
                    SystemBarTintManager tintManager = new SystemBarTintManager(ActivityBusinessAndMap.this);
                    tintManager.setStatusBarTintEnabled(true);
                    tintManager.setStatusBarTintResource(R.color.blue_color_theme);
                }
                view_bg.setVisibility(View.GONE);
            }
        });
        ll_salesman_manage = view.findViewById(R.id.ll_salesman_manage);
        ll_manager_manage = view.findViewById(R.id.ll_manager_manage);
        ll_template_manage = view.findViewById(R.id.ll_template_manage);
        ll_salesman_manage.setOnClickListener(this);
        ll_manager_manage.setOnClickListener(this);
        ll_template_manage.setOnClickListener(this);
    }

    /**
     * Toggles the manage menu: opening dims the screen and darkens the status bar tint, while a
     * second press hides the dimming view and closes the menu.
     */
    private void showPopupWindow() {
        if (mPopupWindow != null) {
            if (!mPopupWindow.isShowing()) {
                view_bg.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= 19) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    setTranslucentStatus(true);
                    SystemBarTintManager tintManager = new SystemBarTintManager(this);
                    tintManager.setStatusBarTintEnabled(true);
                    tintManager.setStatusBarTintResource(R.color.topbg_deep);
                }
                // The x offset aligns the menu's right edge 20 px inside page_top's right edge;
                // for a 1080 px bar and a 432 px menu that is 1080 - 432 - 20 = 628, with 10 px
                // down.
                mPopupWindow.showAsDropDown(page_top, page_top.getWidth() - mPopupWindow.getWidth() - 20, 10);
            } else {
                view_bg.setVisibility(View.GONE);
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * Returns true when no entry in list shares info's IntId; a null list counts as empty and
     * always gives true.
     */
    boolean iscanadd(ArrayList<PosInfo> list, PosInfo info) {
        if (list == null) {
            list = new ArrayList<>();
        }
        boolean isadd = true;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIntId() == info.getIntId()) {
                isadd = false;
                break;
            }
        }
        return isadd;
    }

    @Override
    public void onGetLocationSuccess(BDLocation location) {
        customLocationListener.destroyLocation();
        if (location != null) {
            currentLatitude = location.getLatitude();
            currentLongitude = location.getLongitude();
            // Coordinates without an address: the position is stored and shown, and mSearch1
            // reverse-geocodes it so onGetReverseGeoCodeResult can fill in the address.
            if (currentLatitude != 0 && currentLongitude != 0 && StringHelper.isEmpty(location.getAddrStr())) {//执行此方法只能拿到经纬度，地址是null
                location_Current = new MyLocation();
                location_Current.setLat(location.getLatitude());
                location_Current.setLon(location.getLongitude());
                initMyLocation();
                mSearch1.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(new LatLng(currentLatitude, currentLongitude)));
            }
            // Coordinates with an address: the position and address are stored and shown, and the
            // parent class also receives the fix.
            if (currentLatitude != 0 && currentLongitude != 0 && StringHelper.isNotEmpty(location.getAddrStr())) {
                location_Current = new MyLocation();
                location_Current.setLat(location.getLatitude());
                location_Current.setLon(location.getLongitude());
                location_Current.setAddress(location.getAddrStr());
                initMyLocation();
                super.onGetLocationSuccess(location);
            }
            // A 0, 0 fix without an address restarts the request; a fix with exactly one zero
            // coordinate matches none of the three cases and is dropped without a retry.
            if (currentLatitude == 0 && currentLongitude == 0 && StringHelper.isEmpty(location.getAddrStr())) {
                customLocationListener.getMyLocation();
            }
        } else {
            customLocationListener.getMyLocation();
        }
    }

    @Override
    public void onGetLocationFail(String msg) {
        // The next text change in the search box will not search; later changes search again.
        isGetLocation = false;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        isGetLocation = true;
        location_Current = new MyLocation();
        location_Current.setAddress(geoCodeResult.getAddress());
        location_Current.setLat(geoCodeResult.getLocation().latitude);
        location_Current.setLon(geoCodeResult.getLocation().longitude);
        if (et_address != null) {
            et_address.setText(geoCodeResult.getAddress());
            lon = location_Current.getLon();
            lat = location_Current.getLat();
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        isGetLocation = true;
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR)
            return;
        location_Current = new MyLocation();
        location_Current.setAddress(reverseGeoCodeResult.getAddress());
        location_Current.setLat(reverseGeoCodeResult.getLocation().latitude);
        location_Current.setLon(reverseGeoCodeResult.getLocation().longitude);
        // et_address is a parent-class field checked for null, so the form fields are filled only
        // once it exists.
        if (et_address != null) {
            et_address.setText(reverseGeoCodeResult.getAddress());
            lon = location_Current.getLon();
            lat = location_Current.getLat();
        }
    }

    @Override
    protected void onPause() {
        // The MapView needs the host's pause, resume and destroy calls forwarded to it.
        mMapView.onPause();
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        // Back closes an open form dialog first; only a second press leaves the screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Releases the map view, both geocoders and the latest POI search before the activity is
        // torn down.
        mMapView.onDestroy();
        mSearch.destroy();
        mSearch1.destroy();
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

}
