// Stand-in for the network SDK's native engine (com.uc.base.net.unet.impl): there is no native
// network library here; the SDK's requests go over OkHttp (see HttpRequest), so the engine holds
// nothing of its own. Its intranet detection finds no company network: this machine is outside it.
package com.uc.base.net.unet.impl;

public class UnetEngine {
    // part cloud20 (issue 20): the diagnostics the cloud drive's speed test asks for
    private final com.uc.base.net.unet.diag.UNetDiagnostic diagnostic = new com.uc.base.net.unet.diag.UNetDiagnostic();

    public com.uc.base.net.unet.diag.UNetDiagnostic diagnostic() {
        return diagnostic;
    }

    public interface UNetDiagnosticHandlerDelegate {
        void onComplete(String result);

        void onError(String error);
    }

    public void intranetDetection(IntranetDetectionHandler handler) {
        handler.onIntranetDetection(false);
    }

    public interface IntranetDetectionHandler {
        void onIntranetDetection(boolean isIntranetDetection);
    }
}
