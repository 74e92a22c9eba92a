/*
 * Provides a lazily created singleton that implements IHandlerThread by handing runnables to
 * ThreadManager's background thread instead of owning a thread of its own. Each method first
 * checks the surgeon hook for its own dispatch id and, when that id is supported, returns the
 * patch result instead.
 */
package com.alrivik.business.stat.drc.module;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.anticheat.drc.module.IHandlerThread;
import com.uc.util.base.thread.ThreadManager;

public class DRCHandlerThread implements IHandlerThread {
    // Hotpatch hook; when set, calls are dispatched to the patch instead.
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(869982844);
        ReportUtil.addClassCallTime(281411811);
    }
    /**
     * The JVM builds the instance on first access to this holder, which happens only through
     * getInstance. Class initialization also makes sure that creation happens once across threads.
     */
    private static final class DRCHandlerThreadHolder{
        private static final DRCHandlerThread instance;

        static {
            ReportUtil.addClassCallTime(1737484788);
            instance = new DRCHandlerThread();
        }

        static DRCHandlerThread getInstance() {
            return instance;
        }
    }

    public static DRCHandlerThread getInstance() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (DRCHandlerThread) surgeon.surgeon$dispatch("4", new Object[0]);
        }
        return DRCHandlerThreadHolder.getInstance();
    }

    @Override
    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return "DRCHandlerThread";
    }

    @Override
    public boolean post(Runnable r) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, r});
        }
        // Always reports true; the return value does not reflect whether the runnable was accepted
        // or ran.
        ThreadManager.postBackgroundThread(r);
        return true;
    }

    @Override
    public boolean postDelayed(Runnable r, long delayMillis) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // delayMillis is boxed into a Long in the argument array.
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, r, delayMillis});
        }
        ThreadManager.postBackgroundThreadDelayed(r,delayMillis);
        return true;
    }
}
