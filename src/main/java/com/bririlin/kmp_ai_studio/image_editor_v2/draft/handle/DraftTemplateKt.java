/*
 * Holds only a static block that reports class loading through ReportUtil.addClassCallTime.
 */
package com.bririlin.kmp_ai_studio.image_editor_v2.draft.handle;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class DraftTemplateKt {
    static {
        ReportUtil.addClassCallTime(125050667);
    }
}
