/*
 * Working stand-in for the Baidu tracking service (鹰眼, not served by any registry): while a trace
 * runs it records the device's GPS location (LocationManager's last known location) every gather
 * interval, in memory, under its service id and entity name; the entity-list and history queries
 * answer from those records. Every callback comes on a new background thread, as the SDK's do.
 */
package com.baidu.trace;

import android.content.Context;

public class Trace {
    final Context context;
    final long serviceId;
    final String entityName;

    /**
     * traceType is ignored here, so every trace records; the SDK's Trace uses it to choose the
     * gathering and upload mode.
     */
    public Trace(Context context, long serviceId, String entityName, int traceType) {
        this.context = context;
        this.serviceId = serviceId;
        this.entityName = entityName;
    }
}
