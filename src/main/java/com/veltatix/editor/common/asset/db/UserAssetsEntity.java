package com.veltatix.editor.common.asset.db;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of the asset database's user table: which assets (assetsId) a user's token holds for a
 * request key (paramKey). Its columns are those of the table the database creates.
 */
@Entity
public class UserAssetsEntity {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String token;
    private String paramKey;
    private String assetsId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getParamKey() {
        return paramKey;
    }

    public void setParamKey(String paramKey) {
        this.paramKey = paramKey;
    }

    public String getAssetsId() {
        return assetsId;
    }

    public void setAssetsId(String assetsId) {
        this.assetsId = assetsId;
    }
}
