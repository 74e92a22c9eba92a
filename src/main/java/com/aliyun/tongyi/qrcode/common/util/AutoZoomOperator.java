package com.aliyun.tongyi.qrcode.common.util;

import com.aliyun.tongyi.qrcode.AlipayScanQrActivity;

/**
 * Zooms the scan page's camera step by step: a continuous zoom adds its delta to the zoom level
 * (within 0 to MAX_ZOOM) and hands it to the page.
 */
public class AutoZoomOperator {
    public static final int MAX_ZOOM = 100;

    private AlipayScanQrActivity activity;
    private int zoom = 0;

    public AutoZoomOperator(AlipayScanQrActivity activity) {
        this.activity = activity;
    }

    public void zoomContinuously(int delta, int start) {
        AlipayScanQrActivity page = activity;
        if (page == null) {
            return;
        }
        zoom = Math.max(0, Math.min(MAX_ZOOM, Math.max(zoom, start) + delta));
        page.setZoom(zoom);
    }

    public void release() {
        activity = null;
    }
}
