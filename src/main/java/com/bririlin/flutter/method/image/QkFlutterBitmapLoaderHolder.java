/*
 * Keeps one process-wide holder that adapts an app-supplied IQkFlutterBitmapLoader to the
 * texture_image library's IBitmapLoader. setLoader stores the loader and, when it is non-null,
 * builds an adapter. Every adapter method forwards to the stored loader and wraps the library
 * callback in an app callback that relays clear and onLoaded. getBitmapLoader hands that adapter
 * to the library, so setLoader must run first, or the library gets null.
 */
package com.bririlin.flutter.method.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.uc.texture_image.cache.IBitmapLoader;

import java.io.FileInputStream;
import java.util.Map;

/**
 * Description: IBitmapLoder 的代理
 */
public class QkFlutterBitmapLoaderHolder {
    /**
     * Read again on every forwarded call, not captured, so replacing it redirects adapters that
     * were handed out earlier too.
     */
    private IQkFlutterBitmapLoader loader;
    /**
     * Null until setLoader first gets a non-null loader; never reset afterwards.
     */
    private IBitmapLoader bitmapLoader;

    public static QkFlutterBitmapLoaderHolder getInstance() {
        return InstanceHolder.instance;
    }

    public IBitmapLoader getBitmapLoader() {
        return bitmapLoader;
    }

    public void setLoader(IQkFlutterBitmapLoader loader) {
        this.loader = loader;
        // A null loader leaves any existing adapter in place; its calls then return early because
        // they test the field, not this argument.
        if (loader != null)
            bitmapLoader = new IBitmapLoader() {

                @Override
                public void loadBitmapWithAsset(FileInputStream fileStream, int targetWidth, int targetHeight,
                                                BitmapCallback callback, Context context, int id) {
                    // With no loader the request is dropped and the callback is never invoked, so
                    // the caller hears neither clear nor onLoaded.
                    if (QkFlutterBitmapLoaderHolder.this.loader == null)
                        return;
                    // The library's callback type differs from the app's, so this bridge relays
                    // each outcome; a null library callback makes both outcomes no-ops.
                    QkFlutterBitmapLoaderHolder.this.loader.loadBitmapWithAsset(fileStream, targetWidth, targetHeight, new IQkFlutterBitmapLoader.BitmapCallback() {
                        @Override
                        public void clear() {
                            if (callback != null)
                                callback.clear();
                        }

                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            if (callback != null)
                                callback.onLoaded(bitmap);
                        }
                    }, context, id);
                }

                @Override
                public void loadBitmapWithFile(String filePath, int targetWidth, int targetHeight, BitmapCallback callback, Context context, int id) {
                    // Same rule as the asset path: no loader means no load and no callback.
                    if (QkFlutterBitmapLoaderHolder.this.loader == null)
                        return;
                    QkFlutterBitmapLoaderHolder.this.loader.loadBitmapWithFile(filePath, targetWidth, targetHeight, new IQkFlutterBitmapLoader.BitmapCallback() {
                        @Override
                        public void clear() {
                            if (callback != null)
                                callback.clear();
                        }

                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            if (callback != null)
                                callback.onLoaded(bitmap);
                        }
                    }, context, id);
                }

                @Override
                public void loadBitmapWithUrl(String url, int targetWidth, int targetHeight,
                                              BitmapCallback callback, Context context, Map<String, String> headers, int id) {
                    if (QkFlutterBitmapLoaderHolder.this.loader == null)
                        return;
                    // headers go through unchanged, after context, following the interface's
                    // parameter order.
                    QkFlutterBitmapLoaderHolder.this.loader.loadBitmapWithUrl(url, targetWidth, targetHeight, new IQkFlutterBitmapLoader.BitmapCallback() {
                        @Override
                        public void clear() {
                            if (callback != null)
                                callback.clear();
                        }

                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            if (callback != null)
                                callback.onLoaded(bitmap);
                        }
                    }, context, headers, id);
                }

                @Override
                public void loadThumb(int width, int height, String file, int requestW, int requestH, BitmapCallback callback, Context context, int requestId, int sessionId) {
                    if (QkFlutterBitmapLoaderHolder.this.loader == null)
                        return;
                    // Source size, requested size, requestId and sessionId are passed through in
                    // order; the sessionId is the value pageDestroy later receives for that page.
                    QkFlutterBitmapLoaderHolder.this.loader.loadThumb(width, height, file, requestW, requestH, new IQkFlutterBitmapLoader.BitmapCallback() {
                        @Override
                        public void clear() {
                            if (callback != null)
                                callback.clear();
                        }

                        @Override
                        public void onLoaded(Bitmap bitmap) {
                            if (callback != null)
                                callback.onLoaded(bitmap);
                        }
                    }, context, requestId, sessionId);
                }

                @Override
                public void pageDestroy(int sessionId) {
                    // Without a loader there is nothing to release, so the call is skipped.
                    if (QkFlutterBitmapLoaderHolder.this.loader == null)
                        return;
                    QkFlutterBitmapLoaderHolder.this.loader.pageDestroy(sessionId);
                }

                @Override
                public void destroy() {
                    if (QkFlutterBitmapLoaderHolder.this.loader == null)
                        return;
                    QkFlutterBitmapLoaderHolder.this.loader.destroy();
                }
            };
    }

    private QkFlutterBitmapLoaderHolder() {
    }

    /**
     * The holder class is initialised on the first getInstance, and class initialisation runs
     * once, so every caller gets the same instance.
     */
    private static class InstanceHolder {
        private static QkFlutterBitmapLoaderHolder instance = new QkFlutterBitmapLoaderHolder();
    }
}
