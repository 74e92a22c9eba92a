/*
 * Holds immutable trace settings made through a builder; the only option enables the app-state
 * listener and defaults to false. Each build() copies the builder's current value, so changing the
 * builder later doesn't alter configs already built.
 */
package com.efs.tracing;

/**
 * trace配置项
 */
public class Config {

    private final boolean appStatListenerEnabled;

    private Config(Builder builder) {
        appStatListenerEnabled = builder.appStatListenerEnabled;
    }

    public boolean isAppStatListenerEnabled() {
        return appStatListenerEnabled;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private boolean appStatListenerEnabled = false;

        public Config build() {
            return new Config(this);
        }

        public Builder appStatListenerEnabled(boolean appStatListenerEnabled) {
            this.appStatListenerEnabled = appStatListenerEnabled;
            return this;
        }
    }
}
