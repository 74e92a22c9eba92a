/*
 * Builds a list of candidate native-library directories for the running app: two fixed
 * subdirectories of its data directory, followed by the package's nativeLibraryDir from
 * PackageManager.
 */
package com.alrivik.base.system;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.ContextManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理库文件.
 */
public class LibManager {
    // hotfix hook, set by the surgeon framework
    private static transient ISurgeon $surgeonFlag;
    private static final String NATIVE_DIR_SUFFIX = "/native/";
    private static final String LIB_DIR_SUFFIX = "/lib";
    private static final boolean DEBUG_ENABLED = false;
    private static final String TAG = "LibManager";

    static {
        ReportUtil.addClassCallTime(544817753);
    }

    @SuppressWarnings("unchecked")
    public static List<String> getLibraryPaths() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (List<String>) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // The order is kept: dataDir plus "/native/" comes first, then dataDir plus "/lib", for
        // example /data/data/pkg/native/ and then /data/data/pkg/lib. The first path keeps a
        // trailing slash and the second has none.
        final String[] LIBRARY_DIRS = new String[]{NATIVE_DIR_SUFFIX, LIB_DIR_SUFFIX};
        List<String> paths = new ArrayList<String>();
        for (String libraryDir : LIBRARY_DIRS) {
            paths.add(ContextManager.getApplicationContext().getApplicationInfo().dataDir + libraryDir);
        }
        // Any failure while looking up ApplicationInfo is swallowed, and the result then holds
        // only the two data-dir paths. A new list is built on every call.
        try {
            PackageManager pm = ContextManager.getApplicationContext().getPackageManager();
            String packName = ContextManager.getApplicationContext().getPackageName();
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packName, PackageManager.GET_SHARED_LIBRARY_FILES);
            paths.add(applicationInfo.nativeLibraryDir);
        } catch (Exception e) {
        }
        return paths;
    }
}
