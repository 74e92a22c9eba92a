/*
 * A BaseThumbTask whose path is used as a USB device handle. startLoading queues executeLoad on
 * ThumbnailExecutor, which decodes through ImageHelper.createThumbnailFromUsb, fills a
 * ThumbnailInfo and a ThumbPerfInfo, and reports through dispatchLoaded or dispatchCancel. stage
 * moves through load_waiting, load_start, load_decode and load_encode as the work advances. cancel
 * calls the base cancel and then signals cancellationSignal, which startLoading creates on first
 * use.
 */
package com.elmeza.image.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CancellationSignal;
import android.os.OperationCanceledException;
import android.os.SystemClock;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * thumb任务-扩展
 *
 */
public class ThumbExtendImageTask extends BaseThumbTask {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Created lazily in startLoading and cancelled by cancel. It is not passed to the decode.
     */
    private CancellationSignal cancellationSignal;

    static {
        ReportUtil.addClassCallTime(1919925980);
    }

    public ThumbExtendImageTask(String path, int preferredWidth, int preferredHeight) {
        super(path, preferredWidth, preferredHeight);
    }

    /**
     * 加载usb缩略图
     * @param context context
     * @param handId usb设备句柄
     * @param maxWidth 最大宽度
     * @param maxHeight 最大高度
     */
    public static Bitmap decodeThumbnail(Context context, String handId, int maxWidth, int maxHeight) throws Exception {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Bitmap) surgeon.surgeon$dispatch("3", new Object[]{context, handId, maxWidth, maxHeight});
        }
        return ImageHelper.createThumbnailFromUsb(context, handId, maxWidth, maxHeight);
    }

    @Override
    public void cancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The base cancel runs first, then the signal. Before startLoading the signal is null, so
        // only the base cancel runs.
        super.cancel();
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
    }

    private void executeLoad(Context context) {
        new StringBuilder().append("[execute] ").append(path);
        String message = "";
        ThumbnailInfo thumbnailInfo = null;
        // The start time is taken on the worker thread, so the decode time excludes time spent
        // queued.
        long start = SystemClock.uptimeMillis();
        ThumbPerfInfo perfInfo = new ThumbPerfInfo();
        perfInfo.path = path;
        perfInfo.preferredWidth = preferredWidth;
        perfInfo.preferredHeight = preferredHeight;
        stage = "load_start";
        boolean isCancelled = false;
        try {
            // Cancellation is checked before and after the decode. An OperationCanceledException
            // from any step in the try lands in the first catch.
            throwIfCanceled();

            stage = "load_decode";
            // path is passed as the USB handle. An empty one throws and is reported as a failure
            // message.
            Bitmap reBitmap = decodeThumbnail(context, path, preferredWidth, preferredHeight);

            throwIfCanceled();

            stage = "load_encode";

            thumbnailInfo = new ThumbnailInfo(path);
            thumbnailInfo.width = reBitmap.getWidth();
            thumbnailInfo.height = reBitmap.getHeight();
            thumbnailInfo.bitmap = reBitmap;
            thumbnailInfo.from = "";

            // Measures the first check and the decode with uptimeMillis.
            long decodeTime = SystemClock.uptimeMillis() - start;

            perfInfo.targetWidth = reBitmap.getWidth();
            perfInfo.targetHeight = reBitmap.getHeight();
            perfInfo.from = "";
            perfInfo.decodeResizeCost = decodeTime;

            thumbnailInfo.imageTime = decodeTime;
        } catch (OperationCanceledException oce) {
            isCancelled = true;
            message = oce.getMessage();
        } catch (Exception e) {
            // Other failures leave thumbnailInfo null and carry the exception message to
            // dispatchLoaded.
            message = e.getMessage();
        }

        perfInfo.message = message;

        new StringBuilder().append("[load][finish] ").append(perfInfo);
        // A cancelled load skips the perf record and reports only through dispatchCancel.
        // Otherwise dispatchLoaded gets the info, which is null on failure, with a message that is
        // empty on success.
        if (isCancelled) {
            dispatchCancel();
        } else {
            PerfLogUtil.logPerfInfo(perfInfo);
            dispatchLoaded(thumbnailInfo, message);
        }
    }

    @Override
    public void startLoading(Context context) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context});
            return;
        }
        // The signal is kept across repeated starts, so cancel reaches the same one.
        if (cancellationSignal == null) {
            cancellationSignal = new CancellationSignal();
        }
        stage = "load_waiting";
        // The lambda captures context for use on the worker thread.
        ThumbnailExecutor.executeImage(() -> executeLoad(context));
    }
}
