package com.alrivik.feature.searchpage.cms;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The AI search models that the search page offers, from "cms_search_page_ai_search_model". With no
 * config the one model is the plain AI search ("ai_search"), the model the search bar falls back to.
 */
public class AiSearchModelCmsModel extends BaseSearchCmsModel<AiSearchModelConfig> {

    private static class InstanceHolder {
        static final AiSearchModelCmsModel instance = new AiSearchModelCmsModel();
    }

    public static AiSearchModelCmsModel getInstance() {
        return InstanceHolder.instance;
    }

    private static final AiSearchModelConfig.AiModelItem DEFAULT_MODEL = new AiSearchModelConfig.AiModelItem();

    static {
        DEFAULT_MODEL.toolId = "ai_search";
        DEFAULT_MODEL.title = "AI搜索";
        DEFAULT_MODEL.selectedTitle = "AI搜索";
    }

    private AiSearchModelCmsModel() {
        super(AiSearchModelConfig.class, "cms_search_page_ai_search_model");
    }

    /** The configured models, in their order; never null. */
    public List<AiSearchModelConfig.AiModelItem> getModelItems() {
        ensureLoaded();
        if (cmsData == null || cmsData.modelList == null || cmsData.modelList.isEmpty()) {
            return Collections.singletonList(DEFAULT_MODEL);
        }
        List<AiSearchModelConfig.AiModelItem> items = new ArrayList<>();
        for (AiSearchModelConfig.AiModelItem item : cmsData.modelList) {
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** The models are offered: the config names at least one. */
    public boolean isEnabled() {
        ensureLoaded();
        return cmsData != null && cmsData.modelList != null && !cmsData.modelList.isEmpty();
    }

    public AiSearchModelConfig.AiModelItem getModelItem(String toolId) {
        for (AiSearchModelConfig.AiModelItem item : getModelItems()) {
            if (TextUtils.equals(toolId, item.toolId)) {
                return item;
            }
        }
        return null;
    }

    public boolean containsModel(String toolId) {
        return getModelItem(toolId) != null;
    }

    /** An image that the config's image pack holds (a file name), not one to fetch. */
    public boolean isLocalImage(String url) {
        return !TextUtils.isEmpty(url) && !url.startsWith("http://") && !url.startsWith("https://");
    }

    /** The model of the tool id, or null. */
    public AiSearchModelConfig.AiModelItem getModelByToolId(String toolId) {
        return getModelItem(toolId);
    }

    /** The model of the key an entry names (a tool id), or null. */
    public AiSearchModelConfig.AiModelItem getModelByKey(String key) {
        return TextUtils.isEmpty(key) ? null : getModelItem(key);
    }

    /** The first enabled model of the modality, or null. */
    public AiSearchModelConfig.AiModelItem findByModality(String modality) {
        if (TextUtils.isEmpty(modality)) {
            return null;
        }
        for (AiSearchModelConfig.AiModelItem item : getModelItems()) {
            if (item.isEnable && TextUtils.equals(modality, item.modality)) {
                return item;
            }
        }
        return null;
    }

    /** The first enabled model of the config: the one a search takes when none is chosen. */
    public AiSearchModelConfig.AiModelItem getDefaultModel() {
        for (AiSearchModelConfig.AiModelItem item : getModelItems()) {
            if (item.isEnable) {
                return item;
            }
        }
        return null;
    }

    /** The first enabled deep-think model (the light one), or null. */
    public AiSearchModelConfig.AiModelItem getDeepThinkItem() {
        for (AiSearchModelConfig.AiModelItem item : getModelItems()) {
            if (item.isEnable && item.isOldDeepThink()) {
                return item;
            }
        }
        return null;
    }
}
