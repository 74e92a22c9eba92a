package com.alrivik.feature.pagetranslate.config;

import org.jetbrains.annotations.NotNull;

/**
 * Callers are expected to pass a non-null language code, per the annotation.
 */
public interface SrcLanguageChangeCallback {
    /**
     * Called when source language changed
     * @param srcLang source language code selected
     */
    void onChange(@NotNull String srcLang);
}
