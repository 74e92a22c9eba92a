/*
 * Carrier for the deep think panel CMS config; fastjson maps the func_switch and func_subtitle
 * JSON keys into the two fields below.
 */
package com.alrivik.feature.searchpage.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class AiDeepThinkPanelData extends BaseCMSBizData {

    @JSONField(name = "func_switch")
    public String funcSwitch;

    @JSONField(name = "func_subtitle")
    public String subtitle;

    static {
        ReportUtil.addClassCallTime(1733937203);
    }
}
