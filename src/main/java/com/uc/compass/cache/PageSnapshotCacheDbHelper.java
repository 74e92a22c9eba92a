/*
 * Stores page snapshot cache entries as rows of one SQLite table, keyed by each entry's cache key,
 * and reads them back into a map. insertItem writes or replaces a row. It then trims the table to
 * the configured maximum count by removing the rows with the oldest timestamps. The data methods
 * (insert, load, delete, count) get the database from SQLiteOpenHelper and do not close it, so the
 * helper's connection stays shared between calls. Each of them catches exceptions, logs them and
 * returns false, 0 or an empty map.
 */
package com.uc.compass.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Database helper for PageSnapshotCache
 */
public class PageSnapshotCacheDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "PageSnapshotCache";

    /**
     * File name of the database. SQLiteOpenHelper compares the version below with the stored one
     * and calls onUpgrade when it is higher.
     */
    private static final String DATABASE_NAME = "cps_cache.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_SNAPSHOTS = "snapshots";
    /**
     * Holds the entry's cache key. Because it is the primary key, there is at most one row per
     * key.
     */
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_VERSION = "version";
    private static final String COLUMN_DATA = "data";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_URL_PATH = "url_path";
    private static final String COLUMN_URL_PARAMS = "url_params";
    private static final String COLUMN_TIMESTAMP = "timestamp";
    private static final String COLUMN_EXPIRE_TIME = "expire_time";
    private static final String COLUMN_POLICY = "policy";
    private static final String COLUMN_MATCH_STRATEGY = "match_strategy";
    private static final String COLUMN_PERSISTED = "persisted";

    /**
     * The policy, match_strategy and persisted columns default to 0. timestamp sets eviction
     * order, and an expire_time of 0 or below is never removed by deleteExpired.
     */
    private static final String CREATE_TABLE_SNAPSHOTS =
            "CREATE TABLE " + TABLE_SNAPSHOTS + " (" +
                    COLUMN_ID + " TEXT PRIMARY KEY, " +
                    COLUMN_VERSION + " TEXT, " +
                    COLUMN_DATA + " TEXT, " +
                    COLUMN_NAME + " TEXT, " +
                    COLUMN_URL_PATH + " TEXT, " +
                    COLUMN_URL_PARAMS + " TEXT, " +
                    COLUMN_TIMESTAMP + " INTEGER, " +
                    COLUMN_EXPIRE_TIME + " INTEGER, " +
                    COLUMN_POLICY + " INTEGER DEFAULT 0, " +
                    COLUMN_MATCH_STRATEGY + " INTEGER DEFAULT 0, " +
                    COLUMN_PERSISTED + " INTEGER DEFAULT 0" +
                    ");";

    static {
        ReportUtil.addClassCallTime(1766547827);
    }

    /**
     * No cursor factory is passed. The database file is created or opened on the first
     * getWritableDatabase or getReadableDatabase call, not here.
     */
    public PageSnapshotCacheDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file has no schema yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SNAPSHOTS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The table is dropped and rebuilt on a version change, so every stored snapshot is
        // discarded rather than migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SNAPSHOTS);
        onCreate(db);
    }

    /**
     * Insert a snapshot item into the database
     * @param item The cache entry to insert
     * @return true if successful, false otherwise
     */
    public boolean insertItem(final PageSnapshotCache.CacheEntry item) {
        // A null entry writes nothing and reports failure.
        if (item == null) {
            return false;
        }

        // The size limit is decided by the entry itself. Oversized data is never written, and no
        // older row is evicted for it.
        if (item.isDataSizeExceeded()) {
            Log.w(TAG, "Cache entry data size exceeds limit, skipping insertion");
            return false;
        }

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            if (db != null && db.isOpen()) {
                ContentValues values = new ContentValues();
                // The row id is the same cache key that loadAllItems uses as the map key, so
                // storing an entry with an existing key replaces that row.
                values.put(COLUMN_ID, item.getCacheKey());
                values.put(COLUMN_VERSION, item.version);
                values.put(COLUMN_DATA, item.data);
                values.put(COLUMN_NAME, item.name);
                values.put(COLUMN_URL_PATH, item.urlPath);
                values.put(COLUMN_URL_PARAMS, item.urlParams);
                values.put(COLUMN_TIMESTAMP, item.timestamp);
                values.put(COLUMN_EXPIRE_TIME, item.expireTime);
                values.put(COLUMN_POLICY, item.policy);
                values.put(COLUMN_MATCH_STRATEGY, item.matchStrategy);
                values.put(COLUMN_PERSISTED, item.persisted ? 1 : 0);

                // Use CONFLICT_REPLACE to overwrite an existing row with the same id
                long result = db.insertWithOnConflict(TABLE_SNAPSHOTS, null, values, SQLiteDatabase.CONFLICT_REPLACE);

                // If insertion successful, check if we need to clean up old entries
                if (result != -1) {
                    // Trimming happens only after a successful write, so the new row is already
                    // included in the count.
                    cleanupOldEntries(db);
                }

                // insertWithOnConflict returns -1 on failure and the new row id otherwise.
                return result != -1;
            } else {
                Log.w(TAG, "Database is not open, cannot insert item");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error inserting snapshot", e);
        }
        return false;
    }

    /**
     * Clean up old entries if database size exceeds maximum count
     * @param db Database instance
     */
    private void cleanupOldEntries(final SQLiteDatabase db) {
        try {
            // getItemCount fetches a readable handle from the same helper. If it fails it returns
            // 0, and then no trimming happens.
            int count = getItemCount();
            int maxCount = PageSnapshotCacheSettings.getMaxCacheEntries(); // Use dynamic config

            // Example: with a limit of 50 and 53 rows, LIMIT 3 selects the three ids with the
            // smallest timestamps. Among equal timestamps, the query does not fix which ones are
            // chosen.
            if (count > maxCount) {
                // Delete oldest entries beyond the limit
                String deleteQuery = "SELECT " + COLUMN_ID + " FROM " + TABLE_SNAPSHOTS +
                        " ORDER BY " + COLUMN_TIMESTAMP + " ASC" +
                        " LIMIT " + (count - maxCount);

                Cursor cursor = db.rawQuery(deleteQuery, null);
                if (cursor != null) {
                    try {
                        // The array is sized from the cursor's row count, so every selected id has
                        // a slot.
                        String[] idsToDelete = new String[cursor.getCount()];
                        int index = 0;
                        while (cursor.moveToNext()) {
                            idsToDelete[index++] = cursor.getString(0);
                        }

                        // One "?" is added per id and the ids are bound as arguments instead of
                        // being spliced into the SQL. For example, three ids give "id IN (?,?,?)".
                        if (idsToDelete.length > 0) {
                            StringBuilder placeholders = new StringBuilder();
                            placeholders.append(COLUMN_ID).append(" IN (");

                            for (int i = 0; i < idsToDelete.length; i++) {
                                if (i > 0) {
                                    placeholders.append(",");
                                }
                                placeholders.append("?");
                            }
                            placeholders.append(")");

                            db.delete(TABLE_SNAPSHOTS, placeholders.toString(), idsToDelete);
                        }
                    } finally {
                        cursor.close();
                    }
                }
            }
        } catch (Exception e) {
            // A failed trim is only logged, and insertItem still reports the insert as successful.
            Log.e(TAG, "Error cleaning up old entries", e);
        }
    }

    /**
     * Load all snapshot items from the database
     * @return Map of cache key to CacheEntry objects
     */
    public Map<String, PageSnapshotCache.CacheEntry> loadAllItems() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (db != null && db.isOpen()) {
                // Selects every column of every row, with no filter or ordering.
                cursor = db.query(TABLE_SNAPSHOTS, null, null, null, null, null, null);
                HashMap<String, PageSnapshotCache.CacheEntry> dataMap = new HashMap<>();

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        PageSnapshotCache.CacheEntry entry = new PageSnapshotCache.CacheEntry();
                        // The core columns are looked up with getColumnIndexOrThrow. A missing one
                        // throws, the exception is caught below, and the whole load returns an
                        // empty map.
                        entry.version = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_VERSION));
                        entry.data = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DATA));
                        entry.name = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME));
                        entry.urlPath = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URL_PATH));
                        entry.urlParams = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URL_PARAMS));
                        entry.timestamp = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_TIMESTAMP));
                        entry.expireTime = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_EXPIRE_TIME));

                        // Optional columns are read only when present
                        int policyIndex = cursor.getColumnIndex(COLUMN_POLICY);
                        if (policyIndex >= 0) {
                            entry.policy = cursor.getInt(policyIndex);
                        }

                        int matchStrategyIndex = cursor.getColumnIndex(COLUMN_MATCH_STRATEGY);
                        if (matchStrategyIndex >= 0) {
                            entry.matchStrategy = cursor.getInt(matchStrategyIndex);
                        }

                        int persistedIndex = cursor.getColumnIndex(COLUMN_PERSISTED);
                        if (persistedIndex >= 0) {
                            // persisted is stored as 1 or 0, so any other stored value reads as
                            // false.
                            entry.persisted = cursor.getInt(persistedIndex) == 1;
                        }

                        // Only include valid entries
                        if (entry.isValid()) {
                            // The key is recomputed from the loaded fields rather than read from
                            // the id column. If two rows yield the same key, the later row
                            // overwrites the earlier one in the map.
                            String key = entry.getCacheKey();
                            dataMap.put(key, entry);
                        }
                    }
                }

                // An empty table gives an empty map, not null.
                return dataMap;
            } else {
                Log.w(TAG, "Database is not open, cannot load items");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error loading all snapshots", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Important: Do not close the database here!
        }
        // Reached when the database is not open or an exception was thrown, so callers cannot tell
        // a failure from an empty table.
        return new HashMap<>();
    }

    /**
     * Delete expired snapshot items
     * @return Number of deleted items
     */
    public int deleteExpired() {
        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            if (db != null && db.isOpen()) {
                // expire_time is compared with the current wall-clock time in milliseconds, so it
                // is treated as an absolute time in milliseconds. For example, a row with
                // expire_time 1000 is deleted when now is 2000, while a row with 0 stays.
                long currentTime = System.currentTimeMillis();
                int deleted = db.delete(TABLE_SNAPSHOTS,
                        COLUMN_EXPIRE_TIME + ">0 AND " + COLUMN_EXPIRE_TIME + "<?",
                        new String[]{String.valueOf(currentTime)});
                return deleted;
            } else {
                Log.w(TAG, "Database is not open, cannot delete expired items");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error deleting expired snapshots", e);
        }
        return 0;
    }

    /**
     * Delete snapshot items by name
     * @param name Name of the entries
     * @return Number of deleted items
     */
    public int deleteByName(String name) {
        // A null or empty name deletes nothing and returns 0, instead of matching rows whose name
        // is empty or null.
        if (android.text.TextUtils.isEmpty(name)) {
            return 0;
        }

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            if (db != null && db.isOpen()) {
                // Matches the name exactly and removes every row that has it.
                int deleted = db.delete(TABLE_SNAPSHOTS,
                        COLUMN_NAME + "=?",
                        new String[]{name});
                return deleted;
            } else {
                Log.w(TAG, "Database is not open, cannot delete items by name");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error deleting snapshots for name: " + name, e);
        }
        return 0;
    }

    /**
     * Delete snapshot items by URL path
     * @param urlPath URL path to match
     * @return Number of deleted items
     */
    public int deleteByUrlPath(String urlPath) {
        // A null or empty path returns 0 without touching the table.
        if (android.text.TextUtils.isEmpty(urlPath)) {
            return 0;
        }

        SQLiteDatabase db = null;
        try {
            db = this.getWritableDatabase();
            if (db != null && db.isOpen()) {
                // Deletes all rows whose url_path equals the argument exactly; url_params is not
                // considered.
                int deleted = db.delete(TABLE_SNAPSHOTS,
                        COLUMN_URL_PATH + "=?",
                        new String[]{urlPath});
                return deleted;
            } else {
                Log.w(TAG, "Database is not open, cannot delete items by URL path");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error deleting snapshots for URL path: " + urlPath, e);
        }
        return 0;
    }

    /**
     * Get total number of snapshot items in the database
     * @return Number of items
     */
    public int getItemCount() {
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
            db = this.getReadableDatabase();
            if (db != null && db.isOpen()) {
                // COUNT(*) always yields exactly one row, read from its first column.
                cursor = db.rawQuery("SELECT COUNT(*) FROM " + TABLE_SNAPSHOTS, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            } else {
                Log.w(TAG, "Database is not open, cannot get snapshot count");
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting snapshot count", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Important: Do not close the database here!
        }
        // 0 is also returned on error, which makes cleanupOldEntries skip trimming.
        return 0;
    }
}
