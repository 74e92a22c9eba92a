/*
 * Logs each transaction on the binder registered as "isub". It keeps counts for each code in its
 * own HookCounter and logs under the "l_t_subscription_" tag prefix. The constructor registers the
 * object as its own listener through hookService, and dumpTrace only returns false.
 */
package com.alrivik.services.permission.hook;

import android.content.Context;
import android.os.Parcel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SubscriptionServiceHooker extends AbsServiceHooker implements AbsServiceHooker.ITransactListener {
    private static transient ISurgeon $surgeonFlag;
    private static final String HOOK_METHOD_NAME = "hookSubscription";
    private static final String SERVICE_NAME = "isub";
    /**
     * This field is set after super returns and before hookService runs, so it is ready for the
     * first intercepted transaction.
     */
    HookCounter counter = new HookCounter();

    static {
        ReportUtil.addClassCallTime(1785088340);
        ReportUtil.addClassCallTime(778594418);
    }

    SubscriptionServiceHooker(Context context) {
        super(SERVICE_NAME);
        hookService(context, this);
    }

    @Override // com.alrivik.services.permission.hook.AbsServiceHooker.ITransactListener
    public boolean transact(int code, Parcel data, Parcel reply, int flags) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, code, data, reply, flags});
        }
        // Example: two transactions with code 5 log "transact -> 5 [-5:1]" and then "transact -> 5
        // [-5:2]".
        this.counter.logTransaction("l_t_subscription_", code);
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
