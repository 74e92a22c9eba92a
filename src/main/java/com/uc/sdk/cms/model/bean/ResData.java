/*
 * Wraps the list of CMSDataItem entries read from the "data" key; it stays null when that key is
 * missing.
 */
package com.uc.sdk.cms.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class ResData {
    @JSONField(name = "data")
    public List<CMSDataItem> data;

    static {
        ReportUtil.addClassCallTime(442779);
    }
}
