/*
 * Holds only a static block that reports class loading through ReportUtil.addClassCallTime.
 */
package com.bririlin.kmp_ai_studio.image_editor.resource;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ASResourceManagerKt {
    static {
        ReportUtil.addClassCallTime(593650688);
    }
}
