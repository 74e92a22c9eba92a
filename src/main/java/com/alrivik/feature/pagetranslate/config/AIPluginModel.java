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

    // the web windows whose page the sidebar translated, by window id;
    // a window's entry goes with the window (AIWorkerController, N_ON_WEB_WINDOW_DETACH)
    private static final java.util.Set<Integer> sSidebarTranslatedWindows = java.util.concurrent.ConcurrentHashMap.newKeySet();

    public static void onWebWindowDetach(int windowId) {
        sSidebarTranslatedWindows.remove(windowId);
    }

    // the page translation banner's offer and states

    /** Whether pages in another language are offered their translation (the setting's switch, on by default). */
    public static boolean isPageTranslateEnabled() {
        return sPageTranslateEnabled;
    }

    /** Whether the sidebar translates the page of that web window (the banner then starts no translation of its own). */
    public static boolean isTranslatedInSidebar(int windowId) {
        return sSidebarTranslatedWindows.contains(windowId);
    }

    /** The banner's state in a page's session ("1": shown, "0": closed by the user), by session. */
    private static final java.util.Map<String, String> sBannerStates = new java.util.concurrent.ConcurrentHashMap<>();

    public static void updateBannerState(String state, String sessionId) {
        if (sessionId != null && state != null) {
            sBannerStates.put(sessionId, state);
        }
    }

    /** The banner's last state in the session; null when it was never shown there. */
    public static String getBannerState(String sessionId) {
        return sessionId == null ? null : sBannerStates.get(sessionId);
    }

    private static volatile Boolean sAutoTranslate;

    /** The user changed the auto-translate switch: the next offer reads it again. */
    public static void onAutoTranslateSwitchChanged() {
        sAutoTranslate = null;
    }

    /** Whether an offered page is translated at once (read once, then again after each change of the switch). */
    public static boolean isAutoTranslate() {
        Boolean autoTranslate = sAutoTranslate;
        if (autoTranslate == null) {
            autoTranslate = com.alrivik.feature.pagetranslate.TranslateLanguageConfig.INSTANCE.isAutoTranslate();
            sAutoTranslate = autoTranslate;
        }
        return autoTranslate;
    }
}
