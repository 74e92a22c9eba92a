/*
 * Has no members beyond a static initializer that reports class loading through ReportUtil.
 */
package com.alrivik.chat.fenneto;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class EventKey {
    static {
        ReportUtil.addClassCallTime(1448385592);
    }
}
