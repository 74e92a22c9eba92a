/*
 * Maps each entry of the promotion config from JSON onto public fields that
 * PromoteActivityCmsModel reads; a switch field counts as on only when it equals the string "1".
 */
package com.alrivik.feature.lowactivity.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class PromoteActivityCmsData extends BaseCMSBizData {

    @JSONField(name = "function_switch")
    public String functionSwitch;

    /**
     * Seconds between dialog checks; dialogSpace below is read in minutes.
     */
    @JSONField(name = "check_space")
    public int checkSpace;

    @JSONField(name = "dialog_space")
    public int dialogSpace;

    @JSONField(name = "module_rec_score")
    public double moduleRecScore;

    @JSONField(name = "module_name")
    public String moduleName;

    @JSONField(name = "rec_pre_switch")
    public String recPreSwitch;

    /**
     * Milliseconds after app start before a pre-run check may be started.
     */
    @JSONField(name = "boot_to_rec_pre_space")
    public int bootToRecPreSpace;

    @JSONField(name = "rec_pre_time")
    public int recPreTime;

    @JSONField(name = "cloud_function_switch")
    public String cloudFunctionSwitch;
}
