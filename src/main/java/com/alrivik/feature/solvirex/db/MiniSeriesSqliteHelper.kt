/*
 * Defines the SQLite schema for stored mini series at version 1: one series table keyed by series
 * id, and two link tables, follow and history, that each pair an integer row id with a series id
 * pointing at that table. Upgrade and downgrade leave existing tables as they are.
 */
package com.alrivik.feature.solvirex.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class MiniSeriesSqliteHelper(context: Context) : SQLiteOpenHelper(context, "miniseries.db", null, 1) {

    /**
     * Both link tables share this layout, so only the name varies, and IF NOT EXISTS turns a
     * repeated call into a no-op.
     */
    private fun createLinkTable(db: SQLiteDatabase, tableName: String) {
        val sqlString = StringBuilder().apply {
            append("CREATE TABLE IF NOT EXISTS $tableName")
            append("(id INTEGER PRIMARY KEY, ")
            append("series_id TEXT, ")
            append("FOREIGN KEY (series_id) REFERENCES miniseries(series_id))")
        }.toString()
        db.execSQL(sqlString)
    }

    private fun createSeriesTable(db: SQLiteDatabase) {
        val sqlString = StringBuilder().apply {
            append("CREATE TABLE IF NOT EXISTS miniseries(")
            append("series_id TEXT PRIMARY KEY, ")
            append("series_name TEXT, ")
            // Rows inserted without a status get 1.
            append("series_status INTEGER DEFAULT 1, ")
            append("episode_total_count INTEGER, ")
            append("episode_no INTEGER, ")
            append("vcover_url TEXT, ")
            append("progress REAL, ")
            append("ts INTEGER)")
        }.toString()
        db.execSQL(sqlString)
    }

    override fun onCreate(db: SQLiteDatabase?) {
        if (db == null) {
            return
        }
        // The series table is created before the link tables whose foreign keys reference it.
        createSeriesTable(db)
        createLinkTable(db, "miniseries_follow")
        createLinkTable(db, "miniseries_history")
    }

    override fun onDowngrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }
}
