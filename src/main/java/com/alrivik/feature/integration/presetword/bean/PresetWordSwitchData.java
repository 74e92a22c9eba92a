/*
 * Switch flag for preset words, read by fastjson from the CMS key "open" into enable.
 */
package com.alrivik.feature.integration.presetword.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class PresetWordSwitchData extends BaseCMSBizData {
    @JSONField(name = "open")
    public boolean enable;
}
