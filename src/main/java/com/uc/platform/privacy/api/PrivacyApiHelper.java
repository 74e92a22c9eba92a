/*
 * Holds one process-wide IPrivacyApiProvider in a static field that only code in this package can
 * set and any caller can read; null means no provider has been set yet.
 */
package com.uc.platform.privacy.api;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PrivacyApiHelper {
    private static IPrivacyApiProvider sProvider;

    static {
        ReportUtil.addClassCallTime(1092571364);
    }

    static void setPrivacyApiProvider(IPrivacyApiProvider privacyApiProvider) {
        sProvider = privacyApiProvider;
    }

    public static IPrivacyApiProvider getProvider() {
        return sProvider;
    }

    public static boolean isProviderInitialized() {
        return sProvider != null;
    }
}
