/*
 * Empty class; loading it only invokes ReportUtil.addClassCallTime once.
 */
package com.alrivik.feature.clouddrive.newshare;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class CloudShareExpireSettingDialogKt {
    static {
        ReportUtil.addClassCallTime(1664009152);
    }
}
