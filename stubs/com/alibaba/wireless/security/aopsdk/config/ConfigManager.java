// Stand-in for the privacy-interception SDK's ConfigManager (com.alibaba.wireless.security.aopsdk.config):
// whether interception is on. It is: calls made through the replace classes reach the bridge.
package com.alibaba.wireless.security.aopsdk.config;

public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return true;
    }
}
