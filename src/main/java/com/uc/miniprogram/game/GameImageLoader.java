/*
 * Wraps the Universal Image Loader singleton with static helpers that share one set of options
 * cached in memory and on disk. Every public display overload goes through the private
 * displayImage, which adds the URL and init guard. downloadImage calls loadImage directly, with no
 * guard and no target view.
 */
package com.uc.miniprogram.game;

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

public class GameImageLoader {
    static {
        ReportUtil.addClassCallTime(813599655);
    }

    /**
     * Used by both public display overloads; downloadImage uses whatever options the caller passes
     * in.
     */
    private static final DisplayImageOptions gOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public static void displayImage(String url, ImageView imageView, ImageLoadingListener listener) {
        displayImage(url, imageView, gOptions, listener);
    }

    public static void downloadImage(String uri, DisplayImageOptions options, ImageLoadingListener loadingListener, ImageLoadingProgressListener progressListener) {
        // Passing null as the target size leaves sizing to the loader's defaults.
        ImageLoader.getInstance().loadImage(uri, null, options, loadingListener, progressListener);
    }

    /**
     * An empty URL clears the view's drawable at once, so an old image does not stay. After a load
     * completes with a bitmap, the view's background is removed so that a placeholder set there no
     * longer shows behind the image. Start, failure and cancel events are ignored.
     */
    public static void displayImage(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url)) {
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
            return;
        }
        displayImage(url, imageView, gOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (view != null && loadedImage != null) {
                    view.setBackgroundDrawable(null);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    /**
     * Silently skips the request when the URL is empty or imageLoader.isInited() returns false. In that
     * case the listener is never called.
     */
    private static void displayImage(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!StringUtils.isEmpty(url) && imageLoader.isInited()) {
            imageLoader.displayImage(url, new ImageViewAware(imageView), options, listener);
        }
    }
}
