/*
 * Callback invoked with a non-null list of AiScholarshipData.ListData entries when a selection
 * changes.
 */
package com.alrivik.feature.searchpage.aivideo;

import com.alrivik.feature.searchpage.cms.AiScholarshipData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface OnScholarShipSelectChangeListener {
    void onChange(@NotNull List<? extends AiScholarshipData.ListData> dataList);
}
