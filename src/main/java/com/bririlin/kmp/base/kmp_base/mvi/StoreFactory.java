/*
 * Holds no members; loading the class only records a ReportUtil call time.
 */
package com.bririlin.kmp.base.kmp_base.mvi;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Factory for creating stores.
 */
public final class StoreFactory {
    static {
        ReportUtil.addClassCallTime(1572664848);
    }
}
