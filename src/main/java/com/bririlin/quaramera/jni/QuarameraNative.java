/*
 * Wraps a native algorithm pipeline behind a long handle that the static create factory obtains
 * from nativeInit. create returns null instead of an instance when nativeInit yields zero, so a
 * constructed instance always starts with a non-zero handle. Each instance method first checks the
 * handle and returns -1, false or null when it is zero, which is the state after destroy. The
 * three typed setters share one native entry point and pass a Class token beside the boxed value.
 * Callbacks, graph data, parameters and rendering are all routed through the same handle.
 */
package com.bririlin.quaramera.jni;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

@Keep
public class QuarameraNative {

    public static final String STREAM_NAME_QUIZ_PREVIEW_RECT = "quiz_preview_rect";
    public static final String STREAM_NAME_QUIZ_DETECT_CENTER_Y = "quiz_detect_center_y";
    public static final String STREAM_NAME_DETECT_RECT = "detect_rect";
    public static final String STREAM_NAME_BLACK_DETECT = "black_detect";
    public static final String STREAM_NAME_QUIZ_SEARCHING = "quiz_detect_searching";
    public static final String STREAM_NAME_RECT_HIDDEN = "rect_hidden";
    public static final String STREAM_NAME_RECT_SELECTED = "rect_selected";
    public static final String ACTION_NAME_CHANGE_DETECT_LAYER_STATE = "action_change_detect_layer_show_state";

    /**
     * Marker annotations with no members and no declared retention or target; the name parameters
     * of the typed setters are tagged with them, and they perform no checks.
     */
    public @interface FLOAT_ARRAY_PARAM_NAME {
    }

    public @interface INT_PARAM_NAME {
    }

    public @interface FLOAT_PARAM_NAME {
    }

    /**
     * Non-zero from construction until destroy sets it to zero.
     */
    private long mHandle;

    private QuarameraNative(long handle) {
        mHandle = handle;
    }

    public static QuarameraNative create(long context, int id, int w, int h) {
        // Logs the native context, texture id and size at error level each time create is called.
        Log.e("Quaramera", "java create " + context + " outTextureId :" + id + "（" + w + ", " + h + ")");
        // Loads the library before calling nativeInit, so the static native method resolves even
        // if QuarameraLayerRender has not loaded it yet.
        loadLibrary();
        long nativePtr = nativeInit(context, id, w, h);
        if (nativePtr == 0) {
            return null;
        }
        return new QuarameraNative(nativePtr);
    }

    public static void loadLibrary() {
        System.loadLibrary("quaramera");
    }

    public <T> int addCallback(String algoName, IQuarameraCallback<T> callback, Class<T> targetType) {
        if (mHandle == 0) {
            return -1;
        }
        // The Class token is passed to native code along with the callback object.
        return nativeAddCallback(mHandle, algoName, callback, targetType);
    }

    public void destroy() {
        if (mHandle == 0) {
            return;
        }
        nativeDestroy(mHandle);
        // Cleared after the native call, so a second destroy returns at the handle check without
        // calling nativeDestroy twice.
        mHandle = 0;
    }

    public float[] getDetectPoints() {
        if (mHandle == 0) {
            return null;
        }
        return nativeGetDetectPoints(mHandle);
    }

    public int initUpipe(Context context, String ptnPath) {
        // Returns -1 for a missing handle, a null context, or a null or empty path; otherwise it
        // returns the native result.
        if (mHandle == 0 || context == null || TextUtils.isEmpty(ptnPath)) {
            return -1;
        }
        return nativeInitUPipe(mHandle, context, ptnPath);
    }

    public int releaseAlg() {
        if (mHandle == 0) {
            return -1;
        }
        return nativeReleaseAlg(mHandle);
    }

    public boolean render(int external, int type, int deviceType, long timestamp, TextureInfo info) {
        if (mHandle == 0) {
            return false;
        }
        // Rejects an external value of -1 and any non-positive type or deviceType, e.g. type 0
        // returns false without reaching native code.
        if (external == -1 || type <= 0 || deviceType <= 0) {
            return false;
        }
        nativeRender(mHandle, external, type, deviceType, timestamp, info);
        // nativeRender returns nothing, so true only means the call was made, not that rendering
        // succeeded.
        return true;
    }

    public int setAlgGraphData(String graphName, String searchPath) {
        if (mHandle == 0 || TextUtils.isEmpty(graphName) || TextUtils.isEmpty(searchPath)) {
            return -1;
        }
        return nativeSetAlgGraph(mHandle, graphName, searchPath);
    }

    public int setFloatValue(@FLOAT_PARAM_NAME String name, float value) {
        if (mHandle == 0) {
            return -1;
        }
        // A null or empty name returns -1 before native code is reached.
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        // The float is boxed as Float and sent with Float.class; setIntValue and setRectValue use
        // the same native call with Integer.class and float[].class.
        return nativeSetParam(mHandle, name, value, Float.class);
    }

    public int setIntValue(@INT_PARAM_NAME String name, int value) {
        if (mHandle == 0) {
            return -1;
        }
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        return nativeSetParam(mHandle, name, value, Integer.class);
    }

    public int setRectValue(@FLOAT_ARRAY_PARAM_NAME String name, float[] value) {
        if (mHandle == 0) {
            return -1;
        }
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        return nativeSetParam(mHandle, name, value, float[].class);
    }

    /**
     * Returns -1 without a handle, as stopGraph does; otherwise it returns the native status code.
     */
    public int startGraph() {
        if (mHandle == 0) {
            return -1;
        }
        return nativeStartAlg(mHandle);
    }

    public int stopGraph() {
        if (mHandle == 0) {
            return -1;
        }
        return nativeStopAlg(mHandle);
    }

    public static native int nativeAddCallback(long handle, String algoName,
                                               Object callback, Class<?> targetType);

    public static native void nativeDestroy(long handle);

    public static native float[] nativeGetDetectPoints(long handle);

    public static native long nativeInit(long context, int id, int w, int h);

    public static native int nativeInitUPipe(long handle, Context context, String ptnPath);

    public static native boolean nativeIsAlgStreamEnable();

    public static native int nativeReleaseAlg(long handle);

    public static native void nativeRender(long handle, int external, int type,
                                           int deviceType, long timestamp, TextureInfo info);

    public static native int nativeSetAlgGraph(long handle, String graphName, String searchPath);

    public static native int nativeSetParam(long handle, String name, Object value, Class<?> targetType);

    public static native int nativeStartAlg(long handle);

    public static native int nativeStopAlg(long handle);
}
