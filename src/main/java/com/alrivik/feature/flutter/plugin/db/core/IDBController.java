/*
 * Declares the database operations a controller offers: batch insert-or-update of PhotoData rows,
 * queries that return rows as column-name maps, counts, field-map updates, raw SQL per table, and
 * close.
 */
package com.alrivik.feature.flutter.plugin.db.core;

import com.alrivik.feature.flutter.plugin.db.PhotoData;

import java.util.List;
import java.util.Map;

public interface IDBController {
    int insertOrUpdate(String table, List<PhotoData> photoDatas);
    List<Map<String, Object>> query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy);
    void close();

    long getCount(String table, String selection, String[] selectionArgs);
    int update(String table, Map<String, String> updateFields, String whereClause, String[] whereArgs);

    int execSQL(String table, String sql, String[] bindArgs);
}
