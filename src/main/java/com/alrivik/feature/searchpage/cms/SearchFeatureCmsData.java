package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

/** The search page's feature switches ("1" or "true" turns one on; unset keeps it on). */
@Keep
public class SearchFeatureCmsData extends BaseCMSBizData {

    @JSONField(name = "ai_tool_enable")
    public String aiToolEnable;

    @JSONField(name = "ai_tool_recommend_enable")
    public String aiToolRecommendEnable;

    @JSONField(name = "freq_tag_enable")
    public String freqTagEnable;

    @JSONField(name = "freq_tag_max_count")
    public int freqTagMaxCount = 3;

    @JSONField(name = "sug_feedback_enable")
    public String sugFeedbackEnable;
}
