/*
 * Registers and unregisters resource-pressure callbacks with DiagKitInterface, reached only
 * through getInstance. Each callback is wrapped once in a BinderCallbackWrapper, remembered in a
 * static WeakHashMap keyed by the callback, and handed to the kit together with an executor on the
 * chosen Handler. Unregistering looks up that wrapper by the same callback object.
 */
package com.hihonor.mcs.system.diagnosis.manager;

import android.content.Context;
import android.os.Handler;

import com.hihonor.mcs.system.diagnosis.core.BinderCallbackWrapper;
import com.hihonor.mcs.system.diagnosis.core.DiagHandlerExecutor;
import com.hihonor.mcs.system.diagnosis.core.DiagKitInterface;
import com.hihonor.mcs.system.diagnosis.core.pressure.PressureCallback;
import com.hihonor.mcs.system.diagnosis.core.pressure.Resource;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.WeakHashMap;

/**
 * 系统压力检测能力,提供用户对压力数据进行监控的能力。
 */
@SuppressWarnings("unused")
public class PressureDiagnosis {
    private static final String TAG = "PressureDiagnosis";

    private static PressureDiagnosis instance = null;

    /**
     * Fallback Handler for registerPressure, rebuilt on the context's main looper on every
     * getInstance call.
     */
    private static Handler handler = null;

    /**
     * Weak keys let an entry vanish once the caller drops its callback, and weak values let an
     * otherwise unreferenced wrapper be collected; access is synchronized on the map itself.
     */
    private static WeakHashMap<PressureCallback, WeakReference<BinderCallbackWrapper>> pressureWrappers = new WeakHashMap<>();

    private DiagKitInterface kitInterface = null;

    static {
        ReportUtil.addClassCallTime(1898611744);
    }

    public static PressureDiagnosis getInstance(Context context) {
        synchronized (PressureDiagnosis.class) {
            if (instance == null) {
                instance = new PressureDiagnosis();
            }
            // Reassigned on every call, so the last caller's context decides the default Handler
            // and kit interface for everyone.
            handler = new Handler(context.getMainLooper());
            instance.kitInterface = DiagKitInterface.getInstance(context);
            return instance;
        }
    }


    /**
     * 注册资源压力监听
     *
     * @param resource    监听项
     * @param callback    回调
     * @param mainHandler 回调所用的Handler，为空时使用主线程
     */
    public void registerPressure(Resource resource, PressureCallback callback, Handler mainHandler) {
        Handler h;
        Objects.requireNonNull(callback, "pressureCallback must not be null.");
        if (mainHandler == null) {
            h = handler;
        } else {
            h = mainHandler;
        }
        DiagHandlerExecutor diagHandlerExecutor = new DiagHandlerExecutor(h);
        BinderCallbackWrapper callbackWrapper = null;
        synchronized (pressureWrappers) {
            // A live wrapper is reused and only its executor is swapped, so registering the same
            // callback with a second Handler moves its delivery there.
            if (pressureWrappers.get(callback) != null) {
                callbackWrapper = pressureWrappers.get(callback).get();
            }
            if (callbackWrapper == null) {
                callbackWrapper = new BinderCallbackWrapper(callback);
                pressureWrappers.put(callback, new WeakReference<>(callbackWrapper));
            }
        }
        callbackWrapper.setExecutor(diagHandlerExecutor);
        kitInterface.registerPressureCallback(resource, callbackWrapper, diagHandlerExecutor);
    }

    /**
     * 注销监听监测
     *
     * @param callback 回调
     */
    public void unregisterPressure(PressureCallback callback) {
        Objects.requireNonNull(callback, "pressureCallback must not be null.");
        BinderCallbackWrapper callbackWrapper = null;
        synchronized (pressureWrappers) {
            if (pressureWrappers.get(callback) != null) {
                callbackWrapper = pressureWrappers.get(callback).get();
            }
        }
        // Unknown or collected callbacks return quietly without reaching the kit; the map entry is
        // never removed here.
        if (callbackWrapper == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Unrecognized pressure listener ")
                    .append(callback);
            return;
        }
        kitInterface.unregisterPressureCallback(callbackWrapper);
    }

    private PressureDiagnosis() {}
}
