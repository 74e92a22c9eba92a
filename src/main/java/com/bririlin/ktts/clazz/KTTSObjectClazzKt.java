/*
 * Defines one string constant, KTTS_OBJECT_CLASS_JS_NAME_KEY, and reports class loading. Readers
 * get the value inlined without loading this class.
 */
package com.bririlin.ktts.clazz;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class KTTSObjectClazzKt {
    @NotNull
    public static final String KTTS_OBJECT_CLASS_JS_NAME_KEY =
            "__ktts_typescript_full_name__";

    static {
        ReportUtil.addClassCallTime(224638110);
    }
}
