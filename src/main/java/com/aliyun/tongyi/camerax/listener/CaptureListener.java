/*
 * Callbacks for a capture control: taking a picture, recording start, end, too-short, zoom and
 * error, time updates, and a bind-state change.
 */
package com.aliyun.tongyi.camerax.listener;

import com.aliyun.tongyi.camerax.constants.TYCameraCaptureBindEnum;

public interface CaptureListener {

    /**
     * 拍照
     */
    void takePictures();

    void recordShort(long time);

    void recordStart();

    void recordEnd(long time);

    void recordZoom(float zoom);

    void recordError();

    void changeTime(long time);

    void bindCapture(TYCameraCaptureBindEnum bindState);
}
