package com.bririlin.skcamera.core;

import android.hardware.camera2.CaptureResult;

/**
 * What the camera reported for one captured frame: its timestamp and the capture result's exposure
 * values, kept until the frame's picture is saved.
 */
public class CaptureMetaData {
    public final long timestamp;
    public final Integer iso;
    public final Long exposureTime;

    private CaptureMetaData(long timestamp, Integer iso, Long exposureTime) {
        this.timestamp = timestamp;
        this.iso = iso;
        this.exposureTime = exposureTime;
    }

    public static CaptureMetaData create(long timestamp, CaptureResult result) {
        return new CaptureMetaData(timestamp, result.get(CaptureResult.SENSOR_SENSITIVITY),
                result.get(CaptureResult.SENSOR_EXPOSURE_TIME));
    }
}
