/*
 * Declares the insert, delete, update, clear and lookup operations Room runs on the cache table.
 */
package com.lorlavio.lib_common.cache;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface JssDataCacheDao {

    /**
     * REPLACE overwrites any row with the same key, so save also serves as an update; it returns
     * the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long save(JssDataCache jssDataCache);

    @Delete
    int delete(JssDataCache cache);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    int update(JssDataCache cache);

    @Query("DELETE FROM cache")
    void deleteAll();

    /**
     * Returns null when no row has the key. key is quoted because it is an SQL keyword.
     */
    @Query("select *from cache where `key`=?")
    JssDataCache getCache(String key);
}
