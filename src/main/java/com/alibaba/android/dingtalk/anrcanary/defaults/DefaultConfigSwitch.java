package com.alibaba.android.dingtalk.anrcanary.defaults;

import com.alibaba.android.dingtalk.anrcanary.interfaces.ConfigSwitch;

/**
 * The switch used when no remote value is set: every key has its default.
 */
public class DefaultConfigSwitch extends ConfigSwitch {

    private static final DefaultConfigSwitch INSTANCE = new DefaultConfigSwitch();

    public static DefaultConfigSwitch getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isSwitchEnable(String key, boolean defaultValue) {
        return defaultValue;
    }

    @Override
    public String getStringValue(String key, String defaultValue) {
        return defaultValue;
    }
}
