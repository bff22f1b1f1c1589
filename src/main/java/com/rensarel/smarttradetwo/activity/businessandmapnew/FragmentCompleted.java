/*
 * Shows completed cycle-task records for the host activity's orgid in a pull-to-refresh list. It
 * opens a report screen for a tapped record and hands each loaded list to the host's map markers.
 * loadList starts the spinner and sends the request; the response fills the adapter on the main
 * thread and keeps the raw items in totalDatas, which onSaveInstanceState stores so a restored
 * view can skip the request. The host must be an ActivityBusinessAndMapMain, since getActivity()
 * is cast to it for orgid, location, lifecycle binding and markers.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpRunHistory;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class FragmentCompleted extends BaseFragment implements OnRefreshListener {

    @Bind(R.id.tvRefresh)
    TextView tvRefresh;
    @Bind(R.id.swipe_target)
    ListView mListView; //显示列表

    @Bind(R.id.swopeLayout)
    SwipeToLoadLayout swopeLayout;   //swipe layout

    /**
     * Raw items from the last response, possibly null; only a non-null value is saved to the
     * Bundle under "data".
     */
    ArrayList<PosEpRunHistory> totalDatas; //总数据

    CustomListAdapter<PosEpRunHistory> mAdapter;

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_completed_or_not, container, false);
        ButterKnife.bind(this, fragmentView);
        // On restore, the cached list is reused with no network call. totalDatas is null if
        // nothing was saved, and then the list is loaded again.
        if (null != savedInstanceState) {
            totalDatas = (ArrayList<PosEpRunHistory>) savedInstanceState.getSerializable("data");
            initViews();
            if (null == totalDatas) {
                loadList();
            }
        } else {
            initViews();
            loadList();
        }
        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstanceState) {
        if (totalDatas != null) {
            saveInstanceState.putSerializable("data", totalDatas);
        }
        super.onSaveInstanceState(saveInstanceState);
    }

    @Override
    protected void initViews() {
        super.initViews();
        swopeLayout.setOnRefreshListener(this);
        // The adapter is given totalDatas, which is null on a first start; the response later
        // replaces its list through setListAndRefresh.
        mAdapter = new CustomListAdapter<PosEpRunHistory>(getActivity(), totalDatas, R.layout.item_notcomplete_new) {
            @Override
            public void convert(ViewHolder viewHolder, PosEpRunHistory item) {
                viewHolder.setText(R.id.tv_task_name, item.getPosInfo().getName());
                viewHolder.setText(R.id.tv_phone, item.getPosInfo().getPhone());  //电话
                viewHolder.setText(R.id.tv_position, item.getPosInfo().getAddress());  //地址
                viewHolder.setText(R.id.tv_startdate, TimeHelper.formatServerTimeAndSecond(item.getCreatedOn()));  //开始时间
                // 4 is View.INVISIBLE: the end-time label and value keep their space but are not
                // drawn.
                viewHolder.setVisibility(R.id.textView3, 4);  //隐藏结束时间属性textivew
                viewHolder.setVisibility(R.id.tv_enddate, 4);
                //设置类型 和图片
                if (0 == item.getRunType()) {
                    // Run type 0 gets an orange dot; any other value gets a blue one.
                    viewHolder.setImageDrawble(R.id.tv_task_type, R.drawable.dot_solid_orange);
                } else {
                    viewHolder.setImageDrawble(R.id.tv_task_type, R.drawable.dot_solid_blue);
                }

            }
        };
        mListView.setAdapter(mAdapter);

        // Each click emits the row position, used as an index into the adapter's current list
        // together with the host's current location; the subscription ends with the fragment's
        // lifecycle.
        RxAdapterView.itemClicks(mListView).compose(this.<Integer>bindToLifecycle())   //item的点击事件
                .compose(this.<Integer>applySchedulers_ImmeMain())
                .map(new Func1<Integer, Intent>() {
                    @Override
                    public Intent call(Integer integer) {
                        return new Intent(getActivity(), ActivityReportTask.class)
                                .putExtra("data", mAdapter.getmDatas().get(integer))
                                .putExtra("mCurrentLocation", ((ActivityBusinessAndMapMain) getActivity()).myCurrentLocation);
                    }
                })
                .subscribe(new Action1<Intent>() {
                    @Override
                    public void call(Intent intent) {
                        startActivity(intent);
                    }
                });
    }

    @Override
    protected void loadList() {
        super.loadList();
        //调用网络请求数据
        swopeLayout.setRefreshing(true);
        // Load-more stays off; the request carries only orgId, with no paging parameter.
        swopeLayout.setLoadMoreEnabled(false);
        getUserOnCycleTaskHistoryList(((ActivityBusinessAndMapMain) getActivity()).orgid);
    }

    /**
     * Package-level entry that just reruns loadList.
     */
    void reLoadList() {
        loadList();
    }

    //获取人员周期任务完成历史记录
    private void getUserOnCycleTaskHistoryList(String orgId) {
        OkHttpUtils.get().addParams("orgId", orgId).url(APIConstant.getUserOnCycleTaskHistoryList).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // swopeLayout is null once onDestroyView has unbound the views, and getActivity is
                // null once detached, so a late reply is dropped.
                if (swopeLayout == null || getActivity() == null) {
                    return;
                }
                swopeLayout.stopRefresh();
            }

            @Override
            public void onResponse(String response) {
                if (swopeLayout == null || getActivity() == null) {
                    return;
                }
                swopeLayout.stopRefresh();
                // totalDatas keeps the items as returned, null included, while the stream below
                // swaps a null or empty list for a new empty one, so the adapter and map always
                // get a non-null list.
                Result<ArrayList<PosEpRunHistory>> result = ResponseUtil.parserArray(response, PosEpRunHistory.class);
                totalDatas = result.getItems();
                Observable.just(result.getItems())
                        .map(new Func1<ArrayList<PosEpRunHistory>, ArrayList<PosEpRunHistory>>() {
                            @Override
                            public ArrayList<PosEpRunHistory> call(ArrayList<PosEpRunHistory> posEpRunHistories) {

                                return (null == posEpRunHistories || posEpRunHistories.size() == 0) ? new ArrayList<PosEpRunHistory>() : posEpRunHistories;
                            }
                        }).compose(((ActivityBusinessAndMapMain) getActivity()).<ArrayList<PosEpRunHistory>>bindToLifecycle())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<ArrayList<PosEpRunHistory>>() {

                            @Override
                            public void call(ArrayList<PosEpRunHistory> posEpRunHistorys) {
                                // Delivered on the main thread and bound to the host activity's
                                // lifecycle; this check keeps the cast below from running after
                                // detach.
                                if (getActivity() == null) {
                                    return;
                                }
                                mAdapter.setListAndRefresh(posEpRunHistorys);
                                ((ActivityBusinessAndMapMain) getActivity()).setMarkerToBDMapComplete(posEpRunHistorys);
                            }
                        });
            }
        });
    }

    @Override
    public void onRefresh() {
        loadList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which the null checks in the request callbacks rely on.
        ButterKnife.unbind(this);
    }
}
