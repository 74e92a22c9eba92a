/*
 * Gives access to the M3U8ConvertTask DAO within one session. The constructor copies that DAO's
 * config from the map that DaoMaster supplies, gives the copy an identity scope of the requested
 * type, and registers the new DAO under the entity class.
 */
package com.alrivik.feature.m3u8tomp4.model.dao;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {
    private static transient ISurgeon $surgeonFlag;

    private final DaoConfig m3U8ConvertTaskDaoConfig;

    private final M3U8ConvertTaskDao m3U8ConvertTaskDao;

    static {
        ReportUtil.addClassCallTime(1267646320);
    }

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the shared config in the map. If
        // the map has no entry for this DAO, get returns null and the constructor fails.
        m3U8ConvertTaskDaoConfig = daoConfigMap.get(M3U8ConvertTaskDao.class).clone();
        m3U8ConvertTaskDaoConfig.initIdentityScope(type);

        m3U8ConvertTaskDao = new M3U8ConvertTaskDao(m3U8ConvertTaskDaoConfig, this);

        registerDao(M3U8ConvertTask.class, m3U8ConvertTaskDao);
    }
    
    public void clear() {
        if(InstrumentAPI.support($surgeonFlag, "1")){$surgeonFlag.surgeon$dispatch("1",new Object[]{this});return;}
        // Empties only this session's cache of entities; the rows in the database stay.
        m3U8ConvertTaskDaoConfig.getIdentityScope().clear();
    }

    public M3U8ConvertTaskDao getM3U8ConvertTaskDao() {
        if(InstrumentAPI.support($surgeonFlag, "2")){return (M3U8ConvertTaskDao) $surgeonFlag.surgeon$dispatch("2",new Object[]{this});}
        return m3U8ConvertTaskDao;
    }

}
