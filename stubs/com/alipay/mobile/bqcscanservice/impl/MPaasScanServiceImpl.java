// Stand-in for the Alipay scan SDK's scan service (com.alipay.mobile.bqcscanservice.impl). No camera
// and no recognition engine run here: the camera handler reports that the camera can't be opened,
// getCamera is null, the torch stays off; settings are kept as given.
package com.alipay.mobile.bqcscanservice.impl;

import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.TextureView;

import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.CameraHandler;
import com.alipay.mobile.bqcscanservice.MPaasLogger;
import com.alipay.mobile.bqcscanservice.MPaasScanService;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the scan switch, region, callback and parameters but runs no scan with them; setDisplay,
 * setFocusArea, setZoom, setTorch and setTraceLogger ignore their arguments, whereas the SDK's
 * service previews, focuses, zooms and lights the torch with them.
 */
public class MPaasScanServiceImpl implements MPaasScanService {
    private final CameraHandler cameraHandler = new CameraHandler();
    private final Map<String, String> params = new HashMap<>();
    private Rect scanRegion;
    private boolean scanEnable;
    private BQCScanEngine.EngineCallback engineCallback;

    @Override
    public void serviceInit(Bundle bundle) {
    }

    @Override
    public void serviceOut(Bundle bundle) {
        scanEnable = false;
        engineCallback = null;
    }

    @Override
    public void setServiceParameters(Map<String, String> params) {
        if (params != null) {
            this.params.putAll(params);
        }
    }

    @Override
    public CameraHandler getCameraHandler() {
        return cameraHandler;
    }

    @Override
    public Camera getCamera() {
        return null;
    }

    @Override
    public void setDisplay(TextureView view) {
    }

    @Override
    public void setDisplay(SurfaceView view) {
    }

    @Override
    public void setTraceLogger(MPaasLogger.BqcLogger logger) {
    }

    @Override
    public void setScanRegion(Rect rect) {
        scanRegion = rect;
    }

    @Override
    public void setFocusArea(Rect rect) {
    }

    @Override
    public boolean isTorchOn() {
        return false;
    }

    @Override
    public void setTorch(boolean on) {
    }

    @Override
    public void setZoom(int zoom) {
    }

    @Override
    public void setScanEnable(boolean enable) {
        scanEnable = enable;
    }

    @Override
    public boolean isScanEnable() {
        return scanEnable;
    }

    @Override
    public void setEngineCallback(BQCScanEngine.EngineCallback callback) {
        engineCallback = callback;
    }
}
