/* Stand-in for the Tencent XG push SDK (not served by any registry): keeps the account and tags it was given, and turns a broadcast of its push action into onTextMessage. */
package com.tencent.android.tpush;

public class XGPushTextMessage {
    private final String content;

    public XGPushTextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
