/*
 * Re-posts the cpcl disconnection notification onto the PrintExecutor thread so the wrapped
 * callback runs there rather than on the thread that reported the disconnect.
 */
package com.ralbetor.print.inter;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.ralbetor.print.exception.NoInitException;
import com.ralbetor.print.executor.PrintExecutor;
import com.taobao.codetrack.sdk.util.ReportUtil;

import cpcl.PrinterHelper;

public final class PrintDisconnectionExecutorWrapper implements PrinterHelper.PrintDisconnection {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Invoked only from tasks on the executor thread, through notifyDisconnection.
     */
    private PrinterHelper.PrintDisconnection callback;
    @NonNull
    private final PrintExecutor executor;

    static {
        ReportUtil.addClassCallTime(722860505);
        ReportUtil.addClassCallTime(2028965178);
    }

    public PrintDisconnectionExecutorWrapper(@NonNull PrinterHelper.PrintDisconnection callback,
                                             @NonNull PrintExecutor executor) {
        this.executor = executor;
        this.callback=callback;
    }

    @Override
    public void disConnection() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        try {
            // A method reference is posted, so the callback field is read when the task runs, not
            // at post time.
            this.executor.post(this::notifyDisconnection);
        } catch (NoInitException ignore) {
            // executor not started, the event is dropped
        }
    }

    private void notifyDisconnection() {
        this.callback.disConnection();
    }
}
