/*
 * Shows one merchant record passed in by intent, together with a paged history list for it.
 * onCreate binds the views and then runs initViews, which reads the PosEpInfo, fills the header
 * texts, wires the swipe layout, list adapter and buttons, and loads the first page. ReLoadList
 * and LoadMore set the shared PageIndex before calling loadList. getPosTaskHistoryList uses that
 * index both to request the page and to decide whether the reply replaces or extends the adapter's
 * rows. An RxBus event with code 4 swaps in a new PosEpInfo and refreshes the name, phone and
 * address until the activity is destroyed.
 */
package com.rensarel.smarttradetwo.activity.businessandmapnew;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.location.BDLocation;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.trello.rxlifecycle.ActivityEvent;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.businessandmapnew.retrofit.okhttpcookiemanger.RetrofitHelper;
import com.rensarel.smarttradetwo.activity.member.ActivityCompanyInfoShow;
import com.rensarel.smarttradetwo.activity.user.ActivityEditMyInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpInfo;
import com.rensarel.smarttradetwo.bean.businessandmap_new.PosEpRunHistory;
import com.rensarel.smarttradetwo.utils.Events;
import com.rensarel.smarttradetwo.utils.RxBus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.rensarel.smarttradetwo.widgets.RoundImageView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ActivityShDetail extends ShBaseActivity {
    @Bind(R.id.view)
    View view;
    @Bind(R.id.ima_picture)
    RoundImageView imaPicture;
    @Bind(R.id.txt_shname)
    TextView txtShname;
    @Bind(R.id.ll_shname)
    LinearLayout llShname;
    @Bind(R.id.txt_phone)
    TextView txtPhone;
    @Bind(R.id.ll_phone)
    LinearLayout llPhone;
    @Bind(R.id.txt_shaddress)
    TextView txtShaddress;
    @Bind(R.id.ll_shaddress)
    LinearLayout llShaddress;
    @Bind(R.id.txt_lastdate)
    TextView txtLastdate;
    @Bind(R.id.ll_lastdate)
    LinearLayout llLastdate;
    @Bind(R.id.swipe_target)
    ListView mListView;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @Bind(R.id.ll_gen)
    FrameLayout llGen;
    @Bind(R.id.btn_user)
    Button btnUser;
    @Bind(R.id.btn_org)
    Button btnOrg;
    /**
     * Set from the intent extra in initViews and replaced by the RxBus event; initData, the
     * history request and every click handler dereference it, so it must be non-null before they
     * run.
     */
    PosEpInfo posEpInfo;
    CustomListAdapter<PosEpRunHistory> posEpRunHistoryCustomListAdapter;
    ArrayList<PosEpRunHistory> posEpRunHistories;

    /**
     * These are final fields with constant initializers, so they are compile-time constants and
     * can serve as case labels in the adapter's switch over the confirm state.
     */
    final int NoNeedConfirm = 0;
    final int WaitConfirm = 1;
    final int Confirmed = 2;

    /**
     * PageIndex is 1-based: 1 makes the reply replace the list, anything higher makes it append;
     * PageSize is sent with every request.
     */
    int PageSize = 10;
    int PageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come before initViews, which writes to the bound fields right away.
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * Only name, phone and address are refreshed here; the last-update text is set once in
     * initViews.
     */
    void initData() {
        txtShname.setText(posEpInfo.getName());
        txtPhone.setText(posEpInfo.getPhone());
        txtShaddress.setText(posEpInfo.getAddress());
    }
    @Override
    protected void initViews() {
        super.initViews();
        title.setText("商户详情");
        rightButton.setText(R.string.edit);
        posEpInfo = (PosEpInfo) getIntent().getSerializableExtra("posinfo");

        initData();
        // Listens for bus events with code 4 until the DESTROY lifecycle event. The content is
        // cast to a Bundle holding a PosEpInfo under posinfo, so any other content type would fail
        // the cast.
        RxBus.with(this).setEvent(4).setEndEvent
                (ActivityEvent.DESTROY).onNext(new Action1<Events<?>>() {
            @Override
            public void call(Events<?> events) {
                Bundle b = (Bundle) events.getContent();
                posEpInfo = (PosEpInfo) b.getSerializable("posinfo");
                initData();
            }
        }).create();
        // A null date shows as empty text; otherwise the T between date and time becomes a space,
        // so yyyy-MM-ddTHH:mm:ss is shown as yyyy-MM-dd HH:mm:ss.
        txtLastdate.setText(posEpInfo.getLastUpdateDate() == null ? "" :
                posEpInfo.getLastUpdateDate().replace("T", " "));
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                ReLoadList();
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadMore();
            }
        });
        posEpRunHistoryCustomListAdapter = new CustomListAdapter<PosEpRunHistory>(this, posEpRunHistories, R.layout.item_shdetail_new) {

            @Override
            public void convert(ViewHolder helper, PosEpRunHistory item) {
                helper.setImageDrawble(R.id.ima_dian, R.mipmap.shpoint_blue);
                helper.setText(R.id.txt_name, item.getUserName());
                // A state outside 0 to 2 matches no case and leaves tv_state with whatever text
                // and background the holder already had.
                switch (item.getConfrimState()) {
                    case NoNeedConfirm:
                        helper.setText(R.id.tv_state, "无需确认");
                        helper.setBgDrawble(R.id.tv_state, R.drawable.bg_corner_5_solid_lightgrey);
                        break;
                    case WaitConfirm:
                        helper.setText(R.id.tv_state, "待确认");
                        helper.setBgDrawble(R.id.tv_state, R.drawable.bg_corners_5_solid_red);
                        break;
                    case Confirmed:
                        helper.setText(R.id.tv_state, "已确认");
                        helper.setBgDrawble(R.id.tv_state, R.drawable.bg_corners_5_solid_green);
                        break;
                }

                // Replaces the T and keeps the first 16 characters, so yyyy-MM-ddTHH:mm:ss becomes
                // yyyy-MM-dd HH:mm; a string shorter than 16 characters would make substring
                // throw.
                helper.setText(R.id.txt_time, item.getCreatedOn().replace("T"," ").substring(0,16));
            }
        };
        mListView.setAdapter(posEpRunHistoryCustomListAdapter);
        // debounce lets a click through only after 500 ms with no further click, so a quick double
        // tap yields one popup; the emitted position indexes the adapter's current data list.
        RxAdapterView.itemClicks(mListView).debounce(500, TimeUnit.MILLISECONDS)
                .compose(this. bindToLifecycle()).
                compose(this.<Integer>applySchedulers_ImmeMain())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        tag = 0;
                        initPopupWindow(posEpRunHistoryCustomListAdapter.getmDatas().get(integer));
                    }
                });
        RxView.clicks(rightButton).debounce(500, TimeUnit.MILLISECONDS)
                .compose(this. bindToLifecycle())
                .compose(this. <Void>applySchedulers_ImmeMain())
                .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // posId and the owning org id are read from posEpInfo at click time, so a bus
                // update is reflected in what the task screen receives.
                Intent i = new Intent(getActivity(), ActivityTaskDetail.class);
                i.putExtra("id",posEpInfo.getPosId());
                i.putExtra("orgId",posEpInfo.getOwnOrgId());
                startActivity(i);
            }
        });
        RxView.clicks(btnUser).debounce(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Intent i = new Intent(getActivity(), ActivityEditMyInfo.class);
                        i.putExtra("userId",posEpInfo.getUserId());
                        // The isView flag opens the user screen for the merchant's user in view
                        // mode.
                        i.putExtra("isView",true);
                        startActivity(i);
                    }
                });
        RxView.clicks(btnOrg).debounce(500, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        Intent i = new Intent(getActivity(), ActivityCompanyInfoShow.class);
                        i.putExtra("orgId",posEpInfo.getOwnOrgId());
                        startActivity(i);
                    }
                });

        // PageIndex is still 1 here, so the first reply fills the list rather than appending to
        // it.
        loadList();
    }

    @Override
    protected void loadList() {
        super.loadList();
        getPosTaskHistoryList();
    }


    /**
     * The page is advanced before loading so the reply is appended; the error handler takes the
     * step back if the request fails.
     */
    void LoadMore() {
        PageIndex++;
        loadList();
    }

    /**
     * Going back to page 1 makes the next reply replace all rows, including any added by earlier
     * load-more pages.
     */
    void ReLoadList() {
        PageIndex = 1;
        loadList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shdetail_new;
    }

    /**
     * This hook from the base class is left empty on this screen, as are the two location
     * callbacks below.
     */
    @Override
    protected void showPopwindow() {

    }

    @Override
    public void onGetLocationSuccess(BDLocation location) {

    }

    @Override
    public void onGetLocationFail(String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy nulls the view fields through the generated binder.
        ButterKnife.unbind(this);
    }

    /**
     * Requests page PageIndex of PageSize rows for this merchant's posId. With PageIndex 3 the
     * reply is appended to the rows already shown, while PageIndex 1 replaces them.
     * bindToLifecycle ends the subscription at the matching lifecycle event, so a late reply does
     * not reach the views.
     */
    void getPosTaskHistoryList() {
        RetrofitHelper.getPosService().getPosTaskHistoryList(posEpInfo.getPosId(), PageIndex,
                PageSize).compose(ActivityShDetail.this.<Result<ArrayList<PosEpRunHistory>>>bindToLifecycle()).
                compose(ActivityShDetail.this.<Result<ArrayList<PosEpRunHistory>>>applySchedulers_IoMain()).
                subscribe(new Action1<Result<ArrayList<PosEpRunHistory>>>() {
                    @Override
                    public void call(Result<ArrayList<PosEpRunHistory>> arrayListResult) {
                        // Both indicators are stopped because this one callback serves the initial
                        // load, pull-to-refresh and load more alike.
                        swipeToLoadLayout.stopLoadMore();
                        swipeToLoadLayout.stopRefresh();
                        if (PageIndex == 1)
                            posEpRunHistoryCustomListAdapter.setListAndRefresh(arrayListResult.getItems());
                        else
                            posEpRunHistoryCustomListAdapter.AddListAndRefresh(arrayListResult.getItems());

                        // The current page, the page size and the total count from the reply are
                        // handed to the swipe layout after the rows are in place.
                        swipeToLoadLayout.closedLoadmore(PageIndex, PageSize, arrayListResult.getTotal());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On error, a toast is shown, both swipe indicators are stopped and a
                        // page added by LoadMore is taken back so it is requested again.
                        swipeToLoadLayout.stopLoadMore();
                        swipeToLoadLayout.stopRefresh();
                        if (PageIndex > 1)
                            PageIndex--;
                        ToastUtil.showToast(throwable.getMessage());
                    }
                });

    }
}
