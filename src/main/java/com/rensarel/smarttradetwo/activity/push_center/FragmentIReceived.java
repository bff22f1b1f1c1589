/*
 * Lists push messages received by one organisation, with five filter tabs, pull-to-refresh and
 * paged load-more. The hosting activity must call setEpBaseInfo before the view is created, since
 * onCreateView reads the organisation's name and starts the first load. Every load goes through
 * getMyPushMsgList, which posts the organisation id, filter type and page to the server and
 * appends the returned page to pushMessages. A per-request sequence number lets only the latest
 * request touch the list. A failed load steps pageIndex back, so the same page is asked for again.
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
import com.rensarel.smarttradetwo.adapter.push_center.FragmentIReceivedAdapter;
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

public class FragmentIReceived extends BaseFragment implements
        OnRefreshListener, OnLoadMoreListener {
    /**
     * 1-based page number sent to the server; onRefresh resets it to 1 and onLoadMore advances it
     * before requesting.
     */
    private int pageIndex = 1;
    private int pageSize = 20;
    /**
     * Incremented for each request; a response whose captured number no longer equals it is
     * dropped.
     */
    private int requestSeq;

    private FragmentIReceivedAdapter adapter;
    private List<PushMessage> pushMessages;

    /**
     * The five filter tabs in order, walked in onClick to highlight the tapped one.
     */
    private List<TextView> textViews;
    private SwipeToLoadLayout swipeToLoadLayout;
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
    private TextView tab1, tab2, tab3, tab4, tab5;
    private TextView btn_no_data;

    /**
     * Filter sent as MessageType; -1 belongs to the first tab and the other tabs set 2, 0, 1 or 3.
     */
    private int choseType = -1;

    public FragmentIReceived() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_i_received,null);

        textViews = new ArrayList<>();
        tab1 = (TextView) view.findViewById(R.id.tab1);
        tab1.setOnClickListener(this);
        textViews.add(tab1);
        tab2 = (TextView) view.findViewById(R.id.tab2);
        tab2.setOnClickListener(this);
        textViews.add(tab2);
        tab3 = (TextView) view.findViewById(R.id.tab3);
        tab3.setOnClickListener(this);
        textViews.add(tab3);
        tab4 = (TextView) view.findViewById(R.id.tab4);
        tab4.setOnClickListener(this);
        textViews.add(tab4);
        tab5 = (TextView) view.findViewById(R.id.tab5);
        tab5.setOnClickListener(this);
        textViews.add(tab5);

        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        swipe_target = (ListView) view.findViewById(R.id.swipe_target);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        btn_no_data = (TextView) view.findViewById(R.id.btn_no_data);
        btn_no_data.setOnClickListener(this);

        // A new view starts from page 1 with a fresh, empty list bound to a new adapter.
        pageIndex = 1;
        pushMessages = new ArrayList<>();
        adapter = new FragmentIReceivedAdapter(getActivity(), pushMessages);
        // Needs epBaseInfo already set; the activity sets it before adding the fragment.
        adapter.setConpanyName(epBaseInfo.getOrgName());
        swipe_target.setAdapter(adapter);

        // No dialog here, since the activity's loading dialog is still open and this request
        // closes it when it ends.
        getMyPushMsgList(false);

        return view;
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request and stepped back if it fails. Example: page 3 becomes 4, an
        // error returns it to 3, and the next load-more asks for 4 again.
        pageIndex += 1;
        getMyPushMsgList(false);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Clearing first makes page 1 replace what was shown instead of extending it.
        if (pushMessages != null)
            pushMessages.clear();
        adapter.notifyDataSetChanged();
        getMyPushMsgList(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any tap hides the empty hint; the next successful load shows it again if the list is
        // still empty.
        btn_no_data.setVisibility(View.GONE);
        if(v.getId()==btn_no_data.getId()){
            swipeToLoadLayout.setRefreshing(true);
        }else{
            // Switching filter drops the old filter's rows at once; the refresh started at the end
            // of this method loads page 1 for the new type.
            pushMessages.clear();
            adapter.notifyDataSetChanged();
            for(int i=0;i<textViews.size();i++){
                if(textViews.get(i)==v){
                    textViews.get(i).setTextColor(getResources().getColor(R.color.blue));
                }else{
                    textViews.get(i).setTextColor(getResources().getColor(R.color.tab_blue));
                }
            }
            switch (v.getId()){
                case R.id.tab1: //全部
                    choseType = -1;
                    break;
                case R.id.tab2: //待签收
                    choseType = 2;
                    break;
                case R.id.tab3: //通过
                    choseType = 0;
                    break;
                case R.id.tab4: //驳回
                    choseType = 1;
                    break;
                case R.id.tab5: //未处理
                    choseType = 3;
                    break;
            }
        }
        // Both branches reload by setting the layout refreshing, the same call the activity makes
        // after changing the organisation.
        swipeToLoadLayout.setRefreshing(true);
    }


    public void getMyPushMsgList( boolean isShowDialog) {
        // Captured per request so the callbacks can tell whether a newer request has started.
        // Example: a tab tap during a refresh makes seq 6 while request 5 is in flight; when 5
        // answers, 5 != 6 and its rows are not appended to the newly cleared list.
        final int seq = ++requestSeq;
        if(isShowDialog)
            ShowLoading(getString(R.string.please_waitting));
        JSONObject jsonObject = new JSONObject();

        try {
            // All values are sent as strings; MessageModel is fixed at "0" and MessageType carries
            // choseType, so "-1" for the first tab.
            jsonObject.put("MessageModel", "0");
            jsonObject.put("OrgId", epBaseInfo.getOrgId());
            jsonObject.put("MessageType", ""+choseType);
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
                if (seq != requestSeq)
                    return;
                // Undoes the increment made by onLoadMore; page 1 is never lowered.
                if (pageIndex > 1)
                    pageIndex -= 1;
                // Closes the loading dialog the activity opened while fetching the organisation
                // list.
                if (getActivity() instanceof ActivityPushCentre)
                    ((ActivityPushCentre) getActivity()).dismissDialog();
                dismissDialog();
                swipeToLoadLayout.setRefreshing(false);
                swipeToLoadLayout.setLoadingMore(false);
                ToastUtil.showToastResId(getActivity(), R.string.network_not_activated, Toast.LENGTH_SHORT);
            }

            @Override
            public void onResponse(String response) {
                // Only the latest request, with a live activity, updates the screen; a stale
                // response leaves the indicators to the newer request.
                if(seq == requestSeq && getActivity()!=null && !getActivity().isFinishing()){
                    if(((ActivityPushCentre)getActivity())!=null)
                        ((ActivityPushCentre)getActivity()).dismissDialog();
                    FragmentIReceived.this.dismissDialog();
                    swipeToLoadLayout.setRefreshing(false);
                    swipeToLoadLayout.setLoadingMore(false);
                    ResponseUtil.dealResponse(response, new DealCallBacks(){

                        @Override
                        public void onSuccess(String items, int total) {
                            List<PushMessage> mPushMessages = GsonHelper.getGson().fromJson(items, new TypeToken<List<PushMessage>>() {
                            }.getType());
                            // Appends, so load-more pages accumulate; onRefresh and tab taps clear
                            // the list first.
                            pushMessages.addAll(mPushMessages);
                            // An empty list after appending means nothing at all exists for this
                            // filter, not merely an empty later page.
                            if (pushMessages.size() == 0)
                            {
                                btn_no_data.setVisibility(View.VISIBLE);
                            } else
                            {
                                btn_no_data.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                            // Passes the current page, page size and the server's total count to
                            // the layout's load-more handling.
                            swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            // On failure a toast is shown and a load-more page is rolled back. The
                            // refresh and load indicators were already stopped above.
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
