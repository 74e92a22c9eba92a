/*
 * Serializable holder of four public strings that travel together, set once by the constructor.
 */
package com.ali.user.open.core.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class RichWUA implements Serializable {
    public String appKey;
    public String t;
    public String umid;
    public String wua;

    static {
        ReportUtil.addClassCallTime(1784420);
    }

    /**
     * Parameter order is t, wua, umid, which differs from the field declaration order, so callers
     * must pass wua third.
     */
    public RichWUA(String appKey, String t, String wua, String umid) {
        this.appKey = appKey;
        this.t = t;
        this.wua = wua;
        this.umid = umid;
    }
}
