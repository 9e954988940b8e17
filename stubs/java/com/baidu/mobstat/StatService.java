/* Stand-in for the Baidu statistics SDK (not served by any registry): analytics, does nothing. */
package com.baidu.mobstat;

import android.content.Context;

/**
 * Every body is empty in this stub, so nothing is recorded or sent, unlike the SDK's StatService.
 */
public class StatService {
    public static void setAppKey(String appKey) {
    }

    public static void setAppChannel(Context context, String channel, boolean save) {
    }

    public static void setSessionTimeOut(int seconds) {
    }

    public static void setOn(Context context, int flag) {
    }

    public static void setLogSenderDelayed(int seconds) {
    }

    public static void setSendLogStrategy(Context context, SendStrategyEnum strategy, int interval, boolean wifiOnly) {
    }

    public static void setDebugOn(boolean on) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
