/*
 * Keeps one shared FileLock per absolute file path, so every caller asking about the same file
 * gets the same lock object.
 */
package com.alibaba.android.dingtalk.anrcanary.base.lock;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileLockManager {

    static {
        ReportUtil.addClassCallTime(59902757);
    }

    private static final Map<String, FileLock> sFileLockMap = new ConcurrentHashMap<String, FileLock>();

    /**
     * Uses a double-checked lookup. The unsynchronized get serves the common case, and the recheck
     * inside the block stops two racing threads from each storing a different FileLock for one
     * path. A null file returns null, and entries are never removed.
     */
    public static FileLock getFileLock(File file) {
        if (file == null) return null;
        FileLock restoreFileLock = null;
        String filePath = file.getAbsolutePath();
        if ((restoreFileLock = sFileLockMap.get(filePath)) == null) {
            synchronized (sFileLockMap) {
                if ((restoreFileLock = sFileLockMap.get(filePath)) == null) {
                    restoreFileLock = new FileLock(file);
                    sFileLockMap.put(filePath, restoreFileLock);
                }
            }
        }
        return restoreFileLock;
    }
}
