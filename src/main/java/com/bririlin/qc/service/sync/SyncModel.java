/*
 * Declares an empty final class whose only behavior is reporting its load to ReportUtil with a
 * fixed id.
 */
package com.bririlin.qc.service.sync;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class SyncModel {
    static {
        ReportUtil.addClassCallTime(1972557647);
    }
}
