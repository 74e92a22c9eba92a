/*
 * Drives ID-photo editing by forwarding work to an IDPhotoEditorNative built on the render's
 * native handle. Most public calls queue a private run* task on the executor inherited from
 * QuarameraLayerEditor, and that task calls the matching native method. getPreviewLayerROI and
 * getNativeEditor answer on the caller's thread instead. processIDPhoto sets up the native side
 * through initNative, which loads a frame bitmap from assets before passing every input to native
 * init. A WeakHashMap holds generated frame bitmaps per IDPhotoInfo under its own lock, and
 * destroy recycles them and releases the native editor.
 */
package com.bririlin.quaramera.biz.idphoto;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.quaramera.jni.QuarameraLayerRender;
import com.bririlin.quaramera.render.QuarameraLayerEditor;
import com.bririlin.quaramera.util.MiscUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

/**
 * 证件照编辑器
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class IDPhotoEditor extends QuarameraLayerEditor {
    /**
     * Read at the top of nearly every method. When InstrumentAPI.support accepts the method's
     * string key, the receiver and arguments go to surgeon$dispatch and, in this class, the rest
     * of the body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "IDPhotoEditor";

    private final Context context;
    /**
     * Frame bitmaps keyed by IDPhotoInfo. The WeakHashMap drops an entry once its key is no longer
     * strongly reachable, and both methods that touch the map synchronize on the map itself.
     */
    private final WeakHashMap<IDPhotoInfo, Bitmap> frameCache = new WeakHashMap<>();
    /**
     * Not final because destroy sets it to null. The run* tasks and getPreviewLayerROI dereference
     * it without a check, so they must run before destroy.
     */
    private IDPhotoEditorNative nativeEditor;

    static {
        // Runs once when the class loads, passing a fixed id to ReportUtil.addClassCallTime.
        ReportUtil.addClassCallTime(1907430948);
    }

    public IDPhotoEditor(@NonNull Context context, @NonNull QuarameraLayerRender quarameraLayerRender, @NonNull Executor executor) {
        super(quarameraLayerRender, executor);
        // 使用 Quaramera 的 native 环境
        nativeEditor = new IDPhotoEditorNative(quarameraLayerRender.getNative());
        this.context = context;
    }

    private void clearFrameCache() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        // Each cached bitmap is recycled before the map is cleared, so any frame handed out by
        // obtainFrameBitmap becomes unusable. Null values are skipped.
        synchronized (frameCache) {
            for (Map.Entry<IDPhotoInfo, Bitmap> entry : frameCache.entrySet()) {
                if (entry == null || entry.getValue() == null) {
                    continue;
                }
                entry.getValue().recycle();
            }
            frameCache.clear();
        }
    }

    /**
     * Runs on the calling thread, not through the executor. The null check makes a second call a
     * no-op. The frame cache is cleared before the native editor is destroyed and the reference
     * dropped; after that, getNativeEditor returns null.
     */
    @WorkerThread
    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        if (nativeEditor != null) {
            clearFrameCache();
            nativeEditor.onDestroy();
            nativeEditor = null;
        }
    }

    public void setFlipDirection(IDPhotoEditorNative.DIRECTION direction) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, direction});
            return;
        }
        // The native side ignores the flip once its editor handle is zero (see
        // IDPhotoEditorNative.setFlipDirection).
        executor.execute(() -> runSetFlip(direction));
    }

    /**
     * 设置证件照
     * @param orgBmp    原图
     * @param idMaskBmp 人像 mask
     * @param info      制作证件照参数（包含证件照边边框、尺寸等信息）
     * @param background 背景颜色
     */
    public void setIDPhoto(Bitmap orgBmp, Bitmap idMaskBmp, IDPhotoInfo info, float[] background) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, orgBmp, idMaskBmp, info, background});
            return;
        }
        // A 1x1 ARGB_8888 placeholder is made on the caller's thread and passed to native as
        // croppedBmp. runSetIDPhoto recycles it after the native call returns.
        Bitmap croppedBmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        executor.execute(() -> runSetIDPhoto(orgBmp, info, idMaskBmp, croppedBmp, background));
    }

    public void setBackground(IDPhotoDrawable backgroundDrawableInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, backgroundDrawableInfo});
            return;
        }
        executor.execute(() -> runSetBackground(backgroundDrawableInfo));
    }

    public void updatePreviewSize(int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, width, height});
            return;
        }
        executor.execute(() -> runUpdatePreviewSize(width, height));
    }

    public void exportSingle(@NonNull IExportCallback callback, boolean needWaterMark) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, callback, needWaterMark});
            return;
        }
        // The result reaches callback from the native export, on the executor thread.
        executor.execute(() -> runExportSingle(callback, needWaterMark));
    }

    public void exportBatch(IExportCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, callback});
            return;
        }
        executor.execute(() -> runExportBatch(callback));
    }

    public void updateBeautyParams(float whitening, float smooth, float sharp, float warm, float reserved) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, whitening, smooth, sharp, warm, reserved});
            return;
        }
        executor.execute(() -> runUpdateBeauty(whitening, smooth, sharp, warm, reserved));
    }

    /**
     * Splits a packed ARGB int into [r, g, b, a], each divided by 255. For example, 0x80FF0000
     * gives [1.0, 0.0, 0.0, about 0.502]. The unsigned shift >>> makes the masked alpha byte come
     * out as 128 rather than a negative number.
     */
    private float[] colorToFloats(int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (float[]) surgeon.surgeon$dispatch("13", new Object[]{this, color});
        }
        float[] result = new float[4];
        result[0] = ((color & 0x00FF0000) >>> 16) / 255.f;
        result[1] = ((color & 0x0000FF00) >>> 8) / 255.f;
        result[2] = (color & 0x000000FF) / 255.f;
        result[3] = ((color & 0xFF000000) >>> 24) / 255.f;
        return result;
    }

    /**
     * Runs on the executor through initNativeAsync. It logs and returns without calling native
     * init if picture is null or recycled, if the asset frame can't be decoded, or if idMaskBmp is
     * null. On success it recycles idMaskBmp, so the caller must not reuse that bitmap.
     */
    private void initNative(Bitmap picture, Bitmap idMaskBmp, Bitmap orgBmp, float[] background, int[] outputSize,
                            int[] offset, IDPhotoDrawable backgroundDrawableInfo, float whitening, float smooth, float sharp,
                            float warm, float reserved) {
        if (picture == null || picture.isRecycled()) {
            Log.e(TAG, "IDPhotoEditor init failed, idphoto is recycled");
            return;
        }
        Bitmap frameBmp = null;
        InputStream frameStream = null;
        try {
            // The same asset is loaded on every call, decoded at full size (inSampleSize 1) as
            // ARGB_8888.
            frameStream = context.getAssets().open("id_photo_frame/whiten.png");
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            frameBmp = BitmapFactory.decodeStream(frameStream, null, options);

        } catch (IOException e) {
        } finally {
            // The stream is closed whether or not decoding worked. An IOException leaves frameBmp
            // null, and the check below turns that into an early return.
            MiscUtil.closeQuietly(frameStream);
        }

        if (frameBmp == null || idMaskBmp == null) {
            Log.e(TAG, "Decode whiten bitmap or frame failed!");
            return;
        }

        nativeEditor.init(picture, orgBmp, idMaskBmp, background, outputSize, offset, backgroundDrawableInfo,
                frameBmp, whitening, smooth, sharp, warm, reserved);
        // In the processIDPhoto flow this is the 1x1 placeholder created there, recycled as soon
        // as native init returns.
        idMaskBmp.recycle();
    }

    public void exportMulti(@NonNull IExportMultiCallback callback, IDPhotoDrawable[] backgroundDrawableInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, callback, backgroundDrawableInfo});
            return;
        }
        executor.execute(() -> runExportMulti(backgroundDrawableInfo, callback));
    }

    public void processIDPhoto(Bitmap picture, Bitmap orgBmp, IDPhotoInfo info, float[] background, int[] offset,
                               IDPhotoDrawable backgroundDrawableInfo, float whitening, float smooth, float sharp,
                               float warm, float reserved) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, picture, orgBmp, info, background, offset,
                    backgroundDrawableInfo, whitening, smooth, sharp, warm, reserved});
            return;
        }
        // The pixel size is read from info on the caller's thread, so info must be non-null even
        // though the rest of the work is queued.
        int[] outputSize = new int[]{info.getPxWidth(), info.getPxHeight()};
        // A 1x1 placeholder that goes into initNative's idMaskBmp slot; initNative recycles it
        // after native init.
        Bitmap  croppedMask = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // Passes the editor itself to the static initNativeAsync, which forwards to initNative on
        // the executor thread.
        executor.execute(() -> initNativeAsync(this, picture, croppedMask, orgBmp, background, outputSize, offset,
                backgroundDrawableInfo, whitening, smooth, sharp, warm, reserved));
    }

    private void runUpdatePreviewSize(int width, int height) {
        nativeEditor.updatePreviewSize(width, height);
    }

    private void runExportSingle(@NonNull IExportCallback callback, boolean needWaterMark) {
        nativeEditor.exportIDPhoto(callback, needWaterMark);
    }

    private void runExportBatch(IExportCallback callback) {
        nativeEditor.exportBatchIDPhoto(callback);
    }

    private void runUpdateBeauty(float whitening, float smooth, float sharp, float warm, float reserved) {
        nativeEditor.updateBeautyParams(whitening, smooth, sharp, warm, reserved);
    }

    /**
     * Returns the cached frame for idPhotoInfo, or draws one from its pixel and millimetre sizes
     * and caches it, all under the frameCache lock. If drawFrame throws, null is returned and
     * nothing is stored, so the next call tries again. Bitmaps handed out here are recycled by
     * clearFrameCache.
     */
    private Bitmap obtainFrameBitmap(IDPhotoInfo idPhotoInfo) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (Bitmap) surgeon.surgeon$dispatch("14", new Object[]{this, idPhotoInfo});
        }
        Bitmap frameBmp = null;
        final long start = System.currentTimeMillis();
        synchronized (frameCache) {
            // containsKey is checked instead of testing get for null, so a key stored with a null
            // bitmap returns null without a redraw.
            if (frameCache.containsKey(idPhotoInfo)) {
                frameBmp = frameCache.get(idPhotoInfo);
            } else {
                try {
                    frameBmp = IDPhotoFrameHelper.INSTANCE.drawFrame(idPhotoInfo.getPxWidth(), idPhotoInfo.getPxHeight(),
                            idPhotoInfo.getWidthMM(), idPhotoInfo.getHeightMM());
                    frameCache.put(idPhotoInfo, frameBmp);
                } catch (Exception ignored) {
                }
            }
        }
        final long deltaTime = System.currentTimeMillis() - start;
        return frameBmp;
    }

    /**
     * Runs on the executor thread, so the callback fires there too. A null array from native
     * becomes onExportMulti(false, null); any other result becomes onExportMulti(true, bmps).
     */
    private void runExportMulti(IDPhotoDrawable[] backgroundDrawableInfo, @NonNull IExportMultiCallback callback) {
        Bitmap[] bmps = nativeEditor.multiExportIDPhoto(backgroundDrawableInfo);
        if (bmps != null) {
            callback.onExportMulti(true, bmps);
        } else {
            callback.onExportMulti(false, null);
        }
    }

    /**
     * Skips native work when orgBmp is null or recycled. info must be non-null because its pixel
     * size becomes outputSize. croppedBmp is the placeholder from setIDPhoto and is recycled once
     * the native call returns.
     */
    private void runSetIDPhoto(Bitmap orgBmp, IDPhotoInfo info, Bitmap idMaskBmp, Bitmap croppedBmp, float[] background) {
        if (orgBmp == null || orgBmp.isRecycled()) {
            Log.e(TAG, "IDPhotoEditor setIDPhoto failed, idphoto is recycled");
            return;
        }

        final int[] outputSize = new int[]{info.getPxWidth(), info.getPxHeight()};
        nativeEditor.setIDPhoto(orgBmp, idMaskBmp, croppedBmp, background, outputSize);
        croppedBmp.recycle();
    }

    private void runSetBackground(IDPhotoDrawable backgroundDrawableInfo) {
        nativeEditor.setBackgroundColor(backgroundDrawableInfo);
    }

    private void runSetFlip(IDPhotoEditorNative.DIRECTION direction) {
        nativeEditor.setFlipDirection(direction);
    }

    /**
     * Returns null after destroy.
     */
    public IDPhotoEditorNative getNativeEditor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (IDPhotoEditorNative) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return nativeEditor;
    }

    /**
     * Called directly rather than through the executor, so it reads native state while queued
     * tasks may still be pending.
     */
    public float[] getPreviewLayerROI() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (float[]) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return nativeEditor.getPreviewLayerROI();
    }

    /**
     * Static entry point that takes the editor explicitly. processIDPhoto's task calls it, and it
     * forwards to initNative with the same argument order.
     */
    public static void initNativeAsync(IDPhotoEditor editor, Bitmap picture, Bitmap idMaskBmp, Bitmap orgBmp, float[] background,
                                       int[] outputSize, int[] offset, IDPhotoDrawable backgroundDrawableInfo,
                                       float whitening, float smooth, float sharp, float warm, float reserved) {
        editor.initNative(picture, idMaskBmp, orgBmp, background, outputSize, offset, backgroundDrawableInfo, whitening,
                smooth, sharp, warm, reserved);
    }
}
