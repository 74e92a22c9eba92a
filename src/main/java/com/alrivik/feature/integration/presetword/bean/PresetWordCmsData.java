/*
 * Holds one preset-word task from the CMS config, bound from JSON by fastjson, with @JSONField
 * mapping the snake_case keys.
 */
package com.alrivik.feature.integration.presetword.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class PresetWordCmsData extends BaseCMSBizData {
    // 任务id
    @JSONField(name = "task_id")
    public long taskId;
    @JSONField(name = "task_name")
    public String taskName;

    public List<Data> words;
    /**
     * Overwritten by PresetWordTaskCmsModel with the start and end time of the CMS data entry
     * after parsing.
     */
    public long startTime;
    public long endTime;
    /**
     * Filled by PresetWordTaskCmsModel from the top-level "priority" key of the raw config JSON.
     */
    public String priority;

    @JSONField(name = "is_ai_preset_word")
    public String isAiPresetWord;

    @JSONField(name = "is_play_lottie")
    public String isPlayLottie;
    @JSONField(name = "lottie_play_count")
    public int lottiePlayCount;
    @JSONField(name = "lottie_jump_url")
    public String lottieJumpUrl;

    @JSONField(name = "is_middle_page_pattern_style")
    public String isPatternStyleWord;

    public boolean isBw;

    @Keep
    public static class Data {
        public long id;
        public String content;
        public String type;
        public String url;
        public String source;
        @JSONField(name = "search_query")
        public String searchQuery;
    }
}
