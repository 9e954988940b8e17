/* Stand-in for the Baidu statistics SDK (not served by any registry): analytics, does nothing. */
package com.baidu.mobstat;

public enum SendStrategyEnum {
    /**
     * Only this value exists here; the SDK's enum has more send strategies.
     */
    APP_START
}
