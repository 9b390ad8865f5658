package com.soltato.goa.myobjects;

/**
 * One end of a route: its position and the name shown for it.
 */
public class Route {
    /**
     * Public and mutable; the constructor stores the three values as given, with no range or null
     * checks.
     */
    public double lat;
    public double lng;
    public String name;

    public Route(double lat, double lng, String name) {
        this.lat = lat;
        this.lng = lng;
        this.name = name;
    }
}
