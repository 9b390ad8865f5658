// Stand-in for the Mapbox Maps SDK's map view (native OpenGL renderer, not runnable here): an
// empty view that holds one map object and hands it over at once; it draws nothing.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final MapboxMap map = new MapboxMap();

    /**
     * Unlike the SDK, map attributes are ignored.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
