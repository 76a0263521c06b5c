/*
 * Keeps one app-wide Room database file named jss_cache holding the cache table, built lazily from
 * the application context. get() uses double-checked locking on the volatile instance, so
 * concurrent first calls build it only once.
 */
package com.lorlavio.lib_common.cache;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lorlavio.lib_common.base.BaseApplication;

/**
 * The cache database: pages keep their last answers here to show them before new data arrives.
 */
@Database(entities = {JssDataCache.class}, version = 1, exportSchema = false)
public abstract class JssCacheDatabase extends RoomDatabase {
    private static volatile JssCacheDatabase instance;

    public abstract JssDataCacheDao jssDataCacheDao();

    public static JssCacheDatabase get() {
        if (instance == null) {
            synchronized (JssCacheDatabase.class) {
                if (instance == null) {
                    // Main-thread queries are allowed. A version change with no migration drops
                    // and recreates the table, so cached rows are lost instead of the open
                    // failing.
                    instance = Room.databaseBuilder(BaseApplication.getInstance(), JssCacheDatabase.class, "jss_cache")
                            .allowMainThreadQueries()
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
