/*
 * Entity that fastjson fills from one item of a CMS multi-data config, with each @JSONField
 * mapping a snake_case key onto a public field. Feature flags arrive as strings and delays as
 * whole numbers, which SniffBarCmsDataModel multiplies by 1000.
 */
package com.alrivik.feature.clouddrive.sniffer.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

/**
 * 嗅探条 Native CMS 配置回调实体
 */
@Keep
public class SniffBarCmsData extends BaseCMSBizData {

    /**
     * Kept as a String; SniffBarCmsDataModel treats only a value equal to "true" as enabled.
     */
    @JSONField(name = "authorize_func_enable")
    public String authorizeFuncEnable;

    /**
     * When this is 0 or absent, the model falls back to 3000 ms.
     */
    @JSONField(name = "authorize_delay_time")
    public int authorizeDelayTime;

    @JSONField(name = "authorize_title")
    public String authorizeTitle;

    @JSONField(name = "authorize_subtitle")
    public String authorizeSubtitle;

    @JSONField(name = "collect_func_enable")
    public String collectFuncEnable;

    @JSONField(name = "collect_delay_time")
    public int collectDelayTime;

    @JSONField(name = "collect_title")
    public String collectTitle;

    @JSONField(name = "collect_subtitle")
    public String collectSubtitle;

    static {
        ReportUtil.addClassCallTime(1756829586);
    }
}
