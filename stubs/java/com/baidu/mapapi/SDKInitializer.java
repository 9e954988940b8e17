/* Stand-in for the Baidu map SDK (not served by any registry): a plain object that keeps what the app draws. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /**
     * Does nothing here, unlike the SDK's initialize, which sets up the map engine.
     */
    public static void initialize(Context context) {
    }
}
