/*
 * Contains only a static block that makes the class-load report call.
 */
package com.bririlin.kmp_ai_studio.image_editor.context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class EditorContextKt {
    static {
        ReportUtil.addClassCallTime(726746808);
    }
}
