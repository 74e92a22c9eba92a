/*
 * An ImageLoadingListener for Universal Image Loader in which each loading callback (started,
 * complete, failed, cancelled) and the extra download hook only pass a label and the URI to
 * logEvent. logEvent has an empty body, so the views, bitmaps and failure reasons these callbacks
 * receive are ignored.
 */
package com.bririlin.desktop_widget.core;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

public class SimpleImageLoadingListenerImpl implements ImageLoadingListener {

    private static final String TAG = "SimpleImageLoadingListenerImp";

    private void logEvent(String action, String imageUri) {
    }

    /**
     * Not invoked by any of the callbacks in this class.
     */
    public void onEvent(String key, int value) {

    }

    public void onImageDownloaded(String imageUri, File file) {
        logEvent("onImageDownloaded:", imageUri);

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        logEvent("onLoadingCancelled:", imageUri);

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        logEvent("onLoadingComplete:", imageUri);

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        logEvent("onLoadingFailed:", imageUri);

    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        logEvent("onLoadingStarted:", imageUri);
    }
}
