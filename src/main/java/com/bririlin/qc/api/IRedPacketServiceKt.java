/*
 * An empty final class whose only behavior is its static initializer.
 */
package com.bririlin.qc.api;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class IRedPacketServiceKt {
    // 类加载时上报调用埋点
    static {
        ReportUtil.addClassCallTime(1784451561);
    }
}
