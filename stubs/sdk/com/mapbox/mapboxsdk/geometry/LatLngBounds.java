// Stand-in for the Mapbox Maps SDK (native renderer, not runnable here): a rectangle of positions.
package com.mapbox.mapboxsdk.geometry;

public class LatLngBounds {
    private final LatLng northEast;
    private final LatLng southWest;

    private LatLngBounds(LatLng northEast, LatLng southWest) {
        this.northEast = northEast;
        this.southWest = southWest;
    }

    /**
     * Unlike the SDK, no bound checks.
     */
    public static LatLngBounds from(double latNorth, double lonEast, double latSouth, double lonWest) {
        return new LatLngBounds(new LatLng(latNorth, lonEast), new LatLng(latSouth, lonWest));
    }

    public LatLng getNorthEast() {
        return northEast;
    }

    public LatLng getSouthWest() {
        return southWest;
    }
}
