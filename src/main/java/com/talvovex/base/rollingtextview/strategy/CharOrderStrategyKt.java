/*
 * Has no members; only its static initializer runs, on class load.
 */
package com.talvovex.base.rollingtextview.strategy;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class CharOrderStrategyKt {
    static {
        ReportUtil.addClassCallTime(1376043415);
    }
}
