/*
 * Adapts bitmap print progress from the cpcl layer so the delegate is called on the PrintExecutor
 * thread instead of the reporting thread. Finish events are posted on every call, while progress
 * updates are throttled to at most one per 500 ms.
 */
package com.ralbetor.print.inter;

import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.ralbetor.print.exception.NoInitException;
import com.ralbetor.print.executor.PrintExecutor;
import com.taobao.codetrack.sdk.util.ReportUtil;

import cpcl.Interface;

public class OnPrintBitmapProgressExecutorWrapper implements Interface.OnPrintBitmapProgress {
    private static transient ISurgeon $surgeonFlag;
    private final Interface.OnPrintBitmapProgress delegate;
    /**
     * elapsedRealtime milliseconds of the last forwarded update; -1 makes the first check pass
     * whenever the clock reads at least 500.
     */
    long lastProgressTime = -1L;
    private final PrintExecutor executor;

    static {
        ReportUtil.addClassCallTime(1000828929);
        ReportUtil.addClassCallTime(355539833);
    }

    public OnPrintBitmapProgressExecutorWrapper(@NonNull Interface.OnPrintBitmapProgress delegate,
                                                @NonNull PrintExecutor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public void onPrintFinish() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        try {
            this.executor.post(delegate::onPrintFinish);
        } catch (NoInitException ignore) {
            // executor not started, the event is dropped
        }
    }

    private void notifyProgress(int current) {
        this.delegate.onProgress(current);
    }

    @Override
    public void onProgress(int current) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, current});
            return;
        }
        try {
            // forward at most one progress update every 500 ms
            if (SystemClock.elapsedRealtime() - lastProgressTime > 500) {
                // current is captured by value, so each posted task reports the count from its own
                // call.
                this.executor.post(() -> notifyProgress(current));
                lastProgressTime = SystemClock.elapsedRealtime();
            }
        } catch (NoInitException ignore) {
            // executor not started, the event is dropped
        }
    }
}
