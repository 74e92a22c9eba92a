/*
 * CMS record for the homepage update reminder, bound by fastjson with every value as a string;
 * HomepageUpdateRemindCmsModel treats remind_switch "1" as enabled, parses next_request_time as
 * minutes and falls back to defaults for empty URLs.
 */
package com.alrivik.feature.updatesubscription.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
public class HomepageUpdateRemindCmsData extends BaseCMSBizData {

    static {
        ReportUtil.addClassCallTime(1543903265);
    }

    @JSONField(name = "remind_switch")
    public String remindSwitch;

    @JSONField(name = "next_request_time")
    public String nextRequestTime;

    @JSONField(name = "report_url")
    public String reportUrl;

    @JSONField(name = "pop_up_url")
    public String popUpUrl;
}
