/*
 * Shows a paged list of comments for a hotel or a room, fetched from the server ten at a time.
 * onCreate reads hotelId and roomId from the intent and, if both are empty, shows an exit dialog
 * without building any views; otherwise loadList starts a refresh through the swipe layout. The
 * layout's refresh and load-more callbacks set pageIndex and then call getHotelCommentList. The
 * network callbacks share pageIndex with those listeners: page 1 replaces the adapter contents,
 * later pages are appended, and the error paths step pageIndex back.
 */
package com.rensarel.smarttradetwo.activity.help.hotel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.help.HelpHotelCommentsAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.help.MessageOrderCommentInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityHelpHotelComments extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    private String roomId, hotelId;
    private SwipeToLoadLayout swipeToLoadLayout;
    private ListView listView;

    /**
     * One-based page number; onRefresh resets it to 1 and onLoadMore increments it before each
     * request.
     */
    private int pageIndex = 1;
    private final int pageSize = 10;

    private HelpHotelCommentsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_hotel_comments);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        hotelId = getIntent().getStringExtra("hotelId");
        roomId = getIntent().getStringExtra("roomId");
        // The screen stops only when both ids are missing; with either one present, both are sent
        // in the request body and a missing one goes as null. On this path views are never set up,
        // so no listener is registered.
        if (TextUtils.isEmpty(roomId) && TextUtils.isEmpty(hotelId)) {
            showExitDialog(getString(R.string.data_wrong));
        } else {
            initViews();
            loadList();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        listView = (ListView) findViewById(R.id.swipe_target);
        title.setText(getString(R.string.comments));
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        adapter = new HelpHotelCommentsAdapter(this, R.layout.item_adapter_help_hotel_comments);
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadList() {
        super.loadList();
        // 第一次进入触发自动刷新
        swipeToLoadLayout.startRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the success callback replace the list instead of appending to it.
        pageIndex = 1;
        getHotelCommentList();
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request and is rolled back on error or
        // failure, so a failed load-more asks for the same page on the next attempt.
        pageIndex++;
        getHotelCommentList();
    }

    private void getHotelCommentList() {
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // already put.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("HotelId", hotelId);
            jsonObject.put("RoomId", roomId);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(APIConstant.GetHotelCommentList)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Both indicators are stopped because the callback cannot tell whether a
                        // refresh or a load-more started the request.
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        // Rollback is applied only above page 1. For example, a failed load of
                        // page 3 leaves pageIndex at 2, so the next load-more asks for 3 again,
                        // while a failed refresh stays at 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        ToastUtil.showToast(R.string.http_failure);
                        setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                    }

                    @Override
                    public void onResponse(String response) {
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                List<MessageOrderCommentInfo> list = GsonHelper.getGson().fromJson(items, new TypeToken<List<MessageOrderCommentInfo>>() {
                                }.getType());
                                // pageIndex is read when the response arrives, not when the
                                // request was sent.
                                if (pageIndex == 1) {
                                    adapter.setListAndRefresh(list);
                                } else {
                                    adapter.addListAndRefresh(list);
                                }
                                setEmptyView(listView, "0", (ViewGroup) swipeToLoadLayout.getParent());
                                swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // Same rollback as in onError; the indicators were already stopped
                                // in onResponse before the response was parsed.
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                ToastUtil.showToast(msg);
                                setEmptyView(listView, "1", (ViewGroup) swipeToLoadLayout.getParent());
                            }
                        });
                    }
                });
    }
}
