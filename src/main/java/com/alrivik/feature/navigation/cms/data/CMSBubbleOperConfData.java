/*
 * Holds CMS bubble settings parsed by fastjson: an on/off flag, an integer time gap and a list of
 * matching business strings.
 */
package com.alrivik.feature.navigation.cms.data;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class CMSBubbleOperConfData extends BaseCMSBizData {

    @JSONField(name = "enable")
    public boolean enable;

    @JSONField(name = "time_gap")
    public int timeGap;

    @JSONField(name = "match_biz")
    public List<String> matchBizs;

}
