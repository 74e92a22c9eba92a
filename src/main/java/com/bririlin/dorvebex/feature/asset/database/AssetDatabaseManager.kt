package com.bririlin.dorvebex.feature.asset.database

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.bririlin.dorvebex.feature.asset.model.AssetItem
import com.bririlin.kmp.base.json.qkJson
import com.ucweb.common.util.ContextManager

/**
 * The device's copy of the camera assets that the asset service answered (a SQLite table, one row
 * an asset: its ids, its picture id, its view time and the asset as JSON). Moved assets leave it:
 * the next query reads them again from the service.
 */
object AssetDatabaseManager {
    private const val TABLE = "camera_asset"

    private val helper by lazy {
        object : SQLiteOpenHelper(ContextManager.getApplicationContext(), "camera_asset.db", null, 1) {
            override fun onCreate(db: SQLiteDatabase) {
                db.execSQL("CREATE TABLE $TABLE (fid TEXT PRIMARY KEY, local_fid TEXT, pic_id TEXT, view_time INTEGER, json TEXT)")
            }

            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            }
        }
    }

    /** Keeps the asset (by its fid, or its local fid while the service has given it none), replacing the one kept. */
    @Synchronized
    fun saveAsset(item: AssetItem) {
        val key = item.fid ?: item.localFid ?: return
        val values = ContentValues().apply {
            put("fid", key)
            put("local_fid", item.localFid)
            put("pic_id", item.picId)
            put("view_time", item.viewTime)
            put("json", qkJson().encodeToString(AssetItem.serializer(), item))
        }
        item.localFid?.let { if (item.fid != null) helper.writableDatabase.delete(TABLE, "fid = ? AND local_fid = ?", arrayOf(it, it)) }
        helper.writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** The kept asset of this fid, or of this local fid. */
    @Synchronized
    fun findAsset(fid: String?, localFid: String?): AssetItem? {
        helper.readableDatabase.query(TABLE, arrayOf("json"), "fid = ? OR local_fid = ?",
            arrayOf(fid ?: "", localFid ?: ""), null, null, null, "1").use { cursor ->
            return if (cursor.moveToFirst()) qkJson().decodeFromString(AssetItem.serializer(), cursor.getString(0)) else null
        }
    }

    /** The assets made on the device that the service has not taken yet (kept under their local fid only). */
    @Synchronized
    fun localOnlyAssets(): List<AssetItem> =
        helper.readableDatabase.rawQuery("SELECT json FROM $TABLE WHERE fid = local_fid", null).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(0) else null }
                .map { qkJson().decodeFromString(AssetItem.serializer(), it) }.toList()
        }

    fun findPicId(fid: String?, localFid: String?): String? = findAsset(fid, localFid)?.picId

    /** The assets of these fids (several, or one list of fids joined by commas), moved or deleted, leave the copy. */
    @Synchronized
    fun onAssetsMoved(fids: List<String>?) {
        fids?.flatMap { it.split(",") }?.map { it.trim() }?.filter { it.isNotEmpty() }?.forEach {
            helper.writableDatabase.delete(TABLE, "fid = ?", arrayOf(it))
        }
    }
}
