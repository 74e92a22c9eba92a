package com.alrivik.files.db;

import android.webkit.ValueCallback;

import com.alrivik.files.util.FileThreadManager;

import java.util.List;
import java.util.Map;

/**
 * The file database (FileDBManager) for callers off its own code: a statement is run on the file
 * worker and its count of changed rows handed back (-1 when it fails); a query is run on the calling
 * thread.
 */
public final class FileDBHelper {
    private FileDBHelper() {
    }

    public static void execSql(String sql, String[] args, ValueCallback<Integer> callback) {
        FileThreadManager.post(FileThreadManager.THREAD_FILE, () -> {
            int changed;
            FileDBManager manager = FileDBManager.getInstance().openDatabase();
            try {
                changed = manager.execSql(sql, args);
            } catch (RuntimeException e) {
                changed = -1;
            } finally {
                manager.closeDatabase();
            }
            if (callback != null) {
                callback.onReceiveValue(changed);
            }
        });
    }

    public static List<Map<String, Object>> query(String[] columns, String selection, String[] selectionArgs,
                                                  String groupBy, String orderBy, String limit) {
        FileDBManager manager = FileDBManager.getInstance().openDatabase();
        try {
            return manager.query(columns, selection, selectionArgs, groupBy, orderBy, limit);
        } finally {
            manager.closeDatabase();
        }
    }
}
