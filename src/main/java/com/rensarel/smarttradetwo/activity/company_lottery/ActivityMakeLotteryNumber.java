/*
 * Shows the prize levels of one lottery batch and lets the user fill each level with winning
 * numbers, then saves them all in one request. The batch arrives as a LotterySingBaseSet extra,
 * and its level list becomes the adapter's backing list. Every later step edits those
 * LotteryLevelInfo objects in place. Tapping a row either opens ActivityMakeLotteryNumberDetail
 * for manual entry, whose result comes back through onActivityResult, or asks the server to
 * generate numbers for that level. The save button posts every level that holds numbers and, on
 * success, finishes with RESULT_OK.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.lottery.MakeLotteryNumberAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.base.BaseApplication;
import com.rensarel.smarttradetwo.bean.lottery.LotteryLevelInfo;
import com.rensarel.smarttradetwo.bean.lottery.LotterySingBaseSet;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.TimeHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成中奖号列表
 */
public class ActivityMakeLotteryNumber extends BaseActivity implements MakeLotteryNumberAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener {
    private Context mContext;                               //上下文对象
    private final int PAGE_SIZE = 10;                       //每页数据条数
    private int page;                                       //当前加载数据页数 自增
    private SwipeToLoadLayout mSwipeToLoadLayout;           //可以下拉刷新的ListView父布局
    private ListView lotteryLv;                             //ListView 中奖等级数据
    private MakeLotteryNumberAdapter lotteryAdapter;        //ListView 中奖等级数据适配器
    private String userId;                                  //登陆人ID
    private TextView dataTv;                                //活动时间
    private String setId;                                   //抽奖批次ID
    /**
     * Row index of the level last sent to the detail screen. It is also the request code, so
     * onActivityResult applies a returned list only to that row.
     */
    private int setNumPosotion;
    /**
     * Kept as the strings from the batch and passed unchanged to the detail screen, which parses
     * them to work out the allowed number range.
     */
    private String beginNum;    //可抽奖标识码最小值
    private String totalNum;    //可抽奖标识码数量
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_make_lottery_number);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        // initViews runs after setContentView because it looks up views by id.
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        LotterySingBaseSet mLotterySingBaseSet= (LotterySingBaseSet) getIntent().getSerializableExtra("LotterySingBaseSet");
        // Without the batch extra there is no level list to show, so the screen closes after the
        // toast. The early return stops the view setup below from using a null bean.
        if(mLotterySingBaseSet==null){//基础的活动数据错误
            ToastUtil.showToastResId(mContext, R.string.data_wrong,Toast.LENGTH_SHORT);
            finish();
            return;
        }
        this.setId=mLotterySingBaseSet.getId();
        userId = BaseApplication.getInstance().getUser_2().getUserId();
        beginNum=mLotterySingBaseSet.getBeginNum();
        totalNum=mLotterySingBaseSet.getTotalNum();
        title.setText("生成中奖号");
        rightButton.setText("保存");
        dataTv = (TextView) findViewById(R.id.dateTv);
        mSwipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.mSwipeToLoadLayout);
        lotteryLv = (ListView) findViewById(R.id.swipe_target);
        lotteryAdapter = new MakeLotteryNumberAdapter(this, this);
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        // Pull-to-refresh and load-more are both switched off, since the whole level list comes
        // from the batch extra.
        mSwipeToLoadLayout.setRefreshEnabled(false);
        mSwipeToLoadLayout.setLoadMoreEnabled(false);
        // The bean's dates are reformatted in place and then joined into one line as begin date, a
        // separator string and end date, with tabs between.
        mLotterySingBaseSet.setBeginDate(TimeHelper.disposeFormatDate(mLotterySingBaseSet.getBeginDate()));
        mLotterySingBaseSet.setEndDate(TimeHelper.disposeFormatDate(mLotterySingBaseSet.getEndDate()));
        dataTv.setText(mLotterySingBaseSet.getBeginDate() + "\t" + getString(R.string.and_to) + "\t" + mLotterySingBaseSet.getEndDate());
        // The adapter shares the bean's level list rather than a copy, so numbers later set on
        // these LotteryLevelInfo objects are what saveLotteryNumber and getRows read.
        lotteryAdapter.mList=mLotterySingBaseSet.getLevelSet();
        lotteryLv.setAdapter(lotteryAdapter);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                // Saving is allowed once at least one level has numbers. Levels left empty are
                // left out of the batch.
                if(getRows()){
                    saveLotteryNumber();
                }else {
                    ToastUtil.showToastResId(mContext, R.string.lottery_please_make_prize, Toast.LENGTH_SHORT);
                }
                break;
        }
    }
    /**
     * Returns true as soon as one level has a non-empty number list. For example, levels holding
     * null, [] and ["12"] give true on the third, while all-empty levels or an empty level list
     * give false.
     */
    private boolean getRows(){
        boolean judge=false;
        for (LotteryLevelInfo bean : lotteryAdapter.mList) {
            if(bean.getLotteryNum()!=null&&!bean.getLotteryNum().isEmpty()){
                judge=true;
                break;
            }
        }
        return judge;
    }
    @Override
    public void onRefresh() {
        page = 1;
        GetMyOrgLotterySetList();

    }

    @Override
    public void onLoadMore() {
        page++;
        GetMyOrgLotterySetList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled detail screen does not return RESULT_OK, and the
        // request code tells which row was opened.
        if (resultCode == RESULT_OK && requestCode == setNumPosotion) {
            ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("num");//中奖号集合
            // A missing or empty list leaves the row's existing numbers untouched.
            if (list != null&&!list.isEmpty()) {
                lotteryAdapter.mList.get(setNumPosotion).setLotteryNum(list);
                lotteryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only stops the refresh and load-more indicators and sends no request.
     */
    private void GetMyOrgLotterySetList() {
        mSwipeToLoadLayout.stopRefresh();
        mSwipeToLoadLayout.stopLoadMore();
    }

    @Override
    public void onItemClick(int position, int flag) {
        LotteryLevelInfo mLotteryLevelInfo=lotteryAdapter.getItem(position);
        // flag 0 fills the row's numbers and flag 1 only shows the numbers it already has. setType
        // 0 routes to the manual detail screen, and any other value asks the server to generate
        // the numbers.
        if(flag==0){
            if(mLotteryLevelInfo.getSetType()==0){
                setNumPosotion=position;
                // The detail screen gets the batch id, the raw range strings and the level bean,
                // and returns its list under the key "num".
                Intent mIntent=new Intent(this,ActivityMakeLotteryNumberDetail.class);
                mIntent.putExtra("SetId",setId);
                mIntent.putExtra("beginNum",beginNum);
                mIntent.putExtra("totalNum",totalNum);
                mIntent.putExtra("LotteryLevelInfo",mLotteryLevelInfo);
                startActivityForResult(mIntent,setNumPosotion);
            }else {
                autoMakeLooteryNumber(setId,mLotteryLevelInfo.getLevelSetId(),position);
            }
        }else if(flag==1){
            Intent mIntent=new Intent(this, ActivityPrizeNumberList.class);
            mIntent.putExtra("name",mLotteryLevelInfo.getName());
            // The cast lets the list travel as a Serializable extra.
            mIntent.putExtra("lotteryNum", (ArrayList<String>) mLotteryLevelInfo.getLotteryNum());
            startActivity(mIntent);
        }
    }
    /**
     * Asks the server to generate numbers for one level and stores the returned list on the row at
     * position. The body carries the batch id and the level set id. A JSONException is only
     * printed, so the request still goes out with whatever fields were put.
     */
    private void  autoMakeLooteryNumber(String setId,String levleId,final int position){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ustLotterySetId", setId);
            jsonObject.put("ustLotteryLevelSet", levleId);//等级设置ID

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils
                .postString()
                .url(APIConstant.makeLotteryNumBySetIdLevleId)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Callbacks can arrive after the screen has started finishing, and this
                        // check skips the dialog and toast work in that case.
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToastResId(mContext, R.string.http_failure,Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Log.e("生成中奖号","ActivityMakeLotteryNumber--autoMakeLooteryNumber-->"+response);
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                        @Override
                                        public void onSuccess(String items, int total) {
                                            // items is parsed as a JSON array of strings, so
                                            // ["1003","1047"] replaces that row's numbers. An
                                            // empty or null result keeps the old numbers and shows
                                            // a hint instead.
                                            ArrayList<String> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<String>>() {
                                            }.getType());
                                            if (list != null&&!list.isEmpty()) {
                                                lotteryAdapter.getItem(position).setLotteryNum(list);
                                                lotteryAdapter.notifyDataSetChanged();
                                            }else {
                                                ToastUtil.showToastResId(mContext, R.string.lottery_not_make_prize_hint,Toast.LENGTH_SHORT);
                                            }
                                        }

                                        @Override
                                        public void onFailure(int error, String msg) {
                                            ToastUtil.showToastMessageString(mContext, msg,Toast.LENGTH_SHORT);
                                        }
                                    }
                            );
                        }
                    }
                });
    }

    /**
     * 保存中奖号
     */
    private void saveLotteryNumber() {
        // The body has the shape {"LotteryLevelNumSet":[{"SetId":…,"LevelId":…,"num":[…]}]}, with
        // one entry per level that has numbers. For example, two levels where only the second
        // holds ["5","9"] give a single entry for that level.
        JSONObject json = new JSONObject();
        try {
            JSONArray jsonLevelNumSet = new JSONArray();
            for (LotteryLevelInfo bean : lotteryAdapter.mList) {
                if(bean.getLotteryNum()!=null&&!bean.getLotteryNum().isEmpty()){
                    JSONObject jsonNumSet = new JSONObject();
                    jsonNumSet.put("SetId", setId);
                    jsonNumSet.put("LevelId", bean.getLevelSetId());
                    JSONArray jsonNum = new JSONArray();
                    for (String num : bean.getLotteryNum()) {
                        jsonNum.put(num); //加入编号集合
                    }
                    jsonNumSet.put("num", jsonNum); //加入编号集合
                    jsonLevelNumSet.put(jsonNumSet);
                }
            }
            json.put("LotteryLevelNumSet", jsonLevelNumSet);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils
                .postString()
                .url(APIConstant.BatchSaveLotteryNum)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(json.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (!isFinishing()) {
                            dismissDialog();
                            ToastUtil.showToastResId(mContext, R.string.http_failure,Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onResponse(String response) {
                        if (!isFinishing()) {
                            Log.e("生成中奖号","ActivityMakeLotteryNumber--saveLotteryNumber-->"+response);
                            dismissDialog();
                            ResponseUtil.dealResponse(response, new DealCallBacks() {
                                        @Override
                                        public void onSuccess(String items, int total) {
                                            // RESULT_OK tells the caller the batch was saved, and
                                            // no data is attached.
                                            setResult(RESULT_OK);
                                            finish();
                                        }

                                        @Override
                                        public void onFailure(int error, String msg) {
                                            ToastUtil.showToastMessageString(mContext, msg,Toast.LENGTH_SHORT);
                                        }
                                    }
                            );
                        }
                    }
                });
    }
}
