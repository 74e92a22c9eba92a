/*
 * Holds, as string constants, the package name and the fully qualified service class name of the
 * diagnosis service.
 */
package com.hihonor.mcs.system.diagnosis.core;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class Constants {
    public static final String DIAGKIT_PACKAGENAME = "com.hihonor.hiview";
    public static final String DIAGKIT_SERVICENAME = "com.hihonor.mcs.system.diagnosis.service.DiagKitService";

    public Constants() {
    }

    static {
        ReportUtil.addClassCallTime(1496516588);
    }
}
