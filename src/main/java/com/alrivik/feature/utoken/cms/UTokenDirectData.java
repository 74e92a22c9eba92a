package com.alrivik.feature.utoken.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/** A business whose share tokens open their page at once ("cms_utoken_direct_jump_config"): all, or only the listed share codes. */
@Keep
public class UTokenDirectData extends BaseCMSBizData {
    @JSONField(name = "business_codes")
    public String businessCodes;

    @JSONField(name = "share_codes")
    public List<String> shareCodes;
}
