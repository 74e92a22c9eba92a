/*
 * Holds a private long duration of 300 and reports the class to ReportUtil when it is initialized.
 */
package com.alrivik.brarelor.anim;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class SingleLineAnimViewKt {

    private static final long ANIM_DURATION = 300L;

    static {
        ReportUtil.addClassCallTime(1870118915);
    }
}
