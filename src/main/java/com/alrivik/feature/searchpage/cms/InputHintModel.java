/*
 * Chooses the placeholder text for the search input bar by tool or AI model. Each lookup first
 * checks caller overrides stored with putHint, then CMS tool data, then the AI model config, and
 * finally a string resource, so it yields a result even with no remote config. The instance is a
 * process-wide singleton, so overrides stay in place until clearHints.
 */
package com.alrivik.feature.searchpage.cms;

import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.bririlin.browser.R;
import com.alrivik.feature.searchpage.model.SearchPageModel;
import com.alrivik.ui.resource.ResHelper;

import java.util.HashMap;
import java.util.Map;

public class InputHintModel {

    /**
     * Caller overrides keyed by tool id; the empty key holds the override for getDefaultHint.
     */
    private final Map<String, String> hintMap = new HashMap<>();

    private static class InstanceHolder {
        static InputHintModel instance = new InputHintModel();
    }

    public static InputHintModel getInstance() {
        return InstanceHolder.instance;
    }

    public String getDeepThinkHint() {
        // Uses containsKey, so any stored override wins here, even an empty one, whereas
        // resolveHint skips empty overrides.
        if (hintMap.containsKey("ai_deep_think")) {
            return hintMap.get("ai_deep_think");
        }
        return resolveHint("ai_deep_think", R.string.search_address_bar_hint_deep_think);
    }

    public String getDeepThinkPanelHint() {
        return resolveHint("deep_think_panel", R.string.search_address_bar_hint_deep_think);
    }

    /**
     * 默认占位词：先取调用端定制，再取cms定制页配置，再取当前模型的占位词，都没有时取默认资源
     */
    public String getDefaultHint() {
        if (hintMap.containsKey("")) {
            return hintMap.get("");
        }
        SearchPageModel model = SearchPageModel.INSTANCE;
        // In customize mode, a found page config decides the hint outright, even if its
        // placeholder is empty, and the current AI model is not consulted.
        if (model.isCustomizeMode()) {
            SearchCustomizeConfig.CustomizePageData customizePageData = SearchCustomizeCmsModel.INSTANCE.getPageData(model.getBizId());
            if (customizePageData != null) {
                return customizePageData.getInputBarPlaceholder();
            }
        }
        AiSearchModelConfig.AiModelItem aiModelItem = model.getCurrentAiModel();
        if (aiModelItem != null) {
            return aiModelItem.inputBarPlaceholder;
        }
        return ResHelper.getString(R.string.search_address_bar_hint_text);
    }

    public String getPlaceholder(String aiModel) {
        // The aiModel argument only selects the override; the fallback always reads the currently
        // selected model, not the one passed in.
        if (hintMap.containsKey(aiModel)) {
            return hintMap.get(aiModel);
        }
        SearchPageModel model = SearchPageModel.INSTANCE;
        AiSearchModelConfig.AiModelItem aiModelItem = model.getCurrentAiModel();
        if (aiModelItem != null) {
            return aiModelItem.inputBarPlaceholder;
        }
        return ResHelper.getString(R.string.search_address_bar_hint_text);
    }

    public String getAiWriteHint() {
        return resolveHint("ai_write", R.string.search_address_bar_ai_write_hint_text);
    }

    public String getAiTranslateHint() {
        return resolveHint("ai_translate", R.string.search_address_bar_ai_translate_hint_text);
    }

    public String getAcademicHint() {
        return resolveHint("academic_search", R.string.search_address_bar_ai_scholarship_hint_text);
    }

    public String getMellaZoHint() {
        return resolveHint("ai_pic", R.string.search_address_bar_ai_pic_hint_text);
    }

    public String getAiVideoHint() {
        return resolveHint("ai_video", R.string.search_address_bar_ai_video_hint_text);
    }

    public String getAiAnalyzeHint() {
        return resolveHint("ai_decision", R.string.search_address_bar_ai_analyze_hint_text);
    }

    public String getAiFileHint() {
        return resolveHint("ai_file_summarize", R.string.search_address_bar_ai_doc_hint_text);
    }

    /**
     * Tries four sources in order and returns the first non-empty one. For example, after
     * putHint("ai_write", "") the override is skipped and the tool's CMS placeholder is used; if
     * that placeholder and the model placeholder are also empty, the given resource string is
     * returned.
     */
    public String resolveHint(String toolId, @StringRes int hintRes) {
        // 调用端如果有定制，优先用定制化的引文
        String resolvedHint = hintMap.get(toolId);
        if (!TextUtils.isEmpty(resolvedHint)) {
            return resolvedHint;
        }
        // 引导层占位词配置
        SearchAiToolCmsData.AiToolData data = SearchAiToolCmsModel.getInstance().getToolData(toolId);
        if (data != null && !TextUtils.isEmpty(data.inputBarPlaceholder)) {
            return data.inputBarPlaceholder;
        }

        // 历史占位词，对应历史的占位词模型
        if (AiSearchModelCmsModel.getInstance().containsModel(toolId)) {
            AiSearchModelConfig.AiModelItem aiModelItem = AiSearchModelCmsModel.getInstance().getModelItem(toolId);
            if (aiModelItem != null && !TextUtils.isEmpty(aiModelItem.inputBarPlaceholder)) {
                return aiModelItem.inputBarPlaceholder;
            }
        }
        return ResHelper.getString(hintRes);
    }

    public void putHint(String toolId, String hint) {
        hintMap.put(toolId, hint);
    }

    public void clearHints() {
        hintMap.clear();
    }
}
