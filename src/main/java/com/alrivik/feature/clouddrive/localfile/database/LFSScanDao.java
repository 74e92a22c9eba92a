/*
 * Storage operations on scan records, taking SQL clause fragments and bound arguments exactly as
 * the caller writes them.
 */
package com.alrivik.feature.clouddrive.localfile.database;

import java.util.Collection;
import java.util.List;

public interface LFSScanDao {

    List<LFSScanRecord> query(String selection, String[] selectionArgs,
            String groupBy, String having,
            String orderBy, String limit);

    boolean insert(Collection<LFSScanRecord> records);

    boolean delete(String whereClause, String[] whereArgs);

    long getCount(String whereClause, String[] whereArgs);
}
