/*
 * Operations on the transfer-record store: batch upsert returning the stored records, raw column
 * queries as maps, typed record queries, delete by IDs and a row count; query parameters follow
 * SQLite's query arguments.
 */
package com.alrivik.feature.clouddrive.mutualtransfer.db;

import com.alrivik.feature.clouddrive.mutualtransfer.model.MutualTransferRecord;

import java.util.List;
import java.util.Map;

public interface IDBController {
    List<MutualTransferRecord> insertOrUpdate(List<MutualTransferRecord> records);
    List<Map<String, String>> query(String[] columns, String selection, String[] selectionArgs, String groupBy, String orderBy, String limit);
    List<MutualTransferRecord> queryRecord(String selection, String[] selectionArgs, String groupBy, String orderBy, String limit);
    int delete(List<String> ids);
    int getTotal();
}
