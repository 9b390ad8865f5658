/*
 * Marker subclass that only passes its options on to the Mapbox Marker constructor.
 */
package com.soltato.goa.myobjects;

import com.mapbox.mapboxsdk.annotations.BaseMarkerOptions;
import com.mapbox.mapboxsdk.annotations.Marker;

public class NewMarker extends Marker {
    public NewMarker(BaseMarkerOptions baseMarkerOptions) {
        super(baseMarkerOptions);
    }

}
