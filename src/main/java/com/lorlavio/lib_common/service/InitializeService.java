package com.lorlavio.lib_common.service;

import android.app.Application;

import com.lorlavio.lib_common.cache.JssCacheDatabase;
import com.lorlavio.lib_common.database.JssDataBaseManager;

/**
 * Opens the library's databases on a background thread at start, so the first page that reads
 * them does not wait.
 */
public class InitializeService {

    public static void start(final Application application) {
        Thread thread = new Thread(() -> {
            JssDataBaseManager.getInstance(application).getJssDatabaseDao();
            JssCacheDatabase.get().getOpenHelper().getWritableDatabase();
        }, "InitializeService");
        thread.setDaemon(true);
        thread.start();
    }
}
