/*
 * Maps M3U8ConvertTask entities to rows of the M3_U8_CONVERT_TASK SQLite table for greenDAO's
 * AbstractDao base class. createTable and dropTable manage the schema. On writes, AbstractDao
 * calls bindValues to fill a prepared statement; on reads, it calls readKey and readEntity with a
 * cursor offset. Both directions follow the Properties ordinals: ordinal n is cursor column offset
 * + n and statement parameter n + 1. After an insert, updateKeyAfterInsert copies the new row id
 * into the entity, and getKey returns that id.
 */
package com.alrivik.feature.m3u8tomp4.model.dao;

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

public class M3U8ConvertTaskDao extends AbstractDao<M3U8ConvertTask, Long> {
    /**
     * When InstrumentAPI.support accepts this flag for a method's key, that method forwards its
     * arguments (instance methods pass this first) and returns the forwarded result instead of
     * running its own body. Each method in this class uses its own key string, "1" through "9".
     */
    transient private static ISurgeon $surgeonFlag;

    /**
     * Must stay equal to the quoted table name in createTable and dropTable, because their SQL is
     * written as literals rather than built from this constant.
     */
    public static final String TABLENAME = "M3_U8_CONVERT_TASK";

    static {
        ReportUtil.addClassCallTime(1684457639);
    }

    /**
     * Each Property holds an ordinal, Java type, property name, primary-key flag and column name.
     * The ordinal is the cursor offset used by readEntity, and ordinal + 1 is the parameter index
     * used by bindValues, so reordering entries means changing both methods.
     */
    public static class Properties {
        static {
            ReportUtil.addClassCallTime(689300027);
        }

        /**
         * Only Id is flagged as primary key; it maps to _id, which readKey reads at offset + 0.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Title = new Property(1, String.class, "title", false, "file_title");
        public static final Property SourceFilePath = new Property(2, String.class, "sourceFilePath", false, "source_file_path");
        public static final Property OutputFilePath = new Property(3, String.class, "outputFilePath", false, "output_file_path");
        public static final Property ConvertStatus = new Property(4, String.class, "convertStatus", false, "convert_status");
        /**
         * Stored as epoch milliseconds in an INTEGER column: bindValues writes getTime() and
         * readEntity rebuilds it with new Date(long).
         */
        public static final Property CreationDate = new Property(5, Date.class, "creationDate", false, "creation_date");
        /**
         * This and HasSaveToCloud are stored as 1 or 0 in INTEGER columns; a null Boolean is left
         * unbound and so becomes NULL.
         */
        public static final Property HasDeleteSourceFile = new Property(6, Boolean.class, "hasDeleteSourceFile", false, "has_delete_source_file");
        public static final Property HasSaveToCloud = new Property(7, Boolean.class, "hasSaveToCloud", false, "has_save_to_cloud");
        public static final Property Duration = new Property(8, Long.class, "duration", false, "duration");
        public static final Property SourceFileSize = new Property(9, Long.class, "sourceFileSize", false, "source_file_size");
        public static final Property OutputFileSize = new Property(10, Long.class, "outputFileSize", false, "output_file_size");
        public static final Property Thumbnail = new Property(11, String.class, "thumbnail", false, "thumbnail");
        public static final Property SourceType = new Property(12, String.class, "sourceType", false, "source_type");
        public static final Property FileContentId = new Property(13, Long.class, "fileContentId", false, "file_content_id");
    }


    public M3U8ConvertTaskDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the one-argument constructor, but also hands the DaoSession to AbstractDao.
     */
    public M3U8ConvertTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {$surgeonFlag.surgeon$dispatch("1",new Object[]{db, ifNotExists});return;}
        // With ifNotExists true, an existing table is left alone; with false, execSQL throws if
        // the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only file_title and source_file_path are NOT NULL. Because _id is INTEGER PRIMARY KEY,
        // SQLite assigns a row id when no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "'M3_U8_CONVERT_TASK' (" +
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'file_title' TEXT NOT NULL ," + // 1: title
                "'source_file_path' TEXT NOT NULL ," + // 2: sourceFilePath
                "'output_file_path' TEXT," + // 3: outputFilePath
                "'convert_status' TEXT," + // 4: convertStatus
                "'creation_date' INTEGER," + // 5: creationDate
                "'has_delete_source_file' INTEGER," + // 6: hasDeleteSourceFile
                "'has_save_to_cloud' INTEGER," + // 7: hasSaveToCloud
                "'duration' INTEGER," + // 8: duration
                "'source_file_size' INTEGER," + // 9: sourceFileSize
                "'output_file_size' INTEGER," + // 10: outputFileSize
                "'thumbnail' TEXT," + // 11: thumbnail
                "'source_type' TEXT," + // 12: sourceType
                "'file_content_id' INTEGER);"); // 13: fileContentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {$surgeonFlag.surgeon$dispatch("2",new Object[]{db, ifExists});return;}
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'M3_U8_CONVERT_TASK'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, M3U8ConvertTask entity) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {$surgeonFlag.surgeon$dispatch("3",new Object[]{this, stmt, entity});return;}
        // The statement can be reused for several entities, so clearing first makes every
        // parameter skipped below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        // A null id stays unbound, so SQLite assigns a new row id, which updateKeyAfterInsert then
        // writes back.
        Long id = entity.getTaskId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Title and source path are bound without a null check, and SQLiteStatement.bindString
        // rejects null with IllegalArgumentException, so both must be set before saving.
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getSourcePath());

        String outputFilePath = entity.getOutputFilePath();
        if (outputFilePath != null) {
            stmt.bindString(4, outputFilePath);
        }

        String convertStatus = entity.getStatus();
        if (convertStatus != null) {
            stmt.bindString(5, convertStatus);
        }

        Date creationDate = entity.getCreateTime();
        if (creationDate != null) {
            stmt.bindLong(6, creationDate.getTime());
        }

        Boolean hasDeleteSourceFile = entity.getHasDeleteSourceFile();
        if (hasDeleteSourceFile != null) {
            // true binds 1 and false binds 0.
            stmt.bindLong(7, hasDeleteSourceFile ? 1L: 0L);
        }

        Boolean hasSaveToCloud = entity.getHasSaveToCloud();
        if (hasSaveToCloud != null) {
            stmt.bindLong(8, hasSaveToCloud ? 1L: 0L);
        }

        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(9, duration);
        }

        Long sourceFileSize = entity.getSourceFileSize();
        if (sourceFileSize != null) {
            stmt.bindLong(10, sourceFileSize);
        }

        Long outputFileSize = entity.getOutputFileSize();
        if (outputFileSize != null) {
            stmt.bindLong(11, outputFileSize);
        }

        String thumbnail = entity.getThumbnail();
        if (thumbnail != null) {
            stmt.bindString(12, thumbnail);
        }

        String sourceType = entity.getSourceType();
        if (sourceType != null) {
            stmt.bindString(13, sourceType);
        }

        Long fileContentId = entity.getFileContentId();
        if (fileContentId != null) {
            // The last parameter: ordinal 13 + 1.
            stmt.bindLong(14, fileContentId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {return (Long) $surgeonFlag.surgeon$dispatch("4",new Object[]{this, cursor, offset});}
        // Reads only the _id column; a NULL there yields a null key instead of calling getLong.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public M3U8ConvertTask readEntity(Cursor cursor, int offset) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {return (M3U8ConvertTask) $surgeonFlag.surgeon$dispatch("5",new Object[]{this, cursor, offset});}
        // Offsets follow the Properties ordinals relative to offset. Title and sourceFilePath skip
        // the isNull check because their columns are NOT NULL.
        // The entity's 14-argument constructor takes other columns in this order: fill by name.
        M3U8ConvertTask entity = new M3U8ConvertTask();
        // Delegates to the three-argument overload so both read paths share one column mapping.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, M3U8ConvertTask entity, int offset) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {$surgeonFlag.surgeon$dispatch("6",new Object[]{this, cursor, entity, offset});return;}
        // Every column is read at offset plus its Properties ordinal, so the entity's columns may
        // start at any position in the cursor.
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setSourcePath(cursor.getString(offset + 2));
        entity.setOutputFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        // Any nonzero value reads as true, so the 1 and 0 written by bindValues come back as true
        // and false; NULL stays null.
        entity.setHasDeleteSourceFile(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setHasSaveToCloud(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setDuration(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setSourceFileSize(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setOutputFileSize(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setThumbnail(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setSourceType(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFileContentId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
    }

    @Override
    protected Long updateKeyAfterInsert(M3U8ConvertTask entity, long rowId) {
        if (InstrumentAPI.support($surgeonFlag, "7")) {return (Long) $surgeonFlag.surgeon$dispatch("7",new Object[]{this, entity, rowId});}
        // rowId is the id SQLite assigned to the new row; storing it on the entity lets getKey
        // return it afterwards.
        entity.setTaskId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(M3U8ConvertTask entity) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {return (Long) $surgeonFlag.surgeon$dispatch("8",new Object[]{this, entity});}
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getTaskId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {return (Boolean) $surgeonFlag.surgeon$dispatch("9",new Object[]{this});}
        return true;
    }
    
}
