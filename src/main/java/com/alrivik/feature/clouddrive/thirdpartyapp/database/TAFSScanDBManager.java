/*
 * Shares one writable SQLite database through a reference count. Each open increments it and opens
 * the database only when the count was 0. Each close decrements it and closes the database when it
 * reaches 0. Callers must pair every open with exactly one close, as the DAO does in its finally
 * blocks.
 */
package com.alrivik.feature.clouddrive.thirdpartyapp.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class TAFSScanDBManager {
    private SQLiteOpenHelper helper = null;
    private SQLiteDatabase database = null;
    /**
     * Number of open calls not yet matched by close.
     */
    private AtomicInteger refCount = new AtomicInteger();

    private TAFSScanDBManager() {
    }

    private static class DbManagerHolder {
        private static final TAFSScanDBManager instance = new TAFSScanDBManager();

        static TAFSScanDBManager get() {
            return instance;
        }
    }

    static TAFSScanDBManager getInstance() {
        return DbManagerHolder.get();
    }

    synchronized void close() {
        if (refCount.decrementAndGet() == 0) {
            database.close();
        }
    }

    synchronized SQLiteDatabase open(Context context) {
        if (helper == null) {
            // The helper is built from the first context passed, and later contexts are not used.
            helper = new TAFSScanDatabase(context);
        }
        if (refCount.get() == 0) {
            database = helper.getWritableDatabase();
        }
        refCount.incrementAndGet();
        return database;
    }
}
