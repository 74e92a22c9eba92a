package com.alrivik.feature.setting.developer.customize;

/** The developer settings of the remote configurations' features. */
public final class CMSConfigFactory {
    /** The big float window's developer setting. */
    public static final BigFloatWindowConfig CMS_BIG_FLOAT_WINDOW_CONFIG = new BigFloatWindowConfig();

    private CMSConfigFactory() {
    }

    public static final class BigFloatWindowConfig {
        /** Shows an entry again though it was shown before (off unless a developer sets it). */
        public volatile boolean sNotLimitedShowTimes;
    }
}
