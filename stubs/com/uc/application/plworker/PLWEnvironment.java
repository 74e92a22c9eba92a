// Stand-in for the JS worker SDK's environment (com.uc.application.plworker): whether the SDK runs
// in its debug build (workers loaded from a local server). The app ships the release build: never.
package com.uc.application.plworker;

public class PLWEnvironment {
    public static boolean isDebug() {
        return false;
    }
}
