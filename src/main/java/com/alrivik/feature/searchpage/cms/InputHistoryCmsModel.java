/*
 * Reads input-history display settings from the CMS key "cms_search_page_input_history_config"
 * through the shared base model. On each data update it rebuilds a tool-id-to-icon lookup, and
 * getIconPath joins a found file name with the base model's resource directory. Each public getter
 * calls ensureLoaded first.
 */
package com.alrivik.feature.searchpage.cms;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 输入框历史记录cms配置
 */
public final class InputHistoryCmsModel extends BaseSearchCmsModel<InputHistoryCmsData> {

    /**
     * Static and rebuilt from scratch on each update; when tool ids repeat, the later item's icon
     * wins.
     */
    private static final Map<String, String> iconMap = new LinkedHashMap<>();

    @NotNull
    public static final InputHistoryCmsModel INSTANCE = new InputHistoryCmsModel();

    private InputHistoryCmsModel() {
        super(InputHistoryCmsData.class, "cms_search_page_input_history_config");
    }

    @Override
    protected void onDataUpdated() {
        iconMap.clear();
        for (InputHistoryItemConfig item : getItems()) {
            iconMap.put(item.getToolId(), item.getIcon());
        }
    }

    @NotNull
    public final String getIconPath(@Nullable String toolId) {
        ensureLoaded();
        // Missing ids and unmapped names both yield an empty string rather than null.
        if (toolId == null || toolId.length() == 0) {
            return "";
        }
        String fileName = iconMap.get(toolId);
        if (fileName == null || fileName.length() == 0) {
            return "";
        }
        return resourceDir + File.separator + fileName;
    }

    @NotNull
    public final List<InputHistoryItemConfig> getItems() {
        ensureLoaded();
        List<InputHistoryItemConfig> items;
        InputHistoryCmsData inputHistoryData = this.cmsData;
        if (inputHistoryData == null || (items = inputHistoryData.getItems()) == null) {
            // Falls back to an empty list when no data or no item list has been loaded.
            items = CollectionsKt.emptyList();
        }
        return items;
    }

    public final boolean isShowIcon() {
        ensureLoaded();
        InputHistoryCmsData inputHistoryData = this.cmsData;
        return inputHistoryData != null && inputHistoryData.getShowIcon();
    }
}
