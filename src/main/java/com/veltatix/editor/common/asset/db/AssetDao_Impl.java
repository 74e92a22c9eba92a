/*
 * Stores and reads AssetEntity rows in the AssetEntity table through Room, turning each entity
 * field into a bound SQL parameter on the way in and back into an AssetEntity on the way out. The
 * constructor builds three entity adapters (insert, delete by id, update by id) and one shared
 * statement that empties the table. The write methods run these inside a transaction on the shared
 * RoomDatabase. The read methods acquire a pooled RoomSQLiteQuery, bind their arguments, walk a
 * Cursor and copy its thirteen columns into new entities. Each DAO method and adapter callback
 * first asks the static $surgeonFlag hook whether it handles that method's key, and if so forwards
 * the call to it and skips the Room logic.
 */
package com.veltatix.editor.common.asset.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public final class AssetDao_Impl implements AssetDao {
    /**
     * Static hook checked at the top of each DAO method and adapter callback. When
     * InstrumentAPI.support accepts it for that method's key string, the method passes its
     * receiver and arguments to surgeon$dispatch, returns that result and never touches the
     * database.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Shared by every adapter, statement and query below, so every transaction begins and ends on
     * this one database.
     */
    private final RoomDatabase database;

    /**
     * Writes all thirteen columns of an entity with INSERT OR ABORT, so a constraint conflict
     * fails the statement instead of replacing the existing row.
     */
    private final EntityInsertionAdapter<AssetEntity> insertionAdapter;

    /**
     * Removes a row by id only; every other field of the entity passed in is ignored.
     */
    private final EntityDeletionOrUpdateAdapter<AssetEntity> deletionAdapter;

    /**
     * Rewrites all thirteen columns of the row whose id matches the entity's id.
     */
    private final EntityDeletionOrUpdateAdapter<AssetEntity> updateAdapter;

    /**
     * Parameterless DELETE statement used only by deleteAllAsset, which acquires and releases it
     * on each call.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    static {
        // Passes fixed numbers to ReportUtil once, when the class is loaded; no DAO logic depends
        // on this.
        ReportUtil.addClassCallTime(1755422702);
        ReportUtil.addClassCallTime(1949581272);
    }

    /**
     * Only builds the adapters and the shared statement. Their SQL comes from each createQuery,
     * which the adapters call when they need a compiled statement, so no SQL runs here.
     */
    public AssetDao_Impl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<AssetEntity>(roomDatabase) {
            private static transient ISurgeon $surgeonFlag;

            // Fills parameters 1 to 13 in the same order as the column list in createQuery.
            // Nullable String fields go in as SQL NULL through bindNull, and the int fields are
            // widened to long for bindLong. Reordering either list without the other would
            // silently write values into the wrong columns.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AssetEntity assetEntity) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, supportSQLiteStatement, assetEntity});
                    return;
                }
                if (assetEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, assetEntity.getId());
                }
                if (assetEntity.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, assetEntity.getName());
                }
                // The int fields (type, version, the two aspect-ratio values, ratioFlag,
                // isPostPackage) can never be null, so they are bound directly with no null
                // branch.
                supportSQLiteStatement.bindLong(3, (long) assetEntity.getType());
                if (assetEntity.getPackageId() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, assetEntity.getPackageId());
                }
                if (assetEntity.getAssetPath() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, assetEntity.getAssetPath());
                }
                if (assetEntity.getLicPath() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, assetEntity.getLicPath());
                }
                if (assetEntity.getCoverPath() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, assetEntity.getCoverPath());
                }
                supportSQLiteStatement.bindLong(8, (long) assetEntity.getVersion());
                supportSQLiteStatement.bindLong(9, (long) assetEntity.getSupportedAspectRatio());
                // defaultAspectRatio is read as a field, not through a getter, and the reads in
                // the query methods assign that same field directly.
                supportSQLiteStatement.bindLong(10, (long) assetEntity.defaultAspectRatio);
                supportSQLiteStatement.bindLong(11, (long) assetEntity.getRatioFlag());
                supportSQLiteStatement.bindLong(12, (long) assetEntity.getIsPostPackage());
                if (assetEntity.getExtended() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, assetEntity.getExtended());
                }
            }

            public String createQuery() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
                }
                // Thirteen placeholders, one per listed column; their positions are the indices
                // bind uses.
                return "INSERT OR ABORT INTO `AssetEntity` (`id`,`name`,`type`,`packageId`,`assetPath`,`licPath`,`coverPath`,`version`,`supportedAspectRatio`,`defaultAspectRatio`,`ratioFlag`,`isPostPackage`,`extended`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<AssetEntity>(roomDatabase) {
            private static transient ISurgeon $surgeonFlag;

            // Binds only parameter 1, the id that selects the row. A null id binds NULL, and since
            // id = NULL is never true in SQL, such an entity deletes nothing.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AssetEntity assetEntity) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, supportSQLiteStatement, assetEntity});
                    return;
                }
                if (assetEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, assetEntity.getId());
                }
            }

            public String createQuery() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
                }
                return "DELETE FROM `AssetEntity` WHERE `id` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<AssetEntity>(roomDatabase) {
            private static transient ISurgeon $surgeonFlag;

            // Parameters 1 to 13 are the SET values in column order, and parameter 14 is the WHERE
            // id. The id is bound in both places, so the row keeps its id. With a null id, WHERE
            // id = NULL matches nothing and no row changes.
            public void bind(SupportSQLiteStatement supportSQLiteStatement, AssetEntity assetEntity) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "2")) {
                    iSurgeon.surgeon$dispatch("2", new Object[]{this, supportSQLiteStatement, assetEntity});
                    return;
                }
                if (assetEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, assetEntity.getId());
                }
                if (assetEntity.getName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, assetEntity.getName());
                }
                supportSQLiteStatement.bindLong(3, (long) assetEntity.getType());
                if (assetEntity.getPackageId() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, assetEntity.getPackageId());
                }
                if (assetEntity.getAssetPath() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, assetEntity.getAssetPath());
                }
                if (assetEntity.getLicPath() == null) {
                    supportSQLiteStatement.bindNull(6);
                } else {
                    supportSQLiteStatement.bindString(6, assetEntity.getLicPath());
                }
                if (assetEntity.getCoverPath() == null) {
                    supportSQLiteStatement.bindNull(7);
                } else {
                    supportSQLiteStatement.bindString(7, assetEntity.getCoverPath());
                }
                supportSQLiteStatement.bindLong(8, (long) assetEntity.getVersion());
                supportSQLiteStatement.bindLong(9, (long) assetEntity.getSupportedAspectRatio());
                supportSQLiteStatement.bindLong(10, (long) assetEntity.defaultAspectRatio);
                supportSQLiteStatement.bindLong(11, (long) assetEntity.getRatioFlag());
                supportSQLiteStatement.bindLong(12, (long) assetEntity.getIsPostPackage());
                if (assetEntity.getExtended() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, assetEntity.getExtended());
                }
                // This is the WHERE key, so it must stay in position 14, after all the SET values.
                if (assetEntity.getId() == null) {
                    supportSQLiteStatement.bindNull(14);
                } else {
                    supportSQLiteStatement.bindString(14, assetEntity.getId());
                }
            }

            public String createQuery() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
                }
                // The fourteen placeholders line up with the fourteen binds above: thirteen SET
                // values, then the WHERE id.
                return "UPDATE OR ABORT `AssetEntity` SET `id` = ?,`name` = ?,`type` = ?,`packageId` = ?,`assetPath` = ?,`licPath` = ?,`coverPath` = ?,`version` = ?,`supportedAspectRatio` = ?,`defaultAspectRatio` = ?,`ratioFlag` = ?,`isPostPackage` = ?,`extended` = ? WHERE `id` = ?";
            }
        };
        // Has no bind method because the query takes no arguments.
        this.deleteAllStatement = new SharedSQLiteStatement(roomDatabase) {
            private static transient ISurgeon $surgeonFlag;

            public String createQuery() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    return (String) iSurgeon.surgeon$dispatch("1", new Object[]{this});
                }
                // Has no WHERE clause, so every row of the table is removed.
                return "DELETE  FROM AssetEntity";
            }
        };
    }

    /**
     * Inserts all given entities in one transaction. If any insert aborts, the exception
     * propagates, setTransactionSuccessful is skipped, and endTransaction rolls back the rows this
     * call already wrote. An empty array commits an empty transaction.
     */
    public void insertAsset(AssetEntity... assetEntityArr) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this, assetEntityArr});
            return;
        }
        // Throws if the caller is inside one of Room's suspending transactions, before this
        // blocking transaction is opened.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(assetEntityArr);
            this.database.setTransactionSuccessful();
        } finally {
            // Runs on success and on failure. Without the successful flag set, ending the
            // transaction rolls it back.
            this.database.endTransaction();
        }
    }

    /**
     * Deletes each entity by id in one transaction. Entities with no matching row are passed over
     * without error, and a failure part way through rolls back the earlier deletes of this call.
     */
    public void deleteAsset(AssetEntity... assetEntityArr) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this, assetEntityArr});
            return;
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // handleMultiple returns the number of affected rows, but the value is dropped, so
            // callers cannot tell how many rows were removed.
            this.deletionAdapter.handleMultiple(assetEntityArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Updates each entity by id in one transaction. An entity whose id has no row changes nothing
     * and raises no error. A conflict under UPDATE OR ABORT throws and rolls back the whole call.
     */
    public void updateAsset(AssetEntity... assetEntityArr) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, assetEntityArr});
            return;
        }
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The affected-row count from handleMultiple is discarded here as well.
            this.updateAdapter.handleMultiple(assetEntityArr);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Empties the table inside a transaction.
     */
    public void deleteAllAsset() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        this.database.assertNotSuspendingTransaction();
        // Acquired before the transaction begins and released in the finally block after it ends,
        // so the shared statement goes back for reuse whether the delete succeeds or throws.
        SupportSQLiteStatement acquire = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // The returned count of deleted rows is not used.
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(acquire);
        }
    }

    /**
     * Looks up one row by id and copies it into a new AssetEntity, or returns null when no row
     * matches. A null argument binds NULL, and because id = NULL never matches, the result is then
     * null.
     */
    public AssetEntity getAsset(String str) {
        AssetEntity assetEntity;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (AssetEntity) iSurgeon.surgeon$dispatch("5", new Object[]{this, str});
        }
        // The second argument is the number of bind slots (1) the pooled query must have; the
        // query is returned to the pool in the finally block.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM AssetEntity WHERE id =  ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor into memory first; null means no cancellation
        // signal.
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Each column index is looked up by name once, before any row is read, so the mapping
            // does not depend on the column order of SELECT *. A renamed or missing column makes
            // this throw instead of reading the wrong column.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "packageId");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "assetPath");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "licPath");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "coverPath");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "version");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "supportedAspectRatio");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "defaultAspectRatio");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "ratioFlag");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "isPostPackage");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "extended");
            // Only the first row is read. If several rows matched, the rest are ignored.
            if (query.moveToFirst()) {
                assetEntity = new AssetEntity();
                assetEntity.setId(query.getString(columnIndexOrThrow));
                assetEntity.setName(query.getString(columnIndexOrThrow2));
                // On Android's SQLite cursor, getInt returns 0 for a NULL column, so a missing
                // numeric value comes back as 0 rather than failing.
                assetEntity.setType(query.getInt(columnIndexOrThrow3));
                assetEntity.setPackageId(query.getString(columnIndexOrThrow4));
                assetEntity.setAssetPath(query.getString(columnIndexOrThrow5));
                assetEntity.setLicPath(query.getString(columnIndexOrThrow6));
                assetEntity.setCoverPath(query.getString(columnIndexOrThrow7));
                assetEntity.setVersion(query.getInt(columnIndexOrThrow8));
                assetEntity.setSupportedAspectRatio(query.getInt(columnIndexOrThrow9));
                assetEntity.defaultAspectRatio = query.getInt(columnIndexOrThrow10);
                assetEntity.setRatioFlag(query.getInt(columnIndexOrThrow11));
                assetEntity.setIsPostPackage(query.getInt(columnIndexOrThrow12));
                assetEntity.setExtended(query.getString(columnIndexOrThrow13));
            } else {
                // No matching row leaves the cursor empty, so the method returns null rather than
                // an empty entity.
                assetEntity = null;
            }
        } finally {
            // Closes the cursor and returns the query to the pool even if reading a column throws.
            query.close();
            acquire.release();
        }
        return assetEntity;
    }

    /**
     * Same lookup as the one-argument version, but the row's type must also equal i. For example,
     * id "a" stored with type 2 is found for i = 2 and gives null for i = 3.
     */
    public AssetEntity getAsset(String str, int i) {
        AssetEntity assetEntity;
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            return (AssetEntity) iSurgeon.surgeon$dispatch("6", new Object[]{this, str, Integer.valueOf(i)});
        }
        // Two bind slots: the id in slot 1 and the type in slot 2.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM AssetEntity WHERE id =  ? AND type = ?", 2);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        // The int type is widened to long for binding; every int value fits, so nothing is lost.
        acquire.bindLong(2, (long) i);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "packageId");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "assetPath");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "licPath");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "coverPath");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "version");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "supportedAspectRatio");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "defaultAspectRatio");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "ratioFlag");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "isPostPackage");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "extended");
            // As in the id-only lookup, only the first matching row is mapped.
            if (query.moveToFirst()) {
                assetEntity = new AssetEntity();
                assetEntity.setId(query.getString(columnIndexOrThrow));
                assetEntity.setName(query.getString(columnIndexOrThrow2));
                assetEntity.setType(query.getInt(columnIndexOrThrow3));
                assetEntity.setPackageId(query.getString(columnIndexOrThrow4));
                assetEntity.setAssetPath(query.getString(columnIndexOrThrow5));
                assetEntity.setLicPath(query.getString(columnIndexOrThrow6));
                assetEntity.setCoverPath(query.getString(columnIndexOrThrow7));
                assetEntity.setVersion(query.getInt(columnIndexOrThrow8));
                assetEntity.setSupportedAspectRatio(query.getInt(columnIndexOrThrow9));
                assetEntity.defaultAspectRatio = query.getInt(columnIndexOrThrow10);
                assetEntity.setRatioFlag(query.getInt(columnIndexOrThrow11));
                assetEntity.setIsPostPackage(query.getInt(columnIndexOrThrow12));
                assetEntity.setExtended(query.getString(columnIndexOrThrow13));
            } else {
                assetEntity = null;
            }
        } finally {
            query.close();
            acquire.release();
        }
        return assetEntity;
    }

    /**
     * Returns every row whose type equals i in a new list. An unmatched type gives an empty list,
     * never null. With no ORDER BY, the order is whatever SQLite returns.
     */
    public List<AssetEntity> getAssetList(int i) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            return (List) iSurgeon.surgeon$dispatch("7", new Object[]{this, Integer.valueOf(i)});
        }
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM AssetEntity WHERE type =  ?", 1);
        acquire.bindLong(1, (long) i);
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        ArrayList<AssetEntity> arrayList;
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "packageId");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "assetPath");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "licPath");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "coverPath");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "version");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "supportedAspectRatio");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "defaultAspectRatio");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "ratioFlag");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "isPostPackage");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "extended");
            // Sized to the cursor's row count. moveToNext then starts before the first row and
            // visits each row exactly once.
            arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                AssetEntity assetEntity = new AssetEntity();
                assetEntity.setId(query.getString(columnIndexOrThrow));
                assetEntity.setName(query.getString(columnIndexOrThrow2));
                assetEntity.setType(query.getInt(columnIndexOrThrow3));
                assetEntity.setPackageId(query.getString(columnIndexOrThrow4));
                assetEntity.setAssetPath(query.getString(columnIndexOrThrow5));
                assetEntity.setLicPath(query.getString(columnIndexOrThrow6));
                assetEntity.setCoverPath(query.getString(columnIndexOrThrow7));
                assetEntity.setVersion(query.getInt(columnIndexOrThrow8));
                assetEntity.setSupportedAspectRatio(query.getInt(columnIndexOrThrow9));
                assetEntity.defaultAspectRatio = query.getInt(columnIndexOrThrow10);
                assetEntity.setRatioFlag(query.getInt(columnIndexOrThrow11));
                assetEntity.setIsPostPackage(query.getInt(columnIndexOrThrow12));
                assetEntity.setExtended(query.getString(columnIndexOrThrow13));
                // Each row gets its own new AssetEntity, so the entities in the list are never
                // shared objects.
                arrayList.add(assetEntity);
            }
        } finally {
            query.close();
            acquire.release();
        }
        return arrayList;
    }

    /**
     * Returns every row with the given packageId. A null argument binds NULL, and since packageId
     * = NULL never matches, the list is then empty; it does not list rows whose packageId is NULL.
     */
    public List<AssetEntity> getAssetList(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "8")) {
            return (List) iSurgeon.surgeon$dispatch("8", new Object[]{this, str});
        }
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM AssetEntity WHERE packageId =  ?", 1);
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        ArrayList<AssetEntity> arrayList;
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "id");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "name");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "type");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "packageId");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "assetPath");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "licPath");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "coverPath");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "version");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "supportedAspectRatio");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "defaultAspectRatio");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "ratioFlag");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "isPostPackage");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "extended");
            // An empty result still yields an empty list of capacity 0, never null.
            arrayList = new ArrayList<>(query.getCount());
            while (query.moveToNext()) {
                AssetEntity assetEntity = new AssetEntity();
                assetEntity.setId(query.getString(columnIndexOrThrow));
                assetEntity.setName(query.getString(columnIndexOrThrow2));
                assetEntity.setType(query.getInt(columnIndexOrThrow3));
                assetEntity.setPackageId(query.getString(columnIndexOrThrow4));
                assetEntity.setAssetPath(query.getString(columnIndexOrThrow5));
                assetEntity.setLicPath(query.getString(columnIndexOrThrow6));
                assetEntity.setCoverPath(query.getString(columnIndexOrThrow7));
                assetEntity.setVersion(query.getInt(columnIndexOrThrow8));
                assetEntity.setSupportedAspectRatio(query.getInt(columnIndexOrThrow9));
                assetEntity.defaultAspectRatio = query.getInt(columnIndexOrThrow10);
                assetEntity.setRatioFlag(query.getInt(columnIndexOrThrow11));
                assetEntity.setIsPostPackage(query.getInt(columnIndexOrThrow12));
                assetEntity.setExtended(query.getString(columnIndexOrThrow13));
                arrayList.add(assetEntity);
            }
        } finally {
            query.close();
            acquire.release();
        }
        // The list is built on each call, so changing it does not touch the database.
        return arrayList;
    }
}
