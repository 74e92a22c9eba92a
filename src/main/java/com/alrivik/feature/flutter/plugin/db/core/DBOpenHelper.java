/*
 * Opens the named, versioned SQLite database with the default cursor factory. Its create, upgrade
 * and downgrade callbacks only log, so no table is created or altered here.
 */
package com.alrivik.feature.flutter.plugin.db.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

    public DBOpenHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DBLog.log("DBOpenHelper onCreate:");
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DBLog.log("DBOpenHelper onDowngrade: " + oldVersion + "," + newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DBLog.log("DBOpenHelper onUpgrade: " + oldVersion + "," + newVersion);
    }
}
