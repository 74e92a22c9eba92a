/*
 * Wraps a native ID-photo editor behind a long handle, created in the constructor by
 * nativeCreateEditor and released by onDestroy. Each method passes that handle and its arguments
 * to one native call. init also sends the host render handle given at construction, which the
 * other calls don't use. onDestroy zeroes both handles. setFlipDirection and updateBeautyParams
 * return early on a zero handle, while the remaining calls pass the handle through unchecked.
 */
package com.bririlin.quaramera.biz.idphoto;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 证件照编辑器，通过 native 实现
 */
public class IDPhotoEditorNative {
    /**
     * When InstrumentAPI.support accepts a method's key on this flag, that method hands its
     * arguments to surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Host render handle, from QuarameraLayerRender.getNative() in IDPhotoEditor. Only init sends
     * it to native code.
     */
    private long mNativeQuarameraPtr;
    /**
     * Handle returned by nativeCreateEditor, passed to every other native call, and zero after
     * onDestroy.
     */
    private long mNativeIDPhotoEditor;

    static {
        ReportUtil.addClassCallTime(1610070349);
    }

    /**
     * Package-private and built by IDPhotoEditor. The native editor is created right away, so the
     * handle is set from construction until onDestroy.
     */
    IDPhotoEditorNative(long quaramera) {
        mNativeQuarameraPtr = quaramera;
        mNativeIDPhotoEditor = nativeCreateEditor();  // 调用 native 代码创建编辑器
    }

    public void setIDPhoto(Bitmap orgBmp, Bitmap idMaskBmp, Bitmap croppedBmp, float[] background, int[] outputSize) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, orgBmp, idMaskBmp, croppedBmp, background, outputSize});
            return;
        }
        nativeSetIDPhoto(mNativeIDPhotoEditor, orgBmp, idMaskBmp, croppedBmp, background, outputSize);
    }

    void setBackgroundColor(IDPhotoDrawable idPhotoDrawable) {  // 背景
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, idPhotoDrawable});
            return;
        }
        nativeSetBackgroundColor(mNativeIDPhotoEditor, idPhotoDrawable);
    }

    void setFlipDirection(@NonNull DIRECTION direction) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, direction});
            return;
        }
        // Guards against use after onDestroy, which zeroes the handle.
        if (mNativeIDPhotoEditor == 0) {
            return;
        }
        // The int sent is the constant's own value, not its ordinal, so FLIP_X goes as 3.
        nativeUpdateDirection(mNativeIDPhotoEditor, direction.getValue());
    }

    void updateBeautyParams(float whitening, float smooth, float sharp, float warm, float reserved) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, whitening, smooth, sharp, warm, reserved});
            return;
        }
        if (mNativeIDPhotoEditor == 0) {
            return;
        }
        nativeUpdateBeautyParams(mNativeIDPhotoEditor, whitening, smooth, sharp, warm, reserved);
    }

    Bitmap[] multiExportIDPhoto(IDPhotoDrawable[] infos) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Bitmap[]) surgeon.surgeon$dispatch("4", new Object[]{this, infos});
        }
        // Returns whatever native produces. IDPhotoEditor reports a null array as a failed export.
        return nativeMultiExportIDPhoto(mNativeIDPhotoEditor, infos);
    }

    void exportIDPhoto(IExportCallback callback, boolean needWaterMark) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, callback, needWaterMark});
            return;
        }
        // The callback is passed into native code, which reports the export result through it.
        nativeExportIDPhoto(mNativeIDPhotoEditor, callback, needWaterMark);
    }

    void exportBatchIDPhoto(IExportCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, callback});
            return;
        }
        nativeExportBatchIDPhoto(mNativeIDPhotoEditor, callback);
    }

    void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Both handles are zeroed after the native free, so the two guarded methods become no-ops.
        // A second onDestroy passes zero to nativeDestroy.
        nativeDestroy(mNativeIDPhotoEditor);
        mNativeIDPhotoEditor = 0;
        mNativeQuarameraPtr = 0;
    }

    void updatePreviewSize(int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, width, height});
            return;
        }
        nativeUpdatePreviewSize(mNativeIDPhotoEditor, width, height);
    }

    public void init(Bitmap picture, Bitmap orgBmp, Bitmap idMaskBmp, float[] background, int[] outputSize, int[] offset,
                     IDPhotoDrawable backgroundDrawableInfo, Bitmap frameBmp, float whitening, float smooth, float sharp,
                     float warm, float reserved) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, picture, orgBmp, idMaskBmp, background, outputSize,
                    offset, backgroundDrawableInfo, frameBmp, whitening, smooth, sharp, warm, reserved});
            return;
        }
        // The only call that passes both handles. The frame bitmap and beauty values go in the
        // same call.
        nativeInit(mNativeQuarameraPtr, mNativeIDPhotoEditor, picture, orgBmp, idMaskBmp, background, outputSize,
                offset, backgroundDrawableInfo, frameBmp, whitening, smooth, sharp, warm, reserved);
    }

    float[] getPreviewLayerROI() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (float[]) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return nativeGetPreviewLayerROI(mNativeIDPhotoEditor);
    }

    // 证件照图片翻转
    public enum DIRECTION {
        NO(0),
        FLIP_X(3),
        FLIP_Y(4),
        ;
        /**
         * Each code is fixed by its constructor argument and read through getValue, so reordering
         * or adding constants leaves existing codes unchanged.
         */
        private final int value;

        DIRECTION(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    // 创建 native 编辑器
    private native long nativeCreateEditor();

    /**
     * Takes the host render handle before the editor handle, unlike the other natives, which take
     * only the editor handle.
     */
    private native void nativeInit(long quaramera, long editor, Bitmap picture, Bitmap orgBmp, Bitmap idMaskBmp,
                                   float[] background, int[] outputSize, int[] offset, IDPhotoDrawable backgroundDrawableInfo,
                                   Bitmap frameBmp, float whitening, float smooth, float sharp, float warm, float reserved);

    private native void nativeSetIDPhoto(long id, Bitmap orgBmp, Bitmap idMaskBmp, Bitmap croppedBmp,
                                         float[] background, int[] outputSize);

    private native void nativeSetBackgroundColor(long id, IDPhotoDrawable
            bmpInfo);

    private native void nativeUpdateDirection(long id, int directionValue);

    // 销毁
    private native void nativeDestroy(long id);

    private native void nativeExportIDPhoto(long id, IExportCallback callback, boolean needWaterMark);

    private native void nativeExportBatchIDPhoto(long id, IExportCallback callback);

    // 更新预览窗口尺寸
    private native void nativeUpdatePreviewSize(long id, int width, int height);

    // 更新美颜参数
    private native void nativeUpdateBeautyParams(long id, float whitening, float smooth, float sharp, float warm,
                                                 float reserved);

    // 多背景证件照
    private native Bitmap[] nativeMultiExportIDPhoto(long id, IDPhotoDrawable[] infos);

    // 取证件照区域
    private native float[] nativeGetPreviewLayerROI(long id);

}
