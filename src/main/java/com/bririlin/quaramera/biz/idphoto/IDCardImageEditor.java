/*
 * Front end for editing an ID-card image. Each public operation queues a task on the supplied
 * executor, and that task forwards to an IDCardImageEditorNative built from the render's native
 * handle. The constructor queues creation of the native editor first, so every later task depends
 * on the executor running tasks after that one. Before queuing anything, each public method asks
 * InstrumentAPI whether its string id is supported. If it is, the call and its arguments go to
 * surgeon$dispatch and the local work is skipped. Operations return as soon as they are queued,
 * and export results arrive through IExportCallback.
 */
package com.bririlin.quaramera.biz.idphoto;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.quaramera.jni.QuarameraLayerRender;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.Executor;

public class IDCardImageEditor {
    /**
     * Static and shared by every method in this class; when InstrumentAPI.support accepts it for a
     * method's id, that method's body is replaced by surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Every call on nativeEditor, including its creation, happens inside tasks run by this
     * executor.
     */
    private final Executor executor;
    /**
     * Null until the constructor's queued task runs; assigned only in createNativeEditor and read
     * by every apply task.
     */
    private IDCardImageEditorNative nativeEditor;

    static {
        ReportUtil.addClassCallTime(976038713);
    }

    /**
     * 初始化两张bitmap。
     */
    public void initWithBitmaps(@NonNull Bitmap fg,
                                @Nullable Bitmap bg,
                                int[] gradientColors,
                                float[] hsl,
                                float[] brightContrast,
                                float[] points) {
        // The bitmaps are captured as given; the check on fg happens later on the executor, so a
        // bitmap recycled in between is caught there.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, fg, bg, gradientColors, hsl, brightContrast, points});
            return;
        }
        executor.execute(() -> applyBitmapInit(fg, bg, gradientColors, hsl, brightContrast, points));
    }

    /**
     * 初始化两张bitmap的路径。
     */
    public void initWithPaths(String fgFile,
                              String bgFile,
                              int[] gradientColors,
                              float[] hsl,
                              float[] brightContrast,
                              float[] points) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, fgFile, bgFile, gradientColors, hsl, brightContrast, points});
            return;
        }
        // Both files are decoded inside the queued task, so decoding runs on the executor thread,
        // not the caller's.
        executor.execute(() -> applyPathInit(fgFile, bgFile, gradientColors, hsl, brightContrast, points));
    }

    /**
     * Sets up from one combined image with no background; the task passes mode 1 to native init,
     * where both two-image forms pass 0.
     */
    public void initWithSingleBitmap(Bitmap idCardBitmap,
                                     int[] gradientColors,
                                     float[] hsl,
                                     float[] brightContrast,
                                     float[] points) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, idCardBitmap, gradientColors, hsl, brightContrast, points});
            return;
        }
        executor.execute(() -> applySingleBitmapInit(idCardBitmap, gradientColors, hsl, brightContrast, points));
    }

    /**
     * Replaces the images by file path; as with init, decoding happens in IDCardImageEditorNative
     * on the executor.
     */
    public void updateIDCardImage(String fgFile, String bgFile) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, fgFile, bgFile});
            return;
        }
        executor.execute(() -> applyPathUpdate(fgFile, bgFile));
    }

    /**
     * Bitmap form of the replacement; both bitmaps reach native code as given, without the
     * recycled check that init applies.
     */
    public void updateIDCardImage(Bitmap fgBitmap, Bitmap bgBitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, fgBitmap, bgBitmap});
            return;
        }
        executor.execute(() -> applyBitmapUpdate(fgBitmap, bgBitmap));
    }

    public void updateBackgroundColor(float r, float g, float b, float a) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, r, g, b, a});
            return;
        }
        // An anonymous Runnable is used instead of a lambda, so the task has its own $surgeonFlag
        // and its run can be redirected separately under its own id "1".
        executor.execute(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public void run() {
                ISurgeon runSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(runSurgeon, "1")) {
                    runSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                // r, g, b and a are captured from the enclosing call and passed straight through
                // in that order.
                nativeEditor.updateBackgroundColor(r, g, b, a);
            }
        });
    }

    public void removeWaterMark() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Watermark changes are queued like any other edit, so they apply in submission order
        // relative to init and export when the executor keeps order.
        executor.execute(()->applyRemoveWaterMark());
    }

    public void addWaterMark(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, bitmap});
            return;
        }
        executor.execute(()-> applyWaterMark(bitmap));
    }

    public void exportIDCard(@NonNull IExportCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, callback});
            return;
        }
        // The callback is handed to native code from inside the task; this method returns as soon
        // as the task is queued.
        executor.execute(()-> applyExport(callback));
    }

    private void createNativeEditor(@NonNull QuarameraLayerRender render) {
        // Runs on the executor; the handle from render.getNative() is stored by the native wrapper
        // and used when init is called.
        nativeEditor = new IDCardImageEditorNative(render.getNative());
    }

    private void applyPathInit(String fgFile, String bgFile,
                               int[] gradientColors,
                               float[] hsl,
                               float[] brightContrast,
                               float[] points) {
        // Mode 0 selects the separate foreground/background form, the same value applyBitmapInit
        // uses.
        nativeEditor.init(fgFile, bgFile, gradientColors, hsl, brightContrast, 0, points);
    }

    private void applyBitmapInit(@NonNull Bitmap fg, @Nullable Bitmap bg,
                                 int[] gradientColors,
                                 float[] hsl,
                                 float[] brightContrast,
                                 float[] points) {
        // Despite @NonNull, fg is checked again because it may have been recycled after the call
        // was queued; a null or recycled fg makes init a silent no-op, while bg is passed on
        // unchecked.
        if (fg != null && !fg.isRecycled()) {
            nativeEditor.init(fg, bg, gradientColors, hsl, brightContrast, 0, points);
        }
    }

    private void applyBitmapUpdate(Bitmap fg, Bitmap bg) {
        nativeEditor.updateIDCardImage(fg, bg);
    }

    private void applyPathUpdate(String fgFile, String bgFile) {
        nativeEditor.updateIDCardImage(fgFile, bgFile);
    }

    private void applySingleBitmapInit(Bitmap idCardBitmap,
                                       int[] gradientColors,
                                       float[] hsl,
                                       float[] brightContrast,
                                       float[] points) {
        if (idCardBitmap != null && !idCardBitmap.isRecycled()) {
            // Null background and mode 1 mark the single-image form.
            nativeEditor.init(idCardBitmap, null, gradientColors, hsl, brightContrast, 1, points);
        }
    }

    private void applyRemoveWaterMark() {
        nativeEditor.removeWaterMark();
    }

    private void applyWaterMark(Bitmap bitmap) {
        nativeEditor.addWaterMark(bitmap);
    }

    private void applyExport(@NonNull IExportCallback callback) {
        nativeEditor.exportIDCard(callback);
    }


    /**
     * Native editor creation is queued as the first task. Calls made right after construction only
     * work if the executor runs tasks in submission order; otherwise an apply task could still see
     * nativeEditor as null.
     */
    public IDCardImageEditor(@NonNull Executor executor, @NonNull QuarameraLayerRender render) {
        this.executor = executor;
        executor.execute(()-> createNativeEditor(render));
    }

    public void release() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
        }
    }

    public Bitmap getEditedBitmap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Bitmap) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        return null;
    }

    public Bitmap getExportBitmap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Bitmap) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        return null;
    }
}
