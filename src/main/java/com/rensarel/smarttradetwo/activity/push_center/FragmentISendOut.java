/*
 * Shows, in a pull-to-refresh list, the push messages one enterprise has sent, fetched a page at a
 * time from GetMyPushMsgList with MessageModel "1" and the OrgId of epBaseInfo. onCreateView
 * builds the list and asks for page 1, onRefresh goes back to page 1 with an emptied list, and
 * onLoadMore moves to the next page. All three go through getMyPushMsgList, which appends each
 * returned page to pushMessages, the list the adapter reads. requestSeq tags every request, so
 * only the answer to the latest one touches the views or the page counter. setEpBaseInfo must be
 * called before the view is created, because the first request reads epBaseInfo.getOrgId().
 */
package com.rensarel.smarttradetwo.activity.push_center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.push_center.FragmentISendOutAdapter;
import com.rensarel.smarttradetwo.base.BaseFragment;
import com.rensarel.smarttradetwo.bean.push_center.PushMessage;
import com.rensarel.smarttradetwo.bean.register.EpBaseInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我发出的推送消息（一个企业的），分页加载。与 FragmentIReceived 相同，MessageModel 为 "1"。
 */
public class FragmentISendOut extends BaseFragment implements
        OnRefreshListener, OnLoadMoreListener {
    /**
     * Page to request, counted from 1. onLoadMore moves it forward, and it steps back again when
     * that page fails to load.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Counts the requests sent. Each callback compares the number it captured against this value
     * and drops itself if a newer request has gone out since.
     */
    private int requestSeq;

    private FragmentISendOutAdapter adapter;
    /**
     * Holds every page loaded so far and is shared by reference with the adapter, so it is cleared
     * and appended in place rather than replaced.
     */
    private List<PushMessage> pushMessages;

    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Enterprise whose sent messages are listed; its OrgId goes into every request.
     */
    private EpBaseInfo epBaseInfo;

    public SwipeToLoadLayout getSwipeToLoadLayout() {
        return swipeToLoadLayout;
    }

    public EpBaseInfo getEpBaseInfo() {
        return epBaseInfo;
    }

    public void setEpBaseInfo(EpBaseInfo epBaseInfo) {
        this.epBaseInfo = epBaseInfo;
    }

    private ListView swipe_target;
    private TextView btn_no_data;

    public FragmentISendOut() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_i_send_out, null);

        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipe_target = (ListView) view.findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        btn_no_data = (TextView) view.findViewById(R.id.btn_no_data);
        // The no-data text doubles as a button, which onClick handles.
        btn_no_data.setOnClickListener(this);

        // Page and list are reset on every view creation, so a recreated view starts again from
        // page 1 with an empty list.
        pageIndex = 1;
        pushMessages = new ArrayList<>();
        adapter = new FragmentISendOutAdapter(getActivity(), pushMessages);
        swipe_target.setAdapter(adapter);

        getMyPushMsgList(false);

        return view;
    }

    @Override
    public void onLoadMore() {
        // Example: with page 1 shown, this asks for page 2. If that request fails or is rejected,
        // the callbacks put pageIndex back to 1.
        pageIndex += 1;
        getMyPushMsgList(false);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Old rows are dropped before the request so they don't mix with the new page 1. The
        // adapter is told at once, so the list empties on screen.
        if (pushMessages != null)
            pushMessages.clear();
        adapter.notifyDataSetChanged();
        getMyPushMsgList(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == btn_no_data.getId()) {
            btn_no_data.setVisibility(View.GONE);
            // Hides the empty hint and puts the layout into its refreshing state, the same state a
            // pull-down starts.
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    /**
     * isShowDialog chooses whether a blocking loading dialog is shown. Every caller here passes
     * false and relies on the swipe layout's own indicators.
     */
    public void getMyPushMsgList(boolean isShowDialog) {
        // Captured before the request goes out; both callbacks compare it with requestSeq.
        final int seq = ++requestSeq;
        if (isShowDialog)
            ShowLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();

        try {
            // Every value is sent as a string, including the page numbers. MessageModel and
            // MessageType are fixed for this list.
            jsonObject.put("MessageModel", "1");
            jsonObject.put("OrgId", epBaseInfo.getOrgId());
            jsonObject.put("MessageType", "-1");
            jsonObject.put("pageIndex", pageIndex + "");
            jsonObject.put("pageSize", pageSize + "");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString().url(APIConstant.GetMyPushMsgList).
                mediaType(MediaType.parse(getString(R.string.media_type))).
                content(jsonObject.toString()).
                build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A newer request has been sent, so this stale failure must not roll back
                // pageIndex or stop the indicators.
                if (seq != requestSeq)
                    return;
                // Undoes the advance made by onLoadMore so the next pull-up asks for the same page
                // again. Page 1 is never decremented.
                if (pageIndex > 1)
                    pageIndex -= 1;
                // Dismisses both the host activity's dialog and this fragment's own dialog.
                if (getActivity() instanceof ActivityPushCentre)
                    ((ActivityPushCentre) getActivity()).dismissDialog();
                dismissDialog();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                // Besides having to match the latest request, the response is ignored once the
                // host activity is gone or finishing.
                if (seq == requestSeq && getActivity() != null && !getActivity().isFinishing()) {
                    ((ActivityPushCentre) getActivity()).dismissDialog();
                    FragmentISendOut.this.dismissDialog();
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    ResponseUtil.dealResponse(response, new DealCallBacks() {

                        @Override
                        public void onSuccess(String items, int total) {
                            List<PushMessage> mPushMessages = GsonHelper.getGson().fromJson(items, new TypeToken<List<PushMessage>>() {
                            }.getType());
                            // Pages are appended. onRefresh has already emptied the list, so page
                            // 1 starts from nothing.
                            pushMessages.addAll(mPushMessages);
                            // The hint appears only when nothing at all has been loaded, not when
                            // a later page comes back empty.
                            btn_no_data.setVisibility(pushMessages.size() == 0 ? View.VISIBLE : View.GONE);
                            adapter.notifyDataSetChanged();
                            // Gives the layout the current page, the page size and the server's
                            // total after every successful page.
                            swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // Same rollback as in onError, so a page the server rejected can be
                            // requested again.
                            if (pageIndex > 1)
                                pageIndex -= 1;
                            ToastUtil.showToastMessageString(getActivity(), msg, Toast.LENGTH_SHORT);
                        }
                    });
                }
            }
        });
    }
}
