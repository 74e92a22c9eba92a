/*
 * Stores mini-series follow and watch-history entries in SQLite through one shared helper. Full
 * details sit in the miniseries table, one row per series_id, while miniseries_follow and
 * miniseries_history hold only series_id references. Adding writes the detail row first and then
 * the reference, and reading joins the reference table back onto miniseries. Removing touches only
 * the reference table, so the detail row stays and can still back the other list. The public add,
 * remove and list calls catch and log any exception instead of passing it on.
 */
package com.alrivik.feature.solvirex.db

import android.content.ContentValues
import android.util.Log

import com.ucweb.common.util.ContextManager

object MiniSeriesDao {

    /**
     * Created from the application context the first time the object is used; every method shares
     * this one helper.
     */
    private val dbHelper = MiniSeriesSqliteHelper(ContextManager.getApplicationContext())

    fun removeFollow(seriesId: String) {
        deleteItem(seriesId, "miniseries_follow")
    }

    fun removeHistory(seriesId: String) {
        deleteItem(seriesId, "miniseries_history")
    }

    fun addFollow(item: MiniSeriesDbItem) {
        addItem(item, "miniseries_follow")
    }

    fun addHistory(item: MiniSeriesDbItem) {
        addItem(item, "miniseries_history")
    }

    /**
     * Writes only the miniseries detail row and adds no follow or history reference. Unlike the
     * add methods, it neither skips an empty id nor catches exceptions, so database errors reach
     * the caller.
     */
    fun saveItem(item: MiniSeriesDbItem) {
        upsertMiniSeries(item)
    }

    fun getFollowList(): List<MiniSeriesDbItem> {
        return loadItemList("miniseries_follow")
    }

    fun getHistoryList(): List<MiniSeriesDbItem> {
        return loadItemList("miniseries_history")
    }
    fun getDbHelper(): MiniSeriesSqliteHelper {
        return dbHelper
    }
    private fun storeItem(item: MiniSeriesDbItem, tableName: String) {
        // Items with an empty id are dropped without a log. The detail row is written before the
        // reference so the later join can find it.
        if (item.id.isEmpty()) return
        upsertMiniSeries(item)
        // A second add for the same series refreshes the details and ts but does not add a second
        // reference row.
        insertIfMissing(item, tableName)
    }


    private fun addItem(item: MiniSeriesDbItem, tableName: String) {
        try {
            storeItem(item, tableName)
        } catch (e: Exception) {
            Log.e("MiniSeriesDb", "addItem error: ", e)
        }
    }

    private fun deleteItem(seriesId: String, tableName: String) {
        try {
            val db = dbHelper.writableDatabase
            // Deletes every row with this series_id from the given list table only; an id that is
            // not stored deletes nothing and raises no error.
            db.delete(
                tableName,
                "series_id = ?",
                arrayOf(seriesId)
            )
        } catch (e: Exception) {
            Log.e("MiniSeriesDb", "deleteItem error: ", e)
        }
    }

    private fun upsertMiniSeries(item: MiniSeriesDbItem) {
        val db = dbHelper.writableDatabase
        // Every column, ts included, is overwritten on update, so a later save replaces episode,
        // progress and time all together.
        val values = ContentValues().apply {
            put("series_id", item.id)
            put("series_name", item.name)
            put("series_status", item.status)
            put("episode_total_count", item.episodeTotalCount)
            put("episode_no", item.episodeNo)
            put("vcover_url", item.coverUrl)
            put("progress", item.progress)
            put("ts", item.ts)
        }
        // 检查记录是否存在，存在则更新，不存在则插入
        val cursor = db.query(
            "miniseries",
            null,
            "series_id = ?",
            arrayOf(item.id),
            null,
            null,
            null
        )
        // A found row means the id is already stored, so all its columns are updated by series_id;
        // otherwise a new row is inserted.
        if (cursor.moveToFirst()) {
            db.update(
                "miniseries",
                values,
                "series_id = ?",
                arrayOf(item.id)
            )
        } else {
            db.insert("miniseries", null, values)
        }
        cursor.close()
    }

    private fun insertIfMissing(item: MiniSeriesDbItem, tableName: String) {
        val db = dbHelper.writableDatabase
        val values = ContentValues().apply {
            put("series_id", item.id)
        }
        // 检查记录是否存在，不存在则插入
        val cursor = db.query(
           tableName,
            null,
            "series_id = ?",
            arrayOf(item.id),
            null,
            null,
            null
        )
        // The reference row is inserted only when the query finds no row with this series_id.
        if (!cursor.moveToFirst()) {
            db.insert(tableName, null, values)
        }
        cursor.close()
    }

    private fun loadItemList(tableName: String): List<MiniSeriesDbItem> {
        try {
            return queryItemList(tableName)
        } catch (e: Exception) {
            Log.e("MiniSeriesDb", "getItemList error: ", e)
        }
        return emptyList()
    }

    // 查询数据
    private fun queryItemList(tableName: String): List<MiniSeriesDbItem> {
        val db = dbHelper.readableDatabase
        val followAndSeriesData = mutableListOf<MiniSeriesDbItem>()

        // 使用原始 SQL 进行关联查询
        val query = """
            SELECT ${tableName}.series_id, 
                miniseries.series_name, 
                miniseries.series_status, 
                miniseries.episode_total_count, 
                miniseries.episode_no,
                miniseries.vcover_url,
                miniseries.progress,
                miniseries.ts
            FROM ${tableName} 
            JOIN miniseries ON ${tableName}.series_id = miniseries.series_id
        """.trimIndent()

        val cursor = db.rawQuery(query, null)
        cursor.use {
            while (cursor.moveToNext()) {
                // The bare column name series_id finds the list table's column, because the SELECT
                // names that column without a table prefix.
                val seriesId = cursor.getString(cursor.getColumnIndexOrThrow("series_id"))
                val seriesName = cursor.getString(cursor.getColumnIndexOrThrow("series_name"))
                val seriesStatus = cursor.getInt(cursor.getColumnIndexOrThrow("series_status"))
                val episodeTotalCount = cursor.getInt(cursor.getColumnIndexOrThrow("episode_total_count"))
                val episodeNo = cursor.getInt(cursor.getColumnIndexOrThrow("episode_no"))
                val cover = cursor.getString(cursor.getColumnIndexOrThrow("vcover_url"))
                val progress = cursor.getDouble(cursor.getColumnIndexOrThrow("progress"))
                val ts = cursor.getLong(cursor.getColumnIndexOrThrow("ts"))
                followAndSeriesData.add(MiniSeriesDbItem.create(seriesId, seriesName, seriesStatus, episodeTotalCount, episodeNo, cover, progress, ts))
            }
        }
        return followAndSeriesData
    }
}
