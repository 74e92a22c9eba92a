package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.alrivik.feature.searchpage.aitool.BaseAiToolData;

import java.util.List;

/** The AI tools of the search page's tool bar and guide layer. */
@Keep
public class SearchAiToolCmsData extends BaseCMSBizData {

    @JSONField(name = "ai_tool_list")
    public List<AiToolData> aiToolList;

    /** A tool with its input placeholder. */
    @Keep
    public static class AiToolData extends BaseAiToolData {

        @JSONField(name = "input_bar_placeholder")
        public String inputBarPlaceholder;

        /** The search bar's action button title while the tool is open (its default when empty). */
        @JSONField(name = "search_button_title")
        public String searchButtonTitle;

        /** The tool's answers show the "people also ask" questions. */
        @JSONField(name = "enable_show_paa")
        public boolean enableShowPaa;

        public boolean getEnableShowPaa() {
            return enableShowPaa;
        }
    }
}
