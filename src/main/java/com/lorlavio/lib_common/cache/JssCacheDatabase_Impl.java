/*
 * Implements JssCacheDatabase for Room: it creates and validates the cache table, tracks it for
 * change notices, clears it, and hands out a single DAO instance. The open helper is built from
 * Room's configuration, and its delegate runs the create, drop and open steps in the order
 * RoomOpenHelper calls them.
 */
package com.lorlavio.lib_common.cache;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Room's implementation of JssCacheDatabase, in the form Room generates (found by name at build()).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class JssCacheDatabase_Impl extends JssCacheDatabase {
  // This value is written to the master table on create, and RoomOpenHelper compares it with the
  // stored value on open, so opening a file whose stored value differs fails.
  private static final String IDENTITY_HASH = "5c1b2f0c7d3e4a6b8f9e0d1c2b3a4f5e";
  private volatile JssDataCacheDao _jssDataCacheDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // key is a NOT NULL text primary key, matching JssDataCache. _data is a nullable BLOB, so
        // a saved null value becomes a row with no data.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cache` (`key` TEXT NOT NULL, `_data` BLOB, PRIMARY KEY(`key`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"" + IDENTITY_HASH + "\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the cache table is dropped; a destructive fallback then rebuilds it through
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `cache`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so the invalidation tracker and later queries use this open
        // database. The tracker is initialised before user callbacks run, so they find it ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Describes the expected cache table: key is TEXT, not null, at primary-key position 1;
        // _data is a nullable BLOB outside the key; there are no foreign keys or indices.
        final HashMap<String, TableInfo.Column> _columnsCache = new HashMap<String, TableInfo.Column>(2);
        _columnsCache.put("key", new TableInfo.Column("key", "TEXT", true, 1));
        _columnsCache.put("_data", new TableInfo.Column("_data", "BLOB", false, 0));
        final TableInfo _infoCache = new TableInfo("cache", _columnsCache, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingCache = TableInfo.read(_db, "cache");
        // Any difference from the expected layout after a migration throws, with both layouts in
        // the message.
        if (! _infoCache.equals(_existingCache)) {
          throw new IllegalStateException("Migration didn't properly handle cache(com.lorlavio.lib_common.cache.JssDataCache).\n"
                  + " Expected:\n" + _infoCache + "\n"
                  + " Found:\n" + _existingCache);
        }
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name comes from the configuration, which the builder in JssCacheDatabase sets to
    // jss_cache.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the cache table is watched, so observers are notified only for writes to it.
    return new InvalidationTracker(this, "cache");
  }

  @Override
  public void clearAllTables() {
    // Room skips this check when main-thread queries are allowed, as JssCacheDatabase.get sets, so
    // the clear can then run on any thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction. endTransaction in the finally block commits only if the
      // transaction was marked successful; otherwise it rolls back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `cache`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction, a full WAL checkpoint flushes the log. VACUUM runs only when no
      // outer transaction is open, since SQLite refuses VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public JssDataCacheDao jssDataCacheDao() {
    // Builds the DAO lazily as a single instance. The volatile read skips locking once it exists,
    // and the synchronized recheck keeps two threads from making two instances.
    if (_jssDataCacheDao != null) {
      return _jssDataCacheDao;
    } else {
      synchronized(this) {
        if(_jssDataCacheDao == null) {
          _jssDataCacheDao = new JssDataCacheDao_Impl(this);
        }
        return _jssDataCacheDao;
      }
    }
  }
}
