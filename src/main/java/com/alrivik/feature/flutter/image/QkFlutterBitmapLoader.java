/*
 * Loads bitmaps for Flutter pages through Glide from a URL with optional headers, a file path, or
 * a fully read input stream, center-cropping and optionally resizing each one. Each request hands
 * its result to the caller's BitmapCallback through a BitmapTarget. While pending, that target is
 * registered under its page ID in pageTargets. A target unregisters itself when it finishes, fails
 * or is cleared, and pageDestroy clears every request still registered for a page. Requests with
 * page ID 0 are never tracked, so pageDestroy cannot cancel them.
 */
package com.alrivik.feature.flutter.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bririlin.flutter.method.image.IQkFlutterBitmapLoader;
import com.alrivik.base.glide.GlideApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class QkFlutterBitmapLoader implements IQkFlutterBitmapLoader {

    private static final String TAG = "QkFlutterBitmapLoader";
    // Pending bitmap targets per page, cleared when the page is destroyed.
    private Map<Integer, List<BitmapTarget>> pageTargets = new ConcurrentHashMap<>();

    @Override
    public void loadBitmapWithUrl(String sourceUrl, int requiredWidth, int requiredHeight, BitmapCallback callback, Context context, Map<String, String> headerMap, int pageId) {
        // Any exception thrown while building or starting the request is swallowed here and in the
        // other load methods, so the callback is never invoked for that image.
        try {
            Headers headers = new Headers() {
                @Override
                public Map<String, String> getHeaders() {
                    return headerMap;
                }
            };
            // The GlideUrl carries headerMap as returned by the anonymous Headers; when headerMap
            // is null the plain URL string is loaded instead.
            GlideUrl glideUrl = new GlideUrl(sourceUrl, headers);
            RequestBuilder<Bitmap> request = GlideApp.with(context)
                    .asBitmap()
                    .load(headerMap == null ? sourceUrl : glideUrl)
                    .centerCrop();

            // The size override applies only when both dimensions are positive; a request of 0 by
            // 200 keeps Glide's default target size.
            if (requiredWidth > 0 && requiredHeight > 0) {
                request = request.override(requiredWidth, requiredHeight);
            }
            request.into(new BitmapTarget(callback, sourceUrl, pageId));

        } catch (Exception e) {
        }
    }

    @Override
    public void loadBitmapWithFile(String filePath, int requiredWidth, int requiredHeight, BitmapCallback callback, Context context, int pageId) {
        try {
            String realPath = Uri.parse(filePath).getPath();
            RequestBuilder<Bitmap> request = GlideApp.with(context).asBitmap().load(new File(realPath)).centerCrop();

            if (requiredWidth > 0 && requiredHeight > 0) {
                request = request.override(requiredWidth, requiredHeight);
            }
            request.into(new BitmapTarget(callback, realPath, pageId));

        } catch (Exception e) {
        }
    }

    @Override
    public void loadBitmapWithAsset(FileInputStream fileInputStream, int requiredWidth, int requiredHeight, BitmapCallback callback, Context context, int pageId) {
        try {
            // The whole stream is copied into memory in 1024-byte chunks and closed before Glide
            // decodes the resulting byte array.
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] tmp = new byte[1024];
            int len = 0;
            while ((len = fileInputStream.read(tmp)) != -1) {
                byteArrayOutputStream.write(tmp, 0, len);
            }
            byte[] b = byteArrayOutputStream.toByteArray();
            fileInputStream.close();
            byteArrayOutputStream.flush();

            RequestBuilder<Bitmap> request = GlideApp.with(context).asBitmap().load(b).centerCrop();

            if (requiredWidth > 0 && requiredHeight > 0) {
                request = request.override(requiredWidth, requiredHeight);
            }
            // A byte array has no source identity, so the target is labelled with an empty string.
            request.into(new BitmapTarget(callback, "", pageId));

        } catch (Exception e) {
        }
    }

    @Override
    public void loadThumb(int width, int height, String thumbKey, int itemType, int thumbScale,
            BitmapCallback callback, Context context, int pageId, int requestId) {
        throw new AssertionError("not implement");
    }

    /**
     * Each instance registers itself in pageTargets on construction. It removes itself again on
     * delivery, failure or clearing, which keeps only pending loads listed for pageDestroy.
     */
    public class BitmapTarget extends SimpleTarget<Bitmap> {
        private final BitmapCallback callback;
        private final String url;
        private final int pageId;
        /**
         * Set in onLoadStarted and used only to compute the load cost in onResourceReady.
         */
        long loadStartTime = 0;

        public BitmapTarget(BitmapCallback callback, String url, int pageId) {
            this.callback = callback;
            this.url = url;
            this.pageId = pageId;

            addTarget();
        }

        private void addTarget() {
            // A page ID of 0 means the request is not tied to any page, so it is neither added nor
            // removed.
            if (pageId == 0) {
                return;
            }
            new StringBuilder().append("addTarget: mPageId=").append(pageId).append(", url=").append(url);
            List<BitmapTarget> list = pageTargets.get(pageId);
            // The first target for a page creates that page's list.
            if (list == null) {
                list = new ArrayList<>();
                pageTargets.put(pageId, list);
            }
            list.add(this);
        }

        private void removeTarget() {
            if (pageId == 0) {
                return;
            }
            new StringBuilder().append("removeTarget: mPageId=").append(pageId).append(", url=").append(url);
            List<BitmapTarget> list = pageTargets.get(pageId);
            if (list != null) {
                list.remove(this);
            }
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
            // Only a non-null bitmap reaches the callback and unregisters the target; a null
            // resource leaves it registered until it is cleared or fails.
            if (resource != null) {
                new StringBuilder().append("onResourceReady width: ").append(resource.getWidth()).append(" height: ")
                        .append(resource.getHeight()).append(" ").append(url).append(" : load bitmap cost: ")
                        .append(System.currentTimeMillis() - loadStartTime);
                callback.onLoaded(resource);
                removeTarget();
            }
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {
            super.onLoadCleared(placeholder);
            // Clearing happens both when Glide recycles the target and when pageDestroy clears its
            // request, and both paths drop the target from its page list.
            removeTarget();
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            // A failed load unregisters the target without ever calling the callback.
            removeTarget();
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
            loadStartTime = System.currentTimeMillis();
            super.onLoadStarted(placeholder);
        }
    }

    @Override
    public void pageDestroy(int pageId) {
        new StringBuilder().append("pageDestroy: pageId=").append(pageId);
        List<BitmapTarget> bitmapTargets = pageTargets.get(pageId);
        // Returns early when no target was ever registered for this page.
        if (bitmapTargets == null || bitmapTargets.size() < 0) {
            return;
        }

        // The list is copied first because clearing a request calls onLoadCleared, which removes
        // the target from this same list while it is being walked.
        for (Object target : bitmapTargets.toArray()) {
            if (target instanceof BitmapTarget) {
                ((BitmapTarget) target).getRequest().clear();
            }
        }
        // The whole entry is dropped, so later targets for this page ID start a fresh list.
        pageTargets.remove(pageId);
    }

    @Override
    public void destroy() {
    }
}
