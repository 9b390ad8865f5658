/*
 * Copies a Place's fields into a Place subclass that can also carry the map Marker drawn for it.
 */
package com.soltato.goa.myobjects;

import app.data.Place;

import com.mapbox.mapboxsdk.annotations.Marker;

public class MyMarker extends Place {
    public Marker marker = null;

    public MyMarker(Place place) {
        super();

        // Field-by-field copy; any Place field not listed here keeps the value left by the
        // no-argument super constructor.
        this.icon = place.icon;
        this.lang = place.lang;
        this.id = place.id;
        this.lat = place.lat;
        this.lng = place.lng;
        this.name = place.name;
        this.uid = place.uid;
        this.rating = place.rating;
        this.isFavorite = place.isFavorite;
        this.tid = place.tid;
    }
}
