/*
 * Process-wide entry point for registering and unregistering stability, performance and
 * power-thermal callbacks with DiagKitInterface. The constructor is private, so getInstance is the
 * only way in, and each call refreshes the shared main-thread Handler and the kit interface. Each
 * register call wraps the caller's callback in a ShareMemoryCallbackWrapper, remembered in a
 * static WeakHashMap keyed by that callback, and passes the wrapper with a Handler-backed executor
 * to the kit. Unregistering finds the wrapper by the same callback object, so the caller must pass
 * the instance it registered.
 */
package com.hihonor.mcs.system.diagnosis.manager;

import android.content.Context;
import android.os.Handler;

import com.hihonor.mcs.system.diagnosis.core.DiagHandlerExecutor;
import com.hihonor.mcs.system.diagnosis.core.DiagKitInterface;
import com.hihonor.mcs.system.diagnosis.core.ShareMemoryCallbackWrapper;
import com.hihonor.mcs.system.diagnosis.core.performance.Performance;
import com.hihonor.mcs.system.diagnosis.core.performance.PerformanceCallback;
import com.hihonor.mcs.system.diagnosis.core.powerthermal.PowerThermal;
import com.hihonor.mcs.system.diagnosis.core.powerthermal.PowerThermalCallback;
import com.hihonor.mcs.system.diagnosis.core.stability.Stability;
import com.hihonor.mcs.system.diagnosis.core.stability.StabilityCallback;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.WeakHashMap;

public class FaultDiagnosis {
    private static final String TAG = "FaultDiagnosis";
    /**
     * Single shared instance, created lazily under the class lock in getInstance.
     */
    private static FaultDiagnosis instance;

    /**
     * Default callback Handler for registrations that pass none; replaced on every getInstance
     * call with one bound to the given context's main looper.
     */
    private static Handler mainHandler;

    /**
     * Keys are held weakly, so an entry disappears once the caller drops its callback; values are
     * weak references too, so a wrapper nothing else holds can be collected, and the next
     * registration then creates a fresh one. Each map is guarded by synchronizing on itself
     * because WeakHashMap is not thread-safe.
     */
    private static WeakHashMap<StabilityCallback, WeakReference<ShareMemoryCallbackWrapper>>
            stabilityWrappers = new WeakHashMap<>();
    private static WeakHashMap<PerformanceCallback, WeakReference<ShareMemoryCallbackWrapper>>
            performanceWrappers = new WeakHashMap<>();
    private static WeakHashMap<PowerThermalCallback, WeakReference<ShareMemoryCallbackWrapper>>
            powerThermalWrappers = new WeakHashMap<>();

    private DiagKitInterface kitInterface = null;

    static {
        ReportUtil.addClassCallTime(2058509442);
    }

    /**
     * getInstance
     *
     * @return FaultDiagnosis
     */
    public static FaultDiagnosis getInstance(Context context) {
        // The class lock makes creation happen once even with concurrent callers; the handler and
        // kit interface are reassigned on every call, so the most recent context wins for all
        // callers.
        synchronized (FaultDiagnosis.class) {
            if (instance == null) {
                instance = new FaultDiagnosis();
            }
            mainHandler = new Handler(context.getMainLooper());
            instance.kitInterface = DiagKitInterface.getInstance(context);
            return instance;
        }
    }

    /**
     * registerPerformance
     */
    public void registerPerformance(Performance performance,
            PerformanceCallback performanceCallback, Handler callbackHandler) {
        Handler handler;
        Objects.requireNonNull(performanceCallback, "performanceCallback must not be null.");
        // A null Handler falls back to mainHandler, which getInstance always set before this
        // object could be reached.
        if (callbackHandler == null) {
            handler = mainHandler;
        } else {
            handler = callbackHandler;
        }
        DiagHandlerExecutor diagHandlerExecutor = new DiagHandlerExecutor(handler);
        ShareMemoryCallbackWrapper callbackWrapper = null;
        synchronized (performanceWrappers) {
            // Reuses the wrapper already tied to this callback if it is still alive; for example,
            // registering one callback first with Handler A and then with Handler B keeps one
            // wrapper and switches its executor to B.
            if (performanceWrappers.get(performanceCallback) != null) {
                callbackWrapper =
                        ((WeakReference<ShareMemoryCallbackWrapper>) performanceWrappers.get(
                                performanceCallback)).get();
            }
            // Either nothing was stored yet or the weak reference was cleared, so a new wrapper is
            // made and recorded.
            if (callbackWrapper == null) {
                callbackWrapper = new ShareMemoryCallbackWrapper(performanceCallback);
                performanceWrappers.put(performanceCallback,
                        new WeakReference<>(callbackWrapper));
            }
        }
        // Done outside the lock; the executor is replaced on every call, so a repeated
        // registration redirects the existing wrapper's delivery to the new Handler.
        callbackWrapper.setExecutor(diagHandlerExecutor);
        this.kitInterface.registerPerformanceCallback(performance, callbackWrapper, diagHandlerExecutor);
    }

    /**
     * registerPowerThermal
     */
    public void registerPowerThermal(PowerThermal powerThermal,
            PowerThermalCallback powerThermalCallback, Handler callbackHandler) {
        Handler handler;
        Objects.requireNonNull(powerThermalCallback,
                "powerThermalCallback must not be null.");
        if (callbackHandler == null) {
            handler = mainHandler;
        } else {
            handler = callbackHandler;
        }
        DiagHandlerExecutor diagHandlerExecutor = new DiagHandlerExecutor(handler);
        ShareMemoryCallbackWrapper callbackWrapper = null;
        synchronized (powerThermalWrappers) {
            if (powerThermalWrappers.get(powerThermalCallback) != null) {
                callbackWrapper =
                        ((WeakReference<ShareMemoryCallbackWrapper>) powerThermalWrappers.get(
                                powerThermalCallback)).get();
            }
            if (callbackWrapper == null) {
                callbackWrapper = new ShareMemoryCallbackWrapper(powerThermalCallback);
                powerThermalWrappers.put(powerThermalCallback,
                        new WeakReference<>(callbackWrapper));
            }
        }
        callbackWrapper.setExecutor(diagHandlerExecutor);
        this.kitInterface.registerPowerThermalCallback(powerThermal, callbackWrapper, diagHandlerExecutor);
    }

    /**
     * registerStability
     */
    public void registerStability(Stability stability,
            StabilityCallback stabilityCallback, Handler callbackHandler) {
        Handler handler;
        Objects.requireNonNull(stabilityCallback, "stabilityCallback must not be null.");
        if (callbackHandler == null) {
            handler = mainHandler;
        } else {
            handler = callbackHandler;
        }
        DiagHandlerExecutor diagHandlerExecutor = new DiagHandlerExecutor(handler);
        ShareMemoryCallbackWrapper callbackWrapper = null;
        // Same lookup-or-create step as registerPerformance, using the stability map so
        // registerStability and unregisterStability share one wrapper per callback.
        synchronized (stabilityWrappers) {
            if (stabilityWrappers.get(stabilityCallback) != null) {
                callbackWrapper =
                        ((WeakReference<ShareMemoryCallbackWrapper>) stabilityWrappers.get(
                                stabilityCallback)).get();
            }
            if (callbackWrapper == null) {
                callbackWrapper = new ShareMemoryCallbackWrapper(stabilityCallback);
                stabilityWrappers.put(stabilityCallback, new WeakReference<>(callbackWrapper));
            }
        }
        callbackWrapper.setExecutor(diagHandlerExecutor);
        this.kitInterface.registerStabilityCallback(stability, callbackWrapper, diagHandlerExecutor);
    }

    /**
     * unregisterPerformance
     */
    public void unregisterPerformance(PerformanceCallback performanceCallback) {
        Objects.requireNonNull(performanceCallback, "performanceCallback must not be null.");
        ShareMemoryCallbackWrapper callbackWrapper = null;
        synchronized (performanceWrappers) {
            if (performanceWrappers.get(performanceCallback) != null) {
                callbackWrapper =
                        ((WeakReference<ShareMemoryCallbackWrapper>) performanceWrappers.get(
                                performanceCallback)).get();
            }
        }
        // No live wrapper means the callback was never registered here or its wrapper was
        // collected; the method then returns without calling the kit and without an error.
        if (callbackWrapper == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Unrecognized performance listener ")
                    .append(performanceCallback);
            return;
        }
        // The map entry stays in place, so registering the same callback again can reuse this
        // wrapper while it is still reachable.
        this.kitInterface.unregisterPerformanceCallback(callbackWrapper);
    }

    /**
     * unregisterPowerThermal
     */
    public void unregisterPowerThermal(PowerThermalCallback powerThermalCallback) {
        Objects.requireNonNull(powerThermalCallback,
                "powerThermalCallback must not be null.");
        ShareMemoryCallbackWrapper callbackWrapper = null;
        synchronized (powerThermalWrappers) {
            if (powerThermalWrappers.get(powerThermalCallback) != null) {
                callbackWrapper =
                        ((WeakReference<ShareMemoryCallbackWrapper>) powerThermalWrappers.get(
                                powerThermalCallback)).get();
            }
        }
        if (callbackWrapper == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Unrecognized powerThermal listener ")
                    .append(powerThermalCallback);
            return;
        }
        this.kitInterface.unregisterPowerThermalCallback(callbackWrapper);
    }

    /**
     * unregisterStability
     */
    public void unregisterStability(StabilityCallback stabilityCallback) {
        Objects.requireNonNull(stabilityCallback, "stabilityCallback must not be null.");
        ShareMemoryCallbackWrapper callbackWrapper = null;
        synchronized (stabilityWrappers) {
            if (stabilityWrappers.get(stabilityCallback) != null) {
                callbackWrapper =
                        ((WeakReference<ShareMemoryCallbackWrapper>) stabilityWrappers.get(
                                stabilityCallback)).get();
            }
        }
        // Same quiet return as unregisterPerformance for unknown or collected stability callbacks.
        if (callbackWrapper == null) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Unrecognized stability listener ")
                    .append(stabilityCallback);
            return;
        }
        this.kitInterface.unregisterStabilityCallback(callbackWrapper);
    }

    private FaultDiagnosis() {}
}
