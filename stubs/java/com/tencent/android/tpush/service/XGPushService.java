/* Stand-in for the Tencent XG push SDK (not served by any registry): keeps the account and tags it was given, and turns a broadcast of its push action into onTextMessage. */
package com.tencent.android.tpush.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XGPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
