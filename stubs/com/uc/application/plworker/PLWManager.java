// Stand-in for the JS worker SDK's manager (com.uc.application.plworker.PLWManager): the entry that
// starts the SDK and makes worker instances. No JS worker engine runs here, so init only records the
// application and no worker instance is made (callers read null as "not created").
package com.uc.application.plworker;

import android.app.Application;
import android.os.Handler;

public class PLWManager {
    private static final PLWManager sInstance = new PLWManager();
    private Application mApplication;

    public static PLWManager getInstance() {
        return sInstance;
    }

    public void init(Application application) {
        mApplication = application;
    }

    public PLWInstance createWorkerInstance(String engineType, String groupId, String workerJs,
                                            IPLWRenderProxy renderProxy, BaseContext context, String bundleName) {
        return null;
    }

    public PLWInstance createWorkerInstance(String engineType, String groupId, String workerJs,
                                            IPLWRenderProxy renderProxy, BaseContext context, String bundleName,
                                            Handler handler) {
        return createWorkerInstance(engineType, groupId, workerJs, renderProxy, context, bundleName);
    }
}
