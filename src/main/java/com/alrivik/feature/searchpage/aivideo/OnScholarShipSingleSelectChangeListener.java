/*
 * Callback invoked with one non-null AiScholarshipData.ListData entry when a single selection
 * changes.
 */
package com.alrivik.feature.searchpage.aivideo;

import com.alrivik.feature.searchpage.cms.AiScholarshipData;

import org.jetbrains.annotations.NotNull;

public interface OnScholarShipSingleSelectChangeListener {
    void onChange(@NotNull AiScholarshipData.ListData data);
}
