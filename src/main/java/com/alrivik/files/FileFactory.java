package com.alrivik.files;

import android.os.Environment;

import com.alrivik.files.db.FileDBConstant;
import com.alrivik.files.db.FileDBManager;
import com.alrivik.files.util.FileThreadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The file features' index of the device's shared storage: a scan walks it (hidden folders and the
 * apps' private Android/data and Android/obb left out) on the file worker and takes what it finds into
 * the file database (file_information): new files are added, changed ones updated, gone ones dropped.
 * Only one scan runs: a start while one runs leaves it be, a forced restart ends it and begins anew.
 */
public class FileFactory {
    private static final FileFactory INSTANCE = new FileFactory();

    /** The generation of the scan wanted now; a scan of an older one stops where it is. */
    private final AtomicInteger generation = new AtomicInteger();
    private volatile boolean scanning;
    private static volatile long sFileCount;
    /** Folders outside shared storage that the index covers too (the app's download folders). */
    private final java.util.Set<String> registeredDirs = java.util.concurrent.ConcurrentHashMap.newKeySet();

    public static FileFactory getInstance() {
        return INSTANCE;
    }

    /** How many files the file database held after the last scan. */
    public static long getFileCount() {
        return sFileCount;
    }

    /** The file was opened now: its access time in the file database says so. */
    public void accessFile(String path) {
        if (path == null) {
            return;
        }
        FileThreadManager.post(FileThreadManager.THREAD_FILE, () -> {
            FileDBManager manager = FileDBManager.getInstance().openDatabase();
            try {
                manager.execSql("UPDATE " + FileDBConstant.TABLE_NAME + " SET " + FileDBConstant.ACCESS_TIME
                        + " = ? WHERE " + FileDBConstant.FILE_PATH + " = ?",
                        new String[]{String.valueOf(System.currentTimeMillis()), path});
            } finally {
                manager.closeDatabase();
            }
        });
    }

    /** The folder's files belong in the index too (a scan walks it beside shared storage). */
    public void registerDir(String dir) {
        if (dir != null && !dir.isEmpty()) {
            registeredDirs.add(dir);
        }
    }

    public synchronized void startFileScan() {
        if (!scanning) {
            scan(generation.incrementAndGet());
        }
    }

    public synchronized void forceRestartFileScan() {
        scan(generation.incrementAndGet());
    }

    /** Scans again from the start (the files one may read have changed); with clear the last count no longer stands meanwhile. */
    public synchronized void rescanFiles(boolean clear) {
        int scan = generation.incrementAndGet();
        if (clear) {
            sFileCount = 0;
        }
        scan(scan);
    }

    private void scan(int scan) {
        scanning = true;
        FileThreadManager.post(FileThreadManager.THREAD_FILE, () -> {
            try {
                List<File> found = new ArrayList<>();
                File storage = Environment.getExternalStorageDirectory();
                boolean complete = walk(storage, found, scan);
                for (String dir : registeredDirs) {
                    if (complete && !walkedUnder(storage, dir)) {
                        complete = walk(new File(dir), found, scan);
                    }
                }
                if (complete) {
                    FileDBManager manager = FileDBManager.getInstance().openDatabase();
                    try {
                        manager.mergeScan(found);
                        sFileCount = manager.count();
                    } finally {
                        manager.closeDatabase();
                    }
                }
            } finally {
                synchronized (FileFactory.this) {
                    if (generation.get() == scan) {
                        scanning = false;
                    }
                }
            }
        });
    }

    /** Whether the storage walk reached dir (under storage and not below a folder the walk leaves out). */
    private static boolean walkedUnder(File storage, String dir) {
        if (storage == null || !dir.startsWith(storage.getAbsolutePath() + "/")) {
            return false;
        }
        String rest = dir.substring(storage.getAbsolutePath().length()) + "/";
        return !rest.contains("/.") && !rest.contains("/Android/data/") && !rest.contains("/Android/obb/");
    }

    /** Adds the files under dir; false once a newer scan is wanted. */
    private boolean walk(File dir, List<File> found, int scan) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return generation.get() == scan;
        }
        for (File child : children) {
            if (generation.get() != scan) {
                return false;
            }
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                String path = child.getAbsolutePath();
                if (path.endsWith("/Android/data") || path.endsWith("/Android/obb")) {
                    continue;
                }
                if (!walk(child, found, scan)) {
                    return false;
                }
            } else {
                found.add(child);
            }
        }
        return true;
    }
}
