// Stand-in for the utility SDK's storage helpers (com.uc.util.base.system), over StatFs.
package com.uc.util.base.system;

import android.os.Environment;
import android.os.StatFs;

public final class StorageUtils {
    private StorageUtils() {
    }

    /** Sizes in bytes of the volume that holds a path. */
    public static class DiskInfo {
        public long mTotalSize;
        public long mAvailableSize;
    }

    public static DiskInfo getDiskInfo(String path) {
        DiskInfo info = new DiskInfo();
        try {
            StatFs stat = new StatFs(path);
            info.mTotalSize = stat.getTotalBytes();
            info.mAvailableSize = stat.getAvailableBytes();
        } catch (RuntimeException e) {
            // an unreadable path: nothing known, nothing available
        }
        return info;
    }

    /** The data volume's sizes. */
    public static DiskInfo getTotalDiskInfo() {
        return getDiskInfo(Environment.getDataDirectory().getPath());
    }
}
