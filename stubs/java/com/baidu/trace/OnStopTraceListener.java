/*
 * Working stand-in for the Baidu tracking service (鹰眼, not served by any registry): while a trace
 * runs it records the device's GPS location (LocationManager's last known location) every gather
 * interval, in memory, under its service id and entity name; the entity-list and history queries
 * answer from those records. Every callback comes on a new background thread, as the SDK's do.
 */
package com.baidu.trace;

public interface OnStopTraceListener {
    void onStopTraceSuccess();

    void onStopTraceFailed(int status, String message);
}
