/*
 * Stands in for the Hyphenate (Easemob) chat SDK's EMChatService, the service that keeps the chat
 * connection alive. The chat server can't be had, so there is no connection to keep: the service
 * starts and stays idle.
 */
package com.hyphenate.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EMChatService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
