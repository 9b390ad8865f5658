/*
 * Declares the Room database type whose six abstract accessors each return one DAO; the concrete
 * subclass in this package builds the schema and creates and caches each DAO instance.
 */
package com.soltato.goa.db;

import androidx.room.RoomDatabase;

import app.data.AddressDao;
import app.data.AttrCatDao;
import app.data.AttrCatListDao;
import app.data.ListMenuDao;
import app.data.PoiDao;
import app.data.PoiVirtualDao;

public abstract class AppDatabase extends RoomDatabase {

    public abstract PoiDao poiDao();
    public abstract ListMenuDao listMenuDao();
    public abstract PoiVirtualDao poiVirtualDao();
    public abstract AttrCatDao attrCatDao();
    public abstract AttrCatListDao attrCatListDao();
    public abstract AddressDao addressDao();
}
