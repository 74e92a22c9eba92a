/*
 * Base bean for CMS business data: fastjson maps the JSON key "mid" into its one field, and
 * CMSMultiData requires its type to extend it.
 */
package com.uc.sdk.cms.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BaseCMSBizData {

    @JSONField(name = "mid")
    private String mid;

    static {
        ReportUtil.addClassCallTime(1869467945);
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }
}
