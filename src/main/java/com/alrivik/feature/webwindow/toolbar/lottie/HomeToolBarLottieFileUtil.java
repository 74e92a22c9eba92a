/*
 * Builds and removes on-disk cache paths for home toolbar Lottie files under the app's internal
 * files directory. getLottieFilePath maps a key and a name to root/segment-of-key/c/MD5-of-name,
 * creating the root directory on demand. clearLottieCacheAsync runs clearLottieCache through
 * ThreadManager.execute, so the file deletion happens off the caller's thread.
 */
package com.alrivik.feature.webwindow.toolbar.lottie;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.file.FileUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.Md5Utils;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;

import java.io.File;

public class HomeToolBarLottieFileUtil {
    private static transient ISurgeon $surgeonFlag;
    private static final String LOTTIE_DIR_NAME = ".home_toolbar_lottie20240718";

    public static void clearLottieCacheAsync() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[0]);
            return;
        }
        ThreadManager.execute(new Runnable() {
            @Override
            public final void run() {
                HomeToolBarLottieFileUtil.clearLottieCache();
            }
        });
    }

    static {
        ReportUtil.addClassCallTime(2145739969);
    }

    /**
     * Creates the root directory if it is missing, and ignores the result of mkdirs.
     */
    private static String getLottieRootDir() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[0]);
        }
        String rootDir = ContextManager.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + LOTTIE_DIR_NAME;
        if (!TextUtils.isEmpty(rootDir)) {
            File file = new File(rootDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return rootDir;
    }

    /**
     * The key goes through StringUtils.toPathSegment, and every key gets a fixed "c" subdirectory.
     */
    private static String getLottieDirForKey(String key) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{key});
        }
        String lottieRootDir = getLottieRootDir();
        String separator = File.separator;
        return lottieRootDir + separator + StringUtils.toPathSegment(key) + separator + "c";
    }

    /**
     * A null or empty name becomes "default", so all unnamed files for one key share a single
     * path. Hashing the name with MD5 gives each file name a fixed format, whatever the characters
     * in the name.
     */
    public static String getLottieFilePath(String key, String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{key, name});
        }
        if (TextUtils.isEmpty(name)) {
            name = "default";
        }
        String md5 = Md5Utils.getMD5(name);
        return getLottieDirForKey(key) + File.separator + md5;
    }

    /**
     * First writes an empty string to a process-safe preference entry. It then deletes the whole
     * directory for the fixed toolbar operation key, including every file created under it.
     */
    private static void clearLottieCache() {
        ProcessSafeSPUtil.putString(ContextManager.getContext(), "1C2D8428FF9385EB", "198F56D9AD3984E7", "");
        FileUtil.delete(new File(getLottieDirForKey("cms_quark_toolbar_operation")));
    }
}
