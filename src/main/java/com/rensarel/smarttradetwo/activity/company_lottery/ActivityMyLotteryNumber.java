/*
 * Shows one user's lottery numbers for an activity: its date range, how many numbers they hold,
 * and the numbers as one comma-separated line. Everything comes from the LotteryUserInfo extra,
 * and nothing is fetched.
 */
package com.rensarel.smarttradetwo.activity.company_lottery;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.base.BaseActivity;
import com.rensarel.smarttradetwo.bean.lottery.LotteryUserInfo;
import com.rensarel.smarttradetwo.utils.ImmersionStatus;
import com.rensarel.smarttradetwo.utils.ToastUtil;

import java.util.List;

public class ActivityMyLotteryNumber  extends BaseActivity {
    private Context mContext;                               //上下文对象
    private TextView numberListLTv;
    private TextView dateTv;                                //活动时间
    private TextView totalTv;
    private LotteryUserInfo mLotteryUserInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_my_lottery_number);
        ImmersionStatus.getInstance().setStateColor(this, R.color.blue_color_theme);
        initViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        mLotteryUserInfo= (LotteryUserInfo) getIntent().getSerializableExtra("LotteryUserInfo");
        // A missing object at any level down to the number list closes the screen, because the
        // count and text below read that list directly.
        if(mLotteryUserInfo==null||mLotteryUserInfo.getUserSet()==null||mLotteryUserInfo.getUserSet().getUserNums()==null){
            ToastUtil.showToastResId(mContext, R.string.data_wrong,Toast.LENGTH_SHORT);
            finish();
            return;
        }
        title.setText(getString(R.string.lottery_my_prize_number));
        dateTv = (TextView) findViewById(R.id.dateTv);
        totalTv= (TextView) findViewById(R.id.totalTv);
        numberListLTv= (TextView) findViewById(R.id.numberListTv);
        dateTv.setText(mLotteryUserInfo.getBeginDate() + "\t" + getString(R.string.and_to) + "\t" + mLotteryUserInfo.getEndDate());
        // The count shown is the list size, with duplicates included.
        totalTv.setText(mLotteryUserInfo.getUserSet().getUserNums().size()+"");
        numberListLTv.setText(getListText());
    }
    /**
     * Joins the numbers with ", " and leaves no trailing separator. For example, [7, 12, 30] gives
     * "7, 12, 30", one number gives just that number, and an empty list gives an empty string.
     */
    public String getListText(){
        String mListText="";
        List<Long> list= mLotteryUserInfo.getUserSet().getUserNums();
        // i runs from 1 to size and indexes i-1, so only the last number, where i equals size,
        // skips the separator.
        for(int i=1;i<list.size()+1;i++){
            if(i<list.size()){
                mListText+=String.valueOf(list.get(i-1))+", ";
            }else {
                mListText+=String.valueOf(list.get(i-1));
            }

        }
        return mListText;
    }
}
