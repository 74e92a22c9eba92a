/*
 * Serializable holder of four strings, appKey, t, wua and umid, all set together by its single
 * constructor.
 */
package com.ali.user.mobile.security;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class RichWUA implements Serializable {
    public String appKey;
    public String t;
    public String wua;
    public String umid;

    static {
        ReportUtil.addClassCallTime(1276063917);
    }

    public RichWUA(String appKey,String t,String wua,String umid){
        this.appKey=appKey;
        this.t=t;
        this.wua=wua;
        this.umid=umid;
    }
}
