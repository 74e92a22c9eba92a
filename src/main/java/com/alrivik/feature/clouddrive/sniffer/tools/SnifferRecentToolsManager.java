package com.alrivik.feature.clouddrive.sniffer.tools;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.thread.ThreadManager;

/**
 * The tools used lately, which the sniffer's and the web toolbox's recent list show: a row a tool in
 * the recent tools' table (SnifferToolsRecordDao reads it), with the time it was last used.
 */
public final class SnifferRecentToolsManager {
    private SnifferRecentToolsManager() {
    }

    /** Records, off the main thread, that the tool (its menu item id; 0 is none) was used now. */
    public static void recordToolUsed(int toolId) {
        if (toolId == 0) {
            return;
        }
        ThreadManager.execute(() -> {
            SQLiteDatabase database = new SnifferToolsSqliteHelper(ContextManager.getContext()).getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(SnifferMyToolsTableDef.TOOL_ID, toolId);
            values.put(SnifferMyToolsTableDef.LAST_USE_TIME, System.currentTimeMillis());
            if (database.update(SnifferMyToolsTableDef.TABLE_NAME, values, SnifferMyToolsTableDef.TOOL_ID + "=?",
                    new String[]{String.valueOf(toolId)}) == 0) {
                database.insert(SnifferMyToolsTableDef.TABLE_NAME, null, values);
            }
            database.close();
        });
    }
}
