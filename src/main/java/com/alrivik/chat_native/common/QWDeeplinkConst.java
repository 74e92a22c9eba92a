/*
 * Holds one deep link that opens a start-recording page with ignoreLogin=true in its query. It is
 * exposed as a static constant and through the eager INSTANCE.
 */
package com.alrivik.chat_native.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class QWDeeplinkConst {
    @NotNull
    public static final QWDeeplinkConst INSTANCE;

    @NotNull
    public static final String LINK_START_RECORDING_WITH_IGNORE_LOGIN = "tongyi://page/startRecording?ignoreLogin=true";

    static {
        ReportUtil.addClassCallTime(1074922652);
        INSTANCE = new QWDeeplinkConst();
    }

    private QWDeeplinkConst() {
    }
}
