/*
 * Shows a paged, pull-to-refresh list of saved travellers for the user's chosen organisation, and
 * opens a detail screen to view one or add one. Each load first fetches the user's confirmed
 * organisations and picks the one saved as selected, or else the first, into orgId. It then posts
 * orgId with PageIndex and PageSize to the traveller endpoint. Refresh resets PageIndex to 1 and
 * load-more raises it, and the response handler reads PageIndex to either replace or append the
 * adapter's rows. Rows without a traveller id are dropped before display.
 */
package com.rensarel.smarttradetwo.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.hotel.ActivityTeavellerDetail;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.TravellerAndEpUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.widgets.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 常用旅客管理
 */
public class ActivityTravellerManger extends BaseActivity {
    //分页参数
    int PageSize = 15;
    /**
     * A 1-based page number sent as pageIndex. reLoadList sets it back to 1, loadMore raises it by
     * one, and the response handler reads it to choose between replacing and appending.
     */
    int PageIndex = 1;
    /**
     * Set from the selected organisation in getMyOrgList before that method starts loadList.
     */
    String orgId = "";
    ArrayList<EPBase> list_ep;

    @Bind(R.id.swipe_target)
    ListView mListView;
    /**
     * The raw page decoded from the latest successful response, before filtering.
     */
    ArrayList<TravellerAndEpUser> travellerAndEpUsers;
    /**
     * A reused buffer that holds the filtered rows of the latest page. It is cleared on every
     * successful response, which does not touch the rows already shown, because the adapter keeps
     * its own list.
     */
    ArrayList<TravellerAndEpUser> travellerAndEpUsers1;
    MyAdapter myAdapter;

    @Bind(R.id.swopeLayout)
    SwipeToLoadLayout swopeLayout;
    /**
     * The position in list_ep of the organisation chosen by getIndexofselectOrg.
     */
    int orgIndex;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitytravellermanger);
        // Binding must follow setContentView so the views exist, and must come before initViews,
        // which uses mListView and swopeLayout.
        ButterKnife.bind(this);
        initViews();
        // Loading starts with the organisation lookup; the traveller list is requested from its
        // success callback once orgId is set.
        getMyOrgList();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("常用旅客管理");
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setText("+");
        rightButton.setTextSize(35);
        // The adapter turns a null list into an empty one, so the ListView starts with zero rows.
        myAdapter = new MyAdapter(null);
        mListView.setAdapter(myAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The tapped row's item is passed as the extra "travellerAndEpUsers". The "+"
                // button opens the same screen without this extra.
                intent.putExtra("travellerAndEpUsers", (TravellerAndEpUser) myAdapter.getItem(position));
                intent.setClass(ActivityTravellerManger.this, ActivityTeavellerDetail.class);
                startActivity(intent);
            }
        });
        // Swiping up asks for the next page; pulling down asks for page one again.
        swopeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                loadMore();

            }
        });
        swopeLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                reLoadList();
            }
        });
        // Created once here and reused for every response.
        travellerAndEpUsers1 = new ArrayList<TravellerAndEpUser>();
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Shows the refresh indicator while the request runs; both response callbacks stop it.
        swopeLayout.setRefreshing(true);
        GetTravellerAndEpUser();
    }

    private void reLoadList() {
        // Going back to page 1 makes the response handler replace the rows instead of appending
        // them.
        PageIndex = 1;
        swopeLayout.setRefreshing(true);
        loadList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time this screen comes back into view, for example after the detail screen
        // closes, so orgId is resolved again and the list is requested with the current PageIndex.
        getMyOrgList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // Opens the detail screen with no traveller extra.
                Intent intent = new Intent(this, ActivityTeavellerDetail.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void loadMore() {
        // Example: after the first page PageIndex is 1. One swipe up makes it 2, so the request
        // carries pageIndex 2 and pageSize 15, and the new rows are appended.
        PageIndex++;
        swopeLayout.startLoadMore();
        loadList();
    }

    /**
     * 获取用户组织架构
     */
    public void getMyOrgList() {
        // Only organisations with confirmState true are requested. A network error shows a toast
        // and closes the screen, because the traveller request needs an organisation id.
        OkHttpUtils.get().url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList").addParams("confirmState", "true").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtil.showToastResId(ActivityTravellerManger.this, R.string.network_not_activated, Toast.LENGTH_SHORT);
                finish();
            }

            @Override
            public void onResponse(String response) {
                ResponseUtil.dealResponse(response, new DealCallBacks() {
                    @Override
                    public void onSuccess(String items, int total) {
                        list_ep = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                        }.getType());
                        // With no organisation there is nothing to list, so a dialog that cannot
                        // be cancelled is shown, and its only button closes the screen.
                        if (null == list_ep || list_ep.size() == 0) {
                            new AlertDialog(ActivityTravellerManger.this).builder().setCancelable(false)
                                    .setMsg(getString(R.string.no_org))
                                    .setPositiveButton(getString(R.string.ok),
                                            new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    finish();
                                                }
                                            }).show();
                        } else {
                            // The chosen organisation's id becomes the filter for every later
                            // traveller request.
                            orgId = getIndexofselectOrg(list_ep).getOrgId();
                            loadList();
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // A server-side failure shows the server's message and closes the screen.
                        ToastUtil.showToastMessageString(ActivityTravellerManger.this, msg, Toast.LENGTH_SHORT);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * 获取需要选择的组织
     */
    EPBase getIndexofselectOrg(ArrayList<EPBase> list_ep) {
        // Reset first, so a saved organisation that is missing from list_ep falls back to index 0.
        orgIndex = 0;
        if (UserUtil.getSelectOrg(this) == null) {
            orgIndex = 0;
        } else {
            // Scans the whole list without breaking out, so if several entries share the saved id
            // the last one wins. Example: for the list [A, B, C] with B saved, orgIndex is 1 and B
            // is returned; with D saved, orgIndex is 0 and A is returned.
            for (int i = 0; i < list_ep.size(); i++) {
                if (list_ep.get(i).getOrgId().equals(UserUtil.getSelectOrg(ActivityTravellerManger.this).getOrgId())) {
                    orgIndex = i;
                }

            }
        }
        // list_ep must not be empty here; getMyOrgList calls this only after checking that.
        return list_ep.get(orgIndex);//返回选择的Ep

    }

    private void GetTravellerAndEpUser() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Example request body: {"OrgId": orgId, "pageIndex": 2, "pageSize": 15}.
            jsonObject.put("OrgId", orgId);
            jsonObject.put("pageIndex", PageIndex);
            jsonObject.put("pageSize", PageSize);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .url(APIConstant.GetTravellerAndEpUser)
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Both indicators are stopped because either a refresh or a load-more may
                        // have started this request. No rows change on a network error.
                        swopeLayout.stopLoadMore();
                        swopeLayout.stopRefresh();
                    }

                    @Override
                    public void onResponse(String response) {
                        swopeLayout.stopLoadMore();
                        swopeLayout.stopRefresh();
                        try {
                            JSONObject responseObject = new JSONObject(response);
                            // Only an error value of 0 counts as success. If items is not a JSON
                            // array or total is not a number, the JSONException is caught and
                            // printed, and the remaining steps are skipped.
                            if (responseObject.getInt("error") == 0) {
                                travellerAndEpUsers = GsonHelper.getGson().fromJson(responseObject.getJSONArray("items").toString(), new TypeToken<ArrayList<TravellerAndEpUser>>() {
                                }.getType());
                                travellerAndEpUsers1.clear();
                                for (int i = 0; i < travellerAndEpUsers.size(); i++) {
                                    // Rows with a null or empty traveller id are skipped. Example:
                                    // a page of 15 items that includes 3 such rows shows only 12.
                                    if (travellerAndEpUsers.get(i).getTravellerId() != null && !travellerAndEpUsers.get(i).getTravellerId().equals("")) {
                                        travellerAndEpUsers1.add(travellerAndEpUsers.get(i));
                                    }
                                }
                                // Page 1 (first load or pull-to-refresh) replaces all rows; any
                                // later page is appended.
                                if (PageIndex == 1) {
                                    myAdapter.setListAndRefresh(travellerAndEpUsers1);
                                } else myAdapter.addListAndRefresh(travellerAndEpUsers1);
                                // Receives the page index, the page size and the server's total
                                // count for this organisation.
                                swopeLayout.closedLoadmore(PageIndex, PageSize, responseObject.getInt("total"));
                            } else {
                                // A non-zero error puts an empty-view text into the list's parent
                                // without clearing rows already shown.
                                setEmptyView(mListView, "暂无数据", (ViewGroup) swopeLayout.getParent());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Holds the rows shown by mListView. Its list is never null, because getBeans turns null into
     * an empty list.
     */
    class MyAdapter extends BaseAdapter {
        ArrayList<TravellerAndEpUser> travellerAndEpUsers;

        public MyAdapter(ArrayList<TravellerAndEpUser> travellerAndEpUsers) {
            this.travellerAndEpUsers = getBeans(travellerAndEpUsers);
        }

        ArrayList<TravellerAndEpUser> getBeans(ArrayList<TravellerAndEpUser> list) {
            return list == null ? new ArrayList<TravellerAndEpUser>() : list;
        }

        @Override
        public int getCount() {
            return travellerAndEpUsers.size();
        }

        @Override
        public Object getItem(int position) {
            return travellerAndEpUsers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the item id.
            return position;
        }

        void setListAndRefresh(ArrayList<TravellerAndEpUser> list) {
            // keep an own copy so that later changes to the caller's list don't alter the shown items
            travellerAndEpUsers = new ArrayList<TravellerAndEpUser>(getBeans(list));
            notifyDataSetChanged();
        }

        void addListAndRefresh(ArrayList<TravellerAndEpUser> list) {
            travellerAndEpUsers.addAll(getBeans(list));
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (true) {
                viewHolder = new ViewHolder();
                // A fresh row view is inflated on every call, and its two text views are kept in a
                // ViewHolder that is set as the view's tag.
                convertView = LayoutInflater.from(ActivityTravellerManger.this).inflate(R.layout.item_travellerlist, null);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each row shows the traveller's full name and phone number.
            viewHolder.tv_name.setText(travellerAndEpUsers.get(position).getFullName());
            viewHolder.tv_num.setText(travellerAndEpUsers.get(position).getPhone());
            return convertView;
        }

        /**
         * Caches the two text views of one row.
         */
        class ViewHolder {
            TextView tv_name;
            TextView tv_num;
        }

    }
}
