/*
 * Shows the user's visit tasks for one enterprise as markers on a Baidu map, with a fragment page
 * for each task state. After start-up it locates the user and loads the enterprise list; choosing
 * an enterprise sets orgid and runs setTabSelection, which clears the map and shows or reloads the
 * page for the current tab. The pages hand their lists back through setMarkerToBDMapNotComplete or
 * setMarkerToBDMapComplete, which keep the list and put each marker's list position in its extra
 * info so a tap can look the task up again. tabIndex ties markers, lists and the shown page
 * together.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmapnew.retrofit.okhttpcookiemanger.RetrofitHelper;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpInPlanInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpRunHistory;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.location.MyLocation;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupAdapter;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 商户地图：地图上标出当前企业里我的拜访任务（未完成 / 已完成两页），点任务去上报，
 * 可新增采点、查看某天的历史任务。The new twin of businessandmap.ActivityBusinessAndMap.
 */
public class ActivityBusinessAndMapMain extends ShBaseActivity {

    /**
     * Assigned in initViews; the lifecycle methods below pass resume, pause and destroy on to it,
     * as the map SDK needs.
     */
    public MapView mMapView;
    public BaiduMap mBaiduMap;
    /**
     * Where the user is, from the location stand-in; the report screen takes it as the visit place.
     */
    public MyLocation myCurrentLocation;
    /**
     * A place picked on the map; ShBaseActivity clears it when the current address is used.
     */
    public MyLocation myChoosedLocation;
    /**
     * An empty string means no enterprise is chosen yet, and setTabSelection refuses to switch
     * pages.
     */
    public String orgid = "";

    TextView tv_orgTitle;
    View ll_not_completed, ll_completed, ll_addnew, ll_historycal_task;
    TextView tv_not_completed, tv_completed;
    FragmentNotCompleted fragmentNotCompleted;
    FragmentCompleted fragmentCompleted;
    /**
     * 0 shows the unfinished page and 1 the finished one; it also decides which list a marker
     * index is looked up in.
     */
    private int tabIndex = 0;
    private ArrayList<EpBaseInfo> list_ep;
    /**
     * Position in list_ep of the shown enterprise, and the row the popup marks as chosen.
     */
    private int orgIndex = 0;
    private ListPopupAdapter<EpBaseInfo> orgAdapter;
    private ListPopupWindow mOrgPopupWindow;
    /**
     * Start out empty and are replaced by the lists the pages deliver; marker indexes refer to
     * whichever list was last set.
     */
    private ArrayList<PosEpInPlanInfo> notCompleteList = new ArrayList<>();
    private ArrayList<PosEpRunHistory> completeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map SDK must be initialized before any MapView is created, so this runs ahead of
        // super.onCreate and the layout.
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        // initViews assigns mMapView, so it must come before getMap.
        initViews();
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The index is the position the task had in the list when its marker was added,
                // not a position among the tasks that had a location.
                int index = marker.getExtraInfo().getInt("index");
                if (tabIndex == 0) {
                    showMapWindow(marker.getPosition(), notCompleteList.get(index));
                } else {
                    // A finished task is wrapped around its PosEpInfo so the same popup can show
                    // it.
                    showMapWindow(marker.getPosition(), new PosEpInPlanInfo(completeList.get(index).getPosInfo()));
                }
                // Returning true marks the tap as handled.
                return true;
            }
        });
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                mBaiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        // The result comes back in onGetLocationSuccess or onGetLocationFail.
        customLocationListener.getMyLocation();
        // Loading the enterprises starts the chain that chooses one and loads the first page.
        getMyOrgList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_business_and_map_main;
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.businessandmaptittle);
        mMapView = (MapView) findViewById(R.id.mMapView);
        tv_orgTitle = (TextView) findViewById(R.id.tv_orgTitle);
        ll_not_completed = findViewById(R.id.ll_not_completed);
        ll_completed = findViewById(R.id.ll_completed);
        tv_not_completed = (TextView) findViewById(R.id.tv_not_completed);
        tv_completed = (TextView) findViewById(R.id.tv_completed);
        ll_addnew = findViewById(R.id.ll_addnew);
        ll_historycal_task = findViewById(R.id.ll_historycal_task);
        tv_orgTitle.setOnClickListener(this);
        ll_not_completed.setOnClickListener(this);
        ll_completed.setOnClickListener(this);
        ll_addnew.setOnClickListener(this);
        ll_historycal_task.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_orgTitle:
                // The popup exists only after a non-empty enterprise list has loaded; before that
                // a tap does nothing.
                if (mOrgPopupWindow != null)
                    mOrgPopupWindow.showAsDropDown(tv_orgTitle, 0, 1);
                break;
            case R.id.ll_not_completed:
                setTabSelection(0);
                break;
            case R.id.ll_completed:
                setTabSelection(1);
                break;
            // The orgid passed is the one chosen now, or "" when none is chosen.
            case R.id.ll_addnew:
                // 新增采点：同一个新增商户流程，标题按来源显示
                startActivity(new Intent(this, ActivityAddNewCheck.class)
                        .putExtra("orgid", orgid)
                        .putExtra("fromWhere", ActivityBusinessAndMapMain.class.getSimpleName()));
                break;
            case R.id.ll_historycal_task:
                // tag 3: 按日期查看我的历史任务
                tag = 3;
                initPopupWindow(null);
                break;
        }
    }

    /**
     * 我是业务员的企业；选中的企业优先，没有企业时不显示任务。
     */
    private void getMyOrgList() {
        // Every result path below dismisses this dialog.
        ShowLoading(getString(R.string.please_waitting));
        RetrofitHelper.getEpSignService().getMyInPOSUserManagerTypeEpBase(false)
                .compose(this.<Result<ArrayList<EpBaseInfo>>>bindToLifecycle())
                .compose(this.<Result<ArrayList<EpBaseInfo>>>applySchedulers_IoMain())
                .subscribe(new Action1<Result<ArrayList<EpBaseInfo>>>() {
                    @Override
                    public void call(Result<ArrayList<EpBaseInfo>> result) {
                        dismissDialog();
                        // A non-zero error shows the server's message and leaves orgid empty, so
                        // no page loads.
                        if (result.getError() != 0) {
                            ToastUtil.showToast(result.getMsg());
                            return;
                        }
                        list_ep = result.getItems();
                        // With no enterprise there is no popup and orgid stays "", so the page
                        // tabs only show a prompt.
                        if (list_ep == null || list_ep.size() == 0) {
                            tv_orgTitle.setText(getString(R.string.no_org));
                            return;
                        }
                        // The popup and its adapter must exist before onOrgSelected, which
                        // refreshes orgAdapter.
                        orgIndex = UserUtil.getSelectedOrgIndex(getActivity(), list_ep);
                        initOrgListPopupWindow();
                        onOrgSelected(orgIndex);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }
                });
    }

    private void initOrgListPopupWindow() {
        orgAdapter = new ListPopupAdapter(this);
        orgAdapter.setDataAndRefresh(list_ep, orgIndex);
        // The shadowView from the layout is handed to the popup along with the adapter.
        mOrgPopupWindow = new ListPopupWindow(this, orgAdapter, findViewById(R.id.shadowView));
        mOrgPopupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mOrgPopupWindow.dismiss();
                onOrgSelected(position);
            }
        });
    }

    private void onOrgSelected(int position) {
        orgIndex = position;
        // orgid must be set before setTabSelection, which checks it.
        orgid = list_ep.get(position).getOrgId();
        orgAdapter.setDataAndRefresh(list_ep, orgIndex);
        tv_orgTitle.setText(list_ep.get(position).getOrgName());
        // Stored so the enterprise is picked again next time, here and in ActivityShManage.
        UserUtil.putSelectOrg(getActivity(), list_ep.get(position));
        // Reloads the current tab, so the page and markers now belong to the new enterprise.
        setTabSelection(tabIndex);
    }

    /**
     * 0 未完成，1 已完成。A page already added is shown again and reloaded, so it follows the org.
     */
    private void setTabSelection(int index) {
        if (orgid.equals("")) {
            ToastUtil.showToast("请先选择企业");
            return;
        }
        tabIndex = index;
        // Markers of the page shown before are dropped; the page's next list draws them again.
        mBaiduMap.clear();
        tv_not_completed.setSelected(index == 0);
        tv_completed.setSelected(index == 1);
        fragmentTransaction = fragmentManager.beginTransaction();
        // Both pages are hidden first, then only the chosen one is added or shown in the same
        // transaction.
        if (fragmentNotCompleted != null)
            fragmentTransaction.hide(fragmentNotCompleted);
        if (fragmentCompleted != null)
            fragmentTransaction.hide(fragmentCompleted);
        if (index == 0) {
            if (fragmentNotCompleted == null) {
                fragmentNotCompleted = new FragmentNotCompleted();
                // A newly added page is not reloaded here; only a page that already exists has
                // reLoadList called.
                fragmentTransaction.add(R.id.fragment_content, fragmentNotCompleted);
            } else {
                fragmentTransaction.show(fragmentNotCompleted);
                fragmentNotCompleted.reLoadList();
            }
        } else {
            if (fragmentCompleted == null) {
                fragmentCompleted = new FragmentCompleted();
                fragmentTransaction.add(R.id.fragment_content, fragmentCompleted);
            } else {
                fragmentTransaction.show(fragmentCompleted);
                fragmentCompleted.reLoadList();
            }
        }
        // The commit is skipped while the activity is finishing.
        if (!isFinishing())
            fragmentTransaction.commit();
    }

    /**
     * 未完成的任务标到地图上（红色），没有位置的不标。
     */
    public void setMarkerToBDMapNotComplete(ArrayList<PosEpInPlanInfo> list) {
        // A list arriving for a page that is no longer shown is dropped, so markers of the two
        // states never mix.
        if (tabIndex != 0)
            return;
        // Kept so a marker tap can find its task by index.
        notCompleteList = list;
        mBaiduMap.clear();
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_out);
        for (int i = 0; i < list.size(); i++) {
            // For example, in a list of three where item 1 has no location, markers are added with
            // indexes 0 and 2, each still pointing at its own item.
            if (list.get(i).getLoc() != null) {
                addMarker(new LatLng(list.get(i).getLoc().getLat(), list.get(i).getLoc().getLng()), icon, i, list.get(i).getName());
            }
        }
    }

    /**
     * 已完成的任务标到地图上（蓝色），没有位置的不标。
     */
    public void setMarkerToBDMapComplete(ArrayList<PosEpRunHistory> list) {
        if (tabIndex != 1)
            return;
        // The same rules as for unfinished tasks; an item whose PosEpInfo or location is missing
        // gets no marker.
        completeList = list;
        mBaiduMap.clear();
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.ic_location_in);
        for (int i = 0; i < list.size(); i++) {
            PosEpInfo posInfo = list.get(i).getPosInfo();
            if (posInfo != null && posInfo.getLoc() != null) {
                addMarker(new LatLng(posInfo.getLoc().getLat(), posInfo.getLoc().getLng()), icon, i, posInfo.getName());
            }
        }
    }

    private void addMarker(LatLng latLng, BitmapDescriptor icon, int index, String name) {
        Bundle bundle = new Bundle();
        // The click listener reads this "index" back from the marker's extra info.
        bundle.putInt("index", index);
        mBaiduMap.addOverlay(new MarkerOptions().position(latLng).icon(icon).extraInfo(bundle).title(name));
    }

    /**
     * 在商户位置上方弹出名称和地址。
     */
    public void showMapWindow(LatLng latLng, PosEpInPlanInfo info) {
        View view = LayoutInflater.from(this).inflate(R.layout.activity_business_and_map_pop, null);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        TextView tv_ID = (TextView) view.findViewById(R.id.tv_ID);
        TextView tv_adress = (TextView) view.findViewById(R.id.tv_adress);
        // An empty name or address shows "[未填写]"; the phone is shown as given.
        tv_name.setText(StringHelper.isEmpty(info.getName()) ? "[未填写]" : info.getName());
        tv_ID.setText(info.getPhone());
        tv_adress.setText(StringHelper.isEmpty(info.getAddress()) ? "[未填写]" : info.getAddress());
        // The -60 y offset lifts the window above the marked point so it does not cover the
        // marker.
        mBaiduMap.showInfoWindow(new InfoWindow(view, latLng, -60));
    }

    @Override
    protected void showPopwindow() {
        // Shows the dialog only while it is not already showing.
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    @Override
    public void onGetLocationSuccess(BDLocation location) {
        // The address string comes from the location result as is; the map is then centered on the
        // user.
        myCurrentLocation = new MyLocation(location.getLatitude(), location.getLongitude(), location.getAddrStr());
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude())));
    }

    @Override
    public void onGetLocationFail(String errorCode) {
        ToastUtil.showToast(R.string.located_fail);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Location updates stop and the map is released before the base class is torn down.
        customLocationListener.destroyLocation();
        mMapView.onDestroy();
        super.onDestroy();
    }
}
