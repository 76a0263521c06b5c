/*
 * Keeps byte-array blobs under string keys in the `cache` table through Room. The constructor
 * prepares one statement helper per operation, and each public method then uses its helper inside
 * the database. save, delete, update and deleteAll each run their work in a transaction that
 * commits only once setTransactionSuccessful has been reached. getCache reads back a single entry,
 * or null when the key has no row.
 */
package com.lorlavio.lib_common.cache;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings("unchecked")
public final class JssDataCacheDao_Impl implements JssDataCacheDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfJssDataCache;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfJssDataCache;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfJssDataCache;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public JssDataCacheDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes saving an existing key overwrite its row instead of failing; a null
    // key or null data is bound as SQL NULL.
    this.__insertionAdapterOfJssDataCache = new EntityInsertionAdapter<JssDataCache>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `cache`(`key`,`_data`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JssDataCache value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        if (value.data == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.data);
        }
      }
    };
    // Only the key is bound, so rows are matched by key alone and the stored data plays no part in
    // deletion.
    this.__deletionAdapterOfJssDataCache = new EntityDeletionOrUpdateAdapter<JssDataCache>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `cache` WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JssDataCache value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
      }
    };
    this.__updateAdapterOfJssDataCache = new EntityDeletionOrUpdateAdapter<JssDataCache>(__db) {
      @Override
      public String createQuery() {
        // The key fills two slots, 1 for SET and 3 for WHERE, so the row found by key is rewritten
        // with the same key and the new data.
        return "UPDATE OR REPLACE `cache` SET `key` = ?,`_data` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, JssDataCache value) {
        if (value.key == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.key);
        }
        if (value.data == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.data);
        }
        if (value.key == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.key);
        }
      }
    };
    // A single statement is shared for wiping the whole table; deleteAll must acquire it and
    // release it after use.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cache";
        return _query;
      }
    };
  }

  /**
   * insertAndReturnId gives the SQLite row id. If the insert throws, setTransactionSuccessful is
   * skipped, and endTransaction in the finally block then rolls the insert back.
   */
  @Override
  public long save(JssDataCache jssDataCache) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfJssDataCache.insertAndReturnId(jssDataCache);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle returns the number of rows removed, so a key with no row yields 0.
   */
  @Override
  public int delete(JssDataCache cache) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __deletionAdapterOfJssDataCache.handle(cache);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows changed; 0 means no row had this key, and nothing is inserted in
   * that case.
   */
  @Override
  public int update(JssDataCache cache) {
    __db.beginTransaction();
    try {
      int _total = 0;
      _total += __updateAdapterOfJssDataCache.handle(cache);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released after endTransaction in the
    // finally block, so it goes back to the shared helper even when execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public JssDataCache getCache(String key) {
    final String _sql = "select *from cache where `key`=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, key);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfData = _cursor.getColumnIndexOrThrow("_data");
      final JssDataCache _result;
      // Only the first matching row is mapped; when the query finds nothing the method returns
      // null rather than an empty entry.
      if(_cursor.moveToFirst()) {
        _result = new JssDataCache();
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        _result.key = _tmpKey;
        final byte[] _tmpData;
        _tmpData = _cursor.getBlob(_cursorIndexOfData);
        _result.data = _tmpData;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query must both happen on every path,
      // including when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
