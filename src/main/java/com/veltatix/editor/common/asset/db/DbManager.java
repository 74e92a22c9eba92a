/*
 * Keeps one process-wide Room AssetDatabase, created on the first getInstance call, and hands out
 * its AssetDao.
 */
package com.veltatix.editor.common.asset.db;

import androidx.room.Room;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.veltatix.base.utils.Utils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DbManager {
  private static transient ISurgeon $surgeonFlag;
  private AssetDatabase database;

  static {
    ReportUtil.addClassCallTime(1504636998);
  }

  private DbManager() {
    // The database is opened under the name given here. allowMainThreadQueries lets DAO calls and
    // clearAllTables run on the main thread.
    database = Room
        .databaseBuilder(Utils.getApp(), AssetDatabase.class, "nv_asset_database")
        .allowMainThreadQueries()
        .build();
  }

  public static DbManager getInstance() {
    ISurgeon $surgeonFlag = DbManager.$surgeonFlag;
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (DbManager) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
    } else {
      return InstanceHolder.instance;
    }
  }

  /**
   * The JVM builds instance once, thread-safely, when this holder is first touched, so getInstance
   * needs no lock.
   */
  private static final class InstanceHolder {
    private static DbManager instance;

    static {
      ReportUtil.addClassCallTime(704422522);
      instance = new DbManager();
    }
  }

  public AssetDao getAssetDao(){
    ISurgeon $surgeonFlag = DbManager.$surgeonFlag;
    if(InstrumentAPI.support($surgeonFlag, "2")){
      return (AssetDao)$surgeonFlag.surgeon$dispatch("2",new Object[]{this});
    }
    return database.assetDao();
  }

}
