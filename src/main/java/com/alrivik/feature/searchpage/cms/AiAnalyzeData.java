/*
 * Plain carrier for the AI analysis CMS config. fastjson fills each field from the JSON key named
 * in its @JSONField, and @Keep stops code shrinking from removing or renaming the fields.
 */
package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class AiAnalyzeData extends BaseCMSBizData {

    @JSONField(name = "func_switch")
    public String funcSwitch;

    @JSONField(name = "func_subtitle")
    public String subtitle;

    @JSONField(name = "func_title")
    public String title;

    static {
        ReportUtil.addClassCallTime(791424663);
    }
}
