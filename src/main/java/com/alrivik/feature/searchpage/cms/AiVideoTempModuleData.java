package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

import java.util.List;

/** The AI video panel's template module: its templates, heaviest first. */
@Keep
public class AiVideoTempModuleData extends BaseCMSBizData {

    @JSONField(name = "template_list")
    public List<AiVideoTemplateData> templateList;
}
