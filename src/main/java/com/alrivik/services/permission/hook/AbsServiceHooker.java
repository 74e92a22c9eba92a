/*
 * Swaps a named system service's binder for a wrapper that reports each transaction to a listener.
 * A subclass passes the service name to the constructor and then calls hookService with itself as
 * the listener. The listener field is set before the wrapper is built, so the wrapper gets it.
 */
package com.alrivik.services.permission.hook;

import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AbsServiceHooker {
    private static transient ISurgeon $surgeonFlag;
    protected ITransactListener transactListener;
    private String serviceName;

    static {
        ReportUtil.addClassCallTime(489554425);
    }

    public AbsServiceHooker(String serviceName) {
        this.serviceName = serviceName;
    }

    public void hookService(Context context, final ITransactListener transactListener) {
        ISurgeon surgeon = $surgeonFlag;
        // When the surgeon check accepts key "1", the call goes to the surgeon object and the body
        // below is skipped.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, transactListener});
            return;
        }
        this.transactListener = transactListener;
        // A null binder here throws NullPointerException at the class-name check.
        IBinder binder = HookUtil.getService(this.serviceName);
        // Only remote binder proxies are wrapped
        if (binder.getClass().getName().equals("android.os.BinderProxy")) {
            AbsServiceBinder absServiceBinder = new AbsServiceBinder(binder, this.transactListener);
            String str = this.serviceName;
            HookUtil.setService(str, absServiceBinder);
        }
        HookUtil.getService(this.serviceName);
    }

    /**
     * Every hooker here implements both methods to return false.
     */
    interface ITransactListener {
        boolean dumpTrace();

        boolean transact(int code, Parcel data, Parcel reply, int flags);
    }
}
