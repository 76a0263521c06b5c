/*
 * Builds and hands out the single Room database named jss_database, with migrations up to version
 * 6 registered, and exposes its two DAOs. Callers reach it through getInstance, which keeps the
 * first Context's application context.
 */
package com.lorlavio.lib_common.database;

import android.content.Context;

import androidx.room.Room;

import com.lorlavio.lib_common.database.dao.DownloadDatabaseDao;
import com.lorlavio.lib_common.database.dao.JssDatabaseDao;
import com.lorlavio.lib_common.vidoe_upload.UploadManager;

public class JssDataBaseManager {
    private Context mContext;
    private JssDatabase mJssDatabase;
    private static JssDataBaseManager mInstance;
    public JssDataBaseManager(Context context) {
        mContext = context.getApplicationContext();
        // Every upgrade step must be registered; if an installed database is at a version with no
        // path to 6, Room throws on open.
        mJssDatabase = Room.databaseBuilder(mContext,JssDatabase.class, "jss_database")
                .addMigrations(JssDatabase.MIGRATION_1_2)
                .addMigrations(JssDatabase.MIGRATION_2_3)
                .addMigrations(JssDatabase.MIGRATION_3_4)
                .addMigrations(JssDatabase.MIGRATION_4_5)
                .addMigrations(JssDatabase.MIGRATION_5_6)
                .build();

    }

    public static JssDataBaseManager getInstance(Context context) {
        // The null check and creation share one lock, so two first calls create one instance;
        // later Context arguments are ignored.
        synchronized (UploadManager.class) {
            if (mInstance == null) {
                mInstance = new JssDataBaseManager(context);
            }
        }
        return mInstance;

    }


    public JssDatabaseDao getJssDatabaseDao(){
        return mJssDatabase.jssDatabaseDao();
    }


    public DownloadDatabaseDao getDownloadDao(){
        return mJssDatabase.downloadDao();
    }


}
