/*
 * Bean that fastjson fills from a response result entry; the int flags default to 0 when their
 * keys are absent.
 */
package com.uc.sdk.cms.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CMSResponseResultItem {

    @JSONField(name = "save_flag")
    public int saveFlag;

    @JSONField(name = "local_priority")
    public int localPriority;

    @JSONField(name = "res_data")
    public ResData resData;

    static {
        ReportUtil.addClassCallTime(2031672761);
    }
}
