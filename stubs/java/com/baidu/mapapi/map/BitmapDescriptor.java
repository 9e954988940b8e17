/* Stand-in for the Baidu map SDK (not served by any registry): a plain object that keeps what the app draws. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    /**
     * Only the resource id is kept here; the SDK's descriptor holds the decoded Bitmap.
     */
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
