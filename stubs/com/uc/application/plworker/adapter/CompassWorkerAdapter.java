// Stand-in for the JS worker SDK's compass adapter (com.uc.application.plworker.adapter): the FaaS
// worker a compass app's manifest asks for runs on the worker engine, which is not here, so none is made.
package com.uc.application.plworker.adapter;

import android.util.Log;

public class CompassWorkerAdapter {
    private static final CompassWorkerAdapter sInstance = new CompassWorkerAdapter();

    public static CompassWorkerAdapter getInstance() {
        return sInstance;
    }

    public void createFaaSWorkerInstance(String bizId, Object config) {
        Log.i("CompassWorkerAdapter", "no worker engine: FaaS worker of " + bizId + " not made");
    }
}
