package com.ucweb.common.util.pkg;

import android.content.pm.PackageInfo;
import android.os.Parcel;

import com.ucweb.common.util.Should;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one cache file per package type, holding a PackageInfo list written as raw Parcel bytes
 * under cacheDir.
 */
public class PackageInfoStorage {
    private static String filePrefix = "D1B4D26D5C42B175C93F0C6FE4795ED7";
    // One day in milliseconds
    private static long cacheDuration = 86400000L;
    static String cacheDir = null;

    /**
     * Calculate the file corresponding to target package type.
     *
     * @param pkgType type of the package to query
     * @return the cache file
     */
    private static File getCacheFile(int pkgType) {
        // setCacheDir must be called first. Without it the assertion fires and this returns null,
        // so loads return null and saves write nothing.
        Should.assertTrue(cacheDir != null);

        File file = null;

        if (cacheDir != null) {
            // With pkgType 3 the file is named filePrefix + "_3".
            file = new File(cacheDir, filePrefix + "_" + pkgType);
        }

        return file;
    }

    /**
     * Get the last modified time of the cache file.
     *
     * @param pkgType type of the package to query
     * @return the last modified time
     */
    private static long getLastModified(int pkgType) {
        File file = getCacheFile(pkgType);
        long lastModified = 0;
        if (file != null) {
            lastModified = file.lastModified();
        }
        return lastModified;
    }
    
    public static void setCacheDir(String cacheDir) {
        PackageInfoStorage.cacheDir = cacheDir;
    }

    /**
     * Check if the package info cache expired.
     *
     * @param pkgType type of the package to query
     * @return true if expired, false if still fresh
     */
    static boolean isExpired(int pkgType) {
        long lastModified = getLastModified(pkgType);
        // A missing file reports 0, so it always counts as expired. A file written at time T is
        // fresh until T + 86400000.
        return lastModified + cacheDuration < System.currentTimeMillis();
    }

    static List<PackageInfo> loadPackageInfos(int pkgType) {
        ArrayList<PackageInfo> packages = null;
        File file = getCacheFile(pkgType);

        if ((file != null) && file.exists()) {
            try {
                byte[] buffer = FileUtils.readBytes(file);

                Parcel parcel = Parcel.obtain();
                parcel.unmarshall(buffer, 0, buffer.length);
                // unmarshall leaves the read position at the end of the data, so it must be
                // rewound before reading.
                parcel.setDataPosition(0);
                packages = parcel.createTypedArrayList(PackageInfo.CREATOR);
                parcel.recycle();
            } catch (Exception e) {
                // A read or parse failure goes to Should.fail and the method returns null, the
                // same result as a missing file.
                Should.fail();
            }
        }
        
        return packages;
    }
    
    static void savePackageInfos(List<PackageInfo> infos, int pkgType) {
        // A null or empty list writes nothing, so an older file and its timestamp stay as they
        // were.
        if (!CollectionUtil.isEmpty(infos)) {
            FileUtils.makeDirs(cacheDir);

            File file = getCacheFile(pkgType);

            if (file != null) {
                try {
                    Parcel parcel = Parcel.obtain();
                    parcel.writeTypedList(infos);
                    FileUtils.writeBytes(file, parcel.marshall(), false);
                    parcel.recycle();
                } catch (Exception e) {
                    Should.fail();
                }
            }
        }
    }
}
