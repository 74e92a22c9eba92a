package com.aliyun.tongyi.host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in running services, as Android's activity manager does it: once a Launcher has
 * started the program, each service of the manifest that the program starts (startService,
 * startForegroundService) is created and given each intent (onStartCommand), and each one that it
 * binds is created and hands its onBind binder to the connection (onServiceConnected). A service
 * runs until it is stopped (stopService, stopSelf) and no connection that created it is left
 * (unbindService runs onUnbind); then onDestroy. The program's calls reach it through
 * ShadowHostContext and ShadowHostService (robolectric.properties); outside a Launcher's run, and
 * for services of other apps, Robolectric's own behaviour stays. Each callback runs on the main
 * thread, in the order of the calls.
 */
public final class HostServices {
    private static Application served;
    private static final Map<ComponentName, Running> running = new ConcurrentHashMap<>();
    private static final Map<ServiceConnection, ComponentName> bound = new ConcurrentHashMap<>();

    private HostServices() {
    }

    /** A service of the manifest while it runs or is bound: its instance, starts and connections. */
    private static final class Running {
        final ComponentName component;
        ServiceController<? extends Service> controller;
        volatile boolean started;
        volatile int lastStartId;
        final Map<ServiceConnection, Binding> connections = new LinkedHashMap<>();
        final Map<Intent.FilterComparison, IBinder> binders = new HashMap<>();

        Running(ComponentName component) {
            this.component = component;
        }
    }

    private static final class Binding {
        final Intent.FilterComparison intent;
        final int flags;
        final Executor executor;

        Binding(Intent intent, int flags, Executor executor) {
            this.intent = new Intent.FilterComparison(new Intent(intent));
            this.flags = flags;
            this.executor = executor;
        }
    }

    /**
     * From now on the host runs the services of this application (the Launcher calls it, and a test
     * that opens the browser itself).
     */
    public static synchronized void serve(Application app) {
        if (served != app) {
            served = app;
            running.clear();
            bound.clear();
        }
    }

    /** The manifest service that the intent names, when the host serves this application. */
    static ComponentName serviceOf(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        if (app == null || app != served) {
            return null;
        }
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        if (info == null || info.serviceInfo == null || !app.getPackageName().equals(info.serviceInfo.packageName)) {
            return null;
        }
        return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    static void start(ComponentName component, Intent intent) {
        Intent given = new Intent(intent).setComponent(component);
        onMain(() -> {
            Running r = running.computeIfAbsent(component, Running::new);
            create(r, given);
            r.started = true;
            r.controller.withIntent(given).startCommand(0, ++r.lastStartId);
        });
    }

    /** Stops the service that the intent names; true when it was started. */
    static boolean stop(ComponentName component) {
        Running r = running.get(component);
        onMain(() -> {
            Running now = running.get(component);
            if (now != null) {
                now.started = false;
                destroyIfUnused(now);
            }
        });
        return r != null && r.started;
    }

    /**
     * The service's stopSelf(startId): it stops when startId is its last start, or is negative. Null
     * for a service that the host doesn't run.
     */
    static Boolean stopSelf(Service service, int startId) {
        for (Running r : running.values()) {
            if (r.controller != null && r.controller.get() == service) {
                onMain(() -> {
                    if (r.controller != null && r.controller.get() == service && (startId < 0 || startId == r.lastStartId)) {
                        r.started = false;
                        destroyIfUnused(r);
                    }
                });
                return startId < 0 || startId == r.lastStartId;
            }
        }
        return null;
    }

    static void bind(ComponentName component, Intent intent, int flags, Executor executor, ServiceConnection connection) {
        bound.put(connection, component);
        Binding binding = new Binding(intent.cloneFilter().setComponent(component), flags, executor);
        onMain(() -> {
            Running r = running.computeIfAbsent(component, Running::new);
            r.connections.put(connection, binding);
            if (r.controller != null) {
                connect(r, connection, binding);
            } else if ((flags & Context.BIND_AUTO_CREATE) != 0) {
                create(r, binding.intent.getIntent());
            }
        });
    }

    /** Unbinds a connection that the host bound; false for one that it doesn't know. */
    static boolean unbind(ServiceConnection connection) {
        ComponentName component = bound.remove(connection);
        if (component == null) {
            return false;
        }
        onMain(() -> {
            Running r = running.get(component);
            Binding binding = r == null ? null : r.connections.remove(connection);
            if (binding == null) {
                return;
            }
            boolean intentStillBound = false;
            for (Binding other : r.connections.values()) {
                intentStillBound |= other.intent.equals(binding.intent);
            }
            if (r.controller != null && !intentStillBound && r.binders.containsKey(binding.intent)) {
                r.binders.remove(binding.intent);
                r.controller.get().onUnbind(binding.intent.getIntent());
            }
            destroyIfUnused(r);
        });
        return true;
    }

    /** Creates the service once, then hands its binder to each connection that waited for it. */
    private static void create(Running r, Intent intent) {
        if (r.controller != null) {
            return;
        }
        try {
            Class<? extends Service> cls = Class.forName(r.component.getClassName()).asSubclass(Service.class);
            // The controller's create() would run what waits on the main thread before the waiting
            // connections get the binder; Android hands it to them as the service comes up.
            ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent);
            shadowOf(Looper.getMainLooper()).runPaused(() -> controller.get().onCreate());
            r.controller = controller;
            System.out.println("service: " + r.component.getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("The manifest's service is not in the build: " + r.component, e);
        }
        for (Map.Entry<ServiceConnection, Binding> e : r.connections.entrySet()) {
            connect(r, e.getKey(), e.getValue());
        }
        shadowOf(Looper.getMainLooper()).idleIfPaused();
    }

    private static void connect(Running r, ServiceConnection connection, Binding binding) {
        if (!r.binders.containsKey(binding.intent)) {
            r.binders.put(binding.intent, r.controller.get().onBind(binding.intent.getIntent()));
        }
        IBinder binder = r.binders.get(binding.intent);
        Runnable deliver = () -> {
            if (r.connections.get(connection) != binding) {
                return;
            }
            if (binder != null) {
                connection.onServiceConnected(r.component, binder);
            } else {
                connection.onNullBinding(r.component);
            }
        };
        if (binding.executor != null) {
            binding.executor.execute(deliver);
        } else {
            deliver.run();
        }
    }

    private static void destroyIfUnused(Running r) {
        if (r.controller == null || r.started) {
            return;
        }
        for (Binding binding : r.connections.values()) {
            if ((binding.flags & Context.BIND_AUTO_CREATE) != 0) {
                return;
            }
        }
        r.controller.destroy();
        r.controller = null;
        r.binders.clear();
        if (r.connections.isEmpty()) {
            running.remove(r.component);
        }
    }

    /** Android runs a service's callbacks on the main thread, after the call that asks for them. */
    private static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
