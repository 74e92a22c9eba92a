// Stand-in for the web container framework's plugin list (com.uc.nezha): the plugin classes a
// web container loads, in order.
package com.uc.nezha.plugin;

import java.util.ArrayList;
import java.util.List;

public class PluginConfig {
    private final List<Class<? extends AbstractWebPlugin>> mPluginList = new ArrayList<>();

    @SafeVarargs
    public final PluginConfig with(Class<? extends AbstractWebPlugin>... plugins) {
        for (Class<? extends AbstractWebPlugin> plugin : plugins) {
            if (!mPluginList.contains(plugin)) {
                mPluginList.add(plugin);
            }
        }
        return this;
    }

    public List<Class<? extends AbstractWebPlugin>> getPluginList() {
        return mPluginList;
    }
}
