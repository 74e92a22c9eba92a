// Stand-in for the network SDK's engine factory (com.uc.base.net.unet.impl): the engine is ready
// as soon as it is asked for (requests go over OkHttp), so work waiting for it runs at once.
package com.uc.base.net.unet.impl;

public class UnetEngineFactory {
    private static final UnetEngineFactory INSTANCE = new UnetEngineFactory();
    private final UnetEngine mEngine = new UnetEngine();

    public interface InitCallback {
        void onEngineReady(UnetEngine engine);
    }

    public static UnetEngineFactory getInstance() {
        return INSTANCE;
    }

    /** Runs the callback once the engine is initialised: here, at once. */
    public void callAfterInit(InitCallback callback) {
        callback.onEngineReady(mEngine);
    }
}
