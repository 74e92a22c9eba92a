/*
 * Sets up the greenDAO schema at version 1, which holds one table of M3U8FileData rows. OpenHelper
 * creates that table when Android first creates the database file, and DevOpenHelper answers a
 * version change by dropping and recreating it. A DaoMaster wraps an open SQLiteDatabase,
 * registers M3U8FileDataDao so the base class builds its DaoConfig, and hands out DaoSession
 * objects built from that config map. Each method first asks InstrumentAPI whether the static
 * $surgeonFlag hook takes its index; if so, it forwards its arguments to the hook and skips its
 * own body.
 */
package com.alrivik.feature.m3u8tomp4.filestore.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Indices 1 to 4 on this hook belong to createAllTables, dropAllTables and the two newSession
     * overloads, in that order; the nested helpers check their own hooks.
     */
    private static transient ISurgeon $surgeonFlag;
    public static final int SCHEMA_VERSION = 1;

    public static class DevOpenHelper extends OpenHelper {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(678182727);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
            super(context, name, cursorFactory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, db, Integer.valueOf(oldVersion), Integer.valueOf(newVersion)});
                return;
            }
            new StringBuilder().append("Upgrading schema from version ").append(oldVersion).append(" to ").append(newVersion)
                    .append(" by dropping all tables");
            // The drop uses IF EXISTS and must come before onCreate, whose plain CREATE TABLE
            // throws if the table is still there. Every stored row is lost on any version change.
            DaoMaster.dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {
        private static transient ISurgeon $surgeonFlag;

        static {
            ReportUtil.addClassCallTime(933443316);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
            // Passes schema version 1 to SQLiteOpenHelper, so onCreate runs for a new file and
            // onUpgrade for a file stored with a lower version.
            super(context, name, cursorFactory, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                $surgeonFlag.surgeon$dispatch("1", new Object[]{this, db});
                return;
            }
            // onCreate is reached for a new database or right after dropAllTables, so the table
            // should be absent; if it were present, the CREATE TABLE without IF NOT EXISTS would
            // throw.
            DaoMaster.createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, 1);
        // Registering puts the DaoConfig entry into daoConfigMap that DaoSession looks up and
        // clones, so removing this call makes session construction fail.
        registerDaoClass(M3U8FileDataDao.class);
    }

    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{db, Boolean.valueOf(ifNotExists)});
            return;
        }
        M3U8FileDataDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{db, Boolean.valueOf(ifExists)});
            return;
        }
        M3U8FileDataDao.dropTable(db, ifExists);
    }

    @Override
    public DaoSession newSession() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return (DaoSession) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
        // Session scope means that within one session, loading the same key returns the same
        // cached object until clearIdentityScope is called.
        return new DaoSession(this.db, IdentityScopeType.Session, this.daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType identityScopeType) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (DaoSession) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, identityScopeType});
        }
        return new DaoSession(this.db, identityScopeType, this.daoConfigMap);
    }

    static {
        ReportUtil.addClassCallTime(364425465);
    }
}
