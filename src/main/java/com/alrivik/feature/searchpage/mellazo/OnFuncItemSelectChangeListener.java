package com.alrivik.feature.searchpage.mellazo;

import com.alrivik.feature.searchpage.cms.MellaZoFeatureData;

import org.jetbrains.annotations.NotNull;

/** Hears the option chosen in a drawing panel's select popup, with its position. */
public interface OnFuncItemSelectChangeListener {
    void onItemSelectChange(@NotNull MellaZoFeatureData data, int index);
}
