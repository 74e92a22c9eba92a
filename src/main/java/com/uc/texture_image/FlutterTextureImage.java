/*
 * Backs one Flutter texture with a decoded image: it reads the image source and target size from a
 * method call, hands the load to the shared ImageCacheDelegate, and, when a bitmap arrives, passes
 * it to AlbumGLManager to draw into the texture under a per-texture key. Results go back to Dart
 * over an EventChannel named after the texture id, through a QueuingEventSink whose delegate is
 * set only while Dart listens. loadWidthUrl sets the source first; repaint then changes only the
 * fields it is given and paints again. dispose marks the object so late bitmaps are dropped, and
 * frees the GL resource.
 */
package com.uc.texture_image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.texture_image.cache.IBitmapLoader;
import com.uc.texture_image.gl.AlbumGLManager;
import com.uc.texture_image.util.LogUtil;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.TextureRegistry;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class FlutterTextureImage {
    private static final String TAG = "FlutterTextureImage";
    private String mAsset;
    private String mUrl;
    private Map<String, String> mHeaders;
    private PluginRegistry.Registrar mRegister;
    private TextureRegistry.SurfaceTextureEntry mTextureEntry;
    /**
     * Events are written here rather than straight to a Dart sink; onListen and onCancel swap the
     * sink it forwards to.
     */
    private QueuingEventSink eventSink = new QueuingEventSink();
    /**
     * One callback instance serves every load of this texture, so each result passes the
     * mIsDispose check in onLoaded.
     */
    private BitmapCallbackImp mBitmapCallback;
    /**
     * Shared by the event channel name and the GL resource in AlbumGLManager, so dispose frees
     * exactly this texture's resource.
     */
    private String mKey;
    private Context mContext;

    private Handler mMainHandler;
    private int mTargetWidth;
    private int mTargetHeight;
    /**
     * -1 means no media id was sent; paint uses mId != -1 to pick the thumbnail path over the uri
     * schemes.
     */
    private int mId = -1;
    private int mMediaType = -1;
    private int mOrientation;
    public int textureId = -1;
    /**
     * Turns true after the first event posted by sendInit, so the first bitmap reports
     * "initialized" and later ones report "repainted".
     */
    private boolean mInited = false;
    /**
     * Set by dispose and checked in onLoaded to drop bitmaps that arrive after disposal.
     */
    private boolean mIsDispose = false;
    private int pageId;
    private AlbumGLManager mAlbumGLManager;
    private EventChannel mEventChannel;

    static {
        ReportUtil.addClassCallTime(324796775);
    }

    public FlutterTextureImage(Context context, TextureRegistry.SurfaceTextureEntry textureEntry, PluginRegistry.Registrar
            mPluginRegistrar, AlbumGLManager albumGLManager, int pageId) {
        this.mRegister = mPluginRegistrar;
        this.mTextureEntry = textureEntry;
        mContext = context;
        this.pageId = pageId;
        // The long texture id is narrowed to int; the same value names the channel and is returned
        // to Dart by sendCreate.
        textureId = (int) textureEntry.id();
        // For texture id 5 the key is "flutter.ump/texture_image/imageEvents5".
        this.mKey = "flutter.ump/texture_image/imageEvents" + textureId;
        this.mAlbumGLManager = albumGLManager;
        mEventChannel = new EventChannel(mRegister.messenger(), mKey);

        // Dart must listen on this channel to receive events; until it does, eventSink has no
        // delegate.
        mEventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onCancel(Object arguments) {
                eventSink.setDelegate(null);
            }

            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                eventSink.setDelegate(events);
            }
        });

        // Replies and init events are posted through this handler so they run on the main looper,
        // whatever thread the loader or GL callback uses.
        mMainHandler = new Handler(Looper.getMainLooper());
        mBitmapCallback = new BitmapCallbackImp();
    }

    /**
     * Resolves a Flutter asset name to its packaged path, using the call's "package" argument when
     * present, then opens it from the app's assets and passes the stream to the delegate with the
     * current target size.
     */
    private void loadAssets(String asset, MethodCall methodCall) {
        String path = null;
        if (methodCall.argument("package") != null) {
            path = mRegister.lookupKeyForAsset(asset, (String) methodCall.argument("package"));
        } else {
            path = mRegister.lookupKeyForAsset(asset);
        }

        try {
            FileInputStream fdescriptor = mRegister.context().getAssets().openFd(path).createInputStream();

            ImageCacheDelegate.getInstance().loadBitmapWithAsset(fdescriptor, mTargetWidth, mTargetHeight,
                    mBitmapCallback, mContext, pageId);
        } catch (Exception e) {

        }
    }

    /**
     * Thumbnail load keyed by media id and type; the uri, orientation and target size go along
     * with it.
     */
    private void loadThumb() {
        ImageCacheDelegate.getInstance().loadThumb(mId, mMediaType, mUrl, mTargetWidth, mTargetHeight,
                mBitmapCallback, mContext, mOrientation, pageId);
    }

    private void requestWithFile(String file) {
        try {
            ImageCacheDelegate.getInstance().loadBitmapWithFile(file, mTargetWidth, mTargetHeight,
                    mBitmapCallback, mContext, pageId);
        } catch (Exception e) {
        }
    }

    private void requestWithUrl(String url) {
        try {
            ImageCacheDelegate.getInstance().loadBitmapWithUrl(url, mTargetWidth, mTargetHeight,
                    mBitmapCallback, mContext, mHeaders, pageId);
        } catch (Exception e) {
            sendError();
        }
    }

    private void paint(MethodCall methodCall) {
        if (mUrl != null) {
            if (mId != -1) {
                loadThumb();
            } else if (mUrl.startsWith("file")) {
                requestWithFile(mUrl);
            } else if (mUrl.startsWith("http")) {
                requestWithUrl(mUrl);
            }
        } else if (mAsset != null) {
            loadAssets(mAsset, methodCall);
        }
    }

    /**
     * Runs on the main looper, so mInited is read and set on one thread; sends the bitmap's pixel
     * size with an "initialized" or "repainted" event.
     */
    private void sendInit(final int width, final int height) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> event = new HashMap<>();
                event.put("event", mInited ? "repainted" : "initialized");
                event.put("width", width);
                event.put("height", height);
                eventSink.success(event);
                mInited = true;
            }
        });
    }

    private void sendRepainted(final int width, final int height) {
        Map<String, Object> event = new HashMap<>();
        event.put("event", "repainted");
        event.put("width", width);
        event.put("height", height);
        eventSink.success(event);
    }

    /**
     * Replies to the create call with this texture's id on the main looper; loadWidthUrl calls it
     * before reading arguments, so Dart gets the id before any image has loaded.
     */
    private void sendCreate(final MethodChannel.Result result) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> reply = new HashMap<>();
                reply.put("textureId", textureId);
                result.success(reply);
            }
        });
    }

    /**
     * Sends an "imageError" event; requestWithUrl calls it when the delegate call throws.
     */
    private void sendError() {
        Map<String, Object> event = new HashMap<>();
        event.put("event", "imageError");
        event.put("errorDescription", "下载出错");
        eventSink.success(event);
    }

    private void sendImageTrunk(int cumulative, int total) {
        Map<String, Object> event = new HashMap<>();
        event.put("event", "imageChunk");
        event.put("cumulativeBytesLoaded", cumulative);
        event.put("expectedTotalBytes", total);
        eventSink.success(event);
    }

    /**
     * Sets mIsDispose first so any later bitmap is dropped in onLoaded, then clears the callback
     * and detaches the stream handler on the main looper, frees the GL resource for mKey at once,
     * and acknowledges with null when a result is given.
     */
    void dispose(final MethodChannel.Result result) {
        mIsDispose = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mBitmapCallback.clear();
                mEventChannel.setStreamHandler(null);
            }
        });

        mAlbumGLManager.deleteGLResource(mKey);

        if (result != null) {
            result.success(null);
        }
    }

    /**
     * Asset, uri and headers are read as given (null when absent), while target size and media
     * fields change only when usable values are present; paint then starts the load.
     */
    void loadWidthUrl(MethodCall methodCall, final MethodChannel.Result result) {
        sendCreate(result);

        mAsset = (String) methodCall.argument("asset");
        mUrl = (String) methodCall.argument("uri");
        mHeaders = (Map<String, String>) methodCall.argument("headers");

        // A size that is not given stays 0 and is passed to the loader as is.
        if (methodCall.hasArgument("targetWidth") && methodCall.argument("targetWidth") != null) {
            mTargetWidth = (int) methodCall.argument("targetWidth");
        }

        if (methodCall.hasArgument("targetHeight") && methodCall.argument("targetHeight") != null) {
            mTargetHeight = (int) methodCall.argument("targetHeight");
        }

        // instanceof rejects null and non-integer values, so mId keeps -1 unless an integer id is
        // sent.
        if (methodCall.argument("id") instanceof Integer) {
            mId = (int) methodCall.argument("id");
        }

        if (methodCall.argument("mediaType") instanceof Integer) {
            mMediaType = (int) methodCall.argument("mediaType");
        }

        if (methodCall.argument("orientation") instanceof Integer) {
            mOrientation = (int) methodCall.argument("orientation");
        }
        paint(methodCall);
    }

    /**
     * Acknowledges at once, then applies the "dataSource" map as a partial update: only a non-null
     * asset or uri and positive sizes replace current values, so a map holding only targetWidth
     * 200 repaints the old source at width 200.
     */
    void repaint(MethodCall methodCall, final MethodChannel.Result result) {
        result.success(null);

        Map<String, Object> data = methodCall.argument("dataSource");
        // Without a dataSource nothing changes and nothing is repainted.
        if (data == null) {
            return;
        }
        String asset = (String) data.get("asset");
        String uri = (String) data.get("uri");
        int targetWidth = 0;
        int targetHeight = 0;
        if (data.get("targetWidth") instanceof Integer) {
            targetWidth = (int) data.get("targetWidth");
        }
        if (data.get("targetHeight") instanceof Integer) {
            targetHeight = (int) data.get("targetHeight");
        }

        if (LogUtil.getInstance().getLogSwitch()) {
            new StringBuilder().append("asset: ").append(asset);
            new StringBuilder().append("uri: ").append(uri);
            new StringBuilder().append("targetWidth: ").append(targetWidth);
            new StringBuilder().append("targetHeight: ").append(targetHeight);
        }

        try {
            // Setting an asset does not clear mUrl, and paint prefers mUrl whenever it is
            // non-null, so once a uri is set an asset update alone changes nothing.
            if (asset != null) {
                mAsset = asset;
            }

            if (uri != null) {
                mUrl = uri;
            }

            if (targetWidth > 0) {
                mTargetWidth = targetWidth;
            }

            if (targetHeight > 0) {
                mTargetHeight = targetHeight;
            }

            paint(methodCall);
        } catch (Exception e) {
            result.success(null);
        }
    }


    /**
     * Receives decoded bitmaps from the loader for this texture and forwards them to the GL
     * manager.
     */
    public class BitmapCallbackImp implements IBitmapLoader.BitmapCallback {
        static {
            ReportUtil.addClassCallTime(164848195);
            ReportUtil.addClassCallTime(888652830);
        }

        @Override
        public void onLoaded(final Bitmap resource) {
            // Null results and bitmaps for a disposed texture are dropped without any event.
            if (mIsDispose || resource == null) {
                new StringBuilder().append(mUrl).append(" dispose ");
                return;
            }
            // Start time for the draw-cost log below.
            final long s = System.currentTimeMillis();
            // Draws the bitmap into this texture under mKey at the target size; the init event
            // with the bitmap's own width and height is sent only after the GL manager reports
            // registration.
            mAlbumGLManager.loadAsset(mKey, resource, mTextureEntry, new AlbumGLManager.GLRegisterCallback() {
                @Override
                public void onRegister(int ret) {
                    sendInit(resource.getWidth(), resource.getHeight());
                    if (LogUtil.getInstance().getLogSwitch()) {
                        new StringBuilder().append(mUrl).append("  open gl draw cost: ")
                                .append(System.currentTimeMillis() - s);
                    }
                }
            }, mTargetWidth, mTargetHeight);
        }

        /**
         * Called from dispose; this callback holds no state, so there is nothing to clear.
         */
        @Override
        public void clear() {
        }
    }
}
