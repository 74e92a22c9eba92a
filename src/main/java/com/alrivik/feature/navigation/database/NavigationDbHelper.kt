/*
 * Keeps an ordered list of navigation entries in one SQLite table, keyed by biz_id, with an
 * integer position and an opera flag stored as text "1" or "0". Each public method opens the
 * database and closes it through use, and each method that changes data runs inside a transaction.
 * Shared private helpers read the rows in position order and rewrite positions. appendItem and
 * insertItemAt ignore ids that already exist, and removals renumber the remaining rows so
 * positions stay a gapless 0..n-1 run.
 */
package com.alrivik.feature.navigation.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class NavigationDbHelper(context: Context) : SQLiteOpenHelper(
    context, DATABASE_NAME, null, DATABASE_VERSION
) {
    companion object {
        private const val DATABASE_NAME = "navigation.db"
        private const val DATABASE_VERSION = 1
        private const val TABLE_NAME = "navigation_items"
        private const val COLUMN_BIZ_ID = "biz_id"
        private const val COLUMN_POSITION = "position"
        private const val COLUMN_OPERA = "opera"
        /**
         * Row limit that appendItem checks before it inserts.
         */
        private const val MAX_ITEMS = 9
    }

    override fun onCreate(db: SQLiteDatabase) {
        // Because biz_id is the primary key, SQLite rejects a second row with the same id.
        val createTableSQL = """
            CREATE TABLE $TABLE_NAME (
                $COLUMN_BIZ_ID TEXT PRIMARY KEY,
                $COLUMN_POSITION INTEGER NOT NULL,
                $COLUMN_OPERA TEXT
            )
        """.trimIndent()
        db.execSQL(createTableSQL)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change throws away all stored rows and starts again with an empty table.
        db.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        onCreate(db)
    }

    fun getAllItems(): ArrayList<NavigationItem> {
        val items = ArrayList<NavigationItem>()
        val db = readableDatabase
        db.use {
            val cursor = db.query(
                TABLE_NAME,
                arrayOf(COLUMN_BIZ_ID, COLUMN_POSITION, COLUMN_OPERA),
                null, null, null, null,
                "$COLUMN_POSITION ASC"
            )
            cursor.use {
                while (cursor.moveToNext()) {
                    items.add(cursor.readItem())
                }
            }
        }
        return items
    }

    fun appendItem(bizId: String, opera: Boolean) {
        val db = writableDatabase
        db.use {
            db.beginTransaction()
            try {
                // The read and the size check run in the same transaction as the insert, so the
                // new row takes the current count as its position: five rows at 0..4 give position
                // 5.
                val currentItems = queryAll(db)
                val currentSize = currentItems.size
                if (currentSize < MAX_ITEMS && currentItems.none { it.bizId == bizId }) {
                    insertItem(db, bizId, currentSize, opera)
                    db.setTransactionSuccessful()
                }
            } finally {
                db.endTransaction()
            }
        }
    }

    fun insertItemAt(bizId: String, position: Int, opera: Boolean) {
        val db = writableDatabase
        db.use {
            db.beginTransaction()
            try {
                val currentItems = queryAll(db).toMutableList()
                // Out-of-range positions are clamped to the ends: with three items, -2 becomes 0
                // and 10 becomes 3.
                val safePosition = position.coerceIn(0, currentItems.size)
                // This return still runs finally, which ends the transaction without marking it
                // successful.
                if (currentItems.any { it.bizId == bizId }) return

                // The new item goes into the list only to shift the items after it; insertItem
                // below writes its row.
                currentItems.add(safePosition, NavigationItem(bizId, safePosition, if (opera) "1" else "0"))
                // Inserting N at 1 into [A0,B1,C2] gives [A0,N1,B1,C2], so only B and C are
                // rewritten, to 2 and 3.
                currentItems.forEachIndexed { index, item ->
                    if (item.position != index) {
                        updatePosition(db, item.bizId, index)
                    }
                }
                insertItem(db, bizId, safePosition, opera)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    fun removeItem(bizId: String) {
        val db = writableDatabase
        db.use {
            db.beginTransaction()
            try {
                // Deleting an id that isn't stored removes nothing, but renumbering still runs.
                db.delete(TABLE_NAME, "$COLUMN_BIZ_ID = ?", arrayOf(bizId))
                normalizePositions(db)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    fun removeItems(bizIds: List<String>) {
        // Returning early also avoids building an empty "IN ()" clause.
        if (bizIds.isEmpty()) return
        val db = writableDatabase
        db.use {
            db.beginTransaction()
            try {
                // Builds one placeholder per id, so three ids give "?,?,?" and the values are
                // bound as arguments.
                val placeholders = bizIds.joinToString(",") { "?" }
                db.delete(
                    TABLE_NAME,
                    "$COLUMN_BIZ_ID IN ($placeholders)",
                    bizIds.toTypedArray()
                )
                normalizePositions(db)
                db.setTransactionSuccessful()
            } finally {
                db.endTransaction()
            }
        }
    }

    fun clearAll() {
        val db = writableDatabase
        db.use {
            // A single delete with no where clause removes every row, so no transaction wraps it.
            db.delete(TABLE_NAME, null, null)
        }
    }

    private fun queryAll(db: SQLiteDatabase): List<NavigationItem> {
        val items = ArrayList<NavigationItem>()
        val cursor = db.query(
            TABLE_NAME,
            arrayOf(COLUMN_BIZ_ID, COLUMN_POSITION, COLUMN_OPERA),
            null, null, null, null,
            "$COLUMN_POSITION ASC"
        )
        cursor.use {
            while (it.moveToNext()) {
                items.add(it.readItem())
            }
        }
        return items
    }

    // Rewrites stored positions so they form a gapless 0..n-1 sequence.
    private fun normalizePositions(db: SQLiteDatabase) {
        // Only rows whose position differs from their index are updated: positions [0,2,3] left
        // after a delete become [0,1,2] with two updates.
        queryAll(db).sortedBy { it.position }.forEachIndexed { index, item ->
            if (item.position != index) {
                updatePosition(db, item.bizId, index)
            }
        }
    }

    private fun insertItem(db: SQLiteDatabase, bizId: String, position: Int, opera: Boolean) {
        val values = ContentValues().apply {
            put(COLUMN_BIZ_ID, bizId)
            put(COLUMN_POSITION, position)
            put(COLUMN_OPERA, if (opera) "1" else "0")
        }
        db.insert(TABLE_NAME, null, values)
    }

    private fun updatePosition(db: SQLiteDatabase, bizId: String, position: Int) {
        val values = ContentValues().apply {
            put(COLUMN_POSITION, position)
        }
        // The match is on the primary key, so at most one row changes.
        db.update(TABLE_NAME, values, "$COLUMN_BIZ_ID = ?", arrayOf(bizId))
    }

    /**
     * getColumnIndexOrThrow throws if a column is missing from the cursor's projection.
     */
    private fun Cursor.readItem(): NavigationItem {
        return NavigationItem(
            getString(getColumnIndexOrThrow(COLUMN_BIZ_ID)),
            getInt(getColumnIndexOrThrow(COLUMN_POSITION)),
            getString(getColumnIndexOrThrow(COLUMN_OPERA))
        )
    }
}
