package com.elmeza.image.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.elmeza.image.BassImageConfig;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class ThumbVideoTask extends BaseThumbTask {
    /**
     * Read at the top of each method; when InstrumentAPI.support accepts it for that method's id,
     * the call goes to surgeon$dispatch and the method body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Guards every read and write of cancellationSignal shared between the worker thread and
     * cancel().
     */
    private final Object signalLock = new Object();
    /**
     * Stays null until loadThumbnail reaches a fresh decode, then is passed to the system decoders
     * so cancel() can stop them.
     */
    @Nullable
    private CancellationSignal cancellationSignal;
    /**
     * Names where the bitmap came from ("local", "glide_uri", "system" or "apollo") and is copied
     * into both ThumbnailInfo.from and ThumbPerfInfo.from.
     */
    private String source;

    static {
        ReportUtil.addClassCallTime(2093354616);
    }

    public ThumbVideoTask(String path, int width, int height) {
        super(path, width, height);
    }

    /**
     * Only sets stage and returns; the work runs on ThumbnailExecutor's one-thread video pool, so
     * video tasks decode one after another.
     */
    @Override
    public void startLoading(@NonNull Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        stage = "load_waiting";
        ThumbnailExecutor.executeVideo(() -> loadThumbnail(context));
    }

    @Nullable
    private Bitmap decodeThumb(Context context) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Bitmap) surgeon.surgeon$dispatch("2", new Object[]{this, context});
        }

        if (this.path.startsWith("content://")) {
            source = "glide_uri";
            stage = "load_decode_glide";
            return ImageHelper.createThumbnailFromGlideUri(context, Uri.parse(this.path), preferredWidth, preferredHeight);
        }

        source = "system";
        stage = "load_decode_system";
        Bitmap bitmap = ThumbUtils.isM3u8(this.path)
                ? createM3u8Thumb(this.path, preferredWidth, preferredHeight, cancellationSignal)
                : createSystemVideoThumb(this.path, preferredWidth, preferredHeight, cancellationSignal);

        // 使用 阿波罗库 来获取视频的封面
        if (bitmap == null) {
            // Checks for a cancel that arrived while the system decoder returned null without
            // throwing, before the fallback starts.
            throwIfCanceled();
            stage = "load_decode_apollo";
            source = "apollo";
            bitmap = createApolloThumb(context, path, preferredWidth, preferredHeight);
        }

        return bitmap;
    }

    @Nullable
    public static Bitmap createThumbnail(Context context, String videoPath, int width, int height) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Bitmap) surgeon.surgeon$dispatch("7", new Object[]{context, videoPath, width, height});
        }

        Bitmap bitmap = ThumbUtils.isM3u8(videoPath)
                ? createM3u8Thumb(videoPath, width, height, null)
                : createSystemVideoThumb(videoPath, width, height, null);

        if (bitmap == null) {
            bitmap = createApolloThumb(context, videoPath, width, height);
        }

        return bitmap;
    }

    /**
     * Returns null whenever BassImageConfig.sVideoThumbApolloEnable is off. With both sizes
     * positive, extractThumbnail scales and centre-crops to exactly width x height, e.g. 1920x1080
     * to 300x300. Otherwise the bitmap keeps its own size.
     */
    @Nullable
    private static Bitmap createApolloThumb(Context context, String videoPath, int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Bitmap) surgeon.surgeon$dispatch("5", new Object[]{context, videoPath, width, height});
        }

        if (!BassImageConfig.sVideoThumbApolloEnable) {
            return null;
        }

        Bitmap bitmap = ThumbUtils.createVideoThumbnail(context, videoPath);
        if (null != bitmap && width > 0 && height > 0) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height);
        }
        return bitmap;
    }

    /**
     * 使用系统方法获取视频封面
     */
    @Nullable
    private static Bitmap createSystemVideoThumb(String videoPath, int width, int height, @Nullable CancellationSignal signal) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Bitmap) surgeon.surgeon$dispatch("4", new Object[]{videoPath, width, height, signal});
        }

        Bitmap bitmap = null;
        File file = new File(videoPath);

        // A missing file is an exception rather than null; in decodeThumb this skips the fallback
        // and ends the load as an error.
        if (!file.exists()) {
            throw new Exception("file is not exists!");
        }

        try {
            // From API 29 the File and Size overload is used and honours the signal, asking for
            // 512x384 when no positive size is given. Older releases use the path overload with
            // MINI_KIND, which takes neither the size nor the signal.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (width > 0 && height > 0) {
                    bitmap = ThumbnailUtils.createVideoThumbnail(file, new Size(width, height), signal);
                } else {
                    bitmap = ThumbnailUtils.createVideoThumbnail(file, new Size(512, 384), signal);
                }
            } else {
                bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MINI_KIND);
            }
        } catch (Exception e) {
            // Cancellation is rethrown so loadThumbnail reports a cancel. Any other decoder error
            // is logged and becomes null, which lets decodeThumb try the fallback.
            if (e instanceof OperationCanceledException) {
                throw e;
            }
            Log.e("ThumbTask", "[createThumbnailBySystem] error: " + e.getLocalizedMessage());
        }

        return bitmap;
    }

    /**
     * 解析 m3u8 文件中首个 ts 文件地址，并获取其封面
     *
     * @return 成功获取到封面则返回，否则返回 null
     */
    @Nullable
    public static Bitmap createM3u8Thumb(String videoPath, int width, int height, @Nullable CancellationSignal signal) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Bitmap) surgeon.surgeon$dispatch("3", new Object[]{videoPath, width, height, signal});
        }

        // The segment address is handed to createSystemVideoThumb, which opens it as a local File.
        // Only an address naming an existing file gives a bitmap; anything else is logged and
        // returns null.
        String firstTsUrl = ThumbUtils.getM3u8FirstUrl(videoPath);

        if (!TextUtils.isEmpty(firstTsUrl)) {
            try {
                return createSystemVideoThumb(firstTsUrl, width, height, signal);
            } catch (Exception e) {
                // Rethrown for the same reason as in createSystemVideoThumb, so a cancel is not
                // turned into a plain null.
                if (e instanceof OperationCanceledException) {
                    throw e;
                }
                Log.e("ThumbTask", "[createThumbnailOfM3U8BySystem] error: " + e.getLocalizedMessage());
            }
        }

        return null;
    }

    /**
     * Runs on a video pool thread and ends in exactly one of dispatchCancel or dispatchLoaded.
     * Every step shown that can throw comes before thumbnailInfo is built, so a failure dispatches
     * null along with the exception message. Perf info is logged only for runs that were not
     * cancelled.
     */
    private void loadThumbnail(@NonNull Context context) {
        long startTime = SystemClock.uptimeMillis();
        ThumbPerfInfo info = new ThumbPerfInfo();
        info.path = path;
        info.preferredWidth = preferredWidth;
        info.preferredHeight = preferredHeight;
        Bitmap bitmap;
        String errorMsg = "";
        boolean isCanceled = false;
        source = "";
        stage = "load_start";
        ThumbnailInfo thumbnailInfo = null;
        try {
            throwIfCanceled();
            stage = "load_decode";

            String key = ThumbUtils.buildCacheKey(path, preferredWidth, preferredHeight);
            File cacheFile = ThumbnailCache.getInstance().getFile(key);
            // decodeResizeCost covers either the cache read alone or the cache read plus a fresh
            // decode.
            long beginDecode = SystemClock.uptimeMillis();
            bitmap = ThumbUtils.decodeBitmap(cacheFile);
            if (bitmap != null) {
                source = "local";
            }

            // 本地不存在该缩略图
            boolean needWriteCache = false;
            if (bitmap == null) {
                // 为了避免一定要解析完缩略图才取消任务
                throwIfCanceled();

                // The signal is created just before decoding. A cancel() before this point is
                // caught by throwIfCanceled below; a cancel() after it also stops the decoder in
                // progress.
                synchronized (signalLock) {
                    if (null == cancellationSignal) {
                        cancellationSignal = new CancellationSignal();
                    }
                    throwIfCanceled();
                }

                bitmap = decodeThumb(context);

                // 缩略图解析失败，抛出异常
                if (bitmap == null) {
                    throw new Exception("create bitmap == null");
                }

                // Set only for a fresh decode, so a bitmap read from the cache is never written
                // back.
                needWriteCache = true;
            }

            // Measured before the cache write, which is timed separately as decodeEncodeCost.
            info.decodeResizeCost = SystemClock.uptimeMillis() - beginDecode;

            // 为了避免保存到本地之后才取消任务
            throwIfCanceled();

            // 将 Bitmap 编码为 JPEG 格式
            stage = "load_encode";
            thumbnailInfo = new ThumbnailInfo(path);
            thumbnailInfo.width = bitmap.getWidth();
            thumbnailInfo.height = bitmap.getHeight();
            thumbnailInfo.bitmap = bitmap;
            thumbnailInfo.from = source;

            // saveBitmap's result is not checked, so a failed cache write does not fail the load.
            if (needWriteCache) {
                long beginSave = SystemClock.uptimeMillis();

                // 缩略图写入本地
                ThumbnailCache.getInstance().saveBitmap(key, bitmap);

                info.decodeEncodeCost = SystemClock.uptimeMillis() - beginSave;
            }

            // Counted from the start of loadThumbnail, so time spent waiting in the executor queue
            // is not included.
            long costTime = SystemClock.uptimeMillis() - startTime;
            info.targetWidth = bitmap.getWidth();
            info.targetHeight = bitmap.getHeight();
            info.from = source;
            info.totalCost = costTime;
            thumbnailInfo.imageTime = costTime;
        } catch (OperationCanceledException e) {
            isCanceled = true;
            errorMsg = e.getMessage();
        } catch (Exception e) {
            errorMsg = e.getMessage();
        }

        info.message = errorMsg;

        if (isCanceled) {
            dispatchCancel();
        } else {
            PerfLogUtil.logPerfInfo(info);
            dispatchLoaded(thumbnailInfo, errorMsg);
        }
    }

    /**
     * Reads the signal under signalLock but calls cancel() outside it, so the lock is not held
     * while the decoder is stopped. A null signal means no fresh decode has started yet.
     */
    @Override
    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        super.cancel();
        CancellationSignal signal;
        synchronized (signalLock) {
            signal = cancellationSignal;
        }
        if (signal != null) {
            signal.cancel();
        }
    }
}
