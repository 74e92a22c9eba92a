package com.alrivik.feature.pagetranslate.config;

/** The page translation's AI plug-in: whether it offers to translate the pages. */
public final class AIPluginModel {
    private static volatile boolean sPageTranslateEnabled = true;

    private AIPluginModel() {
    }

    /** Turns the page translation's offer on or off, as the setting's switch says. */
    public static void setPageTranslateEnabled(boolean enabled) {
        sPageTranslateEnabled = enabled;
    }

    // part rest19 (issue 19): the web windows whose page the sidebar translated, by window id;
    // a window's entry goes with the window (AIWorkerController, N_ON_WEB_WINDOW_DETACH)
    private static final java.util.Set<Integer> sSidebarTranslatedWindows = java.util.concurrent.ConcurrentHashMap.newKeySet();

    public static void onWebWindowDetach(int windowId) {
        sSidebarTranslatedWindows.remove(windowId);
    }
}
