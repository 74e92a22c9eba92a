// Stand-in for the JS worker SDK's worker instance (com.uc.application.plworker): the bridge modules its
// scripts may call, by name. No JS worker engine runs here, so no instance is made for a page.
package com.uc.application.plworker;

import java.util.LinkedHashMap;
import java.util.Map;

public class PLWInstance {
    private final Map<String, Class> mModules = new LinkedHashMap<>();

    public void registerModule(Map<String, Class> modules) {
        if (modules != null) {
            mModules.putAll(modules);
        }
    }
}
