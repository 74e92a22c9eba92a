/*
 * Delivers a decoded image's header (dimensions, colour type, alpha type and colour space) or an
 * error to native code through FlutterJNI, at most once per native image generator address. After
 * the first delivery the address is cleared under the object's lock, so later onHeaderReady,
 * onException or fallback calls do nothing. fallbackIfNeeded pushes the stored fallback header if
 * nothing was delivered yet, either at once on the calling thread or later on the main looper.
 * Static helpers translate Android Bitmap.Config values and ColorSpace.Named ordinals into the
 * native engine's integer codes.
 */
package io.flutter.embedding.engine.extend_image_decoder;

import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.os.Handler;
import android.os.Looper;

import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.embedding.engine.FlutterJNI;

public class ExtendImageDecoderHeaderResponser {
    /**
     * Nonzero while a header result is still owed to the native generator and set to 0 after
     * delivery; every guard in this class tests this value.
     */
    protected long imageGeneratorAddress;
    /**
     * These fallback header values are sent by onException and onHeaderReadyFallback in place of
     * real decoded values.
     */
    protected int fallbackWidth;
    protected int fallbackHeight;
    protected int fallbackColorType;
    protected int fallbackAlphaType;

    static {
        ReportUtil.addClassCallTime(220130632);
    }

    /**
     * All instances share this handler, so delayed fallbacks run on the main thread whichever
     * thread called fallbackIfNeeded.
     */
    private static final Handler kMainHandler = new Handler(Looper.getMainLooper());

    public ExtendImageDecoderHeaderResponser(long imageGeneratorAddress, int fallbackWidth, int fallbackHeight, int fallbackColorType, int fallbackAlphaType) {
        this.imageGeneratorAddress = imageGeneratorAddress;
        this.fallbackWidth = fallbackWidth;
        this.fallbackHeight = fallbackHeight;
        this.fallbackColorType = fallbackColorType;
        this.fallbackAlphaType = fallbackAlphaType;
    }

    static Bitmap.Config getColorTypeDefault() {
        return Bitmap.Config.ARGB_8888;
    }

    static int getNativeColorTypeDefault() {
        return FlutterJNI.GetNativeColorTypeForARGB8888();
    }

    /**
     * Maps a Bitmap.Config to the native colour type code. A null config, or one with no case here
     * such as HARDWARE, gets the ARGB_8888 code.
     */
    public static int getNativeColorTypeFromBitmapConfig(Bitmap.Config colorType) {
        if (colorType == null) {
            return getNativeColorTypeDefault();
        }
        switch (colorType) {
            case ALPHA_8:
                return FlutterJNI.GetNativeColorTypeForALPHA8();
            case RGB_565:
                return FlutterJNI.GetNativeColorTypeForRGB565();
            case ARGB_4444:
                return FlutterJNI.GetNativeColorTypeForARGB4444();
            case ARGB_8888:
                return FlutterJNI.GetNativeColorTypeForARGB8888();
            case RGBA_F16:
                return FlutterJNI.GetNativeColorTypeForRGBAF16();
            case RGBA_1010102:
                return FlutterJNI.GetNativeColorTypeForRGBA1010102();
            default:
                return getNativeColorTypeDefault();
        }
    }

    /**
     * Compares the value with ColorSpace.Named ordinals, so callers pass ColorSpace.getId() of a
     * named space. LINEAR_EXTENDED_SRGB maps to the native scRGB code, and any unmatched value
     * maps to sRGB.
     */
    public static int getNativeColorSpaceFromBitmapConfig(int colorSpace) {
        if (colorSpace == ColorSpace.Named.SRGB.ordinal()) {
            return FlutterJNI.nativeGetNativeColorSpaceForSRGB();
        }
        if (colorSpace == ColorSpace.Named.DISPLAY_P3.ordinal()) {
            return FlutterJNI.nativeGetNativeColorSpaceForDisplayP3();
        }
        if (colorSpace == ColorSpace.Named.BT2020.ordinal()) {
            return FlutterJNI.nativeGetNativeColorSpaceForBt2020();
        }
        if (colorSpace == ColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal()) {
            return FlutterJNI.nativeGetNativeColorSpaceForSCRGB();
        } else {
            return FlutterJNI.nativeGetNativeColorSpaceForSRGB();
        }
    }

    /**
     * shouldFallback is checked now, but onFallback repeats its own address checks when it runs,
     * so a real result delivered during the delay takes precedence. With delayMS 0 the fallback
     * runs synchronously on the caller's thread.
     */
    public void fallbackIfNeeded(long delayMS) {
        if (!shouldFallback()) {
            return;
        }

        if (delayMS == 0) {
            onFallback();
        } else {
            kMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    onFallback();
                }
            }, delayMS);
        }
    }

    /**
     * The unlocked check avoids taking the lock once a result has been delivered. The recheck
     * inside the lock ensures that, of two racing callers, only the first reaches native. The
     * error is sent together with the fallback header and sRGB.
     */
    public void onException(int code, String message) {
        if (imageGeneratorAddress == 0) {
            return;
        }

        synchronized (this) {
            if (imageGeneratorAddress == 0) {
                return;
            }
            FlutterJNI.nativeExtendImageDecoderOnHeaderReady(imageGeneratorAddress, fallbackWidth, fallbackHeight, fallbackColorType, fallbackAlphaType, FlutterJNI.nativeGetNativeColorSpaceForSRGB(), code, message);
            imageGeneratorAddress = 0;
        }
    }

    protected void onFallback() {
        onHeaderReadyFallback();
    }

    /**
     * A zero error code and a null message mark success in the native call. The address is cleared
     * afterwards so that no second header or error is sent.
     */
    public void onHeaderReady(int width, int height, int colorType, int alphaType, int colorSpace) {
        if (imageGeneratorAddress == 0) {
            return;
        }
        synchronized (this) {
            if (imageGeneratorAddress == 0) {
                return;
            }
            FlutterJNI.nativeExtendImageDecoderOnHeaderReady(imageGeneratorAddress, width, height, colorType, alphaType, colorSpace, 0, null);
            imageGeneratorAddress = 0;
        }
    }

    /**
     * Sends the fallback values with sRGB. onHeaderReady rechecks the address under the lock, so a
     * race with a real result still delivers only once.
     */
    protected void onHeaderReadyFallback() {
        if (imageGeneratorAddress != 0) {
            onHeaderReady(fallbackWidth, fallbackHeight, fallbackColorType, fallbackAlphaType, FlutterJNI.nativeGetNativeColorSpaceForSRGB());
        }
    }

    /**
     * Subclasses widen this check to cover other results that are still pending.
     */
    protected boolean shouldFallback() {
        return imageGeneratorAddress != 0;
    }
}
