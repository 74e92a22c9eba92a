// Stand-in for the Alipay scan SDK's camera and engine callback (com.alipay.mobile.bqcscanservice).
package com.alipay.mobile.bqcscanservice;

public interface BQCScanCallback {
    void onCameraAutoFocus(boolean succeed);

    void onCameraClose();

    void onCameraFrameRecognized(boolean lightEnough, long dataInput);

    void onCameraManualFocusResult(boolean successful);

    void onCameraOpened();

    void onCameraParametersSetFailed();

    void onCameraReady();

    void onEngineLoadSuccess();

    void onError(BQCScanError error);

    void onOuterEnvDetected(boolean isLightEnough);

    void onParametersSetted(long postcode);

    void onPreOpenCamera();

    void onPreviewFrameShow();

    void onSetEnable();

    void onStartingPreview();

    void onSurfaceAvaliable();

    void onSurfaceUpdated();
}
