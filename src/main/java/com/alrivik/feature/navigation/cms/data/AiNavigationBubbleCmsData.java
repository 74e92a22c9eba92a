/*
 * Holds CMS bubble settings. Fastjson fills the title, display time and switch string from
 * annotated keys, while dataId, startTime and endTime have no explicit JSON name.
 */
package com.alrivik.feature.navigation.cms.data;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class AiNavigationBubbleCmsData extends BaseCMSBizData {

    public String dataId;

    public long startTime;
    public long endTime;

    @JSONField(name = "bubble_title")
    public String title;

    @JSONField(name = "display_time")
    public int displayTime;

    @JSONField(name = "bubble_switch")
    public String bubbleSwitch;
}
