/*
 * Lets the user pick a traveller and hand it back to the calling screen. onCreate binds the views
 * and sets up the list, then fetches the user's organisations. The stored selected organisation,
 * or the first one, supplies orgId, and the first traveller page is requested from that response.
 * Pull-to-refresh resets PageIndex to 1 and load-more increments it before each request, and the
 * response reads PageIndex to decide whether MyAdapter replaces or extends its rows. Tapping a row
 * puts that traveller in the result intent with code 111 and closes the activity.
 */
package com.rensarel.smarttradetwo.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.hotel.TravellerAndEpUser;
import com.rensarel.smarttradetwo.bean.team.EPBase;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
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

public class ActivityTravellerlList extends BaseActivity {

    @Bind(R.id.swipe_target)
    ListView swipeTarget;

    @Bind(R.id.swopeLayout)
    SwipeToLoadLayout swopeLayout;
    /**
     * Items of the latest response page, exactly as parsed from the server.
     */
    ArrayList<TravellerAndEpUser> travellerAndEpUsers;
    /**
     * Subset of the latest page whose TravellerId is non-null and non-empty; it is cleared and
     * rebuilt on each successful response.
     */
    ArrayList<TravellerAndEpUser> travellerAndEpUsers1;

    /**
     * Rows requested per page; sent as pageSize and passed to closedLoadmore together with the
     * server total.
     */
    int PageSize = 15;
    /**
     * Page number of the next request, starting at 1; value 1 makes the response replace the
     * adapter's rows, and higher values append to them.
     */
    int PageIndex = 1;

    MyAdapter myAdapter;

    /**
     * Organisation sent as OrgId in the traveller request; empty until the organisation list has
     * been received.
     */
    String orgId = "";

    ArrayList<EPBase> list_ep;
    /**
     * Index in list_ep of the organisation chosen by getIndexofselectOrg.
     */
    int orgIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_traveller_list);


        ButterKnife.bind(this);

        initViews();

        // The traveller list is loaded from this call's success path, because that request needs
        // orgId.
        getMyOrgList();
    }

    @Override
    protected void initViews() {
        super.initViews();

        title.setText(R.string.travelleranepuser);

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

        // Starts with an empty list (null becomes a new ArrayList), so getCount works before any
        // data arrives.
        myAdapter = new MyAdapter(null);
        swipeTarget.setAdapter(myAdapter);

        swipeTarget.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes the adapter's own list, which is the list the row was drawn
                // from.
                intent.putExtra("choosedtraveller", myAdapter.travellerAndEpUsers.get(position));
                // The caller reads the traveller under the key choosedtraveller when the result
                // code is 111.
                setResult(111, intent);
                finish();
            }
        });

        travellerAndEpUsers1 = new ArrayList<>();
    }

    @Override
    protected void loadList() {
        super.loadList();
        swopeLayout.setRefreshing(true);
        GetTravellerAndEpUser();
    }

    /**
     * Resets paging so that the response replaces the adapter's rows instead of appending to them.
     */
    private void reLoadList() {
        PageIndex = 1;
        swopeLayout.setRefreshing(true);
        loadList();
    }

    /**
     * Advances to the next page before requesting it; the response then appends to the rows
     * already shown.
     */
    private void loadMore() {
        PageIndex++;
        swopeLayout.startLoadMore();
        loadList();
    }

    /**
     * Fetches the user's confirmed organisations (confirmState=true). Every outcome other than a
     * non-empty list closes the activity, since travellers are only loaded for one organisation.
     */
    public void getMyOrgList() {

        OkHttpUtils.get()
                .url(APIConstant.RENSAREL_HOST + "api/App/Ep/GetUserEPList")
                .addParams("confirmState", "true")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtil.showToastResId(ActivityTravellerlList.this,
                                                 R.string.network_not_activated, Toast.LENGTH_SHORT);
                        finish();
                    }

                    @Override
                    public void onResponse(String response) {
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                list_ep = GsonHelper.getGson()
                                        .fromJson(items, new TypeToken<ArrayList<EPBase>>() {
                                        }.getType());

                                // A null or empty list shows a dialog that cannot be cancelled,
                                // and its OK button finishes the activity.
                                if (list_ep == null || list_ep.size() == 0) {
                                    new AlertDialog(ActivityTravellerlList.this).builder()
                                            .setCancelable(false)
                                            .setMsg(getString(R.string.no_org))
                                            .setPositiveButton(getString(R.string.ok), new View
                                                    .OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    finish();
                                                }
                                            })
                                            .show();
                                } else {
                                    orgId = getIndexofselectOrg(list_ep).getOrgId();
                                    loadList();
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(ActivityTravellerlList.this, msg, Toast.LENGTH_SHORT);
                                finish();
                            }
                        });
                    }
                });
    }
    /**
     * Returns the element of list_ep whose OrgId equals the stored selected organisation's, or
     * element 0 when nothing is stored or nothing matches. The loop does not stop early, so the
     * last match wins. For example, with orgs A, B and C and B stored, orgIndex becomes 1 and B is
     * returned. list_ep must be non-empty, which the caller checks first.
     */
    EPBase getIndexofselectOrg(ArrayList<EPBase> list_ep) {
        orgIndex = 0;
        if (UserUtil.getSelectOrg(this) == null) {
            orgIndex = 0;
        } else {
            for (int i = 0; i < list_ep.size(); i++) {
                if (list_ep.get(i).getOrgId().equals(UserUtil.getSelectOrg(this).getOrgId())) {
                    orgIndex = i;
                }
            }
        }
        return list_ep.get(orgIndex);
    }
    /**
     * Posts a JSON body such as {"OrgId": orgId, "pageIndex": 2, "pageSize": 15} for the current
     * organisation and page, then hands the parsed page to the adapter.
     */
    private void GetTravellerAndEpUser() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("OrgId", orgId);
            jsonObject.put("pageIndex", PageIndex);
            jsonObject.put("pageSize", PageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpUtils.postString()
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .url(APIConstant.GetTravellerAndEpUser)
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Either a refresh or a load-more may be running, so both indicators are
                        // stopped; the rows stay unchanged.
                        swopeLayout.stopLoadMore();
                        swopeLayout.stopRefresh();
                    }

                    @Override
                    public void onResponse(String s) {
                        // Stopped before parsing so that the indicators end even when the JSON is
                        // malformed and the catch below is taken.
                        swopeLayout.stopLoadMore();
                        swopeLayout.stopRefresh();
                        try {
                            JSONObject responseJson = new JSONObject(s);
                            // error 0 marks success; items holds this page and total is the count
                            // passed on to closedLoadmore.
                            if (responseJson.getInt("error") == 0) {

                                travellerAndEpUsers = GsonHelper.getGson().fromJson(
                                        responseJson.getJSONArray("items").toString(),
                                        new TypeToken<ArrayList<TravellerAndEpUser>>() {
                                        }.getType());

                                // Refilled from this page only; the adapter below receives the
                                // unfiltered travellerAndEpUsers.
                                travellerAndEpUsers1.clear();
                                for (int i = 0; i < travellerAndEpUsers.size(); i++) {
                                    if (travellerAndEpUsers.get(i).getTravellerId() != null
                                            && !travellerAndEpUsers.get(i).getTravellerId().equals("")) {
                                        travellerAndEpUsers1.add(travellerAndEpUsers.get(i));
                                    }
                                }
                                // Page 1 replaces the rows (first load or refresh); any later page
                                // appends to them.
                                if (PageIndex == 1) {
                                    myAdapter.setListAndRefresh(travellerAndEpUsers);
                                } else {
                                    myAdapter.addListAndRefresh(travellerAndEpUsers);
                                }

                                swopeLayout.closedLoadmore(PageIndex, PageSize,
                                                           responseJson.getInt("total"));

                            } else {
                                // Any non-zero error shows the empty view with the text 暂无数据
                                // inside the list's parent layout; the adapter itself is not
                                // changed.
                                setEmptyView(swipeTarget, "暂无数据",
                                             (ViewGroup) swopeLayout.getParent());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    /**
     * List adapter over TravellerAndEpUser; each row shows the traveller's full name and ID-card
     * number.
     */
    class MyAdapter extends BaseAdapter {

        ArrayList<TravellerAndEpUser> travellerAndEpUsers;

        public MyAdapter(ArrayList<TravellerAndEpUser> travellerAndEpUsers) {
            this.travellerAndEpUsers = getBeans(travellerAndEpUsers);
        }

        /**
         * Turns null into a new empty list, so the adapter's list is never null.
         */
        ArrayList<TravellerAndEpUser> getBeans(ArrayList<TravellerAndEpUser> list) {
            return list == null ? new ArrayList<>() : list;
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
            return position;
        }

        /**
         * Replaces the list reference itself, so the adapter then shares the list object it was
         * given.
         */
        void setListAndRefresh(ArrayList<TravellerAndEpUser> listAndRefresh) {
            travellerAndEpUsers = getBeans(listAndRefresh);
            notifyDataSetChanged();
        }

        /**
         * Appends into the current list object; a null page adds nothing.
         */
        void addListAndRefresh(ArrayList<TravellerAndEpUser> listAndRefresh) {
            travellerAndEpUsers.addAll(getBeans(listAndRefresh));
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (null == viewHolder) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ActivityTravellerlList.this).
                        inflate(R.layout.item_travellerlist, null);

                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);


                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            viewHolder.tv_name.setText(travellerAndEpUsers.get(position).getFullName());
            viewHolder.tv_num.setText(travellerAndEpUsers.get(position).getIdCard());

            return convertView;
        }

        class ViewHolder {

            CheckBox cb_ischeck;
            TextView tv_name;
            TextView tv_num;
        }
    }
}
