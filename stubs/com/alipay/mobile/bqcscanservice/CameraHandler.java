// Stand-in for the Alipay scan SDK's camera handler (com.alipay.mobile.bqcscanservice). This machine
// has no camera: opening it reports a camera open error to the scan callback, and no preview or
// frame ever comes.
package com.alipay.mobile.bqcscanservice;

import android.content.Context;

import java.util.Map;

public class CameraHandler {
    private BQCScanCallback callback;
    private boolean released;

    public void init(Context context, BQCScanCallback callback) {
        this.callback = callback;
        this.released = false;
    }

    public void configAndOpenCamera(Map<String, Object> params) {
        BQCScanCallback cb = callback;
        if (cb != null && !released) {
            cb.onPreOpenCamera();
            cb.onError(new BQCScanError(BQCScanError.ErrorType.CameraOpenError, "no camera"));
        }
    }

    public void onSurfaceViewAvailable() {
    }

    public void closeCamera() {
    }

    public void release(long postcode) {
        released = true;
        callback = null;
    }
}
