// Stand-in for the Nitro offline-package SDK's config interface (com.uc.nitro.base.INitroConfig),
// absent from the first commit: what the host hands NitroEnv.init; NitroConfig asks it.
package com.uc.nitro.base;

public interface INitroConfig {
    void ensureInited();

    boolean isTestMode();

    boolean isH5OfflineEnable();
}
