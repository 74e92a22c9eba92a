package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/**
 * The remote config of the AI tools' recommended words: per tool, whether it is on, its tag's
 * colours and the words shown in turn as a tag in the search bar.
 */
@Keep
public class AiToolTagData extends BaseCMSBizData {

    @JSONField(name = "tool_configs")
    public List<ToolConfig> toolConfigs;

    @Keep
    public static class ToolConfig {
        @JSONField(name = "tool_id")
        public String toolId;

        /** "true" when the tool's words are shown. */
        @JSONField(name = "enable")
        public String enable;

        @JSONField(name = "text_color")
        public String textColor;

        @JSONField(name = "background_color")
        public String backgroundColor;

        @JSONField(name = "recommend_words")
        public List<TagWord> recommendWords;
    }

    /** A recommended word: the query it searches, its tag's title and the tool it belongs to. */
    @Keep
    public static class TagWord {
        @JSONField(name = "query")
        public String query;

        @JSONField(name = "title")
        public String title;

        @JSONField(name = "tool_id")
        public String toolId;
    }
}
