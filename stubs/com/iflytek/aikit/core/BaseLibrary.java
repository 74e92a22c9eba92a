/*
 * Stand-in for the Xunfei speech SDK (com.iflytek.aikit.core): the SDK's start parameters (the
 * app's keys, its work folder, how often the licence is checked).
 */
package com.iflytek.aikit.core;

/**
 * Params.Builder fills a single Params that build returns as is, so builder calls after build
 * still change it; only appId and workDir have getters.
 */
public class BaseLibrary {

    public static class Params {
        private String appId;
        private String apiKey;
        private String apiSecret;
        private String workDir;
        private int authInterval;

        public static Builder builder() {
            return new Builder();
        }

        public String getAppId() {
            return appId;
        }

        public String getWorkDir() {
            return workDir;
        }

        public static class Builder {
            private final Params params = new Params();

            public Builder appId(String appId) {
                params.appId = appId;
                return this;
            }

            public Builder apiKey(String apiKey) {
                params.apiKey = apiKey;
                return this;
            }

            public Builder apiSecret(String apiSecret) {
                params.apiSecret = apiSecret;
                return this;
            }

            public Builder workDir(String workDir) {
                params.workDir = workDir;
                return this;
            }

            public Builder authInterval(int seconds) {
                params.authInterval = seconds;
                return this;
            }

            public Params build() {
                return params;
            }
        }
    }
}
