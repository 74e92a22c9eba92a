/*
 * Declares the Room database holding the AssetEntity and UserAssetsEntity tables at schema version
 * 1, without exporting the schema, and exposes AssetDao through assetDao().
 */
package com.veltatix.editor.common.asset.db;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Database(entities = {AssetEntity.class,UserAssetsEntity.class}, version = 1, exportSchema = false)
public abstract class AssetDatabase extends RoomDatabase {
    static {
        ReportUtil.addClassCallTime(1186246552);
    }

    public abstract AssetDao assetDao();
}
