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
}
