/*
 * Receives the rendered preview Bitmap and hands it, along with the request timestamp and image
 * info list, to an ImageReceiveTask.
 */
package com.veltatix.editor;

import android.graphics.Bitmap;
import android.webkit.ValueCallback;

import com.veltatix.base.utils.ThreadUtils;

import java.util.List;

public class ImageReceiveCallback implements ValueCallback<Bitmap> {
    final long timestamp;
    final List imageInfoList;
    final PictureEditorPage page;

     ImageReceiveCallback(PictureEditorPage page, long timestamp, List imageInfoList) {
        this.page = page;
        this.timestamp = timestamp;
        this.imageInfoList = imageInfoList;

    }

    @Override
    public void onReceiveValue(Bitmap value) {
        // Page work is pushed onto the UI thread because ImageReceiveTask updates views.
        ThreadUtils.runOnUiThread(new ImageReceiveTask(this, value));
    }
}
