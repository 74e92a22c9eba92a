package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/** The AI drawing panel's template module: only an "enable" one is shown, its limitCount heaviest. */
@Keep
public class MellaZoTempModuleData extends BaseCMSBizData {

    @JSONField(name = "template_status")
    public String templateStatus;

    @JSONField(name = "template_name")
    public String templateName;

    @JSONField(name = "limit_count")
    public int limitCount;

    @JSONField(name = "template_list")
    public List<MellaZoTemplateData> templateList;
}
