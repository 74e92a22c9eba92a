/*
 * CMS item for the interpretation tip: a title and an on/off switch kept as a string rather than a
 * boolean.
 */
package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class InterpretGuideData extends BaseCMSBizData {

    @JSONField(name = "func_title")
    public String title;

    @JSONField(name = "func_switch")
    public String funcSwitch;
}
