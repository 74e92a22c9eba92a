/*
 * Top-level CMS payload for the experiment resource: a global switch plus the list of per-business
 * entries.
 */
package com.alrivik.feature.exp.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

@Keep
public class ExpCmsData extends BaseCMSBizData {
    @JSONField(name = "exp_switch")
    public boolean expSwitch;

    @JSONField(name = "exp_biz_data")
    public List<ExpBizData> expBizData;
}
