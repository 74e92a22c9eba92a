package com.alrivik.feature.wama;

import com.alrivik.feature.wama.callback.QuarkDAIError;
import com.alrivik.feature.wama.callback.WalleInitProcessListener;
import com.alrivik.feature.wama.callback.WamaCallback;

import java.util.Map;

/**
 * The app's entry to the on-device model engine (Walle), which runs the models that the CMS names
 * (the camera entrance's AI recommendation ...). The engine is a native module that this build
 * does not ship: its module is never installed, no model's resources are ready, and starting it
 * reports {@link #ERROR_ENGINE_UNAVAILABLE} through the listener's error path, so callers take
 * their failure branch; a computation asked for all the same fails through its callback.
 */
public class WalleImplMgr {
    public static final String ERROR_ENGINE_UNAVAILABLE = "walle_engine_unavailable";
    public static final int ERROR_CODE_ENGINE_UNAVAILABLE = -1;

    private static final WalleImplMgr INSTANCE = new WalleImplMgr();

    public static WalleImplMgr getInstance() {
        return INSTANCE;
    }

    private WalleImplMgr() {
    }

    public boolean isModuleInstall() {
        return false;
    }

    public boolean moduleResourceReady(String modelId) {
        return false;
    }

    public void init(WalleInitProcessListener listener) {
        if (listener != null) {
            listener.onError(ERROR_ENGINE_UNAVAILABLE);
        }
    }

    /** Runs the model on the input values; here it fails at once, the engine being absent. */
    public void predictShowView(String modelId, Map<String, Object> input, WamaCallback callback) {
        if (callback != null) {
            callback.onError(new QuarkDAIError(ERROR_CODE_ENGINE_UNAVAILABLE, ERROR_ENGINE_UNAVAILABLE));
        }
    }

    /** Tells the engine the computed view was shown; nothing to tell without the engine. */
    public void onWamaViewExpose(String viewId) {
    }

    // the low-activity promotion's computation
    /** Runs the named compute module on the input values; here it fails at once, the engine being absent. */
    public void runCompute(String moduleName, Map<String, Object> input, com.alrivik.feature.wama.callback.QuarkDAICallback callback) {
        if (callback != null) {
            callback.onError(new QuarkDAIError(ERROR_CODE_ENGINE_UNAVAILABLE, ERROR_ENGINE_UNAVAILABLE));
        }
    }

    /** The bitmap in the form the engine's image algorithms take for that module: without the engine, the bitmap as it is. */
    public Object wrapBitmapToMNNCVImageByModule(android.graphics.Bitmap bitmap, String moduleName) {
        return bitmap;
    }

    /** The bitmap an image algorithm gave under the key of its outputs, or null. */
    public android.graphics.Bitmap getBitmapFromMNNCVImage(Map<String, Object> outputs, String key) {
        Object image = outputs == null ? null : outputs.get(key);
        return image instanceof android.graphics.Bitmap ? (android.graphics.Bitmap) image : null;
    }

    /** Runs the named image algorithm on the parameters; here it fails at once, the engine being absent. */
    public void runImageAlgo(String algName, Map<String, Object> params, com.alrivik.feature.wama.callback.ImageAlgoCallback callback) {
        if (callback != null) {
            callback.onError(WamaTaskRecordHelper.startTaskRecord(algName, null), ERROR_CODE_ENGINE_UNAVAILABLE, ERROR_ENGINE_UNAVAILABLE);
        }
    }
}
