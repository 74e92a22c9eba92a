/*
 * Serves per-tool recommended tag words and tag colors from a CMS multi-data config, loaded on
 * first lookup and then kept current by a change listener. The one-shot load and the listener
 * callbacks both keep the first data entry in cachedData and pass its data id to saveDataId. A
 * process-safe preference file holds the stored data id plus one rotation index per tool id, so
 * clearing it resets every tool's rotation. nextTagWord and getToolColor both resolve the enabled
 * tool entry through findToolConfig.
 */
package com.alrivik.feature.searchpage.cms;

import android.graphics.Color;

import com.uc.sdk.cms.CMSService;
import com.uc.sdk.cms.data.CMSData;
import com.uc.sdk.cms.data.CMSMultiData;
import com.uc.sdk.cms.listener.MultiDataConfigListener;
import com.alrivik.feature.searchpage.aitool.AiToolTagColor;
import com.alrivik.feature.searchpage.main.SearchUTStatHelper;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.collection.CollectionUtil;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.ucweb.common.util.string.StringUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * AI工具标签词配置的CMS模型
 * 负责从CMS获取AI工具的标签词、颜色等配置信息
 */
public class AiToolTagConfigCmsModel implements MultiDataConfigListener<AiToolTagData> {

    /**
     * Shared by the data id entry and the per-tool index entries, which are keyed by the raw tool
     * id.
     */
    private static final String PREF_NAME = "2B150181654C8266";
    private static final String DATA_ID_KEY = "data_id";

    /**
     * Set before the fetch, so the fetch and listener registration happen at most once even if the
     * first fetch finds nothing.
     */
    private final AtomicBoolean loadStarted = new AtomicBoolean(false);
    private AiToolTagData cachedData;

    private static class InstanceHolder {
        static AiToolTagConfigCmsModel INSTANCE = new AiToolTagConfigCmsModel();
    }

    public static AiToolTagConfigCmsModel getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private AiToolTagConfigCmsModel() {
    }

    /**
     * Synchronized so a concurrent first caller waits for the initial fetch instead of reading
     * cachedData before it is set.
     */
    private synchronized void loadConfig() {
        if (!loadStarted.compareAndSet(false, true)) {
            return;
        }
        CMSData cmsData = CMSService.getInstance()
                .getMultiDataConfig("cms_search_ai_tool_recommend_word_config",
                        AiToolTagData.class);
        if (cmsData != null && cmsData.getBizDataList() != null
                && !cmsData.getBizDataList().isEmpty()) {
            cachedData = (AiToolTagData) cmsData.getBizDataList().get(0);
            saveDataId(cmsData.getDataId());
        } else {
            saveDataId(null);
        }

        registerListener();
    }

    private void registerListener() {
        CMSService.getInstance().addMultiDataConfigListener("cms_search_ai_tool_recommend_word_config", AiToolTagData.class, false, this);
    }

    @Override
    public void onMultiDataChanged(String key, CMSMultiData<AiToolTagData> data, boolean isFromCache) {
        // A missing or empty list keeps the previous cachedData but still clears the stored
        // indexes via saveDataId(null).
        if (data != null && data.getBizDataList() != null && !data.getBizDataList().isEmpty()) {
            cachedData = data.getBizDataList().get(0);
            saveDataId(data.getDataId());
        } else {
            saveDataId(null);
        }
    }

    /**
     * 根据工具ID获取工具配置
     *
     * @param toolId 工具ID
     * @return 工具配置数据，未找到时返回null
     */
    private AiToolTagData.ToolConfig findToolConfig(String toolId) {
        loadConfig();
        if (cachedData == null || StringUtils.isEmpty(toolId)
                || CollectionUtil.isEmpty(cachedData.toolConfigs)) {
            return null;
        }

        // Returns the first entry whose toolId matches and whose enable text is exactly "true"; a
        // disabled match is skipped.
        for (AiToolTagData.ToolConfig config : cachedData.toolConfigs) {
            if (config != null && StringUtils.equals(toolId, config.toolId)
                    && StringUtils.equals("true", config.enable)) {
                return config;
            }
        }
        return null;
    }

    /**
     * 获取下一个标签词（获取后会保存当前索引并上报统计）
     * 每次返回已保存索引的下一个，如果到尾部则从第一个重新开始
     *
     * @param toolId 工具ID
     * @return 标签词数据，为空时返回null
     */
    public AiToolTagData.TagWord nextTagWord(String toolId) {
        if (StringUtils.isEmpty(toolId)) {
            return null;
        }

        AiToolTagData.ToolConfig toolConfig = findToolConfig(toolId);
        if (toolConfig == null || CollectionUtil.isEmpty(toolConfig.recommendWords)) {
            return null;
        }

        List<AiToolTagData.TagWord> words = toolConfig.recommendWords;
        // Defaults to -1 when nothing is stored for this tool.
        int currentIndex = getSavedIndex(toolId);

        // 获取下一个索引
        int nextIndex = currentIndex + 1;
        AiToolTagData.TagWord nextWord = null;
        // Trace with three words: stored -1 gives 0, which fails nextIndex > 0 and falls to the
        // else branch, giving word 0; stored 0 gives word 1, stored 2 gives 3, which is out of
        // range and wraps to word 0.
        if (nextIndex > 0 && nextIndex < words.size()) {
            saveIndex(toolId, nextIndex);
            nextWord = words.get(nextIndex);
        } else {
            saveIndex(toolId, 0);
            nextWord = words.get(0);
        }

        if (nextWord != null) {
            // Writes the tool id into the word object held by cachedData, and each call reports
            // one show event.
            nextWord.toolId = toolId;
            SearchUTStatHelper.statAiTagWordShow(nextWord.query, toolId, nextWord.title);
        }
        return nextWord;
    }

    /**
     * 获取工具的颜色配置
     *
     * @param toolId 工具ID
     * @return 颜色对象
     */
    public AiToolTagColor getToolColor(String toolId) {
        AiToolTagData.ToolConfig config = findToolConfig(toolId);
        // Both colors stay 0 when no enabled config is found; resource colors replace both only
        // when a config exists but either color text fails to parse.
        int textColor = 0;
        int backgroundColor = 0;
        if (config != null) {
            try {
                textColor = Color.parseColor(config.textColor);
                backgroundColor = Color.parseColor(config.backgroundColor);
            } catch (Exception e) {
                textColor = ResHelper.getColor("Text_Black");
                backgroundColor = ResHelper.getColor("OnPage_Bg_Grey1");
            }
        }
        return new AiToolTagColor(textColor, backgroundColor);
    }

    // 配置的 dataId 变化时清空已保存的索引
    private void saveDataId(String dataId) {
        if (StringUtils.isEmpty(dataId)) {
            ProcessSafeSPUtil.clear(ContextManager.getApplicationContext(), PREF_NAME);
        } else {
            String prev = ProcessSafeSPUtil.getString(
                    ContextManager.getApplicationContext(), PREF_NAME, DATA_ID_KEY, "");
            // On a changed id the file is cleared and the method returns without writing the new
            // id; the next call then finds no stored id and stores it.
            if (StringUtils.isNotEmpty(prev) && !StringUtils.equals(dataId, prev)) {
                ProcessSafeSPUtil.clear(ContextManager.getApplicationContext(), PREF_NAME);
                return;
            }
            ProcessSafeSPUtil.putString(
                    ContextManager.getApplicationContext(), PREF_NAME, DATA_ID_KEY, dataId);
        }
    }

    private int getSavedIndex(String toolId) {
        return ProcessSafeSPUtil.getInt(ContextManager.getApplicationContext(), PREF_NAME, toolId, -1);
    }

    private void saveIndex(String toolId, int index) {
        ProcessSafeSPUtil.putInt(
                ContextManager.getApplicationContext(),
                PREF_NAME,
                toolId,
                index);
    }

    /**
     * For example, a 14-character string becomes its first 12 characters plus "..."; null, empty
     * and short strings are returned unchanged.
     */
    public String ellipsize(String content) {
        if (StringUtils.isNotEmpty(content) && content.length() > 12) {
            return content.substring(0, 12) + "...";
        }
        return content;
    }
}
