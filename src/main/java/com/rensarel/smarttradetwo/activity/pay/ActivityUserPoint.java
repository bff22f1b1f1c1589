/*
 * Shows the user's point rewards as a paged list with two tabs, unclaimed rewards and reward
 * history, plus a filter by reward type and a claim-all action. Startup runs onCreate, then
 * initViews, then getUserSummary, whose unclaimed total picks the starting tab in setView before
 * the first GetUserBonusList page is requested. The fields type, page and mPointBonusType are
 * shared state that every list request reads, so each handler sets them before it calls
 * GetUserBonusList. Each tab caches its own rows in notReceverList or historyRecordList, and the
 * adapter is pointed at whichever one is showing. A successful claim reruns getUserSummary, which
 * rebuilds the view from the new total.
 */
package com.rensarel.smarttradetwo.activity.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.pay.UserPointAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.pay.PointBonus;
import com.rensarel.smarttradetwo.bean.user.UserSummary;
import com.rensarel.smarttradetwo.myenum.PointBonusType;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DialogUtil;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.popupwindow.ListPopupWindow;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的积分
 */
public class ActivityUserPoint extends BaseActivity implements
        OnLoadMoreListener, OnRefreshListener, AdapterView.OnItemClickListener {
    private Context mContext;
    /**
     * Drop-down of reward types, built once in initPop and shown under tv_update_task.
     */
    private ListPopupWindow popupWindow;

    /**
     * Dimming overlay, shown while the popup is open and hidden again by the popup's dismiss
     * listener.
     */
    private View shadowView;
    private ImageView iv_getPoint;
    private TextView tv_update_task, tv_totalPoint;

    private ListView lv_point;
    private UserPointAdapter adapter_point;
    private SwipeToLoadLayout mSwipeToLoadLayout;

    /**
     * Reward-type filter sent as BonusType in every list request; it starts as BonusAll.
     */
    private PointBonusType mPointBonusType;

    /**
     * page is the 1-based index of the last requested page of 10; type selects the tab and is sent
     * as AcceptState, 1 for unclaimed and 2 for history.
     */
    private int page = 1, type;
    /**
     * Unclaimed point total from the user summary; it decides the starting tab and whether the
     * claim button opens the confirm dialog.
     */
    private long point;
    private List<PointBonus> historyRecordList, notReceverList;//历史记录、未领取积分

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        ImmersionStatus.getInstance().setStateColor(this, R.color.red);
        setContentView(R.layout.activity_user_point);

        // initViews looks up views in the inflated layout, so it must follow setContentView; it
        // also starts the first network load.
        initViews();
        initPop();
    }


    //初始化类型列表
    private void initPop() {
        popupWindow = new ListPopupWindow(getActivity(), new SimpleAdapter(
                mContext, getTypeList(), R.layout.item_textview,
                new String[]{"text"}, new int[]{R.id.text}));

        popupWindow.setOnPopupItemClickListener(new ListPopupWindow.OnPopupItemClickListener() {
            @Override
            public void onItemClick(int position) {
                popupWindow.dismiss();
                // The popup rows come from getTypeList in the same PointBonusType.toList order, so
                // the clicked position maps straight back to its enum value.
                mPointBonusType = PointBonusType.toList().get(position);
                tv_update_task.setText(mPointBonusType.getValue());
                // Changing the filter reloads from page 1 with the loading dialog.
                page = 1;
                GetUserBonusList(true);
            }

        });
        popupWindow.setOnPopupDismissListener(new ListPopupWindow.OnPopupDismissListener() {
            @Override
            public void onDismiss() {
                shadowView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds one map per PointBonusType, holding its display value under the key text, which the
     * SimpleAdapter binds to R.id.text.
     */
    private List<? extends Map<String, ?>> getTypeList() {
        List<Map<String, String>> mTypeList = new ArrayList<Map<String, String>>();
        for (PointBonusType pointBonusType : PointBonusType.toList()) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("text", pointBonusType.getValue());
            mTypeList.add(map);
        }
        return mTypeList;
    }


    @Override
    protected void initViews() {
        super.initViews();
        title.setText(type == 1 ? getString(R.string.user_point_record_hostroy) : getString(R.string.user_point_get_title));
        if (type != 1)
            rightButton.setText(getString(R.string.user_point_history));

        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.mSwipeToLoadLayout);
        lv_point = (ListView) findViewById(R.id.swipe_target);
        adapter_point = new UserPointAdapter(mContext);

        tv_update_task = (TextView) findViewById(R.id.tv_update_task);
        tv_totalPoint = (TextView) findViewById(R.id.tv_totalPoint);
        iv_getPoint = (ImageView) findViewById(R.id.iv_getPoint);
        shadowView = findViewById(R.id.shadowView);

        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // Clicks on the filter label and the claim button are routed to onClick below.
        tv_update_task.setOnClickListener(this);
        iv_getPoint.setOnClickListener(this);
        lv_point.setOnItemClickListener(this);

        mPointBonusType = PointBonusType.BonusAll;


        // Loading starts here: the summary reply calls setView, which then requests the first page
        // of the list.
        getUserSummary();
    }

    /**
     * Picks the starting tab from point. With unclaimed points, type 1 shows the unclaimed list
     * with its claim controls; otherwise type 2 shows history with those controls hidden. Both
     * paths reset page to 1 and load without a second dialog, because getUserSummary's loading
     * dialog is still up and the list reply dismisses it.
     */
    private void setView() {
        tv_totalPoint.setText(getString(R.string.user_point_no_receive) + point + getString(R.string.minutes));
        lv_point.setAdapter(adapter_point);
        //总积分如果大于0那么有未领取积分，相反则是无奖励获奖历史记录
        page = 1;
        if (point > 0) {
            type = 1;
            // Until the first page arrives, the unclaimed cache is the same list object the
            // adapter already holds, so setNotReceverStatus just binds it again.
            notReceverList = adapter_point.mList;
            GetUserBonusList(false);
            setNotReceverStatus();
        } else {
            type = 2;
            GetUserBonusList(false);
            setHistoryStatus();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton://获奖历史记录与未领取积分切换
                // Switching tabs reuses the cached rows of the other list when it has any, and
                // load-more goes on after the pages of 10 they came in. Otherwise it reloads from page 1.
                if (type == 1) {
                    type = 2;
                    if (historyRecordList != null && !historyRecordList.isEmpty()) {
                        // Example: 23 cached rows give (23 + 9) / 10 = 3, so the next load-more
                        // asks for page 4; 20 rows give 2.
                        page = (historyRecordList.size() + 9) / 10;
                        setHistoryStatus();
                    } else {
                        page = 1;
                        GetUserBonusList(true);
                    }
                } else {
                    type = 1;
                    if (notReceverList != null && !notReceverList.isEmpty()) {
                        page = (notReceverList.size() + 9) / 10;
                        setNotReceverStatus();
                    } else {
                        page = 1;
                        GetUserBonusList(true);
                    }
                }
                break;
            case R.id.tv_update_task://奖励选择类型
                if (popupWindow != null && !popupWindow.isShowing()) {
                    popupWindow.showAsDropDown(tv_update_task);
                    shadowView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.iv_getPoint://领取全部奖励
                if (point > 0) {
                    // An empty name and id make the prompt say all rewards and make
                    // AcceptUserBonus send an empty array.
                    showHintDialog("", "");
                } else {
                    ToastUtil.showToast(getString(R.string.no_available_data) + getString(R.string.point_reward));
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Asks for confirmation before claiming. name only changes the prompt text; id is passed to
     * AcceptUserBonus on OK, and cancel does nothing.
     */
    private void showHintDialog(String name, final String id) {
        DialogUtil.getTwoButtonWarningGeneralDialog(mContext, 0.8f, false,
                getString(R.string.cancel), getString(R.string.ok), getString(R.string.user_point_record_submit) +
                        (TextUtils.isEmpty(name) ? getString(R.string.user_point_record_all_rouns) : name)
                , new DialogUtil.DialogCallBack() {

                    @Override
                    public void ok() {
                        AcceptUserBonus(id);
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    /**
     * 领取奖励  id为空时,领取所有
     */
    private void AcceptUserBonus(String id) {
        // The body is a JSON array of reward ids. One id claims that reward, while an empty id
        // leaves the array empty, which the method's doc says claims every reward.
        JSONArray jsonArray = new JSONArray();
        if (!TextUtils.isEmpty(id)) {
            jsonArray.put(id);
        }

        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString()
                .url(APIConstant.AcceptUserBonus)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonArray.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(final String response) {
                        Log.e("积分领取", "ActivityUserPoint--AcceptUserBonus-->" + response);
                        dismissDialog();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // The toast prefers the server's msg field. If the reply lacks
                                // that field or isn't a JSON object, msg stays null and a default
                                // success text is shown.
                                String msg = null;
                                try {
                                    msg = new JSONObject(response).getString("msg");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (TextUtils.isEmpty(msg)) {
                                    ToastUtil.showToast(getString(R.string.user_point_get_title) + getString(R.string.success));
                                } else {
                                    ToastUtil.showToast(msg);
                                }
                                // Fetches the summary again so the new unclaimed total rebuilds
                                // the tab and list through setView.
                                getUserSummary();
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });

    }

    //查看未领取积分
    private void setNotReceverStatus() {
        // Unclaimed mode shows the tab switch, type filter, total and claim button, and binds the
        // adapter to the unclaimed cache with history styling off.
        rightButton.setVisibility(View.VISIBLE);
        tv_update_task.setVisibility(View.VISIBLE);
        tv_totalPoint.setVisibility(View.VISIBLE);
        iv_getPoint.setVisibility(View.VISIBLE);

        adapter_point.mList = notReceverList;
        adapter_point.isHostroy = false;
        adapter_point.notifyDataSetChanged();
    }

    //判断是否可领取积分
    private void setGetPointStatus() {
        // Sums getAmount over the unclaimed cache, then shows the total and the claim button only
        // when the sum is above zero; a null or empty cache hides both.
        long point = 0;
        if (notReceverList != null && !notReceverList.isEmpty()) {
            for (PointBonus pointBonus : notReceverList) {
                point += pointBonus.getAmount();
            }
        }

        if (point > 0) {
            tv_totalPoint.setVisibility(View.VISIBLE);
            iv_getPoint.setVisibility(View.VISIBLE);
            tv_totalPoint.setText(getString(R.string.user_point_no_receive) + point + getString(R.string.minutes));
        } else {
            tv_totalPoint.setVisibility(View.GONE);
            iv_getPoint.setVisibility(View.GONE);
        }
    }

    //查看获奖历史
    private void setHistoryStatus() {
        // History mode hides the filter and claim controls and binds the adapter to the history
        // cache with history styling on.
        rightButton.setVisibility(View.GONE);
        tv_update_task.setVisibility(View.GONE);
        if (tv_totalPoint.getVisibility() == View.VISIBLE)
            tv_totalPoint.setVisibility(View.GONE);
        if (iv_getPoint.getVisibility() == View.VISIBLE)
            iv_getPoint.setVisibility(View.GONE);

        adapter_point.isHostroy = true;
        adapter_point.mList = historyRecordList;
        adapter_point.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // Advances to the next page of 10; the reply appends its rows to the current tab's cache.
        page++;
        GetUserBonusList(false);
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh starts over at page 1, so the reply replaces the tab's cache instead of
        // appending to it.
        page = 1;
        GetUserBonusList(false);
    }

    @Override
    protected void loadList() {
        super.loadList();
        // The empty view is removed first so the list can show again; the reload then restarts at
        // page 1 with the loading dialog.
        removeEmptyView(lv_point);
        page = 1;
        GetUserBonusList(true);
    }

    /**
     * @param isShowLoading 是否显示加载框
     * @Description 我的积分
     */
    private void GetUserBonusList(boolean isShowLoading) {
        // The request body carries the filter, the tab as AcceptState and the paging, each as a
        // string, with a fixed page size of 10.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("BonusType", mPointBonusType.getKey());
            jsonObject.put("AcceptState", type + "");
            jsonObject.put("pageIndex", page + "");
            jsonObject.put("pageSize", 10 + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> map = new HashMap<>();
        map.put("AcceptState", type + "");
        map.put("pageIndex", page + "");
        map.put("pageSize", 10 + "");
        if (isShowLoading) {
            ShowLoading(getString(R.string.please_waitting));
        }

        OkHttpUtils.postString()
                .url(APIConstant.GetUserBonusList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        dismissDialog();
                        // Both indicators are stopped on every reply, because this one method
                        // serves refresh, load-more and plain loads.
                        mSwipeToLoadLayout.stopRefresh();
                        mSwipeToLoadLayout.stopLoadMore();
                        ToastUtil.showToastResId(mContext, R.string.http_failure,Toast.LENGTH_SHORT);
                        setEmptyView(lv_point, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                    }

                    @Override
                    public void onResponse(final String response) {
                        Log.e("---onResponse", "ActivityUserPoint--GetUserBonusList-->" + response);
                        dismissDialog();
                        mSwipeToLoadLayout.stopRefresh();
                        mSwipeToLoadLayout.stopLoadMore();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // items is parsed as a JSON array of PointBonus; a null or empty
                                // result is handled as no data.
                                List<PointBonus> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<PointBonus>>() {
                                }.getType());
                                if (list == null || list.isEmpty()) {
                                    // An empty later page marks the end, and load-more stays off
                                    // until a full page of 10 turns it back on. An empty first
                                    // page clears the shown rows and shows the empty view.
                                    if (page > 1) {
                                        ToastUtil.showToast(R.string.no_more_data);
                                        mSwipeToLoadLayout.setLoadMoreEnabled(false);
                                    } else {
                                        if (adapter_point.getCount() > 0) {
                                            // This clears the list object the adapter currently
                                            // holds, which may be one of the tab caches, so that
                                            // cache empties too.
                                            adapter_point.mList.clear();
                                            adapter_point.notifyDataSetChanged();
                                        }
                                        setEmptyView(lv_point, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                                    }
                                } else {
                                    if (type == 1) {
                                        // Page 1 replaces the cache with the new list and later
                                        // pages append to it, so the cache holds every row loaded
                                        // so far for that tab.
                                        if (page == 1) {
                                            notReceverList = list;
                                        } else {
                                            notReceverList.addAll(list);
                                        }
                                    } else {
                                        if (page == 1) {
                                            historyRecordList = list;
                                        } else {
                                            historyRecordList.addAll(list);
                                        }
                                    }
                                    // A full page of 10 may have more behind it; a shorter page,
                                    // e.g. 7 rows, turns load-more off.
                                    mSwipeToLoadLayout.setLoadMoreEnabled(list.size() >= 10);
                                }

                                // Binding again after each reply points the adapter at the current
                                // tab's updated cache.
                                if (type == 1) {
                                    setNotReceverStatus();
                                } else {
                                    setHistoryStatus();
                                }

                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(mContext, msg,Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * 获取用户积分信息
     */
    private void getUserSummary() {
        // This dialog is dismissed here on failure, or by the list request that setView starts
        // after a success.
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/User/GetSummary").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // Replies that arrive while the activity is finishing are ignored, so no dialog or
                // toast touches a closing screen.
                if (!isFinishing()) {
                    dismissDialog();
                    ToastUtil.showToastResId(getActivity(), R.string.http_failure,Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(final String response) {
                if (!isFinishing()) {
                    Log.e("---onResponse", response);
                    ResponseUtil.dealResponse(response, new DealCallBacks() {
                        @Override
                        public void onSuccess(String items, int total) {
                            UserSummary userSummary = GsonHelper.getGson().fromJson(items, UserSummary.class);
                            // Only the unclaimed bonus total is kept from the summary.
                            point = userSummary.getUnAcceptPointBonus();
                            setView();
                        }

                        @Override
                        public void onFailure(int error, String msg) {
                            dismissDialog();
                            ToastUtil.showToastMessageString(getActivity(), msg,Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }
}
