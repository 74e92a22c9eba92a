/*
 * Immutable settings made through Builder. Lost-thread detection defaults to on, and a switch left
 * unset is filled in at build time.
 */
package com.alibaba.android.dingtalk.anrcanary;

import com.alibaba.android.dingtalk.anrcanary.defaults.DefaultConfigSwitch;
import com.alibaba.android.dingtalk.anrcanary.interfaces.ConfigSwitch;

/**
 * How ANRCanary runs: whether it also looks for lost threads, and the switch it reads remote
 * settings from.
 */
public class ANRCanaryConfig {

    private final boolean mLostThreadDetectEnabled;
    private final ConfigSwitch mConfigSwitch;

    private ANRCanaryConfig(Builder builder) {
        mLostThreadDetectEnabled = builder.mLostThreadDetectEnabled;
        // A null switch, whether never set or set explicitly to null, falls back to the shared
        // default instance.
        mConfigSwitch = builder.mConfigSwitch != null ? builder.mConfigSwitch : DefaultConfigSwitch.getInstance();
    }

    public boolean isLostThreadDetectEnabled() {
        return mLostThreadDetectEnabled;
    }

    public ConfigSwitch getConfigSwitch() {
        return mConfigSwitch;
    }

    public static class Builder {

        /**
         * Stays true unless enableLostThreadDetect(false) is called.
         */
        private boolean mLostThreadDetectEnabled = true;
        private ConfigSwitch mConfigSwitch;

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder enableLostThreadDetect(boolean enable) {
            mLostThreadDetectEnabled = enable;
            return this;
        }

        public Builder configSwitch(ConfigSwitch configSwitch) {
            mConfigSwitch = configSwitch;
            return this;
        }

        /**
         * Each build copies the builder's current values into a new config, so later builder calls
         * do not change it.
         */
        public ANRCanaryConfig build() {
            return new ANRCanaryConfig(this);
        }
    }
}
