/*
 * Android service that can only be started, whose one job is to open a private shared preferences
 * file and expose it and an editor through static fields, which stay null until the first start
 * command.
 */
package service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

@SuppressLint("WorldReadableFiles")
public class OrderService extends Service {
    public static SharedPreferences.Editor editor;
    public static SharedPreferences preferences;
    Handler handler;
    String orderNumber = "0";
    public OrderService() {
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Opens the shared preferences file and keeps an editor for it
        preferences = getSharedPreferences("DeliveryamnFile", Context.MODE_PRIVATE);
        editor = preferences.edit();

        // START_STICKY asks the system to recreate the service after killing it, which reassigns
        // both static fields.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
