/*
 * Response options bean that fastjson maps from snake_case keys; numeric fields stay 0 and object
 * fields stay null when their keys are absent.
 */
package com.uc.sdk.cms.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class Option {

    @JSONField(name = "next_update")
    public long nextUpdate;

    @JSONField(name = "trace_id")
    public String trace_id;

    @JSONField(name = "sort")
    public List<String> sort;

    @JSONField(name = "poll_interval")
    public int pollInterval;

    @JSONField(name = "sum_info")
    public String sumInfo;

    static {
        ReportUtil.addClassCallTime(1364628195);
    }
}
