/*
 * Lets the user type the winning numbers for one prize level, checks them against the batch's
 * allowed range and for repeats, and saves them. The range comes from the beginNum and totalNum
 * extras. The list starts from the level's existing numbers or from blank slots, and the adapter
 * edits that list in place. On a successful save the activity returns the list under "num" with
 * RESULT_OK, and ActivityMakeLotteryNumber writes it back to the level's row.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.adapter.lottery.MakeLotteryNumberDetailAdapter;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lottery.LotteryLevelInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手动设置单个等级的中奖号
 */
public class ActivityMakeLotteryNumberDetail extends BaseActivity {
    private ListView manualLv;
    private Context mContext;
    private MakeLotteryNumberDetailAdapter manualAdapter;
    private TextView hintTv;
    private String SetId;//抽奖设置ID
    /**
     * beginNum and maxNum are the inclusive bounds of an accepted number.
     */
    private Long beginNum;//最小中奖号
    private Long maxNum;//最大中奖号
    private LotteryLevelInfo mLotteryLevelSetBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_make_lottery_number_detail);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        mContext = this;
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        SetId=getIntent().getStringExtra("SetId");
        // Both extras must be decimal strings for Long.valueOf. The last allowed number is begin
        // plus count minus one, so beginNum 1001 and totalNum 500 give a maxNum of 1500.
        beginNum=Long.valueOf(getIntent().getStringExtra("beginNum"));
        Long totalNum=Long.valueOf(getIntent().getStringExtra("totalNum"));
        maxNum=beginNum+totalNum - 1;
        mLotteryLevelSetBean= (LotteryLevelInfo) getIntent().getSerializableExtra("LotteryLevelInfo");
        // This check runs after the range is computed. A missing batch id or level bean closes the
        // screen.
        if(TextUtils.isEmpty(SetId)||mLotteryLevelSetBean==null){
            ToastUtil.showToastResId(mContext, R.string.data_wrong,Toast.LENGTH_SHORT);
            finish();
            return;
        }
        title.setText(mLotteryLevelSetBean.getName());
        rightButton.setText(getString(R.string.save));
        hintTv= (TextView) findViewById(R.id.hintTv);
        manualLv = (ListView) findViewById(R.id.manualLv);
        // The adapter gets the same bounds that checkNumber enforces.
        manualAdapter = new MakeLotteryNumberDetailAdapter(this,beginNum,maxNum);
        hintTv.setText(getString(R.string.lottery_prize_number_range0)+beginNum+getString(R.string.lottery_prize_number_range1)+beginNum+"-"+maxNum);
        // Numbers already set on the level are offered for editing again. Otherwise one blank slot
        // is made per getNum, so the list length equals the level's prize count.
        if(mLotteryLevelSetBean.getLotteryNum()!=null&&!mLotteryLevelSetBean.getLotteryNum().isEmpty()){
            manualAdapter.mList=mLotteryLevelSetBean.getLotteryNum();
        }else {
            manualAdapter.mList = getNumbetList(mLotteryLevelSetBean.getNum());
        }
        manualLv.setAdapter(manualAdapter);
    }

    /**
     * Returns count empty strings, so 3 gives ["", "", ""], and a count of zero or less gives an
     * empty list.
     */
    private List<String> getNumbetList(long count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add("");
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightButton:
                checkNumber();
                break;
        }
    }
    /**
     * Walks the entries in order and stops at the first problem, reporting it with 1-based
     * positions. It saves only when every entry passes, and an empty list goes straight to the
     * save.
     */
    private void checkNumber(){
        for(int i=0;i<manualAdapter.mList.size();i++){
            // Parses the entered text. A blank or non-numeric entry shows the same toast as an
            // out-of-range number.
            Long number=parseNumber(manualAdapter.mList.get(i));
            // Zero is rejected even when it lies inside the range.
            if(number==null||number==0||number<beginNum||number>maxNum){
                ToastUtil.showToastMessageString(mContext,getString(R.string.no)+(i+1)+getString(R.string.lottery_prize_number_type_hint),Toast.LENGTH_SHORT);
                return ;
            }else {
                // Each entry is compared only with those after it, so every pair is checked once.
                // Values are compared as parsed numbers, which makes "0100" and "100" the same.
                // For example, ["1005","1200","1005"] gives a toast naming entries 1 and 3.
                for(int y=i+1;y<manualAdapter.mList.size();y++) {
                    if(number.equals(parseNumber(manualAdapter.mList.get(y)))){
                        ToastUtil.showToastMessageString(mContext,getString(R.string.no)+(i+1)+getString(R.string.item)+number+getString(R.string.lottery_prize_number_repeat_hint0)+(y+1)+getString(R.string.item)+number+getString(R.string.lottery_prize_number_repeat_hint1),Toast.LENGTH_SHORT);
                        return ;
                    }
                }
            }
        }
        saveLotteryNumber(SetId,mLotteryLevelSetBean.getLevelSetId(), (ArrayList<String>) manualAdapter.mList);
    }

    /**
     * Returns null instead of throwing when the text is not a decimal long.
     */
    private Long parseNumber(String text){
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    /**
     * 保存中奖号
     *
     * @param setId   抽奖批次id
     * @param levelId 等级设置ID
     * @param num     中奖号集合
     */
    private void saveLotteryNumber(String setId, String levelId, final ArrayList<String> num) {
        // Posts the batch id, the level id and the numbers as entered text, not the parsed values.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("SetId", setId);        // 抽奖批次id
            jsonObject.put("LevelId", levelId);  //等级设置ID
            JSONArray array = new JSONArray();
            for (String number : num) {
                array.put(number);
            }
            jsonObject.put("num", array); //加入编号集合

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ShowLoading(getString(R.string.please_waitting));
        OkHttpUtils
                .postString()
                .url(APIConstant.saveLotteryNum)
                .mediaType(MediaType.parse(getString(R.string.media_type)))
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Callbacks that arrive while the screen is finishing skip the dialog and
                        // toast work.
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
                                            Intent intent=new Intent();
                                            // Returns the adapter's list, the same one just
                                            // posted, under the key the caller reads.
                                            intent.putExtra("num",(ArrayList<String>)manualAdapter.mList);
                                            setResult(RESULT_OK,intent);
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
