package com.uc.compass.app;

import com.uc.compass.export.module.IAppWorkerService;
import com.uc.compass.page.lifecycle.CompassLifecycle;

/**
 * The base of the compass containers: the lifecycle their screen drives (handed to the container's
 * own onCreate ... onDestroy) and their app worker (none: no worker engine runs here).
 */
public abstract class AbstractCompassContainer implements CompassLifecycle.Listener {
    protected IAppWorkerService.IAppWorker mWorker;
    private final CompassLifecycle mContainerLifecycle = new CompassLifecycle();

    protected AbstractCompassContainer() {
        mContainerLifecycle.addLifecycleListener(this);
    }

    public CompassLifecycle getLifecycle() {
        return mContainerLifecycle;
    }
}
