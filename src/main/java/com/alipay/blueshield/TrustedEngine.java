/*
 * Wraps one engine handle from the module's createEngine and runs named functions in it, turning
 * the implementation's exception into TrustedException. The handle is kept so that destroyEngine
 * can unwrap it again.
 */
package com.alipay.blueshield;

import com.ant.blueshield.BlueShieldException;

/**
 * 受信代码模块引擎
 */
public class TrustedEngine implements ITrustedEngineModule.ITrustedEngine {

    private com.ant.blueshield.stx.ITrustedEngineModule.a_2 implEngine;

    public TrustedEngine(com.ant.blueshield.stx.ITrustedEngineModule.a_2 iTrustedEngine) {
        implEngine = iTrustedEngine;
    }

    public com.ant.blueshield.stx.ITrustedEngineModule.a_2 getImplEngine(){
        return implEngine;
    }

    @Override
    public <T> T invoke(String functionName, Class returnType, Object... args) throws TrustedException {
        try {
            return implEngine.invoke(functionName, returnType, args);
        } catch (BlueShieldException e) {
            // TrustedException extends the implementation's exception type, so a caller that
            // catches only that base type also catches this.
            throw new TrustedException(e.getErrorCode(), e.getErrorMessage());
        }
    }
}
