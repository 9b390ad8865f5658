/*
 * Plain data holder for a named region: a bounding box as four edge values, size figures and a
 * removed flag.
 */
package com.soltato.goa.myobjects;

public class RegionItem {
    public String name = "";
    public String id = "";
    public String country = "";
    public double boundNorth = 0.0d;
    public double boundSouth = 0.0d;
    public double boundEast = 0.0d;
    public double boundWest = 0.0d;
    public RegionItemSize s_mb;
    public boolean isRemoved = false;

}
