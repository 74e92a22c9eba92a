/*
 * Describes one archive entry, with its name, size, time, index, directory and encryption flags,
 * and a tree of child entries. toMap and fromMap turn an entry and all its descendants into plain
 * maps with matching string keys and back again. Both recurse through the "children" list, so a
 * map written by toMap reads back through fromMap.
 */
package com.alrivik.feature.compress.external;

import com.uc.util.base.string.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompressFileInfo {
    private String fileName;
    private String displayName;
    private long fileSize;
    private long lastModifiedTime;
    private boolean isDirectory = false;
    private int index;
    private String path;
    private boolean isEncrypted = false;
    /**
     * Returned as-is by getChildren, so callers change this very list; fromMap fills it and toMap
     * walks it.
     */
    private final List<CompressFileInfo> children = new ArrayList<>();

    public CompressFileInfo(String fname, long fsize, long modifiedTime, int index) {
        fileName = fname;
        fileSize = fsize;
        lastModifiedTime = modifiedTime;
        this.index = index;
        // displayName is the part after the last File.separator: with "/", "docs/b.txt" gives
        // "b.txt" and "b.txt" stays as is; if StringUtils.isEmpty(fname), it stays null.
        if (!StringUtils.isEmpty(fname)) {
            int idx = fname.lastIndexOf(File.separator);
            if (idx >= 0) {
                displayName = fname.substring(idx + 1);
            } else {
                displayName = fname;
            }
        }
    }

    /**
     * Returns null for a null or empty map. Otherwise the three string keys must be present for
     * toString(), and the casts need a Long for size and time, an Integer for index and Booleans
     * for both flags.
     */
    public static CompressFileInfo fromMap(Map dataMap) {
        if (dataMap == null || dataMap.size() == 0) {
            return null;
        }
        CompressFileInfo fileInfo = new CompressFileInfo(dataMap.get("fileName").toString(), (long) dataMap.get("fileSize"), (long) dataMap.get("lastModifiedTime"), (int) dataMap.get("index"));
        // Replaces the name the constructor derived, so the stored display name wins.
        fileInfo.setDisplayName(dataMap.get("displayName").toString());
        fileInfo.setDirectory((boolean) dataMap.get("isDirectory"));
        fileInfo.setEncrypted((boolean) dataMap.get("isEncrypted"));
        fileInfo.setPath(dataMap.get("path").toString());
        // toMap always writes a list here, possibly empty; a missing key just ends the tree.
        Object childObj = dataMap.get("children");
        if(childObj == null){
            return fileInfo;
        }
        List<Map> childList = (List<Map>) childObj;
        for(int i=0; i<childList.size(); i++){
            CompressFileInfo child = CompressFileInfo.fromMap(childList.get(i));
            // Null or empty child maps give null and are dropped.
            if(child != null){
                fileInfo.children.add(child);
            }
        }
        return fileInfo;
    }

    public List<CompressFileInfo> getChildren() {
        return children;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getLastModifiedTime() {
        return lastModifiedTime;
    }

    public void setLastModifiedTime(long mTime) {
        this.lastModifiedTime = mTime;
    }

    public boolean isDirectory() {
        return isDirectory;
    }

    public void setDirectory(boolean directory) {
        isDirectory = directory;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    public Map toMap() {
        Map data = new HashMap();
        data.put("fileName", getFileName());
        // Boxed as Long, Integer and Boolean, matching the casts in fromMap.
        data.put("fileSize", getFileSize());
        data.put("lastModifiedTime", getLastModifiedTime());
        data.put("index", getIndex());
        data.put("isDirectory", isDirectory());
        data.put("displayName", getDisplayName());
        data.put("path", getPath());
        data.put("isEncrypted", isEncrypted());
        List<Map> childList = new ArrayList<>();
        for (int i = 0; i < children.size(); i++) {
            childList.add(getChildren().get(i).toMap());
        }
        data.put("children", childList);
        return data;
    }

}
