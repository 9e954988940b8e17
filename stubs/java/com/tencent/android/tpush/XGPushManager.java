/* Stand-in for the Tencent XG push SDK (not served by any registry): keeps the account and tags it was given, and turns a broadcast of its push action into onTextMessage. */
package com.tencent.android.tpush;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class XGPushManager {
    /** The account last registered, and the tags set and not deleted. */
    public static volatile String account;
    public static final Set<String> tags = new CopyOnWriteArraySet<String>();

    /**
     * Does nothing in this stub, while the real XG SDK's registerPush registers the device with
     * Tencent's push service.
     */
    public static void registerPush(Context context) {
    }

    public static void registerPush(Context context, String account) {
        XGPushManager.account = account;
    }

    public static void setTag(Context context, String tag) {
        tags.add(tag);
    }

    public static void deleteTag(Context context, String tag) {
        tags.remove(tag);
    }

    public static void onActivityStarted(android.app.Activity activity) {
    }

    public static void onActivityStoped(android.app.Activity activity) {
    }
}
