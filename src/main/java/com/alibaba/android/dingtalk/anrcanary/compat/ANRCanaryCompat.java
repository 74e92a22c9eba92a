package com.alibaba.android.dingtalk.anrcanary.compat;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.alibaba.android.dingtalk.anrcanary.compat.reflection.FreeReflectionResult;

import java.lang.reflect.Method;

public class ANRCanaryCompat {

    private static final String TAG = "ANRCanaryCompat";

    /**
     * Lifts the hidden API restriction for this process, so the canary can read framework fields.
     * The runtime's setHiddenApiExemptions is reached through Class's own reflection methods,
     * which the restriction does not check. Below Android 9 there is nothing to lift.
     */
    public static FreeReflectionResult freeReflection(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return FreeReflectionResult.SUCCESS;
        }
        try {
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> vmRuntimeClass = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", null);
            Method setHiddenApiExemptions = (Method) getDeclaredMethod.invoke(vmRuntimeClass,
                    "setHiddenApiExemptions", new Class[]{String[].class});
            Object vmRuntime = getRuntime.invoke(null);
            setHiddenApiExemptions.invoke(vmRuntime, new Object[]{new String[]{"L"}});
            return FreeReflectionResult.SUCCESS;
        } catch (Throwable th) {
            Log.w(TAG, "freeReflection failed", th);
            return FreeReflectionResult.FAIL;
        }
    }
}
