package com.alibaba.android.dingtalk.anrcanary.interfaces;

/**
 * Remote switches the canary reads by key.
 */
public abstract class ConfigSwitch {

    public abstract boolean isSwitchEnable(String key, boolean defaultValue);

    public abstract String getStringValue(String key, String defaultValue);
}
