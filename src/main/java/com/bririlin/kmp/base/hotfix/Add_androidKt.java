/*
 * Holds no members; loading the class only records a ReportUtil call time.
 */
package com.bririlin.kmp.base.hotfix;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class Add_androidKt {
    static {
        ReportUtil.addClassCallTime(551892438);
    }
}
