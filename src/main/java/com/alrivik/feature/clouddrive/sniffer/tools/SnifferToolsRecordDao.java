/*
 * Keeps a local SQLite log of which tools were used and when, and reads it back as menu items.
 * Writes go through saveAsync, which posts to a background thread. There saveRecordInner calls
 * hasRecord and then either inserts a row or refreshes that row's timestamp. Reads run
 * queryRecords on the calling thread, newest use first, and turn each row's tool id into a
 * MainMenuItem through MenuDataFactory. A single instance, created lazily through InstanceHolder,
 * owns the writable database that the constructor opens.
 */
package com.alrivik.feature.clouddrive.sniffer.tools;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.uc.sdk.ulog.ULog;
import com.alrivik.feature.mainmenu.MainMenuItem;
import com.alrivik.feature.mainmenu.MenuDataFactory;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class SnifferToolsRecordDao {

    private static final String TAG = "RecentToolsRecordDao";
    private final SQLiteDatabase database;
    /**
     * Filled by the static block at the end of the class and shared by both queries; the id column
     * is selected but toMenuItem never reads it.
     */
    private static final String[] columns;


    /**
     * The first call loads InstanceHolder, which runs the private constructor exactly once; JVM
     * class initialisation makes this lazy creation thread-safe.
     */
    public static SnifferToolsRecordDao getInstance() {

        return InstanceHolder.get();
    }

    @Nullable
    private MainMenuItem toMenuItem(Cursor cursor) {

        if (cursor == null) {
            return null;
        }
        int toolId = cursor.getInt(cursor.getColumnIndex(SnifferMyToolsTableDef.TOOL_ID));
        // A tool id that MenuDataFactory cannot map gives null, and queryRecords drops that row.
        MainMenuItem mainMenuItem = MenuDataFactory.getMenuItem(toolId);

        if (mainMenuItem != null) {
            mainMenuItem.setLastUseTime(cursor.getLong(cursor.getColumnIndex(SnifferMyToolsTableDef.LAST_USE_TIME)));
        }
        return mainMenuItem;
    }

    @Nullable
    private List<MainMenuItem> queryRecords(int limitCount, boolean includeHidden) {
        // Zero or a negative count means no LIMIT clause, so getAllTools with -1 reads every row.
        String limit = limitCount > 0 ? String.valueOf(limitCount) : null;
        String sortOrder = String.format("%s DESC, %s DESC", SnifferMyToolsTableDef.LAST_USE_TIME, SnifferMyToolsTableDef.LAST_USE_TIME);
        Cursor cursor = null;
        try {
            cursor = database.query(SnifferMyToolsTableDef.TABLE_NAME, columns, null, null, null, null, sortOrder, limit);
            // An empty table returns null, not an empty list. The list can still come back empty
            // when no row maps to a menu item, so callers must handle both cases.
            if (cursor == null || cursor.getCount() == 0) {
                return null;
            }

            List<MainMenuItem> items = new ArrayList<>();
            while (cursor.moveToNext()) {
                MainMenuItem item = toMenuItem(cursor);
                if (item != null) {
                    if (includeHidden) {
                        items.add(item);
                    } else if (item.getId() != 57) {
                        // items with id 57 are left out unless includeHidden is set
                        items.add(item);
                    }
                }
            }
            return items;
        } catch (Throwable e) {
            // Any failure in the query or the mapping is logged and returns null, the same result
            // as an empty table.
            ULog.e(TAG, "getAllRecordInner error", e);
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private SnifferToolsRecordDao() {
        SnifferToolsSqliteHelper helper = new SnifferToolsSqliteHelper(ContextManager.getApplicationContext());
        // Opening the writable database creates the file and runs the helper's onCreate if needed,
        // on whichever thread first calls getInstance.
        database = helper.getWritableDatabase();
    }

    private boolean hasRecord(int toolId) {
        String selection = SnifferMyToolsTableDef.TOOL_ID + "=?";
        Cursor cursor = null;
        try {
            cursor = database.query(SnifferMyToolsTableDef.TABLE_NAME, columns, selection, new String[]{String.valueOf(toolId)}, null, null, null);
            if (cursor == null) {
                return false;
            }
            // Any non-zero count means the tool is present, so duplicate rows for one tool also
            // count as present.
            return cursor.getCount() != 0;
        } catch (Throwable e) {
            // A failed query falls through to false, so saveRecordInner will insert a new row for
            // the tool.
            ULog.e(TAG, "invoke hasRecord error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public void saveAsync(int toolId) {
        // Returns before the write happens, so getRecentTools called right after may not yet see
        // this use.
        ThreadManager.post(ThreadManager.THREAD_BACKGROUND, () -> saveRecord(toolId));
    }

    private void saveRecord(int toolId) {
        saveRecordInner(toolId);
    }

    private void saveRecordInner(int toolId) {
        // Tool id 0 is never recorded.
        if (toolId == 0) {
            return;
        }
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(SnifferMyToolsTableDef.TOOL_ID, toolId);
            contentValues.put(SnifferMyToolsTableDef.LAST_USE_TIME, System.currentTimeMillis());
            // For example, saveAsync(12) on a fresh table inserts a row; a second call finds it
            // and only moves last_use_time to the new time, for every row with tool_id 12.
            if (!hasRecord(toolId)) {
                database.insert(SnifferMyToolsTableDef.TABLE_NAME, null, contentValues);
            } else {
                String whereClause = SnifferMyToolsTableDef.TOOL_ID + "=?";
                database.update(SnifferMyToolsTableDef.TABLE_NAME, contentValues, whereClause, new String[]{String.valueOf(toolId)});
            }
        } catch (Exception e) {
            ULog.e(TAG, "saveRecordInner error", e);
        }
    }

    /**
     * Returns newest rows first, at most count of them, and keeps items whose id is 57.
     */
    public List<MainMenuItem> getRecentTools(int count) {
        return queryRecords(count, true);
    }

    /**
     * includeRecent is passed on as includeHidden, so false drops items whose id is 57.
     */
    public List<MainMenuItem> getAllTools(boolean includeRecent) {
        return queryRecords(-1, includeRecent);
    }

    private static class InstanceHolder {

        private static final SnifferToolsRecordDao INSTANCE = new SnifferToolsRecordDao();

        static SnifferToolsRecordDao get() {
            return INSTANCE;
        }
    }
    static {
        columns = new String[]{
                SnifferMyToolsTableDef.ID,
                SnifferMyToolsTableDef.TOOL_ID,
                SnifferMyToolsTableDef.LAST_USE_TIME
        };
    }
}
