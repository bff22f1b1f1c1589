/*
 * Shows a paged, searchable list of lottery winners for the lottery whose id arrives in the "Id"
 * intent extra. A search click, a refresh, afterTextChanged or the base-class loadList resets page
 * to 1, and load-more increments it. All of these call getPrizeLevelDetail, which posts the id,
 * search text and page as JSON and then replaces or extends the adapter list. Before display, each
 * user's win levels are merged by level set id so that one level carries all its numbers. Tapping
 * a level opens ActivityPrizeNumberList with that level's name and numbers.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.lottery.SearchPrizePersonAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserLevelInfo;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserSet;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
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
 * 搜索中奖用户信息列表
 */

public class ActivitySearchPrizePerson extends BaseActivity implements TextWatcher, SearchPrizePersonAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {

    private ListView prizePersonLv;
    private EditText searchEt;
    private ImageView searchIv;
    private SwipeToLoadLayout mSwipeToLoadLayout;
    /**
     * One-based page index sent to the server. onRefresh and loadList reset it to 1 and onLoadMore
     * increments it; the response handler reads it to decide between replacing and appending.
     */
    private int page = 1;
    private SearchPrizePersonAdapter prizePersonAdapter;
    private Context mContext;
    /**
     * Lottery id taken from the intent and sent with every query.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_search_prize_person);
        ImmersionStatus.getInstance().setStateColor(this,R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();

        id = getIntent().getStringExtra("Id");
        if (TextUtils.isEmpty(id)) {
            ToastUtil.showToastResId(mContext, R.string.data_wrong, Toast.LENGTH_SHORT);
            finish();
        }

        title.setText(getString(R.string.lottery_search_prize_person_title));
        searchEt = (EditText) findViewById(R.id.searchEt);
        searchIv = (ImageView) findViewById(R.id.searchIv);
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.mSwipeToLoadLayout);
        prizePersonLv = (ListView) findViewById(R.id.swipe_target);
        // The activity is passed as the adapter's item click listener, so taps on a level reach
        // onItemClick.
        prizePersonAdapter = new SearchPrizePersonAdapter(this, this);

        searchIv.setOnClickListener(this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        prizePersonLv.setAdapter(prizePersonAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the search icon is handled here; the base class handles its own ids first.
        switch (v.getId()) {

            case R.id.searchIv:
                onRefresh();
                break;

            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A new search starts from the first page, so the response replaces the list instead of
        // appending to it.
        page = 1;
        getPrizeLevelDetail(false);
    }

    @Override
    public void onLoadMore() {
        // Requests the next page; its response is appended to the current rows.
        page += 1;
        getPrizeLevelDetail(false);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit restarts the search from page 1 with the new text, without a loading dialog.
        onRefresh();
    }

    /**
     * 获取中奖用户信息列表
     * @param isShowLoading 刷新或加载更多不显示加载框，页面初始化显示加载框
     */
    private void getPrizeLevelDetail(boolean isShowLoading){
        // pageSize is fixed at 10, which matches the threshold the response handler uses to decide
        // whether another page may exist.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Id",id);
            jsonObject.put("q",searchEt.getText().toString());
            jsonObject.put("onlyWinner",true);
            jsonObject.put("page",page);
            jsonObject.put("pageSize",10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only loadList passes true, so only that path shows the blocking dialog.
        if(isShowLoading)
            ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils.postString()
                .url(APIConstant.SearchLotteryUsersInfo)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A reply that arrives after the activity has started finishing is
                        // dropped, so no views or dialogs are touched.
                        if(isFinishing())
                            return;
                        dismissDialog();
                        // Both indicators are cleared because the same request serves both refresh
                        // and load more.
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        ToastUtil.showToastResId(mContext, R.string.http_failure, Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onResponse(String response) {
                        if(isFinishing())
                            return;
                        Log.e("搜索中奖人","ActivitySearchPrizePerson--getPrizeLevelDetail-->"+response);
                        dismissDialog();
                        mSwipeToLoadLayout.setRefreshing(false);
                        mSwipeToLoadLayout.setLoadingMore(false);
                        // dealResponse routes to onSuccess with the items JSON and total, or to
                        // onFailure with a message.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ArrayList<LotteryUserSet> uset = (ArrayList<LotteryUserSet>) GsonHelper.getGson().fromJson(items, new
                                        TypeToken<ArrayList<LotteryUserSet>>() {
                                        }.getType());
                                if (uset != null && !uset.isEmpty()) {
                                    sortUset(uset);
                                    // Page 1 replaces the adapter list, and later pages append to
                                    // it.
                                    if(page == 1){
                                        prizePersonAdapter.mList = uset;
                                    }else{
                                        prizePersonAdapter.mList.addAll(uset);
                                    }
                                    prizePersonAdapter.notifyDataSetChanged();
                                    // A full page of 10 keeps load more enabled. For example, page
                                    // 3 returning 7 items appends them and disables further
                                    // loading.
                                    mSwipeToLoadLayout.setLoadMoreEnabled(uset.size() < 10 ? false : true);
                                } else {
                                    // An empty result after page 1 means there is no more data. On
                                    // page 1 it means the search matched nothing, so stale rows
                                    // are cleared and the empty view is shown.
                                    if(page > 1){
                                        ToastUtil.showToast(R.string.no_more_data);
                                        mSwipeToLoadLayout.setLoadMoreEnabled(false);
                                    }else {
                                        if(prizePersonAdapter.getCount() > 0){
                                            prizePersonAdapter.mList.clear();
                                            prizePersonAdapter.notifyDataSetChanged();
                                        }
                                        setEmptyView(prizePersonLv, "0", (ViewGroup) mSwipeToLoadLayout.getParent());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                ToastUtil.showToastMessageString(mContext, msg, Toast.LENGTH_SHORT);
                            }
                        });
                    }
                });
    }

    /**
     * 合并同一奖项等级的中奖号码
     */
    private void sortUset(ArrayList<LotteryUserSet> uset) {
        // Merges entries that share a level set id. Each later entry with the same id has its win
        // numbers appended to the current entry, and is then removed from the raw list. For example,
        // levels A(1), A(2), B(3) give A(1,2) with a win total of 2, then B(3).
        for(LotteryUserSet set : uset){
            // Users with a null or empty win level list are left as they are.
            if(set.getUserWinLevel() != null && !set.getUserWinLevel().isEmpty()){
                List<LotteryUserLevelInfo> levelInfos = set.getUserWinLevel();
                List<LotteryUserLevelInfo> list = new ArrayList<>();
                for(int x = 0 ; x < levelInfos.size(); x++){
                    LotteryUserLevelInfo info = levelInfos.get(x);
                    for(int y = x+1 ; y < levelInfos.size(); y++ ){
                        LotteryUserLevelInfo userLevelInfo = levelInfos.get(y);
                        if(info.getLevelSetId().equals(userLevelInfo.getLevelSetId())){
                            info.getWinNums().addAll(userLevelInfo.getWinNums());
                            // Removing an item shifts later items left. The y-- makes the loop
                            // re-check the same index; without it, the entry right after a removed
                            // duplicate would be skipped.
                            levelInfos.remove(y);
                            y--;
                        }
                    }
                    // This is set for every kept entry, so after merging the win total always
                    // equals the size of its number list.
                    info.setWinTotal(info.getWinNums().size());
                    list.add(info);
                }
                // The merged list replaces the user's levels and becomes what the adapter shows
                // and what onItemClick indexes into.
                set.setUserWinLevel(list);
            }
        }
    }

    @Override
    public void onItemClick(int position, int index) {
        LotteryUserSet set = prizePersonAdapter.getItem(position);
        // The index selects an entry in the merged level list produced by sortUset for this row.
        LotteryUserLevelInfo model = set.getUserWinLevel().get(index);
        Intent intent = new Intent(this,ActivityPrizeNumberList.class);
        intent.putExtra("name",model.getName());
        // The number list is passed as a list extra for the number screen to read.
        intent.putExtra("lotteryNum", (ArrayList) model.getWinNums());
        startActivity(intent);
    }

    @Override
    protected void loadList() {
        super.loadList();
        // The empty view is removed before page 1 reloads with the loading dialog, so a previous
        // "no results" state does not stay over new rows.
        removeEmptyView(prizePersonLv);
        page = 1;
        getPrizeLevelDetail(true);
    }
}
