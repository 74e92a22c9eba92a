package com.alrivik.feature.pagetranslate.config;

import org.jetbrains.annotations.NotNull;

/**
 * Callers are expected to pass a non-null language code, per the annotation.
 */
public interface TgtLanguageChangeCallback {
    /**
     * Called when target language changed
     * @param tgtLang target language code selected
     */
    void onChange(@NotNull String tgtLang);
}
