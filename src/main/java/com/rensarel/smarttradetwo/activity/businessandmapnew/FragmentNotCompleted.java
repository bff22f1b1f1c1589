/*
 * Shows a pull-to-refresh list of plan entries for the organisation held by the host activity, and
 * puts the same entries as markers on that activity's map. onCreateView inflates and binds the
 * views, then initViews sets up the adapter and tap handling, and loadList sends the first
 * request. A pull-down gesture calls loadList again. Each response fills the adapter and the map
 * markers, with a null list treated as empty. Tapping a row centres the map on that entry when it
 * has a location, then opens the report screen. The host activity must be an
 * ActivityBusinessAndMapMain, because several steps cast to it.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLng;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmapnew.retrofit.okhttpcookiemanger.RetrofitHelper;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpInPlanInfo;
import com.rensarel.smarttradetwo.utils.okhttp.Result;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class FragmentNotCompleted extends BaseFragment implements OnRefreshListener {
    @Bind(R.id.swipe_target)
    ListView mListView;
    @Bind(R.id.swopeLayout)
    SwipeToLoadLayout swopeLayout;
    /**
     * Replaced by the items of each response. The list on screen is updated through
     * setListAndRefresh, not through this field.
     */
    ArrayList<PosEpInPlanInfo> totalDatas;
    CustomListAdapter<PosEpInPlanInfo> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_completed_or_not, container, false);
        // Binding has to come before initViews and loadList, because both use mListView and
        // swopeLayout.
        ButterKnife.bind(this, fragmentView);
        initViews();//初始化控件
        loadList();//请求数据
        return fragmentView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        swopeLayout.setOnRefreshListener(this);
        // Only pull-down refresh is on. The request takes no page argument, so the whole list
        // arrives in one call.
        swopeLayout.setLoadMoreEnabled(false);
        mAdapter = new CustomListAdapter<PosEpInPlanInfo>(getActivity(), totalDatas, R.layout.item_notcomplete_new) {
            @Override
            public void convert(ViewHolder viewHolder, PosEpInPlanInfo item) {
                viewHolder.setText(R.id.tv_task_name, item.getName());
                viewHolder.setText(R.id.tv_phone, item.getPhone());
                viewHolder.setText(R.id.tv_position, item.getAddress());
                // The time row is shown only when the entry has a time set. Otherwise it is set to
                // GONE so it takes no space.
                if (item.getTimeSet() != null) {
                    viewHolder.setVisibility(R.id.ll_time, View.VISIBLE);
                    viewHolder.setText(R.id.tv_startdate, item.getTimeSet().getBeginTime());
                    viewHolder.setText(R.id.tv_enddate, item.getTimeSet().getEndTime());
                } else {
                    viewHolder.setVisibility(R.id.ll_time, View.GONE);
                }
                // A run type of 0 gets the orange dot. Any other value gets the blue one.
                if (item.getRunType() == 0) {
                    viewHolder.setImageDrawble(R.id.tv_task_type, R.drawable.dot_solid_orange);
                } else {
                    viewHolder.setImageDrawble(R.id.tv_task_type, R.drawable.dot_solid_blue);
                }
            }
        };
        mListView.setAdapter(mAdapter);
        // throttleFirst lets through only the first tap in each 500 ms window. For taps at 0, 200
        // and 600 ms, the ones at 0 and 600 pass, so a quick double tap opens the report screen
        // once.
        RxAdapterView.itemClicks(mListView)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(((BaseActivity)getActivity()).bindUntilEvent(ActivityEvent.DESTROY))
                .flatMap(new Func1<Integer, Observable<PosEpInPlanInfo>>() {
                    @Override
                    public Observable<PosEpInPlanInfo> call(Integer integer) {
                        // The tapped position indexes the adapter's current list, so it matches
                        // whatever setListAndRefresh last supplied.
                        return Observable.just(mAdapter.getmDatas().get(integer));
                    }
                })
                .compose(((BaseActivity)getActivity()).bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PosEpInPlanInfo>() {
                    @Override
                    public void call(PosEpInPlanInfo posEpInPlanInfo) {
                        // The map is moved and the info window shown only when the entry has a
                        // location. The report screen opens either way.
                        if (posEpInPlanInfo.getLoc() != null) {
                            LatLng latLng = new LatLng(posEpInPlanInfo.getLoc().getLat(), posEpInPlanInfo.getLoc().getLng());
                            ((ActivityBusinessAndMapMain) getActivity()).mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                            ((ActivityBusinessAndMapMain) getActivity()).showMapWindow(latLng, posEpInPlanInfo);
                        }
                        Intent intent = new Intent(getActivity(), ActivityReportTask.class);
                        // The current location is added to the intent only when the host activity
                        // has one.
                        if (((ActivityBusinessAndMapMain) getActivity()).myCurrentLocation != null)
                            intent.putExtra("mCurrentLocation", ((ActivityBusinessAndMapMain) getActivity()).myCurrentLocation);
                        intent.putExtra("posEpInPlanInfo", posEpInPlanInfo);
                        startActivity(intent);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors in the tap chain are shown as a short toast with the exception
                        // message.
                        Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void loadList() {
        super.loadList();
        // The spinner is turned on here and turned off when a response arrives or the request
        // fails.
        swopeLayout.setRefreshing(true);
        // orgid is read from the host activity on every load, so each refresh uses its current
        // value.
        getUserOnCycleRunTaskList(((ActivityBusinessAndMapMain)getActivity()).orgid);
    }

    /**
     * Package-visible wrapper that runs the same load as a pull-down refresh.
     */
    void reLoadList() {
        loadList();
    }

    /**
     * 获取周期任务列表
     */
    private void getUserOnCycleRunTaskList(String orgId) {
        // The request result passes through the steps below on the schedulers set by
        // applySchedulers_IoMain, and then reaches the adapter and the map.
        RetrofitHelper.getPosService()
                .getUserOnCycleRunTaskList(orgId)
                .compose(this.<Result<ArrayList<PosEpInPlanInfo>>>applySchedulers_IoMain())
                .flatMap(new Func1<Result<ArrayList<PosEpInPlanInfo>>, Observable<ArrayList<PosEpInPlanInfo>>>() {
                    @Override
                    public Observable<ArrayList<PosEpInPlanInfo>> call(Result<ArrayList<PosEpInPlanInfo>> arrayListResult) {
                        // On a response the spinner is stopped here, before the items are passed
                        // on.
                        swopeLayout.stopRefresh();
                        totalDatas=arrayListResult.getItems();
                        return Observable.just(arrayListResult.getItems());
                    }
                }).compose(this.<ArrayList<PosEpInPlanInfo>>applySchedulers_IoMain())
                .compose(bindToLifecycle())
                .map(new Func1<ArrayList<PosEpInPlanInfo>, ArrayList<PosEpInPlanInfo>>() {
                    @Override
                    public ArrayList<PosEpInPlanInfo> call(ArrayList<PosEpInPlanInfo> list) {
                        // A null item list becomes an empty one, so the adapter and the markers
                        // are cleared rather than handed null.
                        if (list == null) return new ArrayList<>();
                        else return list;
                    }
                })
                .compose(((ActivityBusinessAndMapMain) getActivity()).<ArrayList<PosEpInPlanInfo>>bindToLifecycle())
                .compose(this.<ArrayList<PosEpInPlanInfo>>applySchedulers_IoMain())
                .subscribe(new Action1<ArrayList<PosEpInPlanInfo>>() {
                    @Override
                    public void call(ArrayList<PosEpInPlanInfo> posEpInPlanInfos) {
                        // The list and the map markers always get the same list.
                        mAdapter.setListAndRefresh(posEpInPlanInfos);
                        ((ActivityBusinessAndMapMain) getActivity()).setMarkerToBDMapNotComplete(posEpInPlanInfos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the spinner is stopped here, because the step that stops it
                        // on success never ran.
                        swopeLayout.stopRefresh();
                        Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A pull-down refresh reuses loadList, which turns the spinner on and sends the request
        // again.
        loadList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after the view is destroyed sets mListView and swopeLayout back to null.
        ButterKnife.unbind(this);
    }
}
