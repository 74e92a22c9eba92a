/*
 * Reports whether an existing file's path starts with the absolute path of
 * Context.getExternalFilesDir(null), checked as plain text. An empty path, a missing file or an
 * unavailable directory gives false. Like the other utilities, it returns $surgeonFlag's dispatch
 * when its key is supported.
 */
package com.aliyun.tongyi.camerax.utils;

import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class StorageUtils {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "StorageUtils";

    static {
        ReportUtil.addClassCallTime(1089381217);
    }

    public static Boolean isFileInExternalStorage(Context context, String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{context, path});
        }
        if (path == null || path.isEmpty()) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            TLogger.debug(TAG, "getStorageType: file not exists");
            return false;
        }
        File externalFilesDir = context.getExternalFilesDir(null);
        String externalStorage = externalFilesDir == null ? "" : externalFilesDir.getAbsolutePath();
        // The test compares path text only, so a relative path or one spelled differently from the
        // absolute directory path does not match.
        return !externalStorage.isEmpty() && path.startsWith(externalStorage);
    }
}
