/*
 * Runs submitted Runnables one at a time on a single background HandlerThread named print_exe, set
 * to maximum priority. start must be called before post or postDelayed, which otherwise throw
 * NoInitException; stop ends the thread and returns the executor to the unstarted state, after
 * which start can create a fresh thread. The handler and thread fields are shared state guarded by
 * the instance lock, since every public method is synchronized. Each method first asks
 * InstrumentAPI whether the ISurgeon hook supports its index and, if so, hands the call to
 * surgeon$dispatch instead of running its own body.
 */
package com.ralbetor.print.executor;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.ralbetor.print.exception.NoInitException;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class PrintExecutor {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Non-null exactly while started; every method uses it as the started flag, and start and stop
     * set or clear it together with handlerThread.
     */
    private Handler handler;
    private HandlerThread handlerThread;

    static {
        ReportUtil.addClassCallTime(1679164717);
    }

    public synchronized void post(Runnable runnable) throws NoInitException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, runnable});
            return;
        }
        if (handler == null) {
            throw new NoInitException("start printer executor first");
        }
        handler.post(runnable);
    }

    public synchronized void postDelayed(Runnable runnable, long delayMillis) throws NoInitException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, runnable, delayMillis});
            return;
        }
        if (handler == null) {
            throw new NoInitException("start printer executor first");
        }
        handler.postDelayed(runnable, delayMillis);
    }

    public synchronized void removeCallbacks(Runnable runnable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, runnable});
            return;
        }
        // Before start or after stop the call does nothing rather than throwing.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    public synchronized void start() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Already started: returning keeps the existing thread and its queued tasks, so repeated
        // start calls create no second thread.
        if (handler != null) {
            return;
        }
        handlerThread = new HandlerThread("print_exe");
        handlerThread.setPriority(Thread.MAX_PRIORITY);
        handlerThread.start();
        // getLooper waits until the started thread has prepared its Looper, so the handler is
        // bound to the background thread rather than the caller's.
        handler = new Handler(handlerThread.getLooper());
    }

    public synchronized void stop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        if (handler != null) {
            // quit stops the Looper without running messages still in its queue, so pending and
            // delayed tasks are discarded.
            handlerThread.quit();
            handler = null;
            handlerThread = null;
        }
    }
}
