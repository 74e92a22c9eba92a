package com.aliyun.tongyi.host;

import android.app.Service;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowService;

/**
 * A service's stopSelf, handed to the host (HostServices) for a service that it runs, as Android
 * stops it; Robolectric's ShadowService keeps recording it.
 */
@Implements(Service.class)
public class ShadowHostService extends ShadowService {
    @RealObject
    private Service service;

    @Implementation
    @Override
    protected void stopSelf() {
        super.stopSelf();
        HostServices.stopSelf(service, -1);
    }

    @Implementation
    @Override
    protected void stopSelf(int startId) {
        super.stopSelf(startId);
        HostServices.stopSelf(service, startId);
    }

    @Implementation
    @Override
    protected boolean stopSelfResult(int startId) {
        boolean given = super.stopSelfResult(startId);
        Boolean stopped = HostServices.stopSelf(service, startId);
        return stopped != null ? stopped : given;
    }
}
