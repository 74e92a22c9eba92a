package com.alrivik.feature.pagetranslate.config;

import org.jetbrains.annotations.NotNull;

/**
 * Callers are expected to pass a non-null code and name, per the annotations.
 */
public interface LanguageSelectCallback {
    /**
     * Called when a language is selected
     * @param languageCode code of language selected
     * @param languageName name of language selected
     */
    void onSelect(@NotNull String languageCode, @NotNull String languageName);
}
