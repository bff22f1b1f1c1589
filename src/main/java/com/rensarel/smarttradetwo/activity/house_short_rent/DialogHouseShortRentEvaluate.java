/*
 * Full-screen dialog that shows a house's review statistics and a paged list of its reviews. The
 * summary numbers come ready-made in the HouseEvaluateSumInfo passed to the constructor and are
 * drawn once, while the list is fetched from the server page by page. Pull-to-refresh resets
 * pageIndex to 1 and replaces the adapter's list, and load-more raises pageIndex and appends. Both
 * go through getEvaluateInfo, whose callbacks stop the spinners, roll pageIndex back on failure
 * and report paging progress to the SwipeToLoadLayout. pageIndex is the state shared between the
 * listeners and those callbacks.
 */
package com.rensarel.smarttradetwo.activity.house_short_rent;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.house_short_rent.AdapterHouseShortRentEvaluateDialog;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseEvaluateInfo;
import com.rensarel.smarttradetwo.bean.house_short_rent.HouseEvaluateSumInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.DoubelHelper;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ScreenUtils;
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

/**
 * 房屋短租模块中，房源评价统计及评价列表弹窗
 */

public class DialogHouseShortRentEvaluate extends Dialog implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener {
    private SwipeToLoadLayout swipeToLoadLayout;
    private HouseEvaluateSumInfo sumInfo;
    private TextView tv_applause_rate;
    private RatingBar rb_score_health;
    private TextView tv_score_health;
    private RatingBar rb_score_cost;
    private TextView tv_score_cost;
    private RatingBar rb_score_environment;
    private TextView tv_score_environment;
    private RatingBar rb_score_traffic;
    private TextView tv_score_traffic;
    private RatingBar rb_score_service;
    private TextView tv_score_service;

    private AdapterHouseShortRentEvaluateDialog adapter;
    /**
     * 1-based number of the last page requested. Page 1 means the reply replaces the list, and any
     * higher page is appended to it.
     */
    private int pageIndex = 1;
    /**
     * Page size handed to closedLoadmore together with the server total. The request body asks for
     * 10 per page, the same number.
     */
    private final int pageSize = 10;
    private String houseId;

    /**
     * init must finish before startRefresh, since it sets the refresh listener, the adapter and
     * the views the reply fills. Starting the refresh here makes the dialog load its first page as
     * soon as it is built.
     */
    public DialogHouseShortRentEvaluate(Context context, String houseId, HouseEvaluateSumInfo sumInfo) {
        super(context, R.style.ActionSheetDialogStyle);
        this.houseId = houseId;
        this.sumInfo = sumInfo;
        init();
        swipeToLoadLayout.startRefresh();
    }

    private void init() {
        // Inflating against the decor view without attaching it lets the layout's root parameters
        // resolve. The size set below then replaces them.
        View view = getLayoutInflater().inflate(R.layout.dialog_house_short_rent_evaluate, (ViewGroup) getWindow().getDecorView(), false);
        // Sizes the content to the full screen width and to the screen height less the status bar,
        // so the dialog covers everything below the status bar.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext())
                - ScreenUtils.getStatusHeight(getContext()));
        setContentView(view, params);
        tv_applause_rate = (TextView) view.findViewById(R.id.tv_applause_rate);
        rb_score_health = (RatingBar) view.findViewById(R.id.rb_score_health);
        tv_score_health = (TextView) view.findViewById(R.id.tv_score_health);
        rb_score_cost = (RatingBar) view.findViewById(R.id.rb_score_cost);
        tv_score_cost = (TextView) view.findViewById(R.id.tv_score_cost);
        rb_score_environment = (RatingBar) view.findViewById(R.id.rb_score_environment);
        tv_score_environment = (TextView) view.findViewById(R.id.tv_score_environment);
        rb_score_traffic = (RatingBar) view.findViewById(R.id.rb_score_traffic);
        tv_score_traffic = (TextView) view.findViewById(R.id.tv_score_traffic);
        rb_score_service = (RatingBar) view.findViewById(R.id.rb_score_service);
        tv_score_service = (TextView) view.findViewById(R.id.tv_score_service);

        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        ListView listView = (ListView) view.findViewById(R.id.swipe_target);
        ImageButton btn_cancel = (ImageButton) view.findViewById(R.id.btn_cancel);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        btn_cancel.setOnClickListener(this);
        initRatingBar();
        adapter = new AdapterHouseShortRentEvaluateDialog(getContext(), R.layout.item_adapter_house_short_rent_evaluate_dialog);
        listView.setAdapter(adapter);
        // sumInfo must be non-null by now, because the statistics are drawn straight from it as
        // the last setup step.
        setStatisticalData();
    }

    /**
     * Tints the layers of each bar's progress drawable: layer 2, drawn on top, in yellow, and
     * layers 0 and 1 in grey. Each bar's drawable must be a LayerDrawable with at least three
     * layers, or the cast or getDrawable fails. The same three lines repeat for all five bars.
     */
    private void initRatingBar() {
        LayerDrawable ld_health = (LayerDrawable) rb_score_health.getProgressDrawable();
        ld_health.getDrawable(0).setColorFilter(ContextCompat.getColor(getContext(), R.color.grey), PorterDuff.Mode.DST_IN);
        ld_health.getDrawable(1).setColorFilter(ContextCompat.getColor(getContext(), R.color.grey), PorterDuff.Mode.SRC_ATOP);
        ld_health.getDrawable(2).setColorFilter(ContextCompat.getColor(getContext(), R.color.yellow), PorterDuff.Mode.SRC_ATOP);

        LayerDrawable ld_cost = (LayerDrawable) rb_score_cost.getProgressDrawable();
        ld_cost.getDrawable(0).setColorFilter(ContextCompat.getColor(getContext(), R.color.grey), PorterDuff.Mode.DST_IN);
        ld_cost.getDrawable(1).setColorFilter(ContextCompat.getColor(getContext(), R.color.grey), PorterDuff.Mode.SRC_ATOP);
        ld_cost.getDrawable(2).setColorFilter(ContextCompat.getColor(getContext(), R.color.yellow), PorterDuff.Mode.SRC_ATOP);

        LayerDrawable ld_environment = (LayerDrawable) rb_score_environment.getProgressDrawable();
        ld_environment.getDrawable(0).setColorFilter(ContextCompat.getColor(getContext(), R.color.grey), PorterDuff.Mode.DST_IN);
        ld_environment.getDrawable(1).setColorFilter(ContextCompat.getColor(getContext(), R.color.grey), PorterDuff.Mode.SRC_ATOP);
        ld_environment.getDrawable(2).setColorFilter(ContextCompat.getColor(getContext(), R.color.yellow), PorterDuff.Mode.SRC_ATOP);

        LayerDrawable ld_traffic = (LayerDrawable) rb_score_traffic.getProgressDrawable();
        ld_traffic.getDrawable(0).setColorFilter(ContextCompat.getColor(getContext(), R.color.grey), PorterDuff.Mode.DST_IN);
        ld_traffic.getDrawable(1).setColorFilter(ContextCompat.getColor(getContext(), R.color.grey), PorterDuff.Mode.SRC_ATOP);
        ld_traffic.getDrawable(2).setColorFilter(ContextCompat.getColor(getContext(), R.color.yellow), PorterDuff.Mode.SRC_ATOP);

        LayerDrawable ld_service = (LayerDrawable) rb_score_service.getProgressDrawable();
        ld_service.getDrawable(0).setColorFilter(ContextCompat.getColor(getContext(), R.color.grey), PorterDuff.Mode.DST_IN);
        ld_service.getDrawable(1).setColorFilter(ContextCompat.getColor(getContext(), R.color.grey), PorterDuff.Mode.SRC_ATOP);
        ld_service.getDrawable(2).setColorFilter(ContextCompat.getColor(getContext(), R.color.yellow), PorterDuff.Mode.SRC_ATOP);

    }

    @Override
    public void onRefresh() {
        // Resetting to 1 before the request makes the reply replace the list instead of appending
        // to it.
        pageIndex = 1;
        getEvaluateInfo();
    }

    @Override
    public void onLoadMore() {
        // pageIndex is incremented before the request and is rolled back if the request fails,
        // so the next load-more asks for that page again.
        pageIndex++;
        getEvaluateInfo();
    }

    private void getEvaluateInfo() {
        // The house id goes in the query string, while the paging values go in the JSON body.
        String url = APIConstant.getEvaluateInfo + "?houseId=" + houseId;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageIndex", pageIndex);
            jsonObject.put("pageSize", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(url)
                .mediaType(MediaType.parse(getContext().getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Both spinners are stopped because either a refresh or a load-more may
                        // have issued this request.
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        // A failed refresh stays at page 1; a failed load-more of page 3 drops
                        // back to 2.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        swipeToLoadLayout.stopRefresh();
                        swipeToLoadLayout.stopLoadMore();
                        // dealResponse routes the reply to one of the two callbacks below.
                        // onSuccess receives the items JSON and the server's total count, and
                        // onFailure receives an error code and message.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                // The items string is parsed as a JSON array of HouseEvaluateInfo.
                                // A TypeToken is used because a generic List type cannot be passed
                                // as a plain class.
                                List<HouseEvaluateInfo> infoList = GsonHelper.getGson().fromJson(items,
                                        new TypeToken<List<HouseEvaluateInfo>>() {
                                        }.getType());
                                // pageIndex is read when the reply arrives, so page 1 replaces the
                                // adapter's list and any later page is appended.
                                if (pageIndex == 1) {
                                    adapter.setListAndRefresh(infoList);
                                } else {
                                    adapter.addListAndRefresh(infoList);
                                }

                                // Reports the page, the page size and the server total to the
                                // layout. For example, after page 2 with 10 per page and a total
                                // of 25, up to 20 reviews are loaded and 5 remain.
                                swipeToLoadLayout.closedLoadmore(pageIndex, pageSize, total);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // Same rollback as in onError, this time for a reply the server
                                // marked as failed. The server's message is shown as is.
                                if (pageIndex > 1) {
                                    pageIndex--;
                                }
                                ToastUtil.showToast(msg);
                            }
                        });

                    }
                });
    }

    //设置统计数据
    private void setStatisticalData() {
        // The good-review share is brought to one decimal and shown with a percent sign appended.
        tv_applause_rate.setText(String.valueOf(DoubelHelper.getWithOneDecimal(sumInfo.getGoodPercent()) + "%"));
        // Each star bar is set from the raw score cast to float, while the text beside it goes
        // through getScoreStr.
        rb_score_health.setRating((float) sumInfo.getScoreList().getHealthScore());
        tv_score_health.setText(getScoreStr(sumInfo.getScoreList().getHealthScore()));
        rb_score_cost.setRating((float) sumInfo.getScoreList().getPriceScore());
        tv_score_cost.setText(getScoreStr(sumInfo.getScoreList().getPriceScore()));
        rb_score_environment.setRating((float) sumInfo.getScoreList().getEnvironmentScore());
        tv_score_environment.setText(getScoreStr(sumInfo.getScoreList().getEnvironmentScore()));
        rb_score_traffic.setRating((float) sumInfo.getScoreList().getTrafficScore());
        tv_score_traffic.setText(getScoreStr(sumInfo.getScoreList().getTrafficScore()));
        rb_score_service.setRating((float) sumInfo.getScoreList().getServiceScore());
        tv_score_service.setText(getScoreStr(sumInfo.getScoreList().getServiceScore()));
    }

    //分数限制在0到5之间，保留一位小数
    private String getScoreStr(double score) {
        // Clamping example: -1.0 shows as 0.0 and 7.3 shows as 5.0. A score already in range is
        // only brought to one decimal.
        if (score < 0.0) {
            score = 0.0;
        } else if (score > 5.0) {
            score = 5.0;
        }
        return String.valueOf(DoubelHelper.getWithOneDecimal(score));
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener, and it closes the dialog. Any
        // other id falls through with no action.
        switch (v.getId()) {
            case R.id.btn_cancel:
                dismiss();
                break;
        }
    }
}
