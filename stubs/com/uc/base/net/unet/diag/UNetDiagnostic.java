// Stand-in for the network SDK's diagnostics (com.uc.base.net.unet.diag): its network tests run in
// the native engine, which is not here, so it makes no test handler (createHandler gives null) and
// names the stand-in engine's protocol version.
package com.uc.base.net.unet.diag;

import com.uc.base.net.unet.impl.UnetEngine;

public class UNetDiagnostic {
    /** A network test run by the engine; it reports to the delegate. */
    public interface UNetDiagnosticHandler {
        void start(UnetEngine.UNetDiagnosticHandlerDelegate delegate, String task);

        void destroy();
    }

    public String getProtocolVersion() {
        return "1.0";
    }

    /** No engine, no test: null. */
    public UNetDiagnosticHandler createHandler() {
        return null;
    }
}
