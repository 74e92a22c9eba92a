/*
 * Converts a boolean to an int through a private helper, true giving 1 and false giving 0.
 */
package com.efs.tracing.kmp.llm;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class LLMTraceParamKt {
    static {
        ReportUtil.addClassCallTime(1634453518);
    }

    public static final int toInt(boolean value) {
        return boolToInt(value);
    }

    private static final int boolToInt(boolean value) {
        return value ? 1 : 0;
    }
}
