/*
 * Holds one CMS item for the toolbox novel tip bubble; fastjson maps the tip_switch and tip_text
 * keys onto the two public fields.
 */
package com.alrivik.feature.webwindow.toolbox.model;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class ToolboxNovelTipBubbleCmsData extends BaseCMSBizData {

    @JSONField(name = "tip_switch")
    public String tipSwitch;

    @JSONField(name = "tip_text")
    public String tipText;

    static {
        ReportUtil.addClassCallTime(402149885);
    }
}
