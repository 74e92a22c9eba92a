// Stand-in for the Alipay scan SDK's scan service (com.alipay.mobile.bqcscanservice): the camera,
// its preview surface, torch and zoom, and the region that the recognition engine looks at.
package com.alipay.mobile.bqcscanservice;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.TextureView;

import java.util.Map;

public interface MPaasScanService {
    void serviceInit(Bundle bundle);

    void serviceOut(Bundle bundle);

    void setServiceParameters(Map<String, String> params);

    CameraHandler getCameraHandler();

    Camera getCamera();

    void setDisplay(TextureView view);

    void setDisplay(SurfaceView view);

    void setTraceLogger(MPaasLogger.BqcLogger logger);

    void setScanRegion(Rect rect);

    void setFocusArea(Rect rect);

    boolean isTorchOn();

    void setTorch(boolean on);

    void setZoom(int zoom);

    void setScanEnable(boolean enable);

    boolean isScanEnable();

    void setEngineCallback(BQCScanEngine.EngineCallback callback);
}
