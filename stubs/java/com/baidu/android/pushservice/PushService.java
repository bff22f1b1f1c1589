// Stands in for com.baidu.android.pushservice.PushService (Baidu Push SDK, which no registry
// serves): the push service the app starts. No Baidu push server is reachable from this host, so
// it starts and does nothing.
package com.baidu.android.pushservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
