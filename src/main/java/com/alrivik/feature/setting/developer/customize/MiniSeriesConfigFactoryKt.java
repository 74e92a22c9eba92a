/*
 * Constants for choosing the mini series environment, online 0, pre 1 and test 2, plus a
 * preference key name.
 */
package com.alrivik.feature.setting.developer.customize;

import org.jetbrains.annotations.NotNull;

public final class MiniSeriesConfigFactoryKt {
    @NotNull
    private static final String miniSeriesEnvKey = "mini_series_env";

    public static final int MINI_SERIES_ENV_ONLINE = 0;

    public static final int MINI_SERIES_ENV_PRE = 1;

    public static final int MINI_SERIES_ENV_TEST = 2;
}
