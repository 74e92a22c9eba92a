package com.bririlin.kmp.base.platform;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * KMP 定时器工厂
 * 提供跨平台的定时器功能
 * <p>
 * 使用示例：
 * <pre>
 * val timer = createTimer()
 * timer.start(delay = 0, period = 500) {
 *     // 定时任务逻辑
 * }
 * // 暂停
 * timer.pause()
 * // 恢复
 * timer.resume()
 * // 取消
 * timer.cancel()
 * </pre>
 */
public final class TimerKt {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1981911855);
    }

    @NotNull
    public static final ITimer createTimer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ITimer) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return new TimerImpl();
    }
}
