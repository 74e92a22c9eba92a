package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.alrivik.brarelor.component.aimode.AiModalityItem;
import com.alrivik.feature.searchpage.ai.AiToolConstantKt;
import com.alrivik.feature.searchpage.guide.SearchGuideInfo;

import java.util.List;

/**
 * The remote configuration of the AI search models that the search box offers; each model is an
 * AiModelItem, which the home page's AI mode status passes on to its listeners.
 */
@Keep
public class AiSearchModelConfig extends BaseCMSBizData {

    @JSONField(name = "model_list")
    public List<AiModelItem> modelList;

    /**
     * One AI search model of the configuration: a model row item of the search bar (its tool id,
     * titles and icons are AiModalityItem's) with the model's modality, subtitle and guide.
     */
    @Keep
    public static class AiModelItem extends AiModalityItem {

        @JSONField(name = "modality")
        public String modality;

        @JSONField(name = "subtitle")
        public String subtitle;

        /** The image of the deep-think model popup: a file of the config's image pack or a URL. */
        @JSONField(name = "pop_middle_image")
        public String popMiddleImage;

        @JSONField(name = "input_bar_placeholder")
        public String inputBarPlaceholder;

        /** The search bar's action button title under this model (its default when empty). */
        @JSONField(name = "search_btn_title")
        public String searchBtnTitle;

        @JSONField(name = "enable")
        public boolean isEnable = true;

        @JSONField(name = "guide_info")
        public SearchGuideInfo guideInfo;

        /** The page this model opens (with the words as q) in place of a search; empty for a search. */
        @JSONField(name = "url")
        public String url;

        /** The earlier deep-think model (the light one), searched as a deep search. */
        public boolean isOldDeepThink() {
            return AiToolConstantKt.MODALITY_DEEP_THINK.equals(modality);
        }
    }
}
