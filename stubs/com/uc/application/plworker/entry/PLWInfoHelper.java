// Stand-in for the JS worker SDK's info helper (com.uc.application.plworker.entry): in a debug build
// it points the worker loader at a local server. No worker engine runs here, so nothing is loaded.
package com.uc.application.plworker.entry;

public class PLWInfoHelper {
    public static void initLocalLoaderMode() {
    }
}
