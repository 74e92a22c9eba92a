package com.hihonor.mcs.system.diagnosis.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.ArrayMap;
import android.util.Log;

import com.hihonor.mcs.system.diagnosis.core.performance.Performance;
import com.hihonor.mcs.system.diagnosis.core.powerthermal.PowerThermal;
import com.hihonor.mcs.system.diagnosis.core.pressure.Resource;
import com.hihonor.mcs.system.diagnosis.core.resource.PowerUsageCallbackWrapper;
import com.hihonor.mcs.system.diagnosis.core.resource.PowerUsageStats;
import com.hihonor.mcs.system.diagnosis.core.stability.Stability;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class DiagKitInterface {
    /**
     * Oldest service version for which getPowerUsage answers; compared segment by segment in
     * isEligibleVersion.
     */
    private static final String MIN_VERSION_1_0_0_304 = "1.0.0.304";
    /**
     * A service version must split into exactly this many dot-separated segments to be judged
     * eligible.
     */
    private static final int VERSION_SEGMENT_NUMBER = 4;

    private static final String TAG = "DiagKitInterface";
    private static DiagKitInterface diagKitInstance = null;
    /**
     * Monitor taken by the connection callbacks and by every public call except getInstance; it
     * guards the proxy, serviceVersion and the four callback maps.
     */
    private Object lock = new Object();
    /**
     * Null before the first connection and again after a disconnect; every method checks it to
     * tell whether the service is reachable.
     */
    private IDiagKitInterface diagKitInterface = null;

    /**
     * Entries stay while disconnected so they can be replayed on reconnect; registering the same
     * callback again replaces its kinds.
     */
    private Map<ICallbackPayload, Stability> stabilityCallbacks = new ArrayMap<>();
    private Map<ICallbackPayload, Performance> performanceCallbacks = new ArrayMap<>();
    private Map<ICallbackPayload, PowerThermal> powerThermalCallbacks = new ArrayMap<>();
    private Map<IPressureCallbackPayload, Resource> pressureCallbacks = new ArrayMap<>();

    private DiagKitServiceConnection diagKitServiceConnection;
    /**
     * Null until the first connection, which makes isEligibleVersion return false.
     */
    private String serviceVersion = null;
    private Context appContext = null;
    /**
     * Set to true by the first bind attempt and never reset, so this instance binds at most once.
     */
    private final AtomicBoolean done = new AtomicBoolean();
    /**
     * Replaced on every getPowerUsage call together with the lock and condition it signals.
     */
    private PowerUsageCallbackWrapper powerUsageCallback;
    private Lock powerUsageLock;
    private Condition powerUsageCondition;

    private boolean isEligibleVersion(String allowVersion) {
        if (null == serviceVersion || null == allowVersion) {
            return false;
        }

        String[] serviceVsrion = serviceVersion.split("\\.");
        String[] clientAllowVersion = allowVersion.split("\\.");

        if (serviceVsrion.length != VERSION_SEGMENT_NUMBER) {
            return false;
        }

        if (serviceVersion.equals(allowVersion)) {
            return true;
        }

        // A non-numeric segment throws NumberFormatException, a subclass of
        // IllegalArgumentException, so it is logged and the version counts as ineligible.
        try {
            for (int i = 0; i < VERSION_SEGMENT_NUMBER; i++) {
                if (Integer.parseInt(serviceVsrion[i]) > Integer.parseInt(clientAllowVersion[i])) {
                    return true;
                } else if (Integer.parseInt(serviceVsrion[i]) < Integer.parseInt(clientAllowVersion[i])) {
                    return false;
                }
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "isEligibleVersion exception:" + e.getMessage());
        }

        return false;
    }


    /**
     * Receives bind results on the executor given to the first bind. It is the only writer of
     * diagKitInterface and serviceVersion.
     */
    public class DiagKitServiceConnection implements ServiceConnection {
        private DiagKitServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            synchronized (lock) {
                try {
                    // asInterface yields null for a null binder; the method then returns without
                    // replaying anything and the proxy stays null.
                    diagKitInterface = IDiagKitInterface.Stub.asInterface(iBinder);
                    if (diagKitInterface == null) {
                        return;
                    }
                    // Replays every stored registration, because the service holds none after a
                    // fresh connection. Each entry's RemoteException is logged on its own, so one
                    // failure doesn't stop the rest.
                    restoreRegisterStabilityCallbackLocked();
                    restoreRegisterPerformanceCallbackLocked();
                    restoreRegisterPowerThermalCallbackLocked();
                    restoreRegisterPressureCallbackLocked();

                    new StringBuilder().append("service version is ").append(diagKitInterface.getServiceVersion());
                    // Refreshed on each connection so getPowerUsage checks the version of the
                    // service that is currently bound.
                    serviceVersion = diagKitInterface.getServiceVersion();


                    String clientVersionName = "1.0.0.304";
                    String versionCode = "100304";

                    new StringBuilder().append("client versionName:").append(clientVersionName).append(", versionCode:").append(versionCode);

                    diagKitInterface.pushAarVersionToService(clientVersionName);
                } catch (RemoteException | RuntimeException e) {
                    Log.e(TAG, "onServiceConnected exception:" + e.getMessage());
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only clears the proxy; the callback maps are kept so the next onServiceConnected can
            // register them again.
            synchronized (lock) {
                diagKitInterface = null;
            }
        }
    }

    /**
     * The plain get() skips the atomic step once binding has started. compareAndSet lets only one
     * of several concurrent first callers bind, so only that caller's executor receives connection
     * callbacks and later executors are ignored.
     */
    private void lazyBindDiagkitService(Executor callbackExecutor) {
        if (done.get()) {
            return;
        }

        if (done.compareAndSet(false, true)) {
            new StringBuilder().append("bindservice diagkit pid:").append(android.os.Process.myPid());

            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.hihonor.hiview", "com.hihonor.mcs.system.diagnosis.service.DiagKitService"));
            diagKitServiceConnection = new DiagKitServiceConnection();
            // BIND_AUTO_CREATE starts the service if it isn't running. The bind result is not
            // checked, and done stays true either way.
            appContext.bindService(intent, Context.BIND_AUTO_CREATE, callbackExecutor, diagKitServiceConnection);
        }
    }

    /**
     * Prefers the application context so the singleton doesn't keep an activity alive, and uses
     * the given context when it has no application context.
     */
    private DiagKitInterface(Context context) {
        Context applicationContext = context.getApplicationContext();
        this.appContext = applicationContext != null ? applicationContext : context;
    }

    /**
     * Converts stability kinds to strings for the service interface. An empty kind set yields an
     * empty list, which callers treat as nothing to register remotely.
     */
    private List<String> getFromStringStabilityKinds(Stability stability) {
        List<String> kinds = new ArrayList<>();
        Iterator<Stability.Kind> it = stability.getKinds().iterator();
        while (it.hasNext()) {
            Stability.Kind kind = it.next();
            kinds.add(kind.toString());
        }
        return kinds;
    }

    /**
     * Does not bind. The application context of the first call's context is kept; later contexts are ignored.
     */
    public static DiagKitInterface getInstance(Context context) {
        synchronized (DiagKitInterface.class) {
            if (diagKitInstance == null) {
                diagKitInstance = new DiagKitInterface(context);
            }
            return diagKitInstance;
        }
    }


    // The caller's handler decides on which looper thread callbacks are received.
    public static DiagKitInterface getInstance(Context context, Handler callerHandler) {
        synchronized (DiagKitInterface.class) {
            if (diagKitInstance == null) {
                diagKitInstance = new DiagKitInterface(context);
            }
            // Binds even if no callback is registered yet; only the first bind attempt in the
            // process takes effect.
            diagKitInstance.lazyBindDiagkitService(new DiagHandlerExecutor(callerHandler));
            return diagKitInstance;
        }

    }

    private List<String> getStringFromPerofrmanceKinds(Performance performance) {
        List<String> kinds = new ArrayList<>();
        Iterator<Performance.Kind> it = performance.getKinds().iterator();
        while (it.hasNext()) {
            Performance.Kind kind = it.next();
            kinds.add(kind.toString());
        }
        return kinds;
    }

    private List<String> getStringFromPowerThermalKinds(PowerThermal powerThermal) {
        List<String> kinds = new ArrayList<>();
        Iterator<PowerThermal.Kind> it = powerThermal.getKinds().iterator();
        while (it.hasNext()) {
            PowerThermal.Kind kind = it.next();
            kinds.add(kind.toString());
        }
        return kinds;
    }

    private List<String> getStringFromResourceKinds(Resource resource) {
        List<String> kinds = new ArrayList<>();
        Iterator<Resource.Kind> it = resource.getKinds().iterator();
        while (it.hasNext()) {
            Resource.Kind kind = it.next();
            kinds.add(kind.toString());
        }
        return kinds;
    }

    /**
     * Runs with lock held from onServiceConnected. Entries whose kinds are empty are skipped
     * remotely but stay stored.
     */
    private void restoreRegisterPerformanceCallbackLocked() {
        performanceCallbacks.forEach((callback, performance) -> {
            try {
                List<String> kinds = getStringFromPerofrmanceKinds(performance);
                if (kinds.size() > 0) {
                    diagKitInterface.registerPerformancePayload(kinds, callback);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "restoreRegisterPerformanceCallbackLocked" + e);
            }
        });
    }

    private void restoreRegisterPowerThermalCallbackLocked() {
        powerThermalCallbacks.forEach((callback, powerThermal) -> {
            try {
                List<String> kinds = getStringFromPowerThermalKinds(powerThermal);
                if (kinds.size() > 0) {
                    diagKitInterface.registerPowerThermalPayload(kinds, callback);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "restoreRegisterPowerThermalCallbackLocked" + e);
            }
        });
    }

    private void restoreRegisterPressureCallbackLocked() {
        pressureCallbacks.forEach((callback, resource) -> {
            try {
                List<String> kinds = getStringFromResourceKinds(resource);
                if (kinds.size() > 0) {
                    diagKitInterface.registerPressurePayload(kinds, callback);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "restoreRegisterPressureCallbackLocked" + e);
            }
        });
    }

    private void restoreRegisterStabilityCallbackLocked() {
        stabilityCallbacks.forEach((callback, stability) -> {
            try {
                List<String> kinds = getFromStringStabilityKinds(stability);
                if (kinds.size() > 0) {
                    diagKitInterface.registerStabilityPayload(kinds, callback);
                }
            } catch (RemoteException e) {
                Log.e(TAG, "restoreRegisterStabilityCallbackLocked" + e);
            }
        });
    }


    // power usage api start
    public PowerUsageStats getPowerUsage(long timeStart, long timeEnd) {
        // The whole query runs under lock, so connection callbacks and register or unregister
        // calls wait while it blocks.
        synchronized (lock) {
            if (diagKitInterface == null) {
                return null;
            }

            if (!isEligibleVersion(MIN_VERSION_1_0_0_304)) {
                return null;
            }

            // init sync lock
            powerUsageLock = new ReentrantLock();
            powerUsageCondition = powerUsageLock.newCondition();

            // A fresh lock, condition and wrapper are made for each call; the wrapper gets the
            // lock and condition so it can signal the waiting thread.
            powerUsageCallback = new PowerUsageCallbackWrapper(powerUsageLock, powerUsageCondition);

            // await needs powerUsageLock held; it releases the lock while waiting and takes it
            // again before returning.
            powerUsageLock.lock();
            try {
                diagKitInterface.queryPowerUsage(timeStart, timeEnd, powerUsageCallback);

                // await block and wait for callback return.
                // 3S for timeout
                powerUsageCondition.await(3, TimeUnit.SECONDS);

                // Reached whether the condition was signalled or the three seconds ran out,
                // because await's result is not checked.
                return powerUsageCallback.getPowerStats();
            } catch (Exception e) {
                Log.e(TAG, "getPowerUsage:" + e.getMessage());
            } finally {
                if (powerUsageLock != null) {
                    try {
                        powerUsageLock.unlock();
                    } catch (Exception e) {
                        Log.e(TAG, "getPowerUsage unlock Exception" + e.getMessage());
                    }
                }
            }
        }

        return null;
    }
    // power usage api end


    // 获取性能类信息
    public void registerPerformancePayload(Performance kinds, ICallbackPayload callback, Executor executor) {
        synchronized (lock) {
            // Stored before the connection check so a call made while disconnected is replayed
            // once the service connects. The executor is used only if this call starts the first
            // bind.
            performanceCallbacks.put(callback, kinds);
            if (diagKitInterface == null) {
                lazyBindDiagkitService(executor);
                return;
            }

            try {
                List<String> kindsStr = getStringFromPerofrmanceKinds(kinds);
                if (kindsStr.size() > 0) {
                    diagKitInterface.registerPerformancePayload(kindsStr, callback);
                }
            } catch (RemoteException e) {
                // After a remote failure the entry is removed so it won't be replayed, and the
                // exception reaches the caller unchecked.
                performanceCallbacks.remove(callback);
                throw new RuntimeException(e);
            }
        }
    }

    // 获取功耗热类信息
    public void registerPowerThermalPayload(PowerThermal kinds, ICallbackPayload callback, Executor executor) {
        synchronized (lock) {
            powerThermalCallbacks.put(callback, kinds);
            if (diagKitInterface == null) {
                lazyBindDiagkitService(executor);
                return;
            }

            try {
                List<String> kindsStr = getStringFromPowerThermalKinds(kinds);
                if (kindsStr.size() > 0) {
                    diagKitInterface.registerPowerThermalPayload(kindsStr, callback);
                }
            } catch (RemoteException e) {
                powerThermalCallbacks.remove(callback);
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Follows the same store-then-forward flow as the other register methods, but with the
     * pressure callback type and resource kinds.
     */
    public void registerPressurePayload(Resource kinds, IPressureCallbackPayload callback, Executor executor) {
        synchronized (lock) {
            pressureCallbacks.put(callback, kinds);
            if (diagKitInterface == null) {
                lazyBindDiagkitService(executor);
                return;
            }

            try {
                List<String> kindsStr = getStringFromResourceKinds(kinds);
                if (kindsStr.size() > 0) {
                    diagKitInterface.registerPressurePayload(kindsStr, callback);
                }
            } catch (RemoteException e) {
                pressureCallbacks.remove(callback);
                throw new RuntimeException(e);
            }
        }
    }

    public void registerStabilityPayload(Stability kinds, ICallbackPayload callback, Executor executor) {
        synchronized (lock) {
            stabilityCallbacks.put(callback, kinds);
            if (diagKitInterface == null) {
                lazyBindDiagkitService(executor);
                return;
            }

            try {
                List<String> kindsStr = getFromStringStabilityKinds(kinds);
                if (kindsStr.size() > 0) {
                    diagKitInterface.registerStabilityPayload(kindsStr, callback);
                }
            } catch (RemoteException e) {
                stabilityCallbacks.remove(callback);
                throw new RuntimeException(e);
            }
        }
    }

    public void unregisterPerformancePayload(ICallbackPayload callback) {
        synchronized (lock) {
            // Removed locally before the remote call, so the callback isn't replayed even if that
            // call fails. That failure is only logged, unlike in the register methods.
            performanceCallbacks.remove(callback);
            if (diagKitInterface == null) {
                return;
            }

            try {
                diagKitInterface.unregisterPerformancePayload(callback);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterPerformancePayload" + e);
            }
        }
    }

    public void unregisterPowerThermalPayload(ICallbackPayload callback) {
        synchronized (lock) {
            powerThermalCallbacks.remove(callback);
            if (diagKitInterface == null) {
                return;
            }

            try {
                diagKitInterface.unregisterPowerThermalPayload(callback);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterPowerThermalPayload" + e);
            }
        }
    }

    public void unregisterPressurePayload(IPressureCallbackPayload callback) {
        synchronized (lock) {
            pressureCallbacks.remove(callback);
            if (diagKitInterface == null) {
                return;
            }

            try {
                diagKitInterface.unregisterPressurePayload(callback);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterPressurePayload" + e);
            }
        }
    }

    public void unregisterStabilityPayload(ICallbackPayload callback) {
        synchronized (lock) {
            stabilityCallbacks.remove(callback);
            if (diagKitInterface == null) {
                return;
            }

            try {
                diagKitInterface.unregisterStabilityPayload(callback);
            } catch (RemoteException e) {
                Log.e(TAG, "unregisterStabilityPayload" + e);
            }
        }
    }
}
