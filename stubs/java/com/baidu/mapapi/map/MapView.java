/* Stand-in for the Baidu map SDK (not served by any registry): a plain object that keeps what the app draws. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(230, 240, 225));
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(230, 240, 225));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Ignored here; the SDK's MapView shows or hides its zoom buttons.
     */
    public void showZoomControls(boolean show) {
    }
}
