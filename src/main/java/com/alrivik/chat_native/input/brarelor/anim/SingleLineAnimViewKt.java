/*
 * Keeps a private animation duration of 300 ms as a long, with a one-time ReportUtil call when the
 * class loads.
 */
package com.alrivik.chat_native.input.brarelor.anim;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class SingleLineAnimViewKt {

    private static final long ANIM_DURATION_MS = 300;

    static {
        ReportUtil.addClassCallTime(538272783);
    }

}
