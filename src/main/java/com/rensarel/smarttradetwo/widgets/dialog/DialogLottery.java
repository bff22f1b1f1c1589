/*
 * Two-step lottery dialog: it first shows a prompt with confirm and cancel, and confirm sends one
 * GET request for the logged-in user's numbers in this period. On success the prompt is replaced
 * by the numbers, one per line, or by a no-chance message. isDrawn is then set, confirm becomes an
 * OK button that only closes the dialog, and cancel is hidden. Both response callbacks check
 * whether the activity is finishing before they touch any view.
 */
package com.rensarel.smarttradetwo.widgets.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.rensarel.smarttradetwo.R;
import com.rensarel.smarttradetwo.bean.lottery.NewLotterySetDetailInfo;
import com.rensarel.smarttradetwo.utils.APIConstant;
import com.rensarel.smarttradetwo.utils.GsonHelper;
import com.rensarel.smarttradetwo.utils.ToastUtil;
import com.rensarel.smarttradetwo.utils.UserUtil;
import com.rensarel.smarttradetwo.utils.okhttp.DealCallBacks;
import com.rensarel.smarttradetwo.utils.okhttp.ResponseUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 抽奖详情里的“抽奖”弹窗：确认后向服务器取本期的抽奖号码并显示出来
 */
public class DialogLottery extends Dialog implements View.OnClickListener {
    private Activity aty;
    private NewLotterySetDetailInfo info;
    private TextView hintTv;
    private Button submitBtn, cancelBtn;
    /**
     * 已抽到号码，确定按钮只关闭弹窗
     */
    private boolean isDrawn;

    public DialogLottery(Activity activity, NewLotterySetDetailInfo info) {
        super(activity, R.style.AlertDialogStyle);
        aty = activity;
        this.info = info;
        View view = getLayoutInflater().inflate(R.layout.dialog_goto_lottery, null);
        hintTv = (TextView) view.findViewById(R.id.hintTv);
        submitBtn = (Button) view.findViewById(R.id.submitBtn);
        cancelBtn = (Button) view.findViewById(R.id.cancelBtn);
        submitBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        hintTv.setText(R.string.lottery_draw_hint);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Back presses and touches outside are ignored, so the dialog closes only through its
        // buttons.
        setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submitBtn:
                // Once a result is shown the same button only closes the dialog, so a second
                // request is not sent.
                if (isDrawn) {
                    dismiss();
                } else {
                    getLotteryNumber();
                }
                break;
            case R.id.cancelBtn:
                dismiss();
                break;
        }
    }

    private void getLotteryNumber() {
        // Disabled while the request runs so repeated taps don't send it twice; both callbacks
        // enable it again.
        submitBtn.setEnabled(false);
        // The period id comes from info.getInfo() and the user id from the stored login user, both
        // placed directly in the query string.
        OkHttpUtils.get()
                .url(APIConstant.GetMyLotteryNum + "?setId=" + info.getInfo().getId() + "&userIds=" + UserUtil.getUser(aty).getUserId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Once the activity is finishing the views are left untouched.
                        if (aty.isFinishing()) return;
                        submitBtn.setEnabled(true);
                        ToastUtil.showToast(R.string.http_failure);
                    }

                    @Override
                    public void onResponse(String response) {
                        if (aty.isFinishing()) return;
                        submitBtn.setEnabled(true);
                        // On success items is parsed as a JSON array of numbers.
                        ResponseUtil.dealResponse(response, new DealCallBacks() {
                            @Override
                            public void onSuccess(String items, int total) {
                                ArrayList<Long> list = GsonHelper.getGson().fromJson(items, new TypeToken<ArrayList<Long>>() {
                                }.getType());
                                // A null or empty list shows the no-chance text, and it still
                                // counts as drawn below.
                                if (list == null || list.isEmpty()) {
                                    hintTv.setText(R.string.lottery_no_chance_inperiods);
                                } else {
                                    StringBuilder numbers = new StringBuilder();
                                    for (Long number : list) {
                                        // The numbers are joined with line breaks and nothing
                                        // trails the last one: the list 12, 34 becomes 12, a line
                                        // break, 34.
                                        numbers.append(numbers.length() > 0 ? "\n" : "").append(number);
                                    }
                                    hintTv.setText(aty.getString(R.string.lottery_draw_result, numbers.toString()));
                                }
                                isDrawn = true;
                                submitBtn.setText(R.string.ok);
                                cancelBtn.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFailure(int error, String msg) {
                                // isDrawn stays false here and the button was enabled again, so
                                // the next confirm sends the request again.
                                ToastUtil.showToast(msg);
                            }
                        });
                    }
                });
    }
}
