/*
 * Holds one CMS config entry for the deep-think guide limits; fastjson fills enable, time_per_day
 * and total_time by these JSON names.
 */
package com.alrivik.feature.homepage;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class DeepThinkGuideFatigueCmsData extends BaseCMSBizData {

    @JSONField(name = "enable")
    public String enable;

    @JSONField(name = "time_per_day")
    public int timePerDay;

    @JSONField(name = "total_time")
    public int totalTime;
}
