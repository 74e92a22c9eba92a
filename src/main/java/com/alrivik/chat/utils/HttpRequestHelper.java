/*
 * Holder class whose only code is a static initializer that calls ReportUtil.addClassCallTime when
 * the class loads.
 */
package com.alrivik.chat.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class HttpRequestHelper {

    static {
        ReportUtil.addClassCallTime(1183857584);
    }
}
