// Stands in for com.rensarel.smarttradetwo.wxapi.WeChatUtil of the project's WeChat pay module (not
// in the sources), which sent the prepay id to the WeChat app; the outcome came back as broadcast
// "32" (paid) or "33" (not paid). Billing cannot be had on this host: pay() always answers unpaid
// with broadcast "33". Only a test's own call to setAnswerPaidForTest(true) makes it broadcast "32";
// nothing else turns that on.
package com.rensarel.smarttradetwo.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.rensarel.smarttradetwo.utils.BroadCastAction;

public class WeChatUtil {
    private static boolean answerPaidForTest = false;

    private final Context context;

    private WeChatUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static WeChatUtil getInstance(Context context) {
        return new WeChatUtil(context);
    }

    /** Test hook: off by default; only a test sets it. */
    public static void setAnswerPaidForTest(boolean paid) {
        answerPaidForTest = paid;
    }

    public void pay(String prepayId) {
        final String action = answerPaidForTest ? BroadCastAction.PAY_OK_TO_REFRESH_ACTIVITY : BroadCastAction.PAY_FAIL_TO_REFRESH_ACTIVITY;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(new Intent(action));
            }
        });
    }
}
