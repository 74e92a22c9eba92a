// Stand-in for the ACCS push channel SDK's AccsClientConfig (com.taobao.accs): a client's app key,
// secret, environment, tag and hosts, made through its Builder.
package com.taobao.accs;

/**
 * Only ACCSClient.init reads this config, and only its tag, as the key its client is kept under;
 * the app key, secret, environment, hosts and public keys are kept but never used to connect.
 */
public class AccsClientConfig {
    final String appKey;
    final String appSecret;
    final int configEnv;
    final String tag;
    final String inappHost;
    final int inappPubKey;
    final String channelHost;
    final int channelPubKey;

    private AccsClientConfig(Builder builder) {
        appKey = builder.appKey;
        appSecret = builder.appSecret;
        configEnv = builder.configEnv;
        tag = builder.tag;
        inappHost = builder.inappHost;
        inappPubKey = builder.inappPubKey;
        channelHost = builder.channelHost;
        channelPubKey = builder.channelPubKey;
    }

    public static class Builder {
        private String appKey;
        private String appSecret;
        private int configEnv;
        private String tag;
        private String inappHost;
        private int inappPubKey;
        private String channelHost;
        private int channelPubKey;

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder setConfigEnv(int configEnv) {
            this.configEnv = configEnv;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setInappHost(String inappHost) {
            this.inappHost = inappHost;
            return this;
        }

        public Builder setInappPubKey(int inappPubKey) {
            this.inappPubKey = inappPubKey;
            return this;
        }

        public Builder setChannelHost(String channelHost) {
            this.channelHost = channelHost;
            return this;
        }

        public Builder setChannelPubKey(int channelPubKey) {
            this.channelPubKey = channelPubKey;
            return this;
        }

        /** A config needs an app key and a tag. */
        public AccsClientConfig build() throws AccsException {
            if (appKey == null || appKey.isEmpty()) {
                throw new AccsException("appKey is empty");
            }
            if (tag == null || tag.isEmpty()) {
                throw new AccsException("tag is empty");
            }
            return new AccsClientConfig(this);
        }
    }
}
