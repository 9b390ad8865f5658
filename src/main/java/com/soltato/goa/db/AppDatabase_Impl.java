/*
 * Builds the SQLite side of the app's Room database. createOpenHelper wires a RoomOpenHelper
 * delegate that creates six tables, checks an opened file against the expected schema, and drops
 * tables when the database is rebuilt. createInvalidationTracker maps the two FTS3 tables to their
 * content shadow tables so change observers fire. clearAllTables empties every table listed in
 * TABLES, and each DAO getter builds its DAO once and caches it in a volatile field. The TABLES
 * array is the shared list that dropping, clearing and invalidation tracking all walk.
 */
package com.soltato.goa.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import android.content.Context;

import app.data.AddressDao;
import app.data.AttrCatDao;
import app.data.AttrCatListDao;
import app.data.ListMenuDao;
import app.data.PoiDao;
import app.data.PoiVirtualDao;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the unsynchronized null check in each getter sees either null or a fully
   * constructed DAO; the same pattern covers the five fields that follow.
   */
  public volatile PoiDao poiDao;

  public volatile ListMenuDao listMenuDao;

  public volatile PoiVirtualDao poiVirtualDao;

  public volatile AttrCatDao attrCatDao;

  public volatile AttrCatListDao attrCatListDao;

  public volatile AddressDao addressDao;

  /**
   * Every table Room manages here, in one array walked by dropAllTables, clearAllTables and the
   * invalidation tracker. A new table must be added here as well as in createAllTables, or it
   * would survive clearing and go unobserved. room_master_table is left out, so clearing keeps the
   * stored identity hash.
   */
  static final String[] TABLES = {"list_menu", "points", "virtual_points", "virtual_addr", "wiki_category_name", "wiki_category"};

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 3 is the schema version RoomOpenHelper compares with the file's stored version to
    // decide whether to create, migrate or rebuild the database through dropAllTables followed by
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets a partly created database, missing some of these tables, be dropped
        // without an error before createAllTables runs again.
        for (String _table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened handle on the RoomDatabase before the tracker is initialised on that
        // same connection; without this step, registered observers would not learn of writes.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each statement uses IF NOT EXISTS, so rerunning after a partial failure does not fail on
        // tables already present; column lists must match onValidateSchema exactly or the next
        // open reports a mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `list_menu` (`id` INTEGER NOT NULL, `mid` TEXT, `mru` TEXT, `men` TEXT, `mde` TEXT, `mfr` TEXT, `mit` TEXT, `mpt` TEXT, `mes` TEXT, `mja` TEXT, `mko` TEXT, `mzh` TEXT, `primmid` INTEGER, `tid` INTEGER, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `points` (`id` INTEGER NOT NULL, `title` TEXT NOT NULL, `icon` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL, `uid` INTEGER, `lang` TEXT, `rp` INTEGER, `cat_id` INTEGER, `desc` TEXT, `descu` TEXT, `fav` INTEGER, `owner` TEXT, `pic_a` TEXT, PRIMARY KEY(`id`))");
        // FTS3 keeps its data in a shadow table named with a _content suffix;
        // createInvalidationTracker() lists it so it is handled together with its owning table.
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `virtual_points` USING FTS3(`title` TEXT, `lat` REAL, `lng` REAL, `uid` INTEGER NOT NULL)");
        _db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `virtual_addr` USING FTS3(`addr` TEXT, `search` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wiki_category_name` (`id` INTEGER NOT NULL, `lang` TEXT NOT NULL, `catid` INTEGER NOT NULL, `title` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `wiki_category` (`id` INTEGER NOT NULL, `uid` INTEGER NOT NULL, `lang` TEXT NOT NULL, `catid` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Row 42 of room_master_table holds the identity hash; RoomOpenHelper reads it on later
        // opens and compares it with the first hash passed to its constructor, so both literals
        // must stay equal.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f84fe304236d81655b8a7e87712729fa')");
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes name, SQL type, not-null flag, primary-key position (1 for id, 0 for
        // the rest), default value and where the definition came from; the map capacity equals the
        // 14 columns.
        final HashMap<String, TableInfo.Column> _columnsListMenu = new HashMap<String, TableInfo.Column>(14);
        _columnsListMenu.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsListMenu.put("mid", new TableInfo.Column("mid", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mru", new TableInfo.Column("mru", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("men", new TableInfo.Column("men", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mde", new TableInfo.Column("mde", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mfr", new TableInfo.Column("mfr", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mit", new TableInfo.Column("mit", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mpt", new TableInfo.Column("mpt", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mes", new TableInfo.Column("mes", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mja", new TableInfo.Column("mja", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mko", new TableInfo.Column("mko", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("mzh", new TableInfo.Column("mzh", "TEXT", false, 0, null, 1));
        _columnsListMenu.put("primmid", new TableInfo.Column("primmid", "INTEGER", false, 0, null, 1));
        _columnsListMenu.put("tid", new TableInfo.Column("tid", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysListMenu = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesListMenu = new HashSet<TableInfo.Index>(0);
        // TableInfo.read asks SQLite for the real layout and equals compares columns, foreign keys
        // and indices. The first differing table ends validation with false and a message showing
        // both sides, so later tables are not checked.
        final TableInfo _infoListMenu = new TableInfo("list_menu", _columnsListMenu, _foreignKeysListMenu, _indicesListMenu);
        final TableInfo _existingListMenu = TableInfo.read(_db, "list_menu");
        if (! _infoListMenu.equals(_existingListMenu)) {
          return new RoomOpenHelper.ValidationResult(false, "list_menu(com.soltato.goa.db.ListMenu).\n"
                  + " Expected:\n" + _infoListMenu + "\n"
                  + " Found:\n" + _existingListMenu);
        }
        final HashMap<String, TableInfo.Column> _columnsPoints = new HashMap<String, TableInfo.Column>(14);
        _columnsPoints.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        // title, lat and lng are NOT NULL here, matching the create statement. For example, if an
        // older file had title nullable, read reports notNull false, equals fails and the open is
        // rejected for points.
        _columnsPoints.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsPoints.put("icon", new TableInfo.Column("icon", "TEXT", false, 0, null, 1));
        _columnsPoints.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, 1));
        _columnsPoints.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, 1));
        _columnsPoints.put("uid", new TableInfo.Column("uid", "INTEGER", false, 0, null, 1));
        _columnsPoints.put("lang", new TableInfo.Column("lang", "TEXT", false, 0, null, 1));
        _columnsPoints.put("rp", new TableInfo.Column("rp", "INTEGER", false, 0, null, 1));
        _columnsPoints.put("cat_id", new TableInfo.Column("cat_id", "INTEGER", false, 0, null, 1));
        _columnsPoints.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
        _columnsPoints.put("descu", new TableInfo.Column("descu", "TEXT", false, 0, null, 1));
        _columnsPoints.put("fav", new TableInfo.Column("fav", "INTEGER", false, 0, null, 1));
        _columnsPoints.put("owner", new TableInfo.Column("owner", "TEXT", false, 0, null, 1));
        _columnsPoints.put("pic_a", new TableInfo.Column("pic_a", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPoints = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPoints = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPoints = new TableInfo("points", _columnsPoints, _foreignKeysPoints, _indicesPoints);
        final TableInfo _existingPoints = TableInfo.read(_db, "points");
        if (! _infoPoints.equals(_existingPoints)) {
          return new RoomOpenHelper.ValidationResult(false, "points(com.soltato.goa.db.Poi).\n"
                  + " Expected:\n" + _infoPoints + "\n"
                  + " Found:\n" + _existingPoints);
        }
        // Virtual tables are checked by their set of column names plus the exact create SQL, so
        // the string must stay identical to the one in createAllTables().
        final HashSet<String> _columnsVirtualPoints = new HashSet<String>(4);
        _columnsVirtualPoints.add("title");
        _columnsVirtualPoints.add("lat");
        _columnsVirtualPoints.add("lng");
        _columnsVirtualPoints.add("uid");
        final FtsTableInfo _infoVirtualPoints = new FtsTableInfo("virtual_points", _columnsVirtualPoints, "CREATE VIRTUAL TABLE IF NOT EXISTS `virtual_points` USING FTS3(`title` TEXT, `lat` REAL, `lng` REAL, `uid` INTEGER NOT NULL)");
        final FtsTableInfo _existingVirtualPoints = FtsTableInfo.read(_db, "virtual_points");
        if (! _infoVirtualPoints.equals(_existingVirtualPoints)) {
          return new RoomOpenHelper.ValidationResult(false, "virtual_points(com.soltato.goa.db.PoiVirtual).\n"
                  + " Expected:\n" + _infoVirtualPoints + "\n"
                  + " Found:\n" + _existingVirtualPoints);
        }
        // Column names are compared as a set, so their order does not matter; declared types such
        // as REAL NOT NULL are checked only through the create SQL string.
        final HashSet<String> _columnsVirtualAddr = new HashSet<String>(4);
        _columnsVirtualAddr.add("addr");
        _columnsVirtualAddr.add("search");
        _columnsVirtualAddr.add("lat");
        _columnsVirtualAddr.add("lng");
        final FtsTableInfo _infoVirtualAddr = new FtsTableInfo("virtual_addr", _columnsVirtualAddr, "CREATE VIRTUAL TABLE IF NOT EXISTS `virtual_addr` USING FTS3(`addr` TEXT, `search` TEXT, `lat` REAL NOT NULL, `lng` REAL NOT NULL)");
        final FtsTableInfo _existingVirtualAddr = FtsTableInfo.read(_db, "virtual_addr");
        if (! _infoVirtualAddr.equals(_existingVirtualAddr)) {
          return new RoomOpenHelper.ValidationResult(false, "virtual_addr(com.soltato.goa.db.Address).\n"
                  + " Expected:\n" + _infoVirtualAddr + "\n"
                  + " Found:\n" + _existingVirtualAddr);
        }
        // Entity AttrCat maps to wiki_category_name and AttrCatList to wiki_category. A mismatch
        // message names the table first and the entity class in parentheses; lang and catid are
        // NOT NULL in both.
        final HashMap<String, TableInfo.Column> _columnsAttrCat = new HashMap<String, TableInfo.Column>(4);
        _columnsAttrCat.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAttrCat.put("lang", new TableInfo.Column("lang", "TEXT", true, 0, null, 1));
        _columnsAttrCat.put("catid", new TableInfo.Column("catid", "INTEGER", true, 0, null, 1));
        _columnsAttrCat.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttrCat = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttrCat = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttrCat = new TableInfo("wiki_category_name", _columnsAttrCat, _foreignKeysAttrCat, _indicesAttrCat);
        final TableInfo _existingAttrCat = TableInfo.read(_db, "wiki_category_name");
        if (! _infoAttrCat.equals(_existingAttrCat)) {
          return new RoomOpenHelper.ValidationResult(false, "wiki_category_name(com.soltato.goa.db.AttrCat).\n"
                  + " Expected:\n" + _infoAttrCat + "\n"
                  + " Found:\n" + _existingAttrCat);
        }
        final HashMap<String, TableInfo.Column> _columnsAttrCatList = new HashMap<String, TableInfo.Column>(4);
        _columnsAttrCatList.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAttrCatList.put("uid", new TableInfo.Column("uid", "INTEGER", true, 0, null, 1));
        _columnsAttrCatList.put("lang", new TableInfo.Column("lang", "TEXT", true, 0, null, 1));
        _columnsAttrCatList.put("catid", new TableInfo.Column("catid", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAttrCatList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAttrCatList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAttrCatList = new TableInfo("wiki_category", _columnsAttrCatList, _foreignKeysAttrCatList, _indicesAttrCatList);
        final TableInfo _existingAttrCatList = TableInfo.read(_db, "wiki_category");
        if (! _infoAttrCatList.equals(_existingAttrCatList)) {
          return new RoomOpenHelper.ValidationResult(false, "wiki_category(com.soltato.goa.db.AttrCatList).\n"
                  + " Expected:\n" + _infoAttrCatList + "\n"
                  + " Found:\n" + _existingAttrCatList);
        }
        // Reached only when all six tables match, letting RoomOpenHelper accept the file and go on
        // to onOpen.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f84fe304236d81655b8a7e87712729fa", "70848264609a69c6157174125a17cf39");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // The builder below requires a context, so a null one fails here with a clear message before
    // any file is opened.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // A null name from the configuration yields an in-memory database; the callback built above
    // receives create, upgrade and open events from whatever helper the factory returns.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Capacity 2 matches the two FTS3 tables; no views exist, so the view map stays empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(2);
    _shadowTablesMap.put("virtual_points", "virtual_points_content");
    _shadowTablesMap.put("virtual_addr", "virtual_addr_content");
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers subscribe by the names in TABLES, and writes to a mapped shadow table are reported
    // under its owning FTS3 table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, TABLES);
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries,
    // since deleting every row can block for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All DELETEs share one transaction, so a failure on any table rolls back the others instead
      // of leaving them half cleared.
      super.beginTransaction();
      for (String _table : TABLES) {
        // DELETE without WHERE removes every row, including the indexed text of the FTS3 tables;
        // table definitions and room_master_table stay as they are.
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs after endTransaction so the checkpoint can copy the write-ahead log into the main
      // file; the cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller already held an
      // outer transaction that endTransaction did not close.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AttrCatDao attrCatDao() {
    // The fast path reads the volatile field without locking; on a miss, the lock and second null
    // check ensure racing threads still create exactly one AttrCatDao for this database.
    if (attrCatDao != null) {
      return attrCatDao;
    } else {
      synchronized(this) {
        if(attrCatDao == null) {
          attrCatDao = new AttrCatDao(AppDatabase_Impl.this);
        }
        return attrCatDao;
      }
    }
  }

  @Override
  public AttrCatListDao attrCatListDao() {
    // Same double-checked lazy creation as attrCatDao(); the AttrCatListDao is built once, bound
    // to this database instance.
    if (attrCatListDao != null) {
      return attrCatListDao;
    } else {
      synchronized(this) {
        if(attrCatListDao == null) {
          attrCatListDao = new AttrCatListDao(AppDatabase_Impl.this);
        }
        return attrCatListDao;
      }
    }
  }

  @Override
  public AddressDao addressDao() {
    // Same double-checked lazy creation; the single AddressDao is bound to this database instance.
    if (addressDao != null) {
      return addressDao;
    } else {
      synchronized(this) {
        if(addressDao == null) {
          addressDao = new AddressDao(AppDatabase_Impl.this);
        }
        return addressDao;
      }
    }
  }

  @Override
  public PoiDao poiDao() {
    // Same double-checked lazy creation; the single PoiDao is bound to this database instance.
    if (poiDao != null) {
      return poiDao;
    } else {
      synchronized(this) {
        if(poiDao == null) {
          poiDao = new PoiDao(AppDatabase_Impl.this);
        }
        return poiDao;
      }
    }
  }

  @Override
  public PoiVirtualDao poiVirtualDao() {
    // Same double-checked lazy creation; the single PoiVirtualDao is bound to this database
    // instance.
    if (poiVirtualDao != null) {
      return poiVirtualDao;
    } else {
      synchronized(this) {
        if(poiVirtualDao == null) {
          poiVirtualDao = new PoiVirtualDao(AppDatabase_Impl.this);
        }
        return poiVirtualDao;
      }
    }
  }

  @Override
  public ListMenuDao listMenuDao() {
    // Same double-checked lazy creation; the single ListMenuDao is bound to this database instance
    // and reused by every later call.
    if (listMenuDao != null) {
      return listMenuDao;
    } else {
      synchronized(this) {
        if(listMenuDao == null) {
          listMenuDao = new ListMenuDao(AppDatabase_Impl.this);
        }
        return listMenuDao;
      }
    }
  }
}
