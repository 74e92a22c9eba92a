/*
 * CMS item with two input-bar hint texts, parsed from the JSON keys "normal" and "deep_think".
 */
package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class InputHintData extends BaseCMSBizData {

    @JSONField(name = "normal")
    public String normal;

    @JSONField(name = "deep_think")
    public String deepThink;
}
