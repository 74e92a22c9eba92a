/*
 * Creates the Android timer, returning a new AndroidTimer as the Timer implementation on each
 * createTimer call.
 */
package com.efs.tracing.kmp.llm;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 计时器工厂函数
 */
public final class Timer_androidKt {
    static {
        ReportUtil.addClassCallTime(1595709724);
    }

    @NotNull
    public static final Timer createTimer() {
        return new AndroidTimer();
    }
}
