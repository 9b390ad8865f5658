/*
 * Holds two sizes in megabytes, zipped and unzipped.
 */
package com.soltato.goa.myobjects;

public class RegionItemSize {
    public double zipSizeMb = 0.0d;
    public double unzippedSizeMb = 0.0d;

}
