/*
 * Routes a context's start, stop, bind and unbind service calls to HostServices whenever
 * HostServices.serviceOf resolves the intent to a service of the served application; otherwise
 * ShadowContextImpl handles them. The as-user and foreground start variants all go through
 * startService. For host services, bind calls skip super and return true at once, and the
 * service's callbacks arrive later on the main thread.
 */
package com.aliyun.tongyi.host;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.concurrent.Executor;

/**
 * A context's service calls, handed to the host (HostServices) for the manifest's services while a
 * Launcher runs the program; Robolectric's ShadowContextImpl keeps recording them (started and
 * stopped intents) and answers the rest.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowHostContext extends ShadowContextImpl {
    @Implementation
    @Override
    protected ComponentName startService(Intent service) {
        // Super runs first so that Robolectric records the started intent even when the host runs
        // the service.
        ComponentName given = super.startService(service);
        ComponentName component = HostServices.serviceOf(service);
        if (component != null) {
            HostServices.start(component, service);
        }
        // Returns the resolved manifest component for a host service, and otherwise whatever
        // Robolectric returned.
        return component != null ? component : given;
    }

    @Implementation
    @Override
    protected ComponentName startServiceAsUser(Intent service, UserHandle user) {
        // The user handle is not used; every user takes the same path.
        return startService(service);
    }

    @Implementation
    @Override
    protected ComponentName startForegroundService(Intent service) {
        return startService(service);
    }

    @Implementation
    @Override
    protected boolean stopService(Intent service) {
        boolean given = super.stopService(service);
        ComponentName component = HostServices.serviceOf(service);
        // For a host service, the result is whether it had been started before this call, not
        // whether it was destroyed.
        return component != null ? HostServices.stop(component) : given;
    }

    @Implementation
    @Override
    protected boolean bindService(Intent service, int flags, Executor executor, ServiceConnection connection) {
        ComponentName component = HostServices.serviceOf(service);
        if (component == null) {
            return super.bindService(service, flags, executor, connection);
        }
        HostServices.bind(component, service, flags, executor, connection);
        // True means only that the bind was queued; onServiceConnected follows on the main thread
        // once the service exists, for example after BIND_AUTO_CREATE created it.
        return true;
    }

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
        ComponentName component = HostServices.serviceOf(service);
        if (component == null) {
            return super.bindService(service, connection, flags);
        }
        // With no executor, the connection's callback runs directly inside the main-thread task.
        HostServices.bind(component, service, flags, null, connection);
        return true;
    }

    @Implementation
    @Override
    protected boolean bindServiceAsUser(Intent service, ServiceConnection connection, int flags, UserHandle user) {
        ComponentName component = HostServices.serviceOf(service);
        if (component == null) {
            return super.bindServiceAsUser(service, connection, flags, user);
        }
        HostServices.bind(component, service, flags, null, connection);
        return true;
    }

    @Implementation
    @Override
    protected void unbindService(ServiceConnection connection) {
        // HostServices.unbind returns false for connections it never bound, so those fall through
        // to Robolectric.
        if (!HostServices.unbind(connection)) {
            super.unbindService(connection);
        }
    }
}
