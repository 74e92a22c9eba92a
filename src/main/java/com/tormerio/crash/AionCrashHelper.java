/*
 * Adds custom keys through CrashSDKWrapper that record the current Flutter page and, when one is
 * given, the bundle name and its version. The version is resolved through
 * AionBundleVersionManager, running version first.
 */
package com.tormerio.crash;

import com.tormerio.AionBundleVersionManager;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.crashsdk.CrashSDKWrapper;

/**
 * 监控并辅助回收Aion崩溃信息
 *
 */
public class AionCrashHelper {
    private static transient ISurgeon $surgeonFlag;
    private static final String KEY_FLUTTER_PAGE = "wk_flutter_page";
    private static final String KEY_BUNDLE_NAME = "wk_AionBundleName";
    private static final String KEY_BUNDLE_VERSION = "wk_AionBundleVersion";

    static {
        ReportUtil.addClassCallTime(682423793);
    }

    public static void recordFlutterCrashInfo(String flutterPage, String dartBundleName)  {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{flutterPage, dartBundleName});
            return;
        }
        // If the page is null, nothing is written, not even the bundle keys.
        if (flutterPage != null) {
            CrashSDKWrapper.putCustomInfo(KEY_FLUTTER_PAGE, flutterPage);

            if(dartBundleName != null){
                // Removes only the first underscore in the name, wherever it is: "_foo" becomes
                // "foo" and "a_b_c" becomes "ab_c".
                String bundleName = dartBundleName.replaceFirst("_", "");
                CrashSDKWrapper.putCustomInfo(KEY_BUNDLE_NAME, bundleName);

                String version = AionBundleVersionManager.getInstance().getBundleVersion(bundleName);
                if(version != null){
                    CrashSDKWrapper.putCustomInfo(KEY_BUNDLE_VERSION, version);
                }
                else {
                    // An empty string is written when the version is unknown, so the version key
                    // is set whenever a bundle name is recorded.
                    CrashSDKWrapper.putCustomInfo(KEY_BUNDLE_VERSION, "");
                }
            }
        }
    }
}
