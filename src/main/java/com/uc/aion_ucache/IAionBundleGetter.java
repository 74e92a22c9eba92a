/*
 * Callback that receives a looked-up bundle; the plugin treats null as none.
 */
package com.uc.aion_ucache;

public interface IAionBundleGetter {

    void onBundleGetter(AionBundleInfo bundleInfo);
}
