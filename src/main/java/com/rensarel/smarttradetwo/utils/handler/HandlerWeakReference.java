package com.rensarel.smarttradetwo.utils.handler;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 只弱引用界面的 Handler：界面已回收或正在关闭时不再处理消息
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

    /**
     * The callback, made inside the screen, holds it until the queued messages are gone, so the
     * reference alone never clears; a screen that is closing handles no more messages.
     */
    @Override
    public void handleMessage(Message msg) {
        Context context = reference.get();
        if (context != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            callback.handleMessage(msg);
        }
    }
}
