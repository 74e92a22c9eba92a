package com.alrivik.feature.pagetranslate.config;

import com.alrivik.feature.pagetranslate.TranslateLanguageConfig;

import org.jetbrains.annotations.NotNull;

/**
 * Callers are expected to pass a non-null mode, per the annotation.
 */
public interface TranslateModeSelectedCallback {
    /**
     * Called when a translate mode is selected.
     */
    void onSelect(@NotNull TranslateLanguageConfig.TranslateMode mode);
}
