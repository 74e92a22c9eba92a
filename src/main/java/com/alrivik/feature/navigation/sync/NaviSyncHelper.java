/*
 * Holds one constant sync business id and reports the class load to ReportUtil when the class
 * initialises.
 */
package com.alrivik.feature.navigation.sync;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class NaviSyncHelper {
    public static final String SYNC_NAVI_BIZID = "quark_navi";

    static {
        ReportUtil.addClassCallTime(2027599706);
    }
}
