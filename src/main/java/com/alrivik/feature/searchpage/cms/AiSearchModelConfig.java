package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;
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

    /** One AI search model of the configuration. */
    @Keep
    public static class AiModelItem {

        /** The tool that the model belongs to ("ai_search", "ai_deep_think" ...). */
        @JSONField(name = "tool_id")
        public String toolId;

        @JSONField(name = "modality")
        public String modality;

        @JSONField(name = "title")
        public String title;

        @JSONField(name = "subtitle")
        public String subtitle;

        /** The image of the deep-think model popup: a file of the config's image pack or a URL. */
        @JSONField(name = "pop_middle_image")
        public String popMiddleImage;

        @JSONField(name = "input_bar_placeholder")
        public String inputBarPlaceholder;

        @JSONField(name = "enable")
        public boolean isEnable = true;

        @JSONField(name = "guide_info")
        public SearchGuideInfo guideInfo;

        /** The model's icon (a URL) in the search bar's model row. */
        @JSONField(name = "icon")
        public String icon;

        /** The icon while selected over a wallpaper. */
        @JSONField(name = "wallpaper_selected_icon")
        public String wallpaperSelectedIcon;

        /** The bundled drawable shown until the icon is loaded. */
        @JSONField(name = "drawable_res")
        public String drawableRes;

        /** The title shown while the model is selected. */
        @JSONField(name = "selected_title")
        public String selectedTitle;

        /** The row's state on this device: selected, and drawn wide with its title. */
        @JSONField(serialize = false, deserialize = false)
        public boolean isSelected;

        @JSONField(serialize = false, deserialize = false)
        public boolean isExpand;

        /** Whether the model has a tab in the search bar's model row: "1" or "true". */
        @JSONField(name = "is_tab")
        public String isTab;

        public boolean isCanShowInTab() {
            return "1".equals(isTab) || "true".equals(isTab);
        }
    }
}
