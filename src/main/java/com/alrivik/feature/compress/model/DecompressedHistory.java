/*
 * Holds one record of a file or folder with its path, a directory flag, an access state and an
 * update time, and flattens it into a string-keyed map through toMap. The fields are public and
 * can also be read and written through the getters and setters. The two constants give the values
 * 0 and 1 that state is meant to hold for a new or an opened folder.
 */
package com.alrivik.feature.compress.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 目录访问记录实体
 */
public class DecompressedHistory {
    /**
     * 表示新文件夹
     */
    public static final int FOLDER_ACCESS_STATE_NEW = 0;

    /**
     * 表示打开过
     */
    public static final int FOLDER_ACCESS_STATE_OPENNED = 1;

    public String identity;
    public String fileName;
    public String filePath;
    public String dirType;
    public boolean isDirectory;
    /**
     * Meant to hold FOLDER_ACCESS_STATE_NEW or FOLDER_ACCESS_STATE_OPENNED, but no code here
     * checks the value, so any int is accepted.
     */
    public int state;
    public long updateTime;

    public DecompressedHistory(String identity, String fileName, String filePath, String dirType, boolean isDirectory, int state, long updateTime) {
        this.identity = identity;
        this.fileName = fileName;
        this.filePath = filePath;
        this.dirType = dirType;
        this.isDirectory = isDirectory;
        this.state = state;
        this.updateTime = updateTime;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDirType() {
        return dirType;
    }

    public void setDirType(String dirType) {
        this.dirType = dirType;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    /**
     * The setter is named setIsDirectory, not setDirectory, so callers must use that name.
     */
    public void setIsDirectory(boolean directory) {
        isDirectory = directory;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Keys match the field names, and primitive values are boxed as Boolean, Integer and Long; a
     * null String field is stored as a null value, which HashMap allows. The Map is raw, so
     * readers must cast each value.
     */
    public Map toMap() {
        Map contentValues = new HashMap<>();
        contentValues.put("identity", getIdentity());
        contentValues.put("fileName", getFileName());
        contentValues.put("filePath", getFilePath());
        contentValues.put("isDirectory", isDirectory());
        contentValues.put("dirType", getDirType());
        contentValues.put("state", getState());
        contentValues.put("updateTime", getUpdateTime());
        return contentValues;
    }
}
