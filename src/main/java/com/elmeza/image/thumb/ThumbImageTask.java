/*
 * Loads one thumbnail bitmap off the calling thread and reports it through the base task's
 * dispatch methods. startLoading creates the shared CancellationSignal and queues executeLoad on
 * the image executor. executeLoad first tries the disk cache; on a miss it runs the loadBitmap
 * chain (origin, EXIF, then system or Glide), normalizes the result and writes it back to the
 * cache. Timings and the winning route go into a ThumbPerfInfo, and the outcome ends in either
 * dispatchCancel or dispatchLoaded. sourceTag is shared state: each route sets it, and
 * fillImageSize reads it to skip cache hits.
 */
package com.elmeza.image.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;
import android.os.SystemClock;

import com.elmeza.image.BassImageConfig;

import java.io.File;

public class ThumbImageTask extends BaseThumbTask {
    /**
     * Created lazily in startLoading and handed to the EXIF and system decoders, so cancel can
     * also stop a decode in progress; if cancel runs before startLoading, only the base-class
     * cancel takes effect.
     */
    private CancellationSignal cancelSignal;

    /**
     * Names the route that produced the bitmap: "local" for a cache hit, otherwise set just before
     * each decoder attempt, so after fallbacks it names the last decoder tried.
     */
    private String sourceTag = "";

    private boolean cacheEnabled = true;
    /**
     * When true, the origin decoder is the only route tried, and its null result is returned
     * without any fallback.
     */
    private boolean useOrigin = false;

    public ThumbImageTask(String path, int expectWidth, int expectHeight) {
        super(path, expectWidth, expectHeight);
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setUseOrigin(boolean useOrigin) {
        this.useOrigin = useOrigin;
    }

    @Override
    public void startLoading(Context context) {
        if (cancelSignal == null) {
            cancelSignal = new CancellationSignal();
        }
        stage = "load_waiting";
        ThumbnailExecutor.executeImage(() -> executeLoad(context));
    }

    @Override
    public void cancel() {
        super.cancel();
        if (cancelSignal != null) {
            cancelSignal.cancel();
        }
    }

    private void executeLoad(Context context) {
        String errorMsg = "";

        boolean cancel = false;
        ThumbnailInfo thumbnailInfo = null;
        // Start of totalCost, so the cache lookup and the failure paths are included in the
        // measured time.
        long start = SystemClock.uptimeMillis();
        ThumbPerfInfo perfInfo = new ThumbPerfInfo();
        perfInfo.path = path;
        perfInfo.preferredWidth = preferredWidth;
        perfInfo.preferredHeight = preferredHeight;
        stage = "load_start";
        try {
            throwIfCanceled();
            stage = "load_decode";
            // only freshly decoded bitmaps are written back to the cache
            boolean saveToCache = false;
            String cacheKey = "";
            // With caching off, cacheKey stays empty and cacheFile is null, so decodeBitmap
            // returns null and control goes straight to loadBitmap.
            if (cacheEnabled) {
                cacheKey = ThumbUtils.buildCacheKey(path, preferredWidth, preferredHeight);
            }
            File cacheFile = cacheEnabled ? ThumbnailCache.getInstance().getFile(cacheKey) : null;
            long decodeStart = SystemClock.uptimeMillis();

            Bitmap bitmap = ThumbUtils.decodeBitmap(cacheFile);
            if (bitmap != null) {
                sourceTag = "local";
            }
            if (bitmap == null) {
                // Only a cache miss with caching enabled is written back, so a cached bitmap is
                // never re-encoded.
                saveToCache = cacheEnabled;
                bitmap = loadBitmap(context);
                if (bitmap == null) {
                    // Caught below; its message becomes errorMsg and dispatchLoaded receives a
                    // null ThumbnailInfo.
                    throw new Exception("create bitmap == null");
                }
                // Only freshly decoded bitmaps are normalized; cache hits come from BitmapFactory
                // with a preferred color space instead.
                bitmap = ThumbUtils.normalizeBitmap(bitmap);
            }
            perfInfo.decodeResizeCost = SystemClock.uptimeMillis() - decodeStart;

            // Checked again before building the result, so a task canceled during decoding never
            // writes to the cache.
            throwIfCanceled();
            stage = "load_encode";
            thumbnailInfo = new ThumbnailInfo(path);
            thumbnailInfo.width = bitmap.getWidth();
            thumbnailInfo.height = bitmap.getHeight();
            thumbnailInfo.bitmap = bitmap;
            thumbnailInfo.from = sourceTag;

            if (saveToCache) {
                long encodeStart = SystemClock.uptimeMillis();
                ThumbnailCache.getInstance().saveBitmap(cacheKey, bitmap);
                perfInfo.decodeEncodeCost = SystemClock.uptimeMillis() - encodeStart;
            }
            perfInfo.targetWidth = bitmap.getWidth();
            perfInfo.targetHeight = bitmap.getHeight();
            perfInfo.from = sourceTag;

        } catch (OperationCanceledException operationCanceledException) {
            errorMsg = operationCanceledException.getMessage();
            cancel = true;
        } catch (Exception e) {
            errorMsg = e.getMessage();
        }

        long cost = SystemClock.uptimeMillis() - start;
        if (thumbnailInfo != null) {
            thumbnailInfo.imageTime = cost;
        }
        perfInfo.totalCost = cost;
        perfInfo.message = errorMsg;

        if (cancel) {
            dispatchCancel();
        } else {
            PerfLogUtil.logPerfInfo(perfInfo);
            // Runs after logging, so source sizes never appear in the logged perf record.
            fillImageSize(thumbnailInfo, perfInfo);
            dispatchLoaded(thumbnailInfo, errorMsg);
        }
    }

    private void fillImageSize(ThumbnailInfo thumbnailInfo, ThumbPerfInfo perfInfo) {
        // Cache hits skip the bounds probe of the original file, leaving sourceWidth and
        // sourceHeight at their defaults.
        if (thumbnailInfo == null
                || "local".equals(sourceTag)) {
            return;
        }
        int[] size = ThumbUtils.getImageSize(path);
        int imageWidth = size[0];
        int imageHeight = size[1];
        thumbnailInfo.sourceWidth = imageWidth;
        thumbnailInfo.sourceHeight = imageHeight;
        if (perfInfo != null) {
            perfInfo.sourceWidth = imageWidth;
            perfInfo.sourceHeight = imageHeight;
        }
    }

    private Bitmap loadBitmap(Context context) throws Exception {
        if (path.startsWith("content://")) {
            return loadFromUri(context);
        } else {
            return loadFromFile(context);
        }
    }

    private Bitmap loadFromUri(Context context) throws Exception {
        throwIfCanceled();
        Bitmap bitmap = null;
        Uri uri = Uri.parse(path);
        if (useOrigin) {
            sourceTag = "origin_uri";
            bitmap = ImageHelper.createThumbnailFromOrigin(context, uri, preferredWidth, preferredHeight);
            return bitmap;
        }
        stage = "load_decode_exif";
        sourceTag = "exif_uri";
        bitmap = ImageHelper.createThumbnailFromExif(context, uri, preferredWidth, preferredHeight, cancelSignal);

        // Glide is tried only when the EXIF route gives no bitmap.
        if (bitmap == null) {
            throwIfCanceled();
            stage = "load_decode_glide";
            sourceTag = "glide_uri";
            bitmap = ImageHelper.createThumbnailFromGlideUri(context, uri, preferredWidth, preferredHeight);
        }
        return bitmap;
    }

    private Bitmap loadFromFile(Context context) throws Exception {
        throwIfCanceled();
        Bitmap bitmap = null;
        File file = new File(path);
        if (useOrigin) {
            sourceTag = "origin";
            bitmap = ImageHelper.createThumbnailFromOriginFile(context, file, preferredWidth, preferredHeight);
            return bitmap;
        }
        stage = "load_decode_exif";
        sourceTag = "exif";
        bitmap = ImageHelper.createThumbnailFromExifFile(file, preferredWidth, preferredHeight, cancelSignal);

        if (bitmap == null) {
            throwIfCanceled();
            // A value of 1 sends the request straight to Glide; any other value tries the platform
            // decoder first, then Glide.
            if (BassImageConfig.sImageThumbType == 1) {
                stage = "load_decode_glide";
                sourceTag = "glide";
                bitmap = ImageHelper.createThumbnailFromGlideFile(context, file, preferredWidth, preferredHeight);
            } else {
                stage = "load_decode_system";
                sourceTag = "system";
                try {
                    bitmap = ThumbSystemUtils.createSystemThumbnail(file, preferredWidth, preferredHeight, cancelSignal);
                } catch (Exception e) {
                    // Cancellation is rethrown so executeLoad reports a cancel instead of falling
                    // back; other exceptions, including the invalid-file and null-bitmap ones from
                    // createSystemThumbnail, just leave bitmap null.
                    if (e instanceof OperationCanceledException) {
                        throw e;
                    }
                    // other system decoder failures fall back to Glide below
                }
                if (bitmap == null) {
                    throwIfCanceled();
                    stage = "load_decode_glide_def";
                    sourceTag = "glide_def";
                    bitmap = ImageHelper.createThumbnailFromGlideFile(context, file, preferredWidth, preferredHeight);
                }
            }
        }
        return bitmap;
    }

}
