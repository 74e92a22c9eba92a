/*
 * Callback that hands one new MellaZoTemplateData item to the listener; the argument is declared
 * non-null.
 */
package com.alrivik.feature.searchpage.mellazo;

import com.alrivik.feature.searchpage.cms.MellaZoTemplateData;

import org.jetbrains.annotations.NotNull;

public interface OnGenerationTemplateDataChangeListener {

    /**
     * 新增一个图
     *
     * @param templateData 模版数据
     */
    void addTemplateData(@NotNull MellaZoTemplateData templateData);
}
