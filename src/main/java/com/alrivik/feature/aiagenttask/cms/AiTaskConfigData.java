/*
 * CMS business record with the task title texts and a home disturb interval, held as a string that
 * AiTaskConfigDataModel parses as hours.
 */
package com.alrivik.feature.aiagenttask.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class AiTaskConfigData extends BaseCMSBizData {
    @JSONField(name = "going_title")
    public String goingTitle;
    @JSONField(name = "complete_title")
    public String completeTitle;
    @JSONField(name = "home_disturb_interval")
    public String homeDisturbInterval;
}
