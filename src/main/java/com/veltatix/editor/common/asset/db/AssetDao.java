/*
 * Room DAO for the AssetEntity table: varargs insert, update and delete, a clear-all, and lookups
 * by id, by id plus type, by type or by packageId.
 */
package com.veltatix.editor.common.asset.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface AssetDao {
    /**
     * Room's default abort strategy applies, so an entity that clashes with an existing key
     * throws.
     */
    @Insert
    void insertAsset(AssetEntity... assetEntities);

    @Update
    void updateAsset(AssetEntity... assetEntity);

    @Delete
    void deleteAsset(AssetEntity... assets);

    @Query("DELETE  FROM AssetEntity")
    void deleteAllAsset();

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM AssetEntity WHERE id =  :id")
    AssetEntity getAsset(String id);

    @Query("SELECT * FROM AssetEntity WHERE id =  :id AND type = :type")
    AssetEntity getAsset(String id, int type);

    @Query("SELECT * FROM AssetEntity WHERE type =  :type")
    List<AssetEntity> getAssetList(int type);

    @Query("SELECT * FROM AssetEntity WHERE packageId =  :packageId")
    List<AssetEntity> getAssetList(String packageId);
}
