/*
 * Provides static wrappers over the Universal Image Loader singleton, sharing gOptions with memory
 * and disk caching. The listener-free displayImage clears the view for an empty URI; otherwise it
 * loads the image and removes the view's background once a bitmap arrives, so a placeholder
 * background disappears only on success. The overload with a listener passes it straight through.
 * Both display paths end in the private displayImage, which does nothing if the loader has not
 * been initialised. downloadImage fetches a bitmap without a target view and calls the loader
 * without that initialisation check.
 */
package com.uc.minigame.game;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.util.base.string.StringUtils;

/**
 * Static helpers around the ImageLoader.getInstance() singleton.
 */
public class GameImageLoader {

    static {
        ReportUtil.addClassCallTime(1626908282);
    }

    /**
     * Shared by both public displayImage methods; it sets no bitmap config, so the library's
     * default applies.
     */
    private static final DisplayImageOptions gOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static void displayImage(String uri, ImageView imageView, ImageLoadingListener listener) {
        displayImage(uri, imageView, gOptions, listener);
    }

    public static void downloadImage(String url, DisplayImageOptions options, ImageLoadingListener listener,
                                     ImageLoadingProgressListener progressListener) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The null target size lets the loader choose the decode size itself.
        imageLoader.loadImage(url, null, options, listener, progressListener);
    }

    public static void displayImage(String uri, ImageView imageView) {
        if (TextUtils.isEmpty(uri)) {
            if (imageView != null) {
                // Only the image drawable is cleared; any background placeholder on the view stays
                // visible.
                imageView.setImageDrawable(null);
            }
        } else {
            displayImage(uri, imageView, gOptions, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A failed or cancelled load never reaches this point, so the background
                    // placeholder remains in those cases.
                    if (view != null && loadedImage != null) {
                        view.setBackgroundDrawable(null);
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    }

    /**
     * An empty uri returns silently and the listener is never called. Nothing is loaded unless
     * imageLoader.isInited() returns true; in that case the listener isn't called either.
     */
    private static void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
                                     ImageLoadingListener listener) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (StringUtils.isEmpty(uri)) {
            return;
        }
        if (imageLoader.isInited()) {
            imageLoader.displayImage(uri, new ImageViewAware(imageView), options, listener);
        }
    }
}
