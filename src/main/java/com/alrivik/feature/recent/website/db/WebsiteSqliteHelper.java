/*
 * Creates and opens the local SQLite file recent_website.db at schema version 1. It holds two
 * tables: website_visit, with one row of running totals and the latest URL and title for each
 * visited site, and website_day_visit, with a visit count per host and date. Every callback first
 * consults the $surgeonFlag hook and hands the call to it when InstrumentAPI.support accepts that
 * method's key. onCreate returns after dispatching, while onUpgrade and onDowngrade do nothing
 * else either way, so version changes leave the tables as they are.
 */
package com.alrivik.feature.recent.website.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class WebsiteSqliteHelper extends SQLiteOpenHelper {
    /**
     * Shared by all instances; each method checks it against its own string key and, if supported,
     * passes this and the arguments to surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final String DATABASE_NAME = "recent_website.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on an existing file, which here runs no
     * migration SQL, so new columns would not appear in existing installs.
     */
    public static final int DATABASE_VERSION = 1;

    static {
        ReportUtil.addClassCallTime(583824494);
    }

    public WebsiteSqliteHelper(Context context) {
        // A null cursor factory makes SQLite use its default cursors.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, db});
            return;
        }
        // The id column is INTEGER PRIMARY KEY, so SQLite assigns it when an insert omits it;
        // counts and both times start at 0. IF NOT EXISTS keeps a repeated call from failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + WebsiteTableDef.TABLE_NAME + String.format("(%s INTEGER PRIMARY KEY, %s VARCHAR, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0, %s VARCHAR, %s VARCHAR)",
                WebsiteTableDef.ID,
                WebsiteTableDef.HOST,
                WebsiteTableDef.VISIT_COUNT,
                WebsiteTableDef.FIRST_VISIT_TIME,
                WebsiteTableDef.LAST_VISIT_TIME,
                WebsiteTableDef.LAST_VISIT_URL,
                WebsiteTableDef.LAST_VISIT_TITLE));
        // Column names here are literals rather than WebsiteTableDef constants. The schema has no
        // unique constraint, so nothing stops two rows sharing the same host and date.
        db.execSQL("CREATE TABLE IF NOT EXISTS website_day_visit" + String.format("(%s INTEGER PRIMARY KEY, %s VARCHAR, %s INTEGER DEFAULT 0, %s INTEGER DEFAULT 0)",
                "id",
                "host",
                "date",
                "visit_count"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, db, oldVersion, newVersion});
        }
    }

    /**
     * Overriding this replaces SQLiteOpenHelper's default, which throws when the file's version is
     * newer than DATABASE_VERSION, so a downgrade opens the old tables unchanged.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, db, oldVersion, newVersion});
        }
    }

}
