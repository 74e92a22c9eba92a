/*
 * Singleton that answers thread-name and main-thread queries by forwarding them to a platform
 * IThreadInfo. The delegate is fetched once from ThreadInfoKt.getThreadInfo() during class
 * initialization. Each method first checks whether the surgeon hook supports its key, "2" for the
 * name and "1" for the main-thread check, and returns the hook's result when it does.
 */
package com.bririlin.kmp.base.platform;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * KMP 线程信息管理
 * 提供跨平台的线程信息访问
 */
public final class ThreadInfoManager implements IThreadInfo {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final ThreadInfoManager INSTANCE;
    private final IThreadInfo delegate;

    private ThreadInfoManager() {
        this.delegate = ThreadInfoKt.getThreadInfo();
    }

    @Override
    @NotNull
    public String getThreadName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return delegate.getThreadName();
    }

    @Override
    public boolean isMainThread() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The hook's result is unboxed to a boolean, so a null return would throw
            // NullPointerException.
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return delegate.isMainThread();
    }

    static {
        ReportUtil.addClassCallTime(2116685827);
        ReportUtil.addClassCallTime(927492210);
        INSTANCE = new ThreadInfoManager();
    }
}
