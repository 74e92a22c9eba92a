package com.bririlin.sanxia;

import com.bririlin.sanxia.config.Configuration;
import com.uc.sanxia.SanXiaEngine;
import com.uc.sanxia.TrafficSchedulerConfig;

/**
 * The app's traffic scheduler over the SDK's engine, one for the process (main or other): made with
 * its configuration, it builds the engine's settings (createConfig, its work thread and holds) and
 * is the one getInstance gives.
 * The traffic monitor (U4Sampler) samples only in a debug configuration.
 */
public abstract class QuarkScheduler {
    private static volatile QuarkScheduler sInstance;

    private final SanXiaEngine engine;
    private final Configuration configuration;

    protected QuarkScheduler(SanXiaEngine engine, Configuration configuration) {
        this.engine = engine;
        this.configuration = configuration;
        sInstance = this;
    }

    public static QuarkScheduler getInstance() {
        return sInstance;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public boolean isMonitorEnabled() {
        return configuration != null && configuration.isDebug;
    }

    protected abstract TrafficSchedulerConfig createConfig();
}
