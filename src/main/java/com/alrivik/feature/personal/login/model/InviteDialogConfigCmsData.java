package com.alrivik.feature.personal.login.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

/** The invite dialog of one search model: the model it is for and what it says. */
public class InviteDialogConfigCmsData extends BaseCMSBizData {
    @JSONField(name = "model_id")
    public String modelId;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "content")
    public String content;
}
