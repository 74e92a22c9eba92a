package com.alrivik.feature.searchpage.mellazo;

import com.alrivik.feature.searchpage.cms.AiScholarshipData;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 奖学金多选的选中变化回调
 */
public interface OnScholarShipSelectChangeListener {


    /**
     * 更新列表变化
     */
    void onChange(@NotNull List<? extends AiScholarshipData.ListData> selectList);
}
