/*
 * Creates, drops and opens the SQLite schema for M3U8ConvertTask rows at schema version 1, and
 * hands out sessions over it. OpenHelper creates the single table when SQLiteOpenHelper first
 * builds the database file, and DevOpenHelper rebuilds it on a version change. The DaoMaster
 * constructor registers the DAO class so that newSession can pass the resulting config map to each
 * DaoSession.
 */
package com.alrivik.feature.m3u8tomp4.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    private static transient ISurgeon $surgeonFlag;
    public static final int SCHEMA_VERSION = 1;

    static {
        ReportUtil.addClassCallTime(77574772);
    }

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // If InstrumentAPI accepts $surgeonFlag for key "1", the arguments go to surgeon$dispatch
        // and the table is not created here. The other methods that carry this line behave the
        // same way under their own keys.
        if(InstrumentAPI.support($surgeonFlag, "1")){$surgeonFlag.surgeon$dispatch("1",new Object[]{db,ifNotExists});return;}
        // There is only one table, so creating all tables means creating this one. A new DAO would
        // need its own call here and in dropAllTables.
        M3U8ConvertTaskDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        if(InstrumentAPI.support($surgeonFlag, "2")){$surgeonFlag.surgeon$dispatch("2",new Object[]{db,ifExists});return;}
        M3U8ConvertTaskDao.dropTable(db, ifExists);
    }
    
    /**
     * Stays abstract because it does not implement onUpgrade, which SQLiteOpenHelper requires, so
     * a subclass such as DevOpenHelper must supply it.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(1158306232);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // SQLiteOpenHelper compares SCHEMA_VERSION with the version stored in the file and
            // calls onCreate on a new file or onUpgrade when the stored version is lower.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if(InstrumentAPI.support($surgeonFlag, "1")){$surgeonFlag.surgeon$dispatch("1",new Object[]{this,db});return;}
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(1399401573);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if(InstrumentAPI.support($surgeonFlag, "1")){$surgeonFlag.surgeon$dispatch("1",new Object[]{this,db,oldVersion,newVersion});return;}
            new StringBuilder().append("Upgrading schema from version ").append(oldVersion).append(" to ").append(newVersion)
                    .append(" by dropping all tables");
            // Every stored task is lost here. The table is dropped with ifExists true so that a
            // missing table does not fail, and onCreate then rebuilds it empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Registering builds the DaoConfig that newSession later hands to DaoSession; a DAO not
        // registered here has no entry in daoConfigMap.
        registerDaoClass(M3U8ConvertTaskDao.class);
    }

    @Override
    public DaoSession newSession() {
        if(InstrumentAPI.support($surgeonFlag, "3")){return (DaoSession) $surgeonFlag.surgeon$dispatch("3",new Object[]{this});}
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        if(InstrumentAPI.support($surgeonFlag, "4")){return (DaoSession) $surgeonFlag.surgeon$dispatch("4",new Object[]{this,type});}
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
