/*
 * A process-wide singleton that forwards every load and teardown call to an IBitmapLoader set
 * through setImageDelegate. Until a loader is set, each call does nothing, so its callback never
 * fires; isInit lets callers check for this. The instance is built on the first getInstance
 * through a holder class, and the JVM's class initialization ensures it is created only once.
 */
package com.uc.texture_image;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.texture_image.cache.IBitmapLoader;

import java.io.FileInputStream;
import java.util.Map;

public class ImageCacheDelegate implements IBitmapLoader {

    static {
        ReportUtil.addClassCallTime(1841488883);
        ReportUtil.addClassCallTime(620575168);
    }

    public static ImageCacheDelegate getInstance() {
        return Holder.instance;
    }

    private ImageCacheDelegate() {
    }

    /**
     * The loader every call delegates to; it is null until setImageDelegate runs, and later calls
     * replace it whole.
     */
    private IBitmapLoader mImageLoader;

    private static class Holder {
        private static ImageCacheDelegate instance;
        static {
            ReportUtil.addClassCallTime(1206393234);
            instance = new ImageCacheDelegate();
        }
    }

    /**
     * Passing null returns the delegate to its do-nothing state and makes isInit false.
     */
    public void setImageDelegate(IBitmapLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    @Override
    public void loadBitmapWithAsset(FileInputStream fileInputStream, int targetWidth, int targetHeight,
                                    BitmapCallback bitmapCallback, Context context, int pageId) {
        if (mImageLoader != null) {
            mImageLoader.loadBitmapWithAsset(fileInputStream, targetWidth, targetHeight, bitmapCallback, context, pageId);
        }
    }

    @Override
    public void loadBitmapWithUrl(String url, int targetWidth, int targetHeight, BitmapCallback bitmapCallback, Context context, Map<String, String> headers, int pageId) {
        if (mImageLoader != null) {
            mImageLoader.loadBitmapWithUrl(url, targetWidth, targetHeight, bitmapCallback, context, headers, pageId);
        }
    }

    @Override
    public void loadBitmapWithFile(String asset, int targetWidth, int targetHeight, BitmapCallback bitmapCallback, Context context, int pageId) {
        if (mImageLoader != null) {
            mImageLoader.loadBitmapWithFile(asset, targetWidth, targetHeight, bitmapCallback, context, pageId);
        }
    }

    /**
     * Thumbnail load by media id; asset is the uri, passed through unchanged.
     */
    @Override
    public void loadThumb(int id, int mediaType, String asset, int targetWidth, int targetHeight, BitmapCallback bitmapCallback, Context context, int orientation, int pageId) {
        if (mImageLoader != null) {
            mImageLoader.loadThumb(id, mediaType, asset, targetWidth, targetHeight, bitmapCallback, context, orientation, pageId);
        }
    }

    @Override
    public void destroy() {
        if (mImageLoader != null) {
            mImageLoader.destroy();
        }
    }

    /**
     * Forwards page teardown; each load call above carries the pageId that its FlutterTextureImage
     * was built with.
     */
    @Override
    public void pageDestroy(int pageId) {
        if (mImageLoader != null) {
            mImageLoader.pageDestroy(pageId);
        }
    }

    public boolean isInit() {
        return mImageLoader != null;
    }

}
