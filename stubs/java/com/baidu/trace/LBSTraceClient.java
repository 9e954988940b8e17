/*
 * Working stand-in for the Baidu tracking service (鹰眼, not served by any registry): while a trace
 * runs it records the device's GPS location (LocationManager's last known location) every gather
 * interval, in memory, under its service id and entity name; the entity-list and history queries
 * answer from those records. Every callback comes on a new background thread, as the SDK's do.
 */
package com.baidu.trace;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records here are static, so they last for the JVM and are shared by every client in it, unlike
 * the tracking service, which keeps tracks on its servers.
 */
public class LBSTraceClient {
    /** Records per "serviceId/entityName": each {longitude, latitude, unix seconds}. */
    private static final Map<String, List<double[]>> records = new HashMap<String, List<double[]>>();
    /** The recording thread of each running trace. */
    private static final Map<String, Thread> recorders = new HashMap<String, Thread>();

    private final Context context;
    private int gatherInterval = 5;

    public LBSTraceClient(Context context) {
        this.context = context;
    }

    /**
     * packInterval is ignored here; in the SDK it sets how often gathered points are packed and
     * uploaded.
     */
    public void setInterval(int gatherInterval, int packInterval) {
        this.gatherInterval = gatherInterval;
    }

    public void setProtocolType(int type) {
    }

    public void startTrace(Trace trace, final OnStartTraceListener listener) {
        final String key = key(trace.serviceId, trace.entityName);
        final LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        final long gatherMillis = gatherInterval * 1000L;
        stopRecorder(key);
        Thread recorder = new Thread() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Thread.sleep(gatherMillis);
                        record(key, locationManager, this);
                    }
                } catch (InterruptedException e) {
                    // stopped
                }
            }
        };
        recorder.setDaemon(true);
        synchronized (records) {
            recorders.put(key, recorder);
        }
        record(key, locationManager, recorder);
        recorder.start();
        // This stub always reports success; the SDK can report a failed start through this
        // callback.
        callback(new Runnable() {
            public void run() {
                listener.onTraceCallback(0, "success");
            }
        });
    }

    public void stopTrace(Trace trace, final OnStopTraceListener listener) {
        final boolean stopped = stopRecorder(key(trace.serviceId, trace.entityName));
        callback(new Runnable() {
            public void run() {
                if (stopped) {
                    listener.onStopTraceSuccess();
                } else {
                    listener.onStopTraceFailed(1, "no trace running");
                }
            }
        });
    }

    /**
     * Nothing is stored and status 0 always comes back, so queries answer for names never added;
     * the service creates the entity.
     */
    public void addEntity(long serviceId, String entityName, String columnKey, final OnEntityListener listener) {
        callback(new Runnable() {
            public void run() {
                listener.onAddEntityCallback("{\"status\":0}");
            }
        });
    }

    /** Entities named (comma-separated) whose newest record is at or after activeTime. */
    public void queryEntityList(long serviceId, String entityNames, String columnKey, int returnType,
            int activeTime, int pageSize, int pageIndex, final OnEntityListener listener) {
        // columnKey, returnType, pageSize and pageIndex are ignored here, so every match comes
        // back in one answer; the service filters and pages by them.
        JSONArray entities = new JSONArray();
        try {
            for (String name : entityNames.split(",")) {
                List<double[]> points = points(key(serviceId, name.trim()));
                if (points.isEmpty() || points.get(points.size() - 1)[2] < activeTime) {
                    continue;
                }
                entities.put(new JSONObject().put("entity_name", name.trim())
                        .put("realtime_point", point(points.get(points.size() - 1))));
            }
            final String json = new JSONObject().put("status", 0).put("size", entities.length())
                    .put("entities", entities).toString();
            callback(new Runnable() {
                public void run() {
                    listener.onQueryEntityListCallback(json);
                }
            });
        } catch (JSONException e) {
            final String message = e.getMessage();
            callback(new Runnable() {
                public void run() {
                    listener.onRequestFailedCallback(message);
                }
            });
        }
    }

    /** The records of one entity between the two times (unix seconds), oldest first. */
    public void queryHistoryTrack(long serviceId, String entityName, int startTime, int endTime,
            final OnTrackListener listener) {
        JSONArray points = new JSONArray();
        try {
            for (double[] point : points(key(serviceId, entityName))) {
                if (point[2] >= startTime && point[2] <= endTime) {
                    points.put(point(point));
                }
            }
            final String json = new JSONObject().put("status", 0).put("size", points.length())
                    .put("entity_name", entityName).put("points", points).toString();
            callback(new Runnable() {
                public void run() {
                    listener.onQueryHistoryTrackCallback(json);
                }
            });
        } catch (JSONException e) {
            final String message = e.getMessage();
            callback(new Runnable() {
                public void run() {
                    listener.onRequestFailedCallback(message);
                }
            });
        }
    }

    public void onDestroy() {
    }

    /** Whether a trace is recording for that service id and entity. */
    public static boolean isTracing(long serviceId, String entityName) {
        synchronized (records) {
            return recorders.containsKey(key(serviceId, entityName));
        }
    }

    private static String key(long serviceId, String entityName) {
        return serviceId + "/" + entityName;
    }

    /** Records the device's location, while this recorder is still the trace's one. */
    private static void record(String key, LocationManager locationManager, Thread recorder) {
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        synchronized (records) {
            if (location == null || recorders.get(key) != recorder) {
                return;
            }
            List<double[]> points = records.get(key);
            if (points == null) {
                points = new ArrayList<double[]>();
                records.put(key, points);
            }
            points.add(new double[] { location.getLongitude(), location.getLatitude(),
                    System.currentTimeMillis() / 1000 });
        }
    }

    private static List<double[]> points(String key) {
        synchronized (records) {
            List<double[]> points = records.get(key);
            return points == null ? new ArrayList<double[]>() : new ArrayList<double[]>(points);
        }
    }

    private static boolean stopRecorder(String key) {
        Thread recorder;
        synchronized (records) {
            recorder = recorders.remove(key);
        }
        if (recorder != null) {
            recorder.interrupt();
        }
        return recorder != null;
    }

    private static JSONObject point(double[] point) throws JSONException {
        return new JSONObject().put("location", new JSONArray().put(point[0]).put(point[1]))
                .put("loc_time", (long) point[2]);
    }

    private static void callback(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setDaemon(true);
        thread.start();
    }
}
