package com.alrivik.feature.crashrecovery.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

/** A page not restored after a crash ("cms_crash_resume_black_list"): its address. */
@Keep
public class RecoverCmsBlackListData extends BaseCMSBizData {
    @JSONField(name = "url")
    public String url;
}
