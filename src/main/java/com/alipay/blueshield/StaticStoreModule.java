/*
 * Reads a custom value by key from the implementation module fetched from the manager, passing the
 * caller's default along unchanged.
 */
package com.alipay.blueshield;

import com.ant.blueshield.BlueShieldManager;

public class StaticStoreModule implements IStaticStoreModule {

    private com.ant.blueshield.stx.IStaticStoreModule implModule;

    public StaticStoreModule(BlueShieldManager blueShieldManager) {
        implModule = (com.ant.blueshield.stx.IStaticStoreModule) blueShieldManager.getModule(com.ant.blueshield.stx.IStaticStoreModule.class);
    }

    @Override
    public String getCustomData(String key, String defValue) {
        // No lookup or fallback happens here; the implementation decides when defValue is
        // returned.
        return implModule.getCustomData(key, defValue);
    }
}
