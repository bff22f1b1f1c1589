/*
 * Shows a paged, pull-to-refresh list of house orders fetched from the server, one card per order.
 * initViews puts a SwipeToLoadLayout around a RecyclerView. Pull-down calls reLoadList, which
 * resets pageIndex to 1, and pull-up calls LoadMore, which advances it; both reach searchOrderList
 * through loadList. The POST callback stops both indicators, then replaces the adapter's list for
 * page 1 or appends to it for later pages. pageIndex is state shared between the gesture handlers
 * and that callback, which reads it when the response arrives.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.order_center.order_house_rent.HouseOrderInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLiveState extends BaseActivity {
    @Bind(R.id.swipe_target)
    RecyclerView swipeTarget;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    MyRecycleViewAdapter myRecycleViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        setContentView(R.layout.activity_livestate);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        title.setText("我的入住");
        swipeTarget.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty: passing null makes getBeans create a fresh ArrayList, so getItemCount
        // returns 0 until the first response.
        myRecycleViewAdapter = new MyRecycleViewAdapter(null);
        swipeTarget.setAdapter(myRecycleViewAdapter);
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LoadMore();
            }
        });
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                reLoadList();
            }
        });
        // The first load asks for page 1, whose response replaces the list.
        loadList();
    }

    @Override
    protected void loadList() {
        super.loadList();
        searchOrderList();
    }

    /**
     * Pages are 1-based, 10 orders each.
     */
    int pageIndex = 1, pageSize = 10;

    /**
     * Pull-down goes back to page 1, so the response replaces the list instead of appending to it.
     */
    void reLoadList() {
        pageIndex = 1;
        loadList();
    }

    /**
     * The page number advances before the request because searchOrderList reads pageIndex when it
     * builds the body. From page 1 this asks for page 2, which holds items 11 to 20.
     */
    void LoadMore() {
        pageIndex++;
        loadList();
    }

    void searchOrderList() {
        // The body is JSON such as {"orderStatus":2,"pageIndex":3,"pageSize":10}. put with a
        // literal key does not throw here; the catch exists because JSONException is checked.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderStatus", 2);
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .content(jsonObject.toString())
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .url(APIConstant.searchOrderList)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Stops both indicators so a failed request does not leave a spinner
                        // running.
                        swipeToLoadLayout.stopLoadMore();
                        swipeToLoadLayout.stopRefresh();
                    }

                    @Override
                    public void onResponse(String response) {
                        // swipeToLoadLayout is null once the binder's unbind has run, so a
                        // response that arrives after that does nothing.
                        if (swipeToLoadLayout != null) {
                            swipeToLoadLayout.stopLoadMore();
                            swipeToLoadLayout.stopRefresh();
                            Result<ArrayList<HouseOrderInfo>> Info = ResponseUtil.parserArray(response, HouseOrderInfo.class);
                            // Page 1 with items replaces the list, and a later page appends. Page
                            // 1 with no items leaves the adapter unchanged. pageIndex is read when
                            // the response arrives.
                            if (!(Info.getItems().size() == 0 && pageIndex == 1))
                                if (pageIndex == 1)
                                    myRecycleViewAdapter.SetListAndRefresh(Info.getItems());
                                else
                                    myRecycleViewAdapter.AddListAndRefresh(Info.getItems());
                            // Runs for every response, including an empty first page, with the
                            // current page position and the total from the result.
                            swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, Info.getTotal());
                        }
                    }
                });
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView tvName;
        @Bind(R.id.tv_dizhi)
        TextView tvDizhi;
        @Bind(R.id.tv_menpai)
        TextView tvMenpai;
        @Bind(R.id.tv_date)
        TextView tvDate;
        @Bind(R.id.ll_button)
        LinearLayout llButton;
        @Bind(R.id.ima_headurl)
        ImageView imaHeadurl;
        @Bind(R.id.rightview)
        LinearLayout rightview;
        @Bind(R.id.tv_kaimen)
        TextView tvKaimen;
        @Bind(R.id.tv_tuifang)
        TextView tvTuifang;
        @Bind(R.id.tv_xiangqing)
        TextView tvXiangqing;
        @Bind(R.id.tv_ruzhu)
        TextView tvRuzhu;

        MyViewHolder(View view) {
            super(view);
            butterknife.ButterKnife.bind(this, view);
        }
    }

    class MyRecycleViewAdapter extends RecyclerView.Adapter<MyViewHolder> {
        ArrayList<HouseOrderInfo> houseOrderInfos;

        public MyRecycleViewAdapter(ArrayList<HouseOrderInfo> houseOrderInfos) {
            this.houseOrderInfos = getBeans(houseOrderInfos);
        }

        /**
         * Never returns null. A null argument becomes a new empty list, and any other list is kept
         * as the same object, not copied, so later appends write into the list that was passed in.
         */
        ArrayList<HouseOrderInfo> getBeans(ArrayList<HouseOrderInfo> houseOrderInfos) {
            return houseOrderInfos == null ? new ArrayList<HouseOrderInfo>() : houseOrderInfos;
        }

        void AddListAndRefresh(ArrayList<HouseOrderInfo> houseOrderInfos) {
            // Appends to the current list and redraws all rows; a null page adds nothing.
            this.houseOrderInfos.addAll(getBeans(houseOrderInfos));
            notifyDataSetChanged();
        }

        void SetListAndRefresh(ArrayList<HouseOrderInfo> houseOrderInfos) {
            this.houseOrderInfos = getBeans(houseOrderInfos);
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_livestate, null, false));
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            Glide.with(getActivity())
                    .load(houseOrderInfos.get(position).getHeadImg())
                    .placeholder(R.mipmap.detail_default)
                    .into(holder.imaHeadurl);
            holder.tvName.setText(houseOrderInfos.get(position).getHouseName());
            TextPaint tp = holder.tvName.getPaint();
            // Fake bold is set on the TextView's own paint, so it persists on a recycled holder
            // and is set again on each bind.
            tp.setFakeBoldText(true);
            holder.tvDizhi.setText(houseOrderInfos.get(position).getLocationInfo().getAddress());
            holder.tvMenpai.setText(houseOrderInfos.get(position).getLocationInfo().getAddressDetail());
            // Each date's dashes become dots before the two dates are joined by one dash, so that
            // joining dash is the only dash left in the range.
            holder.tvDate.setText("租期 " + TimeHelper.formatServerTimeShot(houseOrderInfos.get(position).getBeginDate()).replace("-", ".") + "-" + TimeHelper.formatServerTimeShot(houseOrderInfos.get(position).getEndDate()).replace("-", "."));
            // Status 1 gets the first label; any other value, including 0, gets the second.
            if (houseOrderInfos.get(position).getPayedDetailStauts() == 1)
                holder.tvRuzhu.setText("未入住");
            else
                holder.tvRuzhu.setText("已入住");
            // Match the image height to the measured height of the text column
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // UNSPECIFIED lets rightview take its natural height with no limit from the parent, so
            // the result does not depend on the row's current layout.
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.rightview.measure(w, h);
            int height = holder.rightview.getMeasuredHeight();
            // The cast needs imaHeadurl's parent in item_livestate to be a RelativeLayout; any
            // other parent type throws ClassCastException here.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imaHeadurl.getLayoutParams();
            layoutParams.height = height;
            holder.imaHeadurl.setLayoutParams(layoutParams);
        }

        @Override
        public int getItemCount() {
            // Counts the live list, which the two refresh methods swap or grow before calling
            // notifyDataSetChanged.
            return houseOrderInfos.size();
        }
    }
}
