/* Stand-in for the Baidu map SDK (not served by any registry): a plain object that keeps what the app draws. */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {
    private final List<OverlayOptions> overlays = new CopyOnWriteArrayList<OverlayOptions>();
    private volatile MapStatusUpdate mapStatus;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public void clear() {
        overlays.clear();
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update;
    }

    /**
     * The listener is dropped in this stub, so no marker tap reaches the app; the SDK's BaiduMap
     * calls it when a marker is tapped.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    /** What is drawn now, in the order it was added. */
    public List<OverlayOptions> getOverlays() {
        return new ArrayList<OverlayOptions>(overlays);
    }

    public MapStatusUpdate getMapStatus() {
        return mapStatus;
    }
}
