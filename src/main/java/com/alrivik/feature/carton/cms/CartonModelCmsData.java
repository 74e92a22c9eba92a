/*
 * Holds one entry of the carton read-model CMS config; fastjson fills each public field from the
 * JSON key named in its @JSONField annotation.
 */
package com.alrivik.feature.carton.cms;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.cms.data.BaseCMSBizData;

@Keep
class CartonModelCmsData extends BaseCMSBizData {

    @JSONField(name = "enable")
    public boolean enable;

    @JSONField(name = "icon_text")
    public String iconText;

    /**
     * Kept as text; CartonModelCmsModel parses it with Integer.parseInt and uses 3 when it is
     * empty.
     */
    @JSONField(name = "num_per_day")
    public String numPerDay;

    @JSONField(name = "title")
    public String title;

    static {
        ReportUtil.addClassCallTime(1841228293);
    }
}
