// Stand-in for the Flutter engine's JNI bridge (io.flutter.embedding.engine.FlutterJNI): the native engine
// is a host program this build does not hold. Its colour type and colour space codes are distinct numbers
// (the order of the Bitmap configs and named colour spaces they stand for), and the external image
// decoder's answers (header and bitmap ready) reach no native image generator: they are dropped.
package io.flutter.embedding.engine;

import android.graphics.Bitmap;

public class FlutterJNI {
    public static int GetNativeColorTypeForALPHA8() {
        return 1;
    }

    public static int GetNativeColorTypeForRGB565() {
        return 2;
    }

    public static int GetNativeColorTypeForARGB4444() {
        return 3;
    }

    public static int GetNativeColorTypeForARGB8888() {
        return 4;
    }

    public static int GetNativeColorTypeForRGBAF16() {
        return 5;
    }

    public static int GetNativeColorTypeForRGBA1010102() {
        return 6;
    }

    public static int nativeGetNativeColorSpaceForSRGB() {
        return 0;
    }

    public static int nativeGetNativeColorSpaceForDisplayP3() {
        return 1;
    }

    public static int nativeGetNativeColorSpaceForBt2020() {
        return 2;
    }

    public static int nativeGetNativeColorSpaceForSCRGB() {
        return 3;
    }

    public static void nativeExtendImageDecoderOnHeaderReady(long imageGenerator, int width, int height, int colorType,
                                                             int alphaType, int colorSpace, int errorCode, String message) {
    }

    public static void nativeExtendImageDecoderOnBitmapReady(long callback, long imageGenerator, Bitmap bitmap,
                                                             boolean canRecycle, boolean canCache, int errorCode,
                                                             String message) {
    }
}
