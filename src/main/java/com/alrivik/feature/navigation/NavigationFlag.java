/*
 * Reads and writes one boolean kept in a named preference file of the application context; it
 * reads false until setNavigationFlag stores a value.
 */
package com.alrivik.feature.navigation;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;

public class NavigationFlag {

    static {
        ReportUtil.addClassCallTime(464391993);
    }

    private static final String prefsName = "6033E585E1048E21";
    private static final String prefsKey = "93DD5456F0285392";

    public static boolean isNavigationFlagSet() {
        return SharedPreferencesUtil.getBoolean(ContextManager.getApplicationContext(), prefsName, prefsKey, false);
    }

    /**
     * The argument is stored as given, so passing false clears a flag set earlier.
     */
    public static void setNavigationFlag(boolean sync) {
        SharedPreferencesUtil.putBoolean(ContextManager.getApplicationContext(), prefsName, prefsKey, sync);
    }
}
