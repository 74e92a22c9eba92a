/*
 * Reports an image download's outcome: a Bitmap on success, a reason string on failure.
 */
package com.bririlin.desktop_widget.adapter;

import android.graphics.Bitmap;

/**
 * 图片下载回调
 *
 */
public interface IWidgetImageCallback {
    void onLoadingComplete(String uri, Bitmap bitmap);

    void onLoadingFailed(String uri, String reason);
}
