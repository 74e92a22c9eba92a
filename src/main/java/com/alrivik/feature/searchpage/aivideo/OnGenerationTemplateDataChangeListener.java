/*
 * Callback that receives one non-null AiVideoTemplateData item to add to template data.
 */
package com.alrivik.feature.searchpage.aivideo;

import com.alrivik.feature.searchpage.cms.AiVideoTemplateData;

import org.jetbrains.annotations.NotNull;

public interface OnGenerationTemplateDataChangeListener {

    void addTemplateData(@NotNull AiVideoTemplateData item);
}
