/*
 * Builds the Room database behind AssetDatabase. It supplies an open helper whose callback
 * creates, drops, opens and validates two tables, AssetEntity and UserAssetsEntity, along with an
 * invalidation tracker watching those same tables, a bulk clear and a lazily created AssetDao.
 * Room calls createOpenHelper and createInvalidationTracker while setting the database up. The
 * helper's callback then runs createAllTables on a new file, onValidateSchema to compare the file
 * against the expected column layout, and onOpen to publish the opened database. Every method
 * first asks InstrumentAPI.support whether $surgeonFlag handles its string key, and if so returns
 * what surgeon$dispatch gives for the receiver and arguments instead of running its own body.
 */
package com.veltatix.editor.common.asset.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AssetDatabase_Impl extends AssetDatabase {
  // Read at the start of each outer method and passed to InstrumentAPI.support with that method's
  // key. The anonymous delegate has its own flag, so key "1" here and key "1" there are separate.
  private static transient ISurgeon $surgeonFlag;
  // Cached DAO, volatile so that the unsynchronized first read in assetDao sees an instance only
  // after another thread has fully built it.
  private volatile AssetDao _assetDao;

  static {
    // Runs once, when the class is initialized.
    ReportUtil.addClassCallTime(483340943);
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    ISurgeon $surgeonFlag = AssetDatabase_Impl.$surgeonFlag;
    if (InstrumentAPI.support($surgeonFlag, "1")) {
      return (SupportSQLiteOpenHelper) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, configuration});
    }
    // Delegate(1) declares schema version 1, which RoomOpenHelper compares with the file's stored
    // version to choose between create, migrate and open. It also checks the identity hash passed
    // at the end against the one stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // Separate flag for the anonymous delegate, so that its keys "1" to "7" do not clash with
      // the outer class's keys.
      private static transient ISurgeon $surgeonFlag;

      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        ISurgeon $surgeonFlag = this.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "1")) {
          $surgeonFlag.surgeon$dispatch("1", new Object[]{this, _db});
        } else {
          // The column types and NOT NULL flags here must match the TableInfo built in
          // onValidateSchema, or validation of a freshly created file fails. id is the TEXT
          // primary key.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `AssetEntity` (`id` TEXT NOT NULL, `name` TEXT, `type` INTEGER NOT NULL, `packageId` TEXT, `assetPath` TEXT, `licPath` TEXT, `coverPath` TEXT, `version` INTEGER NOT NULL, `supportedAspectRatio` INTEGER NOT NULL, `defaultAspectRatio` INTEGER NOT NULL, `ratioFlag` INTEGER NOT NULL, `isPostPackage` INTEGER NOT NULL, `extended` TEXT, PRIMARY KEY(`id`))");
          // AUTOINCREMENT makes SQLite hand out ids that are never reused, even after rows are
          // deleted.
          _db.execSQL("CREATE TABLE IF NOT EXISTS `UserAssetsEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `token` TEXT, `paramKey` TEXT, `assetsId` TEXT)");
          _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
          // Stores the same identity hash that is passed to RoomOpenHelper, which reads it back on
          // later opens. INSERT OR REPLACE overwrites the fixed row instead of adding a second
          // one.
          _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4c3d2d35bb5305a72120903397934e98')");
        }
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        ISurgeon $surgeonFlag = this.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "2")) {
          $surgeonFlag.surgeon$dispatch("2", new Object[]{this, _db});
        } else {
          // Room calls this for a destructive migration. After both tables are gone, each
          // registered callback is told, in list order.
          _db.execSQL("DROP TABLE IF EXISTS `AssetEntity`");
          _db.execSQL("DROP TABLE IF EXISTS `UserAssetsEntity`");
          // mCallbacks comes from the RoomDatabase base and is null-checked because no callbacks
          // may have been registered.
          if (mCallbacks != null) {
            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
              mCallbacks.get(_i).onDestructiveMigration(_db);
            }
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        ISurgeon $surgeonFlag = this.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "3")) {
          $surgeonFlag.surgeon$dispatch("3", new Object[]{this, _db});
        } else {
          // Runs after createAllTables on a new file and only forwards to the registered
          // callbacks.
          if (mCallbacks != null) {
            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
              mCallbacks.get(_i).onCreate(_db);
            }
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        ISurgeon $surgeonFlag = this.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "4")) {
          $surgeonFlag.surgeon$dispatch("4", new Object[]{this, _db});
        } else {
          // mDatabase and the invalidation tracker are set before the callbacks run, so any query
          // a callback issues in onOpen already has an open database and tracked tables.
          mDatabase = _db;
          internalInitInvalidationTracker(_db);
          if (mCallbacks != null) {
            for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
              mCallbacks.get(_i).onOpen(_db);
            }
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        ISurgeon $surgeonFlag = this.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "5")) {
          $surgeonFlag.surgeon$dispatch("5", new Object[]{this, _db});
        } else {
          // Clears any FTS sync triggers before the migration steps change tables.
          DBUtil.dropFtsSyncTriggers(_db);
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        ISurgeon $surgeonFlag = this.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "6")) {
          $surgeonFlag.surgeon$dispatch("6", new Object[]{this, _db});
        }
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        ISurgeon $surgeonFlag = this.$surgeonFlag;
        if (InstrumentAPI.support($surgeonFlag, "7")) {
          return (RoomOpenHelper.ValidationResult) $surgeonFlag.surgeon$dispatch("7", new Object[]{this, _db});
        } else {
          // Expected layout of AssetEntity, sized for its 13 columns. Each Column gives the name,
          // SQL type, not-null flag, primary-key position (1 for id, 0 otherwise), default value
          // and where that default came from.
          final HashMap<String, TableInfo.Column> _columnsAssetEntity = new HashMap<String, TableInfo.Column>(13);
          _columnsAssetEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
          _columnsAssetEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
          _columnsAssetEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
          _columnsAssetEntity.put("packageId", new TableInfo.Column("packageId", "TEXT", false, 0, null, 1));
          _columnsAssetEntity.put("assetPath", new TableInfo.Column("assetPath", "TEXT", false, 0, null, 1));
          _columnsAssetEntity.put("licPath", new TableInfo.Column("licPath", "TEXT", false, 0, null, 1));
          _columnsAssetEntity.put("coverPath", new TableInfo.Column("coverPath", "TEXT", false, 0, null, 1));
          _columnsAssetEntity.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, 1));
          _columnsAssetEntity.put("supportedAspectRatio", new TableInfo.Column("supportedAspectRatio", "INTEGER", true, 0, null, 1));
          _columnsAssetEntity.put("defaultAspectRatio", new TableInfo.Column("defaultAspectRatio", "INTEGER", true, 0, null, 1));
          _columnsAssetEntity.put("ratioFlag", new TableInfo.Column("ratioFlag", "INTEGER", true, 0, null, 1));
          _columnsAssetEntity.put("isPostPackage", new TableInfo.Column("isPostPackage", "INTEGER", true, 0, null, 1));
          _columnsAssetEntity.put("extended", new TableInfo.Column("extended", "TEXT", false, 0, null, 1));
          final HashSet<TableInfo.ForeignKey> _foreignKeysAssetEntity = new HashSet<TableInfo.ForeignKey>(0);
          final HashSet<TableInfo.Index> _indicesAssetEntity = new HashSet<TableInfo.Index>(0);
          final TableInfo _infoAssetEntity = new TableInfo("AssetEntity", _columnsAssetEntity, _foreignKeysAssetEntity, _indicesAssetEntity);
          // TableInfo.read loads the real columns, foreign keys and indices from the open file.
          // equals fails on any difference, for example if version were stored as TEXT or name
          // were declared NOT NULL.
          final TableInfo _existingAssetEntity = TableInfo.read(_db, "AssetEntity");
          if (! _infoAssetEntity.equals(_existingAssetEntity)) {
            // The first mismatching table ends validation, so UserAssetsEntity is not checked in
            // that case. RoomOpenHelper raises the failure with this message showing both the
            // expected and the found layout.
            return new RoomOpenHelper.ValidationResult(false, "AssetEntity(com.veltatix.editor.common.asset.db.AssetEntity).\n"
                    + " Expected:\n" + _infoAssetEntity + "\n"
                    + " Found:\n" + _existingAssetEntity);
          }
          final HashMap<String, TableInfo.Column> _columnsUserAssetsEntity = new HashMap<String, TableInfo.Column>(4);
          // id is a not-null INTEGER at primary-key position 1, matching the column created in
          // createAllTables.
          _columnsUserAssetsEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
          _columnsUserAssetsEntity.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, 1));
          _columnsUserAssetsEntity.put("paramKey", new TableInfo.Column("paramKey", "TEXT", false, 0, null, 1));
          _columnsUserAssetsEntity.put("assetsId", new TableInfo.Column("assetsId", "TEXT", false, 0, null, 1));
          final HashSet<TableInfo.ForeignKey> _foreignKeysUserAssetsEntity = new HashSet<TableInfo.ForeignKey>(0);
          final HashSet<TableInfo.Index> _indicesUserAssetsEntity = new HashSet<TableInfo.Index>(0);
          final TableInfo _infoUserAssetsEntity = new TableInfo("UserAssetsEntity", _columnsUserAssetsEntity, _foreignKeysUserAssetsEntity, _indicesUserAssetsEntity);
          final TableInfo _existingUserAssetsEntity = TableInfo.read(_db, "UserAssetsEntity");
          if (! _infoUserAssetsEntity.equals(_existingUserAssetsEntity)) {
            return new RoomOpenHelper.ValidationResult(false, "UserAssetsEntity(com.veltatix.editor.common.asset.db.UserAssetsEntity).\n"
                    + " Expected:\n" + _infoUserAssetsEntity + "\n"
                    + " Found:\n" + _existingUserAssetsEntity);
          }
          // Both tables matched, so the open proceeds.
          return new RoomOpenHelper.ValidationResult(true, null);
        }
      }
    }, "4c3d2d35bb5305a72120903397934e98", "1dd398e15e5ebecce5d6a904701808b1");
    // Wraps the callback in a configuration for the factory taken from DatabaseConfiguration.
    // configuration.name becomes the database name the factory opens.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    ISurgeon $surgeonFlag = AssetDatabase_Impl.$surgeonFlag;
    if (InstrumentAPI.support($surgeonFlag, "2")) {
      return (InvalidationTracker) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
    } else {
      // There are no FTS shadow tables and no views, so only the two listed tables are watched. A
      // write to either one notifies the observers registered on it.
      final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
      final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
      return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "AssetEntity","UserAssetsEntity");
    }
  }

  @Override
  public void clearAllTables() {
    ISurgeon $surgeonFlag = AssetDatabase_Impl.$surgeonFlag;
    if (InstrumentAPI.support($surgeonFlag, "3")) {
      $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
    } else {
      // Throws when called on the main thread, unless the database was built to allow main-thread
      // queries.
      super.assertNotMainThread();
      final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
      try {
        // Both DELETEs run in one transaction, so either both tables are emptied or, if one fails,
        // neither is.
        super.beginTransaction();
        _db.execSQL("DELETE FROM `AssetEntity`");
        _db.execSQL("DELETE FROM `UserAssetsEntity`");
        super.setTransactionSuccessful();
      } finally {
        super.endTransaction();
        // Runs in finally, so it also runs after a failed delete. The full WAL checkpoint writes
        // logged pages back into the main file, and the returned cursor is closed at once.
        _db.query("PRAGMA wal_checkpoint(FULL)").close();
        // VACUUM cannot run inside a transaction. When clearAllTables is itself called within an
        // outer transaction, inTransaction stays true and the file is not compacted.
        if (!_db.inTransaction()) {
          _db.execSQL("VACUUM");
        }
      }
    }
  }

  @Override
  public AssetDao assetDao() {
    ISurgeon $surgeonFlag = AssetDatabase_Impl.$surgeonFlag;
    if (InstrumentAPI.support($surgeonFlag, "4")) {
      return (AssetDao) $surgeonFlag.surgeon$dispatch("4", new Object[]{this});
    } else {
      // Fast path without locking once the DAO exists. The second check inside the lock stops two
      // threads that both saw null from each building a DAO.
      if (_assetDao != null) {
        return _assetDao;
      } else {
        synchronized(this) {
          if(_assetDao == null) {
            _assetDao = new AssetDao_Impl(this);
          }
          return _assetDao;
        }
      }
    }
  }
}
