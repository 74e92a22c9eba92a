/*
 * Loads a bitmap for a URL that HttpUtil.isHttpScheme accepts. When the
 * cms_compass_enable_pars_fetch setting is on and an IResourceService is registered, the service
 * is asked for the resource first and the file at its path is decoded. If there is no resource or
 * decoding yields nothing, a DownloadImageTask is scheduled to download the URL and decode the
 * stream. In both cases the caller's callback receives one bitmap, which may be null; other URLs
 * get no callback. One shared instance is created lazily through a holder class.
 */
package com.uc.compass.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.ValueCallback;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.HttpUtil;
import com.uc.compass.base.Log;
import com.uc.compass.base.Settings;
import com.uc.compass.base.task.Task;
import com.uc.compass.export.module.IResourceLoader;
import com.uc.compass.export.module.IResourceService;
import com.uc.compass.service.ModuleServices;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class ResourceLoader implements IResourceLoader {

    static {
        ReportUtil.addClassCallTime(1279021552);
        ReportUtil.addClassCallTime(70529793);
    }
    
    private static final String TAG = ResourceLoader.class.getSimpleName();
    
    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void loadImage(String url, String bundle, final ValueCallback<Bitmap> callback) {
        // URLs rejected here return without ever calling the callback.
        if (HttpUtil.isHttpScheme(url)) {
            // One continuation serves both branches below. It turns a resource, or null, into a
            // bitmap or a network fallback.
            ValueCallback<IResourceService.IResource> resourceCallback = resource -> {
                Bitmap bitmap = null;
                if (resource != null) {
                    String filePath = resource.getPath();
                    // try-with-resources closes the file stream even when decoding throws.
                    try (FileInputStream fi = new FileInputStream(filePath)) {
                        bitmap = BitmapFactory.decodeStream(fi);
                    } catch (Exception e) {
                        Log.e(TAG, "read file error", e);
                    }
                }

                // A missing resource, an unreadable file or an undecodable file all leave bitmap
                // null, and each falls back to downloading the URL.
                if (bitmap == null) {
                    fetch(url, receiveBitmap -> {
                        if (callback != null) {
                            callback.onReceiveValue(receiveBitmap);
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onReceiveValue(bitmap);
                    }
                }
            };

            boolean enableParsFetch = Settings.getInstance().getBoolean("cms_compass_enable_pars_fetch");
            IResourceService resourceService = ModuleServices.get(IResourceService.class);
            // The flag and a registered service are both required. Otherwise the continuation runs
            // at once with null and goes straight to the network.
            if (enableParsFetch && resourceService != null) {
                resourceService.getResourceAsync(url, bundle, resource -> {
                    if (resource == null) {
                        Log.e(TAG, "resourceService.getResourceAsync error, bundle=" + bundle + ", url=" + url);
                    }
                    // A null resource is still passed on, so the download fallback runs after a
                    // failed lookup.
                    resourceCallback.onReceiveValue(resource);
                });
            } else {
                resourceCallback.onReceiveValue(null);
            }
        }
    }

    private void fetch(String url, final ValueCallback<Bitmap> callback) {
        // A null bitmap is passed on, so after a failed download or decode the caller's callback
        // still receives a value.
        new DownloadImageTask(url, bitmap -> {
            if (callback != null) {
                callback.onReceiveValue(bitmap);
            }
        }).schedule();
    }
    
    /**
     * Holder is initialised on the first getInstance call. Java class initialisation creates
     * INSTANCE only once, even with concurrent callers.
     */
    private static final class Holder {
        static {
            ReportUtil.addClassCallTime(1240297170);
        }

        private static final IResourceLoader INSTANCE = new ResourceLoader();
    }
    
    public static IResourceLoader getInstance() {
        return Holder.INSTANCE;
    }
    
    /**
     * Non-static inner class, so each task keeps a reference to the enclosing loader.
     */
    private class DownloadImageTask extends Task {
        private String mUrl;
        private ValueCallback mCallback;

        static {
            ReportUtil.addClassCallTime(1339250354);
        }
        
        public DownloadImageTask(String url, ValueCallback<Bitmap> cb) {
            mUrl = url;
            mCallback = cb;
        }
        
        @Override
        public void execute() {
            Bitmap bitmap = null;
            try {
                URL url = new URL(mUrl);
                // The stream is closed even if decoding throws. An undecodable body gives a null
                // bitmap, which is passed on to the callback.
                try (InputStream stream = url.openStream()) {
                    bitmap = BitmapFactory.decodeStream(stream);
                }
            } catch (Exception e) {
                // Errors are logged, and the callback then receives a null bitmap.
                Log.e(TAG, "image process error", e);
            }
            // Runs after both success and failure, so the callback sees null when the download or
            // decode fails.
            if (mCallback != null) {
                mCallback.onReceiveValue(bitmap);
            }
        }
        
        @Override
        public String getName() {
            return DownloadImageTask.class.getSimpleName();
        }
    }
}
