package com.alrivik.chat_native.contentview.data_model;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Holds only a static initializer, which runs ReportUtil.addClassCallTime when the class loads.
 */
public final class PreloadHandler {
    static {
        ReportUtil.addClassCallTime(1944136440);
    }
}
