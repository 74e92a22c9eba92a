// Stand-in for the APM SDK's ApmManager (com.taobao.application.common): gives the facts the
// monitor kept from earlier launches. The stand-in monitor keeps none, so each read gives the
// caller's default.
package com.taobao.application.common;

public final class ApmManager {
    private static final IAppPreferences PREFERENCES = (key, defaultValue) -> defaultValue;

    private ApmManager() {
    }

    public static IAppPreferences getAppPreferences() {
        return PREFERENCES;
    }
}
