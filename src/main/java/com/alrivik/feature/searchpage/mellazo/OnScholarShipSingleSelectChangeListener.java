package com.alrivik.feature.searchpage.mellazo;

import com.alrivik.feature.searchpage.cms.AiScholarshipData;

import org.jetbrains.annotations.NotNull;

/**
 * 单选的选中变化回调
 */
public interface OnScholarShipSingleSelectChangeListener {

    /**
     * 更新列表变化
     */
    void onChange(@NotNull AiScholarshipData.ListData listData);
}
