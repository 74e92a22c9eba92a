/*
 * Serializable bag of public string fields describing the calling app, device, locale and SDK.
 * Each field stays null until a caller assigns it.
 */
package com.ali.user.open.core.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class UccBaseRequest implements Serializable {
    public String appName;
    public String appVersion;
    public String clientIp;
    public String deviceName;
    public String entrance;
    public String locale;
    public String miniAppId;
    public String sdkTraceId;
    public String sdkVersion;
    public String utdid;

    static {
        ReportUtil.addClassCallTime(383650579);
    }
}
