/*
 * Plain holder for a resource code and its data string; both fields stay null until assigned.
 */
package com.uc.sdk.cms.model.bean;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CMSDataItemDetail {
    public String resCode;
    public String data;

    static {
        ReportUtil.addClassCallTime(1817723948);
    }
}
