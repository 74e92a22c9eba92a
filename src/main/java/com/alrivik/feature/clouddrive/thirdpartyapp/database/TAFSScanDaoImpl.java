/*
 * Reads and writes scan records in the single table. Each public method gets the database from
 * TAFSScanDBManager.open and calls close in a finally block, which keeps the reference count
 * balanced even when an error occurs. Inserts and deletes run inside a transaction. Exceptions are
 * caught and turned into false, 0 or the list built so far, so callers never see them.
 */
package com.alrivik.feature.clouddrive.thirdpartyapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class TAFSScanDaoImpl implements TAFSScanDao {

    /**
     * Used only to open the shared database.
     */
    private final Context context;

    public TAFSScanDaoImpl(Context context) {
        this.context = context;
    }

    /**
     * Copies the five record fields into their columns and leaves _ID to AUTOINCREMENT.
     * insertOrThrow throws on failure, which makes the caller skip setTransactionSuccessful.
     * Returns 1 per row so the caller can count inserted rows.
     */
    private int insertRecord(SQLiteDatabase db, TAFSScanRecord record) {
        ContentValues cv = new ContentValues();
        cv.put(TAFSScanDatabase.RecordColumns.APP_NAME, record.getAppName());
        cv.put(TAFSScanDatabase.RecordColumns.CATEGORY_NAME, record.getCategoryName());
        cv.put(TAFSScanDatabase.RecordColumns.FOLDER_ALIAS, record.getFolderAlias());
        cv.put(TAFSScanDatabase.RecordColumns.FILE_PATH, record.getPath());
        cv.put(TAFSScanDatabase.RecordColumns.META_INFO, record.getExtra());
        db.insertOrThrow(TAFSScanDatabase.TABLE_NAME, null, cv);
        return 1;
    }

    /**
     * Selects _ID plus the five data columns, passing the filter, grouping, ordering and limit
     * arguments straight to SQLiteDatabase.query.
     */
    private Cursor queryRecords(SQLiteDatabase db, String selection, String[] selectArgs,
                                   String groupBy, String having, String orderBy, String limit) throws Exception {
        return db.query(TAFSScanDatabase.TABLE_NAME, new String[]{
                        TAFSScanDatabase.RecordColumns._ID,
                        TAFSScanDatabase.RecordColumns.APP_NAME,
                        TAFSScanDatabase.RecordColumns.CATEGORY_NAME,
                        TAFSScanDatabase.RecordColumns.FOLDER_ALIAS,
                        TAFSScanDatabase.RecordColumns.FILE_PATH,
                        TAFSScanDatabase.RecordColumns.META_INFO},
                selection, selectArgs, groupBy, having, orderBy, limit);
    }

    @Override
    public boolean insert(Collection<TAFSScanRecord> records) {
        final SQLiteDatabase database = TAFSScanDBManager.getInstance().open(context);
        int count = 0;
        // All or nothing: if the third of three inserts throws, endTransaction rolls back the
        // first two and the method returns false.
        database.beginTransaction();
        try {
            for (TAFSScanRecord value : records) {
                count += insertRecord(database, value);
            }
            database.setTransactionSuccessful();
            // An empty collection commits nothing and returns false.
            return count > 0;
        } catch (Exception e) {
        } finally {
            database.endTransaction();
            TAFSScanDBManager.getInstance().close();
        }
        return false;
    }

    @Override
    public List<TAFSScanRecord> query(String selection, String[] selectArgs,
                                           String groupBy, String having, String orderBy, String limit) {
        // Never null: an error or an empty result gives an empty list.
        List<TAFSScanRecord> resultItems = new LinkedList<>();

        final SQLiteDatabase database = TAFSScanDBManager.getInstance().open(context);
        Cursor cursor = null;
        try {
            cursor = queryRecords(database, selection, selectArgs, groupBy, having, orderBy, limit);
            // moveToFirst is false for a cursor with no rows, so the loop body is skipped.
            if (cursor.moveToFirst()) {
                do {
                    TAFSScanRecord item = new TAFSScanRecord();
                    // _ID is selected but not copied into the record.
                    item.setAppName(cursor.getString(cursor.getColumnIndex(TAFSScanDatabase.RecordColumns.APP_NAME)));
                    item.setCategoryName(cursor.getString(cursor.getColumnIndex(TAFSScanDatabase.RecordColumns.CATEGORY_NAME)));
                    item.setFolderAlias(cursor.getString(cursor.getColumnIndex(TAFSScanDatabase.RecordColumns.FOLDER_ALIAS)));
                    item.setPath(cursor.getString(cursor.getColumnIndex(TAFSScanDatabase.RecordColumns.FILE_PATH)));
                    item.setExtra(cursor.getString(cursor.getColumnIndex(TAFSScanDatabase.RecordColumns.META_INFO)));
                    resultItems.add(item);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            // Closing the cursor has its own try, so a failure there cannot stop the database
            // close below.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
            }
            TAFSScanDBManager.getInstance().close();
        }
        return resultItems;
    }

    @Override
    public long getCount(String selection, String[] selectArgs) {
        final SQLiteDatabase database = TAFSScanDBManager.getInstance().open(context);
        long count = 0;
        try {
            // A null selection counts every row. An error leaves the count at 0.
            count = DatabaseUtils.queryNumEntries(database, TAFSScanDatabase.TABLE_NAME, selection, selectArgs);
        } catch (Exception e) {
        } finally {
            TAFSScanDBManager.getInstance().close();
        }
        return count;
    }

    @Override
    public boolean delete(String whereClause, String[] whereArgs) {
        final SQLiteDatabase database = TAFSScanDBManager.getInstance().open(context);
        database.beginTransaction();
        try {
            // Returns the number of rows removed. A null whereClause removes all rows.
            int count = database.delete(TAFSScanDatabase.TABLE_NAME, whereClause, whereArgs);
            database.setTransactionSuccessful();
            // False when nothing matched, even though the transaction committed.
            return count > 0;
        } catch (Exception ignore) {
        } finally {
            database.endTransaction();
            TAFSScanDBManager.getInstance().close();
        }
        return false;
    }

}
