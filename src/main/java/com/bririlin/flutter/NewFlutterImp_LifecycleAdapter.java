/*
 * Adapter that the androidx Lifecycling machinery can use instead of reflection for
 * NewFlutterImp's @OnLifecycleEvent methods, following the adapter class name it looks up.
 * callMethods maps each of the six lifecycle events to the host method for the same stage, with
 * the optional MethodCallsLogger deciding whether that method may run for the current dispatch.
 */
package com.bririlin.flutter;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NewFlutterImp_LifecycleAdapter implements GeneratedAdapter {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(693802749);
    }
    /**
     * The observer whose methods are invoked; fixed at construction.
     */
    final NewFlutterImp host;

    NewFlutterImp_LifecycleAdapter(NewFlutterImp host) {
        this.host = host;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, owner, event, onAny, logger});
            return;
        }
        boolean hasLogger = logger != null;
        // NewFlutterImp has no ON_ANY handler, so the catch-all pass does nothing.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // Without a logger every matching call goes through; with one, approveCall must allow
            // the named method, which keeps it from running twice for the same event.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                this.host.onCreate();
            }
        } else if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                this.host.onStart();
            }
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                this.host.onResume();
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                this.host.onPause();
            }
        } else if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                this.host.onStop();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
            this.host.onDestroy();
        }
    }
}
