/*
 * Creates and destroys trusted engines through the implementation module fetched from the manager.
 * Each created handle is wrapped in a TrustedEngine, and destroyEngine unwraps that same wrapper
 * to hand the handle back. Engines must therefore be destroyed through this class, using the
 * object createEngine returned. Implementation failures become TrustedException with the same code
 * and message.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.ant.blueshield.BlueShieldException;
import com.ant.blueshield.BlueShieldManager;

/**
 * 受信代码引擎工厂
 */
public class TrustedEngineModule implements ITrustedEngineModule {

    private com.ant.blueshield.stx.ITrustedEngineModule implModule;

    public TrustedEngineModule(BlueShieldManager blueShieldManager) {
        implModule = (com.ant.blueshield.stx.ITrustedEngineModule) blueShieldManager.getModule(com.ant.blueshield.stx.ITrustedEngineModule.class);
    }

    @Override
    public ITrustedEngine createEngine(Context context, String engine) throws TrustedException {
        try {
            com.ant.blueshield.stx.ITrustedEngineModule.a_2 iTrustedEngine = implModule.createEngine(context, engine);
            return new TrustedEngine(iTrustedEngine);
        } catch (BlueShieldException e) {
            throw new TrustedException(e.getErrorCode(), e.getErrorMessage());
        }
    }

    @Override
    public boolean destroyEngine(ITrustedEngine engine) throws TrustedException {
        try {
            // The cast assumes the engine came from createEngine here. Any other ITrustedEngine
            // implementation throws ClassCastException, and a null engine throws
            // NullPointerException at getImplEngine. Neither is caught by the catch below.
            return implModule.destroyEngine(((TrustedEngine) engine).getImplEngine());
        } catch (BlueShieldException e) {
            throw new TrustedException(e.getErrorCode(), e.getErrorMessage());
        }
    }

    @Override
    public ITrustedEngine createEngine(Context context, String engine, int size, int secureMode) throws TrustedException {
        try {
            com.ant.blueshield.stx.ITrustedEngineModule.a_2 iTrustedEngine = implModule.createEngine(context,engine,size,secureMode);
            return new TrustedEngine(iTrustedEngine);
        } catch (BlueShieldException e) {
            throw new TrustedException(e.getErrorCode(), e.getErrorMessage());
        }
    }
}
