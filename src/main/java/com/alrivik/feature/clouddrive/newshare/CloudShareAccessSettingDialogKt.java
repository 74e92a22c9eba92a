/*
 * Empty class; its static initializer only calls ReportUtil.addClassCallTime.
 */
package com.alrivik.feature.clouddrive.newshare;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class CloudShareAccessSettingDialogKt {
    static {
        ReportUtil.addClassCallTime(479578608);
    }
}
