/*
 * Adds pay-result refresh hooks to BaseActivity. A broadcast receiver registered in onCreate for
 * actions "32" and "33" calls PayOkToRefreshActivity or PayFailToRefreshActivity, and both stay
 * empty until a subclass overrides them.
 */
package com.rensarel.smarttradetwo.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * 带支付的界面：支付成功（广播 "32"）或失败（广播 "33"）后刷新界面
 */
public class BaseActivityForPay extends BaseActivity {

    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("32".equals(intent.getAction())) {
                PayOkToRefreshActivity();
            } else if ("33".equals(intent.getAction())) {
                PayFailToRefreshActivity();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction("32");
        filter.addAction("33");
        registerReceiver(payReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so the receiver registered in onCreate is released
        // with the activity; registration and release must stay in these two methods.
        unregisterReceiver(payReceiver);
        super.onDestroy();
    }

    /**
     * 支付成功后刷新界面
     */
    public void PayOkToRefreshActivity() {
    }

    /**
     * 支付失败后刷新界面
     */
    public void PayFailToRefreshActivity() {
    }
}
