/*
 * Reports whether this feature is on, from three sources, and stores the local switch that
 * setEnabled writes and isEnabledInPrefs reads.
 */
package com.alrivik.feature.bugreport;

import com.alrivik.config.ReleaseConfig;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

public class QKWoodPeckerUtils {

    private static final String ENABLE_KEY = "qk_woodpecker_enable";

    public static boolean isEnabled() {
        // Checked in order with short-circuiting: test or unofficial builds are on regardless, and
        // the remote flag, default false, is read only when the stored switch is off.
        return ReleaseConfig.isTestOrUnofficialRelease() ||
                isEnabledInPrefs() ||
                CMSServiceUtil.getBooleanConfig("cms_qk_woodpecker_enable", false);
    }

    public static boolean isEnabledInPrefs() {
        return ProcessSafeSPUtil.getBoolean(ENABLE_KEY, false);
    }

    public static void setEnabled(boolean enabled) {
        ProcessSafeSPUtil.putBoolean(ENABLE_KEY, enabled);
    }
}
