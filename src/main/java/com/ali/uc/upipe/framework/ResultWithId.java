/*
 * Holds one result: a float array tagged with a string id and an integer number, all set together
 * by the constructor.
 */
package com.ali.uc.upipe.framework;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ResultWithId {
    public float[] values;
    public String resultId;
    public int number;

    static {
        ReportUtil.addClassCallTime(312422220);
    }

    public ResultWithId(String id, int number, float[] values) {
        this.resultId = id;
        this.number = number;
        this.values = values;
    }
}
