package com.alrivik.feature.clouddrive.thirdpartyapp.database;

import java.util.Collection;
import java.util.List;

/**
 * The store of third-party app files found by the scan: records in, records out by a SQL
 * selection, their count, and deletion.
 */
public interface TAFSScanDao {
    boolean insert(Collection<TAFSScanRecord> records);

    List<TAFSScanRecord> query(String selection, String[] selectArgs, String groupBy, String having, String orderBy, String limit);

    long getCount(String selection, String[] selectArgs);

    boolean delete(String whereClause, String[] whereArgs);
}
