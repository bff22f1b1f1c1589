/*
 * Shows a notice when the current user is among the winners of any lottery in a supplied list.
 * show(List) searches each entry's levels and result users for the stored user's id, fills the
 * organisation name and period from the first match, and only then displays. Either button
 * dismisses the dialog, optionally opens the detail screen with that entry as JSON, and requests
 * that the lottery be marked as read.
 */
package com.rensarel.smarttradetwo.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.activity.company_lottery_new.ActivityWinningLottery;
import com.rensarel.smarttradetwo.bean.lottery.NewLotteryLevelSet;
import com.rensarel.smarttradetwo.bean.lottery.NewLotteryResultUserInfo;
import com.rensarel.smarttradetwo.bean.lottery.NewUserInLotterySetDetailInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ScreenUtils;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class DialogWinningLottery extends Dialog implements View.OnClickListener
{
    private TextView tv_org_name;
    private TextView tv_period;
    private NewUserInLotterySetDetailInfo info;
    private Activity aty;

    public DialogWinningLottery(Context context)
    {
        super(context, R.style.AlertDialogStyle);
        // The context must be an Activity; aty supplies the screen width, the user lookup and the
        // detail-screen launch.
        aty = (Activity) context;
        init();
    }

    private void init()
    {
        if (getWindow() != null)
        {
            View view = getLayoutInflater().inflate(R.layout.dialog_winning_lottery,(ViewGroup) getWindow().getDecorView(),false);
            tv_org_name = (TextView) view.findViewById(R.id.tv_org_name);
            tv_period = (TextView) view.findViewById(R.id.tv_period);
            Button btn_view_detail = (Button) view.findViewById(R.id.btn_view_detail);
            Button btn_know = (Button) view.findViewById(R.id.btn_know);
            btn_view_detail.setOnClickListener(this);
            btn_know.setOnClickListener(this);
            // Width is 80% of the screen, e.g. 864 px of 1080, and height wraps the content.
            setContentView(view,new ViewGroup.LayoutParams((int)(ScreenUtils.getScreenWidth(aty) * 0.8),ViewGroup.LayoutParams.WRAP_CONTENT));
            // Back and outside touches cannot close it, so only the two buttons do.
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            setOnDismissListener(new OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    aty = null;
                }
            });
        }
    }

    /**
     * Left empty so that a plain show() displays nothing; callers must use show(List).
     */
    @Deprecated
    @Override
    public void show()
    {

    }

    /**
     * When no entry matches, info becomes null and the dialog stays hidden.
     */
    public void show(List<NewUserInLotterySetDetailInfo> data)
    {
        info = getWinningLottery(data);
        if (info != null)
        {
            tv_org_name.setText(info.getInfo().getOrgName());
            tv_period.setText(info.getInfo().getSequenceString());
            super.show();
        }
    }

    @Nullable
    private NewUserInLotterySetDetailInfo getWinningLottery(List<NewUserInLotterySetDetailInfo> data)
    {
        String userId = UserUtil.getUser(aty).getUserId();
        if (!isEmpty(data))
        {
            for (NewUserInLotterySetDetailInfo info : data)
            {
                if (!isEmpty(info.getLevels()))
                {
                    for (NewLotteryLevelSet levelSet : info.getLevels())
                    {
                        if (!isEmpty(levelSet.getResultUsers()))
                        {
                            for (NewLotteryResultUserInfo userInfo : levelSet.getResultUsers())
                            {
                                if (!TextUtils.isEmpty(userId) && userId.equals(userInfo.getId())) return info;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_view_detail:
                markAsRead(true);
                break;
            case R.id.btn_know:
                markAsRead(false);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing unless a winning entry was found; the read request uses the entry's id appended
     * directly to the URL.
     */
    private void markAsRead(boolean viewDetail)
    {
        if (info != null)
        {
            dismiss();
            if (viewDetail) aty.startActivity(new Intent(aty,ActivityWinningLottery.class).putExtra("data",GsonHelper.getGson().toJson(info)));
            String url = APIConstant.LSSetUserLotteryToRead + info.getInfo().getId();
            OkHttpUtils.get().url(url).build().execute(null);
        }
    }


    /**
     * Treats null and empty lists alike.
     */
    public boolean isEmpty(List list)
    {
        return list == null || list.size() <= 0;
    }
}
