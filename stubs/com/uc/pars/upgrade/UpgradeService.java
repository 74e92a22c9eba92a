// Stand-in for the page-parser SDK's bundle upgrade service (com.uc.pars.upgrade.UpgradeService), absent
// from the first commit (its native core is in no file). No bundle or upgrade record is delivered here,
// so no record bars a bundle's version from being used.
package com.uc.pars.upgrade;

public final class UpgradeService {
    private static final UpgradeService INSTANCE = new UpgradeService();

    private UpgradeService() {
    }

    public static UpgradeService getInstance() {
        return INSTANCE;
    }

    /** Whether the resources of this bundle version may be used for the given use (type). */
    public boolean shouldUseResource(String name, String version, int type) {
        return true;
    }
}
