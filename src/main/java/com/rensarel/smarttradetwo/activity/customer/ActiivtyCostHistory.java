/*
 * Lists one customer's purchase records page by page, under a header line giving the customer's
 * name and the total count. The customer arrives as the "info" extra; its id keys the request and
 * its names fill the title and the header. Refresh resets PageIndex to 1, load-more advances it,
 * and both go through loadList to searchCustomerBuyList, which posts the page number and size as
 * JSON. A reply for page 1 replaces the list, later pages are appended, and the page, size and
 * total are then handed to closedLoadmore on the swipe layout.
 */
package com.rensarel.smarttradetwo.activity.customer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.rensarel.smarttradetwo.utils.okhttp.Result;
import com.rensarel.smarttradetwo.widgets.DividerGridItemDecoration;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ActiivtyCostHistory extends BaseActivity {

    @Bind(R.id.tv_totlecount)
    TextView tvTotlecount;
    @Bind(R.id.swipe_target)
    RecyclerView mRecycleView;
    @Bind(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Same view as tvTotlecount, found by id in initViews; the count header is written through
     * this field.
     */
    TextView tv_totlecount;
    CustomerUserInfo customerUserInfo;
    /**
     * One-based page number; refresh and load-more set it before each request and a failed request
     * may roll it back.
     */
    int PageIndex = 1;
    int PageSize = 10;
    MyCustomAdapter<QrUserScanInfo> qrUserScanInfoMyCustomAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cost_history);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The "info" extra is required: its names fill the title and header and its id keys every
        // request.
        customerUserInfo = (CustomerUserInfo) getIntent().getSerializableExtra("info");
        title.setText(customerUserInfo.getNikeName() + "的消费记录");
        tv_totlecount = (TextView) findViewById(R.id.tv_totlecount);
        // Starts with no data; rows are filled from Datas as pages arrive.
        qrUserScanInfoMyCustomAdapter = new MyCustomAdapter<QrUserScanInfo>(ActiivtyCostHistory.this, null, R.layout.item_mycosthistory) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                ((TextView) holder.itemView.findViewById(R.id.tv_name)).setText(Datas.get(position).getProductName());
                ((TextView) holder.itemView.findViewById(R.id.tv_time)).setText(TimeHelper.formatServerTimeShot(Datas.get(position).getCreatedOn()));
                ((TextView) holder.itemView.findViewById(R.id.tv_location)).setText(Datas.get(position).getCityName());
                ((TextView) holder.itemView.findViewById(R.id.tv_count)).setText(Datas.get(position).getAmount() + Datas.get(position).getProductUnit());
                ((TextView) holder.itemView.findViewById(R.id.tv_org)).setText(Datas.get(position).getSaler());

                // Both colors are set because recycled rows keep the color of their last binding:
                // red marks a purchase outside the customer's city, gray one inside it.
                if (!Datas.get(position).isSameCity()) {
                    ((TextView) holder.itemView.findViewById(R.id.tv_location)).setTextColor(Color.RED);
                } else {
                    ((TextView) holder.itemView.findViewById(R.id.tv_location)).setTextColor(Color.GRAY);
                }
            }
        };

        qrUserScanInfoMyCustomAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {

            }

            @Override
            public void onItemLongClick(View v, int position, RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {

            }
        });
        mRecycleView.setAdapter(qrUserScanInfoMyCustomAdapter);
        mRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mRecycleView.addItemDecoration(new DividerGridItemDecoration(this));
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
        // The first page is requested as soon as the views are ready.
        loadList();
    }

    @Override
    protected void loadList() {
        super.loadList();
        // Shows the refresh spinner for every request, load-more included; both callbacks stop it.
        swipeToLoadLayout.setRefreshing(true);
        searchCustomerBuyList(customerUserInfo.getId());

    }

    void ReLoadList() {
        // Resetting to page 1 makes the reply replace the list rather than append to it.
        PageIndex = 1;
        loadList();
    }

    void LoadMore() {
        // Incremented before the request; onError rolls it back so a failed page can be asked for
        // again.
        PageIndex++;
        loadList();
    }

    //获取客户消费记录列表
    void searchCustomerBuyList(String Id) {
        // Paging goes in the JSON body, while the customer id goes in the query string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageIndex", PageIndex);
            jsonObject.put("pageSize", PageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString().content(jsonObject.toString()).mediaType(MediaType.parse(getString(R.string.media_type)))
                .url(APIConstant.searchCustomerBuyList + "?Id=" + Id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                        // Stops both indicators since either kind of load may have started this
                        // request.
                        swipeToLoadLayout.stopLoadMore();
                        swipeToLoadLayout.stopRefresh();
                        ToastUtil.showToast(R.string.http_failure);
                        // Page 1 is never rolled back; a later page returns to the previous number
                        // so the next load-more asks for the same page again.
                        if (PageIndex > 1) {
                            PageIndex--;
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        swipeToLoadLayout.stopLoadMore();
                        swipeToLoadLayout.stopRefresh();
                        final Result<ArrayList<QrUserScanInfo>> qrUserScanInfoResult = ResponseUtil.parserArray(response, QrUserScanInfo.class);

                        // Builds the header from the total and the customer's full name, e.g. a
                        // total of 25 gives the name followed by 一共消费25条.
                        Observable.zip(Observable.just(qrUserScanInfoResult.getTotal()), Observable.just(customerUserInfo.getFullName()),
                                new Func2<Integer, String, String>() {
                                    @Override
                                    public String call(Integer integer, String s) {
                                        return s + "一共消费" + integer + "条";
                                    }
                                }).compose(ActiivtyCostHistory.this.<String>bindToLifecycle()).map(new Func1<String, SpannableString>() {
                            @Override
                            public SpannableString call(String s) {
                                SpannableString spannableString = new SpannableString(s);
                                // The span covers just the digits of the total: for 25 the string
                                // ends in 25条, so it runs from length minus 3 to length minus 1,
                                // leaving 条 uncolored.
                                spannableString.setSpan(new ForegroundColorSpan(Color.RED), s.length() - ("" + qrUserScanInfoResult.getTotal()).length() - 1, s.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                return spannableString;
                            }

                        }).compose(ActiivtyCostHistory.this.<SpannableString>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.immediate()).subscribe(
                                new Action1<SpannableString>() {
                                    @Override
                                    public void call(SpannableString spannableString) {
                                        // observeOn delivers on the main thread, so the TextView
                                        // can be updated here.
                                        tv_totlecount.setText(spannableString);
                                    }
                                }
                        );

                        // Only a non-null, non-empty item list is shown; otherwise setEmptyView is
                        // called on the swipe layout.
                        if (qrUserScanInfoResult.getItems() != null && qrUserScanInfoResult.getItems().size() != 0) {
                            reGetRecycleView(swipeToLoadLayout);
                            if (PageIndex == 1) {
                                qrUserScanInfoMyCustomAdapter.setListAndRefresh(qrUserScanInfoResult.getItems());
                            } else {
                                qrUserScanInfoMyCustomAdapter.addListAndRefresh(qrUserScanInfoResult.getItems());
                            }
                            swipeToLoadLayout.closedLoadmore(PageIndex, PageSize, qrUserScanInfoResult.getTotal());
                        } else {
                            setEmptyView(swipeToLoadLayout);
                        }
                    }
                });
    }


}
