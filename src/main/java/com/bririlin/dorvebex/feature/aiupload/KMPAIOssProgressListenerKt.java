/*
 * Declares no members; its only code reports class initialization through ReportUtil.
 */
package com.bririlin.dorvebex.feature.aiupload;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class KMPAIOssProgressListenerKt {
    static {
        ReportUtil.addClassCallTime(2063973490);
    }
}
