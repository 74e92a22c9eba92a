/*
 * Lets callers start activities for a result with a callback instead of overriding
 * onActivityResult. startActivityForResult picks an unused random request code, stores the
 * callback under it, and launches. handleActivityResult later takes the callback for the returned
 * code out of the map and invokes it once. clear drops all pending callbacks;
 * ActivityLifeCycleManager calls it when a mini program activity is destroyed.
 */
package com.uc.miniprogram.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Random;

public class ActivityResultManager {

    public interface ActivityResultCallback {
        void onActivityResult(int resultCode, @Nullable Intent intent);
    }

    /**
     * Pending callbacks by request code. An entry lives from launch until its result is handled or
     * clear runs.
     */
    private final SparseArray<ActivityResultCallback> callbackMap = new SparseArray<>();
    private final Random random = new Random();

    static {
        ReportUtil.addClassCallTime(1072534389);
    }

    private ActivityResultManager() {
    }

    private static class Holder {
        static {
            ReportUtil.addClassCallTime(360487593);
        }

        private static final ActivityResultManager INSTANCE = new ActivityResultManager();
    }

    public static ActivityResultManager getInstance() {
        return Holder.INSTANCE;
    }

    public void startActivityForResult(@NonNull Activity context,
                                       @NonNull Intent intent,
                                       @NonNull ActivityResultCallback callback) {
        startActivityForResult(context, intent, null, callback);
    }

    public void startActivityForResult(@NonNull Activity activity,
                                       @NonNull Intent intent,
                                       @Nullable Bundle options,
                                       @NonNull ActivityResultCallback callback) {
        // Returns silently on null arguments, so nothing is stored or started.
        if (activity == null || intent == null || callback == null) {
            return;
        }
        int requestCode = generateRequestCode();
        callbackMap.put(requestCode, callback);
        if (options != null) {
            activity.startActivityForResult(intent, requestCode, options);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Returns false for codes not issued here or already handled, so the caller can fall back to
     * other handling. The entry is removed before the callback runs, so each callback fires at
     * most once.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityResultCallback callback = callbackMap.get(requestCode);
        if (callback != null) {
            callbackMap.remove(requestCode);
            callback.onActivityResult(resultCode, data);
            return true;
        }
        return false;
    }

    public void clear() {
        callbackMap.clear();
    }

    /**
     * nextInt(900) gives 0 to 899, and adding 100 gives 100 to 999 (0 becomes 100, 899 becomes
     * 999). The loop retries while a code is still pending, so two open requests never share one.
     */
    private int generateRequestCode() {
        int requestCode;
        do {
            requestCode = random.nextInt(900) + 100;
        } while (callbackMap.get(requestCode) != null);
        return requestCode;
    }
}
