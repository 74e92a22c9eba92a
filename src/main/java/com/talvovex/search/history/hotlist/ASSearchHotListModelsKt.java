/*
 * Declares no members; its static block only passes a fixed number to ReportUtil.addClassCallTime
 * when the class is initialized.
 */
package com.talvovex.search.history.hotlist;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ASSearchHotListModelsKt {

    static {
        ReportUtil.addClassCallTime(799566488);
    }
}
