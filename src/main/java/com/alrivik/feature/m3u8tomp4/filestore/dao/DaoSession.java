/*
 * Binds one database connection to a per-session copy of the M3U8FileDataDao configuration. The
 * constructor clones the config from the DaoMaster map, gives the clone an identity scope of the
 * requested type, and builds and registers the DAO against it. getFileDataDao returns that DAO and
 * clearIdentityScope empties its cache.
 */
package com.alrivik.feature.m3u8tomp4.filestore.dao;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {
    private static transient ISurgeon $surgeonFlag;
    private final DaoConfig daoConfig;
    private final M3U8FileDataDao fileDataDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(db);
        // Cloning keeps this session's identity scope apart from other sessions created from the
        // same map entry.
        DaoConfig clone = map.get(M3U8FileDataDao.class).clone();
        this.daoConfig = clone;
        clone.initIdentityScope(identityScopeType);
        M3U8FileDataDao m3U8FileDataDao = new M3U8FileDataDao(clone, this);
        this.fileDataDao = m3U8FileDataDao;
        // Registering under the entity class lets the base session's generic calls route
        // M3U8FileData objects to this DAO.
        registerDao(M3U8FileData.class, m3U8FileDataDao);
    }

    public void clearIdentityScope() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        } else {
            this.daoConfig.getIdentityScope().clear();
        }
    }

    public M3U8FileDataDao getFileDataDao() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (M3U8FileDataDao) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return this.fileDataDao;
    }

    static {
        ReportUtil.addClassCallTime(1115373228);
    }
}
