/*
 * Maps M3U8FileData objects to rows of the M3_U8_FILE_DATA table for greenDAO's AbstractDao, keyed
 * by a Long in _id. Properties fixes each field's ordinal and column name, createTable and
 * dropTable issue the DDL, bindValues writes an entity into a prepared statement at indices 1 to
 * 11, and readKey and the two readEntity methods read cursor columns offset to offset + 10 in the
 * same order. After an insert the base class passes the new row id to updateKeyAfterInsert.
 * Ordinals, bind indices, cursor offsets and the CREATE TABLE column list must stay in step, or
 * values land in the wrong fields.
 */
package com.alrivik.feature.m3u8tomp4.filestore.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class M3U8FileDataDao extends AbstractDao<M3U8FileData, Long> {
    public static final String TABLENAME = "M3_U8_FILE_DATA";
    /**
     * Indices 1 and 2 on this hook serve the static DDL methods, and 3 to 9 serve the instance
     * overrides.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Each Property takes an ordinal, Java type, field name, primary-key flag and column name; the
     * ordinal equals the column's position after offset in readEntity and is one less than its
     * bind index.
     */
    public static class Properties {
        public static final Property CachedFileSize;
        public static final Property CreationDate;
        public static final Property Duration;
        public static final Property FileContentId;
        public static final Property FilePath;
        public static final Property HasCached;
        public static final Property HasSaveToCloud;
        public static final Property Id;
        public static final Property SubFileCachePath;
        public static final Property Thumbnail;
        public static final Property Title;

        static {
            ReportUtil.addClassCallTime(40722027);
            // Id is the only Property with the primary-key flag set.
            Id = new Property(0, Long.class, "id", true, "_id");
            Title = new Property(1, String.class, "title", false, "file_title");
            FilePath = new Property(2, String.class, "filePath", false, "file_path");
            HasCached = new Property(3, Boolean.class, "hasCached", false, "has_cached");
            HasSaveToCloud = new Property(4, Boolean.class, "hasSaveToCloud", false, "has_save_to_cloud");
            Duration = new Property(5, Long.class, "duration", false, "duration");
            CachedFileSize = new Property(6, Long.class, "cachedFileSize", false, "cached_file_size");
            Thumbnail = new Property(7, String.class, "thumbnail", false, "thumbnail");
            SubFileCachePath = new Property(8, String.class, "subFileCachePath", false, "sub_file_cache_path");
            // Declared as Date but kept in an INTEGER column of epoch milliseconds.
            CreationDate = new Property(9, Date.class, "creationDate", false, "creation_date");
            FileContentId = new Property(10, Long.class, "fileContentId", false, "file_content_id");
        }
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{db, Boolean.valueOf(ifNotExists)});
            return;
        }
        // '_id' INTEGER PRIMARY KEY is SQLite's row id alias, so inserting NULL there makes SQLite
        // pick the key; file_title and file_path are NOT NULL, and every other column accepts
        // NULL. With ifNotExists true the statement does nothing when the table already exists.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "'M3_U8_FILE_DATA' ('_id' INTEGER PRIMARY KEY ,'file_title' TEXT NOT NULL ,'file_path' TEXT NOT NULL ,'has_cached' INTEGER,'has_save_to_cloud' INTEGER,'duration' INTEGER,'cached_file_size' INTEGER,'thumbnail' TEXT,'sub_file_cache_path' TEXT,'creation_date' INTEGER,'file_content_id' INTEGER);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{db, Boolean.valueOf(ifExists)});
            return;
        }
        // Without ifExists, dropping a table that is not there throws SQLiteException; DaoMaster's
        // upgrade path passes true.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'M3_U8_FILE_DATA'");
    }

    public M3U8FileDataDao(DaoConfig daoConfig) {
        super(daoConfig);
    }

    public M3U8FileDataDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    @Override
    protected void bindValues(SQLiteStatement sQLiteStatement, M3U8FileData m3U8FileData) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, sQLiteStatement, m3U8FileData});
            return;
        }
        // The statement is reused across entities, so clearing first turns every column skipped
        // below into NULL instead of the previous entity's value.
        sQLiteStatement.clearBindings();
        Long id = m3U8FileData.getId();
        if (id != null) {
            // A null id leaves index 1 unbound, so it stays NULL and SQLite assigns the row id on
            // insert.
            sQLiteStatement.bindLong(1, id.longValue());
        }
        // Android's bindString throws IllegalArgumentException for null, so title and filePath
        // must be set, matching their NOT NULL columns.
        sQLiteStatement.bindString(2, m3U8FileData.getTitle());
        sQLiteStatement.bindString(3, m3U8FileData.getFilePath());
        Boolean hasCached = m3U8FileData.getHasCached();
        // j starts at 1 and serves only hasSaveToCloud: it drops to 0 when that flag is false, so
        // true binds 1 and false binds 0, the same as hasCached.
        long j = 1;
        if (hasCached != null) {
            sQLiteStatement.bindLong(4, hasCached.booleanValue() ? 1 : 0);
        }
        Boolean hasSaveToCloud = m3U8FileData.getHasSaveToCloud();
        if (hasSaveToCloud != null) {
            if (!hasSaveToCloud.booleanValue()) {
                j = 0;
            }
            sQLiteStatement.bindLong(5, j);
        }
        Long duration = m3U8FileData.getDuration();
        if (duration != null) {
            sQLiteStatement.bindLong(6, duration.longValue());
        }
        Long cachedFileSize = m3U8FileData.cachedFileSize();
        if (cachedFileSize != null) {
            sQLiteStatement.bindLong(7, cachedFileSize.longValue());
        }
        String thumbnail = m3U8FileData.getThumbnail();
        if (thumbnail != null) {
            sQLiteStatement.bindString(8, thumbnail);
        }
        String subFileCachePath = m3U8FileData.getSubFileCachePath();
        if (subFileCachePath != null) {
            sQLiteStatement.bindString(9, subFileCachePath);
        }
        Date creationDate = m3U8FileData.getCreationDate();
        if (creationDate != null) {
            // A Date whose getTime() is 1000 is bound as 1000 and read back by readEntity as new
            // Date(1000).
            sQLiteStatement.bindLong(10, creationDate.getTime());
        }
        Long fileContentId = m3U8FileData.getFileContentId();
        if (fileContentId != null) {
            sQLiteStatement.bindLong(11, fileContentId.longValue());
        }
    }

    @Override
    public Long getKey(M3U8FileData m3U8FileData) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            return (Long) $surgeonFlag.surgeon$dispatch("8", new Object[]{this, m3U8FileData});
        } else if (m3U8FileData != null) {
            // Returns the id field, which is null for an entity not yet inserted; a null entity
            // also gives null.
            return m3U8FileData.getId();
        } else {
            return null;
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Long) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, cursor, Integer.valueOf(offset)});
        } else if (cursor.isNull(offset)) {
            return null;
        } else {
            return Long.valueOf(cursor.getLong(offset));
        }
    }

    @Override
    protected Long updateKeyAfterInsert(M3U8FileData m3U8FileData, long rowId) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (Long) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, m3U8FileData, Long.valueOf(rowId)});
        }
        // Writes the SQLite row id back into the entity so getKey finds it for later updates and
        // deletes; the same value is returned as the key.
        m3U8FileData.setId(rowId);
        return Long.valueOf(rowId);
    }

    @Override
    public M3U8FileData readEntity(Cursor cursor, int offset) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (M3U8FileData) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, cursor, Integer.valueOf(offset)});
        }
        // offset is the cursor offset of _id. With offset = 0 columns 0 to 10 are read, and with
        // offset = 5 columns 5 to 15.
        int idColumn = offset + 0;
        // A null Long passed as the last argument when file_content_id is NULL.
        Long l = null;
        // Title and file path use getString with no null check because the table forbids NULL
        // there; the other columns map NULL to null. With offset 0, column 3 holding 2 gives
        // hasCached true, and column 9 holding NULL gives creationDate null.
        return new M3U8FileData(cursor.isNull(idColumn) ? null : Long.valueOf(cursor.getLong(idColumn)), cursor.getString(offset + 1), cursor.getString(offset + 2), cursor.isNull(offset + 3) ? null : Boolean.valueOf(cursor.getShort(offset + 3) != 0), cursor.isNull(offset + 4) ? null : Boolean.valueOf(cursor.getShort(offset + 4) != 0), cursor.isNull(offset + 5) ? null : Long.valueOf(cursor.getLong(offset + 5)), cursor.isNull(offset + 6) ? null : Long.valueOf(cursor.getLong(offset + 6)), cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)), cursor.isNull(offset + 10) ? l : Long.valueOf(cursor.getLong(offset + 10)));
    }

    @Override
    public void readEntity(Cursor cursor, M3U8FileData m3U8FileData, int offset) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, cursor, m3U8FileData, Integer.valueOf(offset)});
            return;
        }
        // Refreshes an existing object in place with the same mapping as the other readEntity;
        // every field is overwritten, with null wherever the column is NULL.
        m3U8FileData.setId(cursor.isNull(offset + 0) ? null : Long.valueOf(cursor.getLong(offset + 0)));
        m3U8FileData.setTitle(cursor.getString(offset + 1));
        m3U8FileData.setFilePath(cursor.getString(offset + 2));
        m3U8FileData.setHasCached(cursor.isNull(offset + 3) ? null : Boolean.valueOf(cursor.getShort(offset + 3) != 0));
        m3U8FileData.setHasSaveToCloud(cursor.isNull(offset + 4) ? null : Boolean.valueOf(cursor.getShort(offset + 4) != 0));
        m3U8FileData.setDuration(cursor.isNull(offset + 5) ? null : Long.valueOf(cursor.getLong(offset + 5)));
        m3U8FileData.setCachedFileSize(cursor.isNull(offset + 6) ? null : Long.valueOf(cursor.getLong(offset + 6)));
        m3U8FileData.setThumbnail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        m3U8FileData.setSubFileCachePath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        m3U8FileData.setCreationDate(cursor.isNull(offset + 9) ? null : new Date(cursor.getLong(offset + 9)));
        m3U8FileData.setFileContentId(cursor.isNull(offset + 10) ? null : Long.valueOf(cursor.getLong(offset + 10)));
    }

    @Override
    protected boolean isEntityUpdateable() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("9", new Object[]{this})).booleanValue();
        }
        // Always true when the hook does not take the call.
        return true;
    }

    static {
        ReportUtil.addClassCallTime(748325216);
    }
}
