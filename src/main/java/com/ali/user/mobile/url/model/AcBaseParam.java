/*
 * Serializable parameter bundle passed to the account-center URL lookups, carrying trace id,
 * scene, user input, device token key, site and havanaId.
 */
package com.ali.user.mobile.url.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AcBaseParam implements Serializable {
    public String sdkTraceId;
    public String scene;
    public String userInputName;
    public String deviceTokenKey;
    public int fromSite;
    public long havanaId;

    static {
        ReportUtil.addClassCallTime(1564153308);
    }
}
