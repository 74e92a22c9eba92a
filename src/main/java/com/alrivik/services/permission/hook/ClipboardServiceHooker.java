/*
 * Logs every transaction on the clipboard service binder and keeps a count for each code. The
 * class registers itself as the base hooker's listener, and dumpTrace writes a stack trace at
 * error level.
 */
package com.alrivik.services.permission.hook;

import android.content.Context;
import android.os.Parcel;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.config.RuntimeSettings;

public class ClipboardServiceHooker extends AbsServiceHooker implements AbsServiceHooker.ITransactListener {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Field initializers run after super returns but before the hookService call below, so counter
     * is already set when the first transaction arrives.
     */
    HookCounter counter = new HookCounter();

    static {
        ReportUtil.addClassCallTime(1301261912);
        ReportUtil.addClassCallTime(778594418);
    }

    ClipboardServiceHooker(Context context) {
        super(Context.CLIPBOARD_SERVICE);
        hookService(context, this);
    }

    @Override // com.alrivik.services.permission.hook.AbsServiceHooker.ITransactListener
    public boolean transact(int code, Parcel data, Parcel reply, int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, code, data, reply, flags});
        }
        this.counter.logTransaction("l_t_clipboard_", code);
        return false;
    }

    @Override // com.alrivik.services.permission.hook.AbsServiceHooker.ITransactListener
    public boolean dumpTrace() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // The new Throwable makes Log.e print the current call stack. replaceFirst removes the
        // browser package prefix from the process name. The main process gives tag
        // "l_t_clipboard_", and a process ending in ":push" gives "l_t_clipboard_push".
        Log.e("l_t_clipboard_" + RuntimeSettings.sProcessName.replaceFirst("com.bririlin.browser(.love)?:?", ""), "", new Throwable());
        return false;
    }
}
