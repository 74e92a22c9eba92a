/*
 * Callback for a change of the selected AI video feature item, given non-null feature data and an
 * index.
 */
package com.alrivik.feature.searchpage.aivideo;

import com.alrivik.feature.searchpage.cms.AiVideoFeatureData;

import org.jetbrains.annotations.NotNull;

public interface OnFuncItemSelectChangeListener {

    void onItemSelectChange(@NotNull AiVideoFeatureData data, int index);
}
