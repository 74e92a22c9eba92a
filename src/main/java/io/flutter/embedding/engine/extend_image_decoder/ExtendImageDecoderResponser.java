/*
 * Adds a second pending result to the header responser, a bitmap callback address, and implements
 * the engine's responser interface. A decoded bitmap, or the fallback bitmap with an error code,
 * goes to native through nativeExtendImageDecoderOnBitmapReady at most once per callback address.
 * Header delivery and its fallback come from the superclass. When waitForBitmap is set, delivering
 * a bitmap also clears the generator address, so a later header call does nothing.
 */
package io.flutter.embedding.engine.extend_image_decoder;

import android.graphics.Bitmap;

import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterJNI;

public class ExtendImageDecoderResponser extends ExtendImageDecoderHeaderResponser implements FlutterEngine.ExtendImageDecoderResponser {
    protected long callbackAddress;
    protected Bitmap fallbackBitmap;
    protected boolean fallbackCanRecycle;
    protected boolean fallbackCanCache;
    protected final boolean waitForBitmap;

    static {
        ReportUtil.addClassCallTime(826932484);
    }

    public ExtendImageDecoderResponser(long imageGeneratorAddress, long callbackAddress, int fallbackWidth, int fallbackHeight, int fallbackColorType, int fallbackAlphaType, Bitmap fallbackBitmap, boolean fallbackCanRecycle, boolean fallbackCanCache, boolean waitForBitmap) {
        super(imageGeneratorAddress, fallbackWidth, fallbackHeight, fallbackColorType, fallbackAlphaType);
        this.callbackAddress = callbackAddress;
        this.fallbackBitmap = fallbackBitmap;
        this.fallbackCanRecycle = fallbackCanRecycle;
        this.fallbackCanCache = fallbackCanCache;
        this.waitForBitmap = waitForBitmap;
    }

    public void onBitmapReady(Bitmap bitmap, boolean canRecycle, boolean canCache) {
        // Proceeds when a bitmap callback is pending, or when only the generator is pending and
        // the bitmap is cacheable. For example, with callback 0, a nonzero generator and canCache
        // true, the bitmap is still sent, with callback address 0.
        if (callbackAddress == 0 && (imageGeneratorAddress == 0 || !canCache)) {
            return;
        }
        synchronized (this) {
            if (callbackAddress == 0 && (imageGeneratorAddress == 0 || !canCache)) {
                return;
            }
            FlutterJNI.nativeExtendImageDecoderOnBitmapReady(callbackAddress, imageGeneratorAddress, bitmap, canRecycle, canCache, 0, null);
            callbackAddress = 0;
            if (waitForBitmap) {
                imageGeneratorAddress = 0;
            }
        }
    }

    protected void onBitmapReadyFallback() {
        if (callbackAddress != 0) {
            onBitmapReady(fallbackBitmap, fallbackCanRecycle, fallbackCanCache);
        }
    }

    /**
     * While the bitmap callback is pending, the error is sent with the fallback bitmap and only
     * the callback is cleared. The header stays pending for a later fallback. Otherwise the
     * superclass's header error path runs.
     */
    @Override
    public void onException(int code, String message) {
        if (callbackAddress != 0) {
            synchronized (this) {
                if (callbackAddress != 0) {
                    FlutterJNI.nativeExtendImageDecoderOnBitmapReady(callbackAddress, imageGeneratorAddress, fallbackBitmap, fallbackCanRecycle, fallbackCanCache, code, message);
                    callbackAddress = 0;
                }
            }
        } else {
            super.onException(code, message);
        }
    }

    @Override
    protected void onFallback() {
        super.onFallback();
        onBitmapReadyFallback();
    }

    @Override
    protected boolean shouldFallback() {
        // Fallback is needed while either the bitmap callback or the header is still owed.
        return callbackAddress != 0 || super.shouldFallback();
    }
}
