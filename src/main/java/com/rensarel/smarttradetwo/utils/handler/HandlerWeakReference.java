/*
 * A Handler that passes messages to a Callback only while the Context it was given can still be
 * reached. It holds the Context through a WeakReference, so a pending message does not by itself
 * keep a finished screen in memory. The no-argument Handler constructor binds it to the looper of
 * the thread that creates it.
 */
package com.rensarel.smarttradetwo.utils.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 只弱引用界面的 Handler：界面已回收时不再处理消息
 */
public class HandlerWeakReference extends Handler {

    public interface Callback {
        void handleMessage(Message msg);
    }

    private final WeakReference<Context> reference;
    private final Callback callback;

    public HandlerWeakReference(Context context, Callback callback) {
        this.reference = new WeakReference<>(context);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the Context has been collected, messages are dropped without calling callback.
        if (reference.get() != null) {
            callback.handleMessage(msg);
        }
    }
}
