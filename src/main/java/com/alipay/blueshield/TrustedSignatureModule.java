/*
 * Produces a signature result map from a map of input values by handing it straight to the
 * implementation module fetched from the manager. No keys are added, checked or removed here.
 */
package com.alipay.blueshield;

import com.ant.blueshield.BlueShieldManager;

import java.util.HashMap;

public class TrustedSignatureModule implements ITrustedSignatureModule {

    private com.ant.blueshield.stx.ITrustedSignatureModule implModule;

    public TrustedSignatureModule(BlueShieldManager blueShieldManager) {
        implModule = (com.ant.blueshield.stx.ITrustedSignatureModule) blueShieldManager.getModule(com.ant.blueshield.stx.ITrustedSignatureModule.class);
    }

    @Override
    public HashMap<String, String> getSign(HashMap<String, Object> map) {
        return implModule.getSign(map);
    }
}
