/*
 * Shows a paged list of one member's recorded positions between a start and an end time, fetched
 * from the server as JSON. onCreate reads memberId, startTime and endTime from the intent, builds
 * the views and both time pickers, then calls loadList. loadList, pull-to-refresh and every
 * accepted picker choice reset page to 1 and call GetUserLocList. That request reads the current
 * range from temp_StartDate and from the end button's text. Tapping a row opens the map-mode
 * screen for that position, while the hidden map view still gets its lifecycle calls forwarded.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.baidu.mapapi.map.MapView;
import com.bigkoo.pickerview.TimePickerView;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.team.UserLocListAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.team.UserPosition;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.StringHelper;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 非地图模式
 */
public class ActivityListLocationForTextMode extends BaseActivity implements OnRefreshListener {

    /**
     * Only pull-to-refresh is used; load-more is turned off in initViews.
     */
    private SwipeToLoadLayout swipeToLoadLayout;

    private ListView mListView;
    private MapView mMapView;

    /**
     * Holds the latest page parsed from the server and is replaced on each successful response.
     */
    private ArrayList<UserPosition> list_user;

    /**
     * Created on the first non-empty result and rebuilt on each later non-empty one.
     */
    private UserLocListAdapter mAdapter;

    private String memberId;
    /**
     * Sent as pageIndex; every caller shown here sets it to 1 before requesting.
     */
    private int page = 1;

    private Button btn_startTime;
    private Button btn_endTime;
    private String DateString;      // 年月日
    /**
     * Sent as pageSize with each request.
     */
    private final int SIZE = 20;
    /**
     * Filled from the intent extras and parsed with the dateformat47 pattern, so the caller must
     * pass them in that format.
     */
    private String startTime = "";
    private String endTime = "";

    private TimePickerView mTimePickerView_Start = null;
    private TimePickerView mTimePickerView_End = null;

    private FrameLayout listLocationFrameLayout;
    /**
     * Current start of the range, used both in comparisons and as the request's Date; it changes
     * only when a start time before now is accepted.
     */
    private Date temp_StartDate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_location);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // The launching intent must carry extras, or getExtras returns null here.
        memberId = getIntent().getExtras().getString("memberId");
        startTime = getIntent().getExtras().getString("startTime");
        endTime = getIntent().getExtras().getString("endTime");

        // initViews must run first, because addEventListener and loadList use the views and
        // pickers it creates.
        initViews();
        addEventListener();
        loadList();

    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText(R.string.text_mode);
        rightButton.setText(R.string.map_mode);
        // The map-mode button stays hidden, so this screen reaches map mode only through a row
        // tap.
        rightButton.setVisibility(View.GONE);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setLoadMoreEnabled(false);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mListView = (ListView) findViewById(R.id.swipe_target);

        listLocationFrameLayout = (FrameLayout) findViewById(R.id.fl_list_location);
        // The layout holds both a map and the list; this screen shows only the list.
        listLocationFrameLayout.setVisibility(View.VISIBLE);
        mMapView.setVisibility(View.GONE);

        btn_startTime = (Button) findViewById(R.id.btn_startTime);
        btn_endTime = (Button) findViewById(R.id.btn_endTime);

        btn_startTime.setOnClickListener(this);
        btn_endTime.setOnClickListener(this);

        mTimePickerView_Start = new TimePickerView(this, TimePickerView.Type.ALL);
        mTimePickerView_Start.setCyclic(false);
        // Pickable years run from 2015 to the current year.
        mTimePickerView_Start.setRange(2015, Calendar.getInstance().get(Calendar.YEAR));
        mTimePickerView_Start.setTime(TimeHelper.getStringToDate(startTime, getString(R.string.dateformat47)));
        btn_startTime.setText(startTime);
        // Parsed from the same string as the button text, so the start checks in onClick work
        // before the user picks anything.
        temp_StartDate = TimeHelper.getStringToDate(startTime, getString(R.string.dateformat47));

        mTimePickerView_End = new TimePickerView(this, TimePickerView.Type.ALL);
        mTimePickerView_End.setCyclic(false);
        mTimePickerView_End.setRange(2015, Calendar.getInstance().get(Calendar.YEAR));
        mTimePickerView_End.setTime(TimeHelper.getStringToDate(endTime, getString(R.string.dateformat47)));

        btn_endTime.setText(endTime);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the tapped row's user id, creation time and position id, plus the flag
                // isOnItemClick set to true, to the map-mode screen.
                UserPosition
                        mUserPosition = (UserPosition) mAdapter.getItem(position);
                Intent intent = new Intent(getActivity(),
                        ActivityListLocationForMapMode.class);
                intent.putExtra("memberId", mUserPosition.getUserId());
                intent.putExtra("pointTime", mUserPosition.getCreatedOn());
                intent.putExtra("positionId", mUserPosition.getPositionId());
                intent.putExtra("isOnItemClick", true);
                startActivity(intent);
            }
        });

    }

    public void addEventListener() {
        rightButton.setOnClickListener(this);
        title.setOnClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
    }

    /**
     * 加载数据
     */
    @Override
    protected void loadList() {
        // Only this entry shows the loading dialog; onRefresh skips it. Both network callbacks
        // dismiss it.
        ShowLoading(R.string.loading);
        page = 1;
        GetUserLocList();
    }

    @Override
    public void onRefresh() {
        page = 1;
        GetUserLocList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            /** 切换视图 */
            case R.id.rightButton:
                // The end time shown on the button must be strictly after temp_StartDate; for
                // example, a start and end of the same minute shows the toast.
                if (TimeHelper.getStringToDate(btn_endTime.getText().toString(), getString(R.string.dateformat47)).getTime() <= temp_StartDate.getTime()) {
                    ToastUtil.showToastResId(getActivity(), R.string.endtime_mast_be_bigger_than_starttime, Toast.LENGTH_SHORT);
                } else {
                    swipeToLoadLayout.setRefreshEnabled(false);
                    swipeToLoadLayout.setLoadMoreEnabled(false);
                    rightButton.setText(R.string.map_mode);
                    mMapView.setVisibility(View.GONE);
                    listLocationFrameLayout.setVisibility(View.VISIBLE);
                    loadList();
                    // The reload is started before the activity closes itself.
                    finish();
                }

                break;

            /** 开始日期 */
            case R.id.btn_startTime:
                mTimePickerView_Start.show();
                mTimePickerView_Start.setTitle(getString(R.string.choose_start_time));
                // A new listener is set on every click and replaces the previous one.
                mTimePickerView_Start.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        Date now = new Date();
                        // A start at or after the current clock is rejected, and the button and
                        // temp_StartDate keep their old values.
                        if (date.getTime() >= now.getTime()) {
                            ToastUtil.showToastResId(getActivity(), R.string.starttime_must_be_bigger_than_now, Toast.LENGTH_SHORT);
                        } else {
                            temp_StartDate = date;
                            btn_startTime.setText(TimeHelper.formattingTime(date, getString(R.string.dateformat47)));
                            loadList();
                        }

                    }
                });
                break;

            /** 截止日期 */
            case R.id.btn_endTime:
                // The end picker opens only once the start button shows some text.
                if(StringHelper.isEmpty(btn_startTime.getText().toString())) {
                    ToastUtil.showToastMessageString(getActivity(),getString(R.string.please_choose_first)+getString(R.string.begin_time),Toast.LENGTH_SHORT);
                } else {
                    mTimePickerView_End.show();
                    mTimePickerView_End.setTitle(getString(R.string.choose_end_time));
                    mTimePickerView_End.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            // The end must be strictly later than temp_StartDate. On rejection,
                            // the picker is reset to the end time the button still shows, so
                            // reopening it shows the last accepted value.
                            if(date.getTime() <= temp_StartDate.getTime()) {
                                ToastUtil.showToastResId(getActivity(), R.string.endtime_mast_be_bigger_than_starttime, Toast.LENGTH_SHORT);
                                mTimePickerView_End.setTime(TimeHelper.getStringToDate(btn_endTime.getText().toString(), getString(R.string.dateformat47)));
                            } else {
                                btn_endTime.setText(TimeHelper.formattingTime(date, getString(R.string.dateformat47)));
                                loadList();
                            }
                        }
                    });
                }

                break;
        }
    }

    /**
     * 加载用户位置列表数据
     */
    private void GetUserLocList() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The request sends Date reformatted from temp_StartDate and EndTime as the button
            // text exactly as shown. ViewModel is the constant 1.
            jsonObject.put("MemberId", memberId);
            jsonObject.put("Date", TimeHelper.formattingTime(temp_StartDate, getString(R.string.dateformat47)));
            jsonObject.put("EndTime", btn_endTime.getText().toString());
            jsonObject.put("ViewModel", 1);
            jsonObject.put("pageIndex", page);
            jsonObject.put("pageSize", SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The empty view is set with an empty string before the request and set again with "0"
        // after a successful parse.
        setEmptyView(mListView, "", (ViewGroup) swipeToLoadLayout
                .getParent());
        String url = APIConstant.GetUserLocList;
        OkHttpUtils
                .postString()
                .url(url)
                .mediaType(
                        MediaType.parse("application/json; charset=utf-8"))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Clears the dialog and both swipe indicators before showing the exit
                        // dialog, so no spinner is left running.
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        showExitDialog(getString(R.string.http_failure));
                    }

                    @Override
                    public void onResponse(String response) {
                        dismissDialog();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // dealResponse routes the body either to onSuccess with the items JSON and
                        // a total, or to onFailure with an error code and message.
                        ResponseUtil.dealResponse(response,
                                new DealCallBacks() {
                                    @Override
                                    public void onSuccess(String items, int total) {
                                        list_user = GsonHelper
                                                .getGson()
                                                .fromJson(
                                                        items,
                                                        new TypeToken<ArrayList<UserPosition>>() {
                                                        }.getType());
                                        // A non-empty result gets a fresh adapter. An empty or
                                        // null result is passed to the existing adapter if there
                                        // is one; if there is none yet, the list keeps no adapter.
                                        if (list_user != null
                                                && list_user.size() > 0) {
                                            mAdapter = new UserLocListAdapter(
                                                    getActivity(),
                                                    list_user);
                                            mListView.setAdapter(mAdapter);
                                        } else if (mAdapter != null) {
                                            mAdapter.setListAndRefresh(list_user);
                                        }
                                        setEmptyView(mListView, "0" + "", (ViewGroup) swipeToLoadLayout
                                                .getParent());
                                    }

                                    @Override
                                    public void onFailure(int error, String msg) {
                                        // The server's message is shown as-is; the dialog and
                                        // indicators were already cleared above.
                                        ToastUtil.showToastMessageString(ActivityListLocationForTextMode.this, msg, Toast.LENGTH_SHORT);
                                    }
                                });
                    }
                });
    }

    @Override
    protected void onPause() {
        // The map view is forwarded pause, resume and destroy even though it is hidden, as the map
        // SDK expects.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        // Cleared after destroy so the activity holds no reference to the destroyed map.
        mMapView = null;
        super.onDestroy();
    }
}
