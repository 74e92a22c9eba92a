/*
 * Thin Java wrapper around a native ID-card editor. The constructor obtains an editor handle from
 * native code and keeps the render's native handle beside it. Every later call passes the editor
 * handle, and nativeInit also receives the render handle. File-path overloads decode both files
 * through MiscUtil and then call the Bitmap overloads, so both forms reach the same native entry
 * points. Any public method can instead be routed to surgeon$dispatch when InstrumentAPI supports
 * its id.
 */
package com.bririlin.quaramera.biz.idphoto;

import android.graphics.Bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.quaramera.util.MiscUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IDCardImageEditorNative {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Supplied by IDCardImageEditor from render.getNative(); within this class it is passed only
     * to nativeInit.
     */
    private long mQuarameraRenderNativePtr;
    /**
     * Returned by nativeCreateEditor and passed as the first argument to every native editing call
     * after construction.
     */
    private long mIDCardImageEditorNativePtr;

    static {
        ReportUtil.addClassCallTime(979460381);
    }

    public IDCardImageEditorNative(long  quarameraRenderNativePtr) {
        mQuarameraRenderNativePtr = quarameraRenderNativePtr;
        // nativeCreateEditor is an instance native, unlike the static entry points, so native code
        // receives this object when the editor is created.
        mIDCardImageEditorNativePtr = nativeCreateEditor();
    }

    public void  init(String fgFile,
                      String bgFile,
                      int[] gradientColors,
                      float[] hsl,
                      float[] brightContrast,
                      int mode,
                      float[] points) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, fgFile, bgFile, gradientColors, hsl, brightContrast, mode, points});
            return;
        }
        // Decoding happens here, on the calling thread, before delegating; mode and points pass
        // through unchanged, so the points check in the Bitmap overload still applies.
        init(MiscUtil.decodeBitmapFile(fgFile), MiscUtil.decodeBitmapFile(bgFile),
                gradientColors, hsl, brightContrast, mode, points);
    }

    public void  init(Bitmap fgBitmap,
                      Bitmap bgBitmap,
                      int[] gradientColors,
                      float[] hsl,
                      float[] brightContrast,
                      int mode,
                      float[] points) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, fgBitmap, bgBitmap, gradientColors, hsl, brightContrast, mode, points});
            return;
        }
        // An array that is null or not exactly eight elements long drops the whole init without
        // any error, so images, colors and mode never reach native code; for example, a 6-element
        // array returns here.
        if (points == null || points.length != 8) {

            return;
        }
        // Only call that passes the render handle along with the editor handle.
        nativeInit(mQuarameraRenderNativePtr, mIDCardImageEditorNativePtr,
                fgBitmap, bgBitmap,
                gradientColors, hsl, brightContrast, mode, points);
    }

    public void updateIDCardImage(String fgFile, String bgFile) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, fgFile, bgFile});
            return;
        }
        // Goes back through the Bitmap overload, which may itself be redirected under id "4".
        updateIDCardImage(MiscUtil.decodeBitmapFile(fgFile), MiscUtil.decodeBitmapFile(bgFile));
    }

    public void updateIDCardImage(Bitmap fgBitmap, Bitmap bgBitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, fgBitmap, bgBitmap});
            return;
        }
        // No null or recycled check here; the bitmaps go to native code as received.
        nativeUpdateIDCardImage(mIDCardImageEditorNativePtr, fgBitmap, bgBitmap);
    }

    public void updateBackgroundColor(float r, float g, float b, float a) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, r, g, b, a});
            return;
        }
        // The color components are forwarded unchanged and in r, g, b, a order.
        nativeUpdateBackground(mIDCardImageEditorNativePtr, r, g, b, a);
    }

    public void removeWaterMark() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        nativeRemoveWaterMark(mIDCardImageEditorNativePtr);
    }

    public void addWaterMark(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, bitmap});
            return;
        }
        nativeAddWaterMark(mIDCardImageEditorNativePtr, bitmap);
    }

    public void exportIDCard(IExportCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, callback});
            return;
        }
        // The callback is handed to native code, and nothing is returned from this method.
        nativeExportBitmap(mIDCardImageEditorNativePtr, callback);
    }


    /**
     * The static entry points take the editor handle as an argument instead of reading it from
     * fields.
     */
    private static native void nativeInit(long quarameraRenderNativePtr, long ptr,
                                          Bitmap fgBitmap, Bitmap bgBitmap,
                                          int[] gradientColors,
                                          float[] hsl,
                                          float[] brightContrast,
                                          int mode,
                                          float[] points);

    private native long nativeCreateEditor();
    private static native void nativeUpdateIDCardImage(long ptr, Bitmap fg, Bitmap bg);
    private static native void nativeUpdateBackground(long ptr, float r, float g, float b, float a);
    private static native void nativeRemoveWaterMark(long ptr);
    private static native void nativeAddWaterMark(long ptr, Bitmap bitmap);
    private static native void nativeExportBitmap(long ptr, IExportCallback callback);
}
