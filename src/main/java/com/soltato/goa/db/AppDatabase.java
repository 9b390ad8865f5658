package com.soltato.goa.db;

import a.t.d_2;

import app.data.AddressDao;
import app.data.AttrCatDao;
import app.data.AttrCatListDao;
import app.data.ListMenuDao;
import app.data.ListMenuDao2;
import app.data.PoiVirtualDao;

/**
 * Declares the DAO accessors of this database; the concrete subclass supplies the schema and
 * builds each DAO on first use.
 */
public abstract class AppDatabase extends d_2 {

    public abstract ListMenuDao poiDao();
    public abstract ListMenuDao2 listMenuDao();
    public abstract PoiVirtualDao poiVirtualDao();
    public abstract AttrCatDao attrCatDao();
    public abstract AttrCatListDao attrCatListDao();
    public abstract AddressDao addressDao();
}
