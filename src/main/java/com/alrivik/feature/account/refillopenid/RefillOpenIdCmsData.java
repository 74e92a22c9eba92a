/*
 * Data item parsed from the CMS config for the bind-guide dialog: switch, display counts, dialog
 * texts and refill type, each mapped from its JSON key by @JSONField. @Keep keeps the class and
 * fields under their names for that mapping.
 */
package com.alrivik.feature.account.refillopenid;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class RefillOpenIdCmsData extends BaseCMSBizData {
    @JSONField(name = "guide_bind_dialog_switch")
    public String guideSwitch;
    /**
     * Counts are kept as strings; RefillOpenIdCmsModel parses them to int, with empty as 0.
     */
    @JSONField(name = "show_num_per_day")
    public String showNumPerDay;
    @JSONField(name = "day_num_per_cycle")
    public String dayNumPerCycle;
    @JSONField(name = "show_num_per_cycle")
    public String showNumPerCycle;

    @JSONField(name = "dialog_title")
    public String dialogTitle;
    @JSONField(name = "dialog_subtitle")
    public String dialogSubtitle;
    /**
     * 补 全 类 型 ：当 前 版 本支持uid或union_id 1：uid， 2：union_id
     */
    @JSONField(name = "refill_type")
    public String refillType;

    static {
        ReportUtil.addClassCallTime(1866131287);
    }
}
