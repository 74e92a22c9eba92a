package com.aliyun.tongyi.qrcode.scan.camera;

import android.content.Context;

import com.alipay.mobile.bqcscanservice.BQCCameraParam;
import com.alipay.mobile.bqcscanservice.BQCScanEngine;
import com.alipay.mobile.bqcscanservice.MPaasScanService;
import com.aliyun.tongyi.qrcode.scan.widget.ScanType;

/**
 * Runs the scan service's recognition for the scan page: the scan type it is set to gets the
 * page's result callback (made by the page), start and stop turn the recognition on and off, and
 * a success is kept until it is started again.
 */
public class ScanHandler {

    /** The page that makes the result callback of a scan type. */
    public interface ScanResultCallbackProducer {
        BQCScanEngine.EngineCallback makeScanResultCallback(ScanType scanType);
    }

    private MPaasScanService service;
    private ScanResultCallbackProducer producer;
    private ScanType scanType;
    private boolean frameCallbackEnabled;
    private boolean succeeded;

    public void init(Context context, ScanResultCallbackProducer producer) {
        this.producer = producer;
    }

    public void bindService(MPaasScanService service) {
        this.service = service;
    }

    public void setFrameCallbackEnabled(boolean enabled) {
        frameCallbackEnabled = enabled;
    }

    public void applyScanType(ScanType type, BQCCameraParam.MaEngineType engineType) {
        scanType = type;
        if (service != null && producer != null) {
            service.setEngineCallback(producer.makeScanResultCallback(type));
        }
    }

    public void start() {
        succeeded = false;
        if (service != null && scanType != null) {
            service.setScanEnable(true);
        }
    }

    public void stop() {
        if (service != null) {
            service.setScanEnable(false);
        }
    }

    public void pause() {
        stop();
    }

    public void onScanSuccess() {
        succeeded = true;
    }

    public void release() {
        stop();
        producer = null;
    }

    public void destroy() {
        release();
        service = null;
    }
}
