/*
 * Logs each transaction on the "phone" service binder. It keeps counts for each code in its own
 * HookCounter and logs under the "l_t_telephony_" tag prefix. The constructor registers the object
 * as its own listener through hookService, and dumpTrace only returns false.
 */
package com.alrivik.services.permission.hook;

import android.content.Context;
import android.os.Parcel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TelephonyServiceHooker extends AbsServiceHooker implements AbsServiceHooker.ITransactListener {
    private static transient ISurgeon $surgeonFlag;
    private static final String HOOK_METHOD_NAME = "hookSubscription";
    private static final String SERVICE_NAME = "isub";
    /**
     * This field is set after super returns and before hookService runs, so it exists when the
     * wrapped binder first calls transact.
     */
    HookCounter counter = new HookCounter();

    static {
        ReportUtil.addClassCallTime(1039189546);
        ReportUtil.addClassCallTime(778594418);
    }

    TelephonyServiceHooker(Context context) {
        // hookService below looks up and replaces the binder stored under this name.
        super("phone");
        hookService(context, this);
    }

    @Override // com.alrivik.services.permission.hook.AbsServiceHooker.ITransactListener
    public boolean transact(int code, Parcel data, Parcel reply, int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, code, data, reply, flags});
        }
        // Example: transactions with codes 2, 9 and 2 end with the message "transact -> 2
        // [-2:2-9:1]".
        this.counter.logTransaction("l_t_telephony_", code);
        return false;
    }

    @Override // com.alrivik.services.permission.hook.AbsServiceHooker.ITransactListener
    public boolean dumpTrace() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return false;
    }
}
