package com.talvovex.cms;

import com.alibaba.fastjson.annotation.JSONField;
import com.uc.sdk.cms.data.BaseCMSBizData;

/**
 * One definition choice of the AI studio's "AI变高清" page (CMS "as_cut_option_config"): its id and
 * title, whose size HDConfigRules gives.
 */
public class AiCutOptionData extends BaseCMSBizData {
    @JSONField(name = "id")
    public String id;

    @JSONField(name = "title")
    public String title;

    public String getTitle() {
        return title;
    }
}
