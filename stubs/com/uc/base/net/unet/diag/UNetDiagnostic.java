// Stand-in for the network SDK's diagnosis (com.uc.base.net.unet.diag): the Java side of the native
// engine's diagnosis (UNetDiagnosticJni). The native engine asks it for the device's network
// interfaces (ifconfig, IfConfigHelper) and for a traceroute to a host (by ping, TracerouteWithPing)
// and gets each result as text on its task. No native engine is loaded here, so none asks, it has
// no protocol version and makes no test handler (null) for a caller's network test.
package com.uc.base.net.unet.diag;

import com.alibaba.mbg.unet.internal.UNetDiagnosticJni;
import com.alibaba.mbg.unet.internal.UNetDiagnosticTaskJni;
import com.uc.base.net.unet.diag.traceroute.Traceroute;
import com.uc.base.net.unet.diag.traceroute.ping_impl.TracerouteWithPing;
import com.uc.base.net.unet.impl.UnetEngine;

public class UNetDiagnostic implements UNetDiagnosticJni.Delegate {
    public UNetDiagnostic(UnetEngine engine, UNetDiagnosticJni diagnosticJni) {
        diagnosticJni.setDelegate(this);
    }

    /** A network test run by the native engine; it reports to the delegate. */
    public interface UNetDiagnosticHandler {
        void start(UnetEngine.UNetDiagnosticHandlerDelegate delegate, String task);

        void destroy();
    }

    /** The native engine's diagnosis protocol version: none without it. */
    public String getProtocolVersion() {
        return null;
    }

    /** A network test of the native engine: none without it. */
    public UNetDiagnosticHandler createHandler() {
        return null;
    }

    @Override
    public void startNetworkInfoTask(UNetDiagnosticTaskJni task) {
        DiagnosticThreadPool.get().execute(() -> {
            IfConfigHelper.IfConfigResult result = IfConfigHelper.getIfconfig();
            task.notifyComplete(result.exception != null ? result.exception : result.fullContent);
        });
    }

    @Override
    public void startTracerouteTask(UNetDiagnosticTaskJni task, String host, int port, long timeOutMS) {
        new TracerouteWithPing().startTrace(host, TracerouteWithPing.MAX_HOPS, timeOutMS, new Traceroute.Callback() {
            @Override
            public void onTraceInfo(Traceroute traceroute, String routerIP, String routerName, int seq, int costTime) {
            }

            @Override
            public void onEnd(Traceroute traceroute, boolean reached) {
                task.notifyComplete(traceroute.getTraceSummary());
            }
        });
    }
}
