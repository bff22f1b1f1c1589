// Stands in for com.rensarel.zfb.PayDemoUtil of the project's Alipay module (not in the sources),
// which paid through the Alipay SDK and app. Billing cannot be had on this host: pay() always
// answers unpaid, calling the failure listener on the main looper. Only a test's own call to
// setAnswerPaidForTest(true) makes it answer paid; nothing else turns that on.
package com.rensarel.zfb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PayDemoUtil {
    public interface PayOkListener {
        void onPaySuccess();
    }

    public interface PayFailureListener {
        void onPayFailureL();
    }

    private static boolean answerPaidForTest = false;

    private final Context context;
    private final AlipayBean alipayBean;

    public PayDemoUtil(Context context, AlipayBean alipayBean) {
        this.context = context;
        this.alipayBean = alipayBean;
    }

    /** Test hook: off by default; only a test sets it. */
    public static void setAnswerPaidForTest(boolean paid) {
        answerPaidForTest = paid;
    }

    public void pay(final PayOkListener ok, final PayFailureListener fail) {
        final boolean paid = answerPaidForTest;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    if (ok != null) ok.onPaySuccess();
                } else {
                    if (fail != null) fail.onPayFailureL();
                }
            }
        });
    }
}
