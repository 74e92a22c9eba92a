// Stand-in for the DinamicX SDK's DXEngineConfig (com.taobao.android.dinamicx): one engine's
// business type and downgrade setting.
package com.taobao.android.dinamicx;

public class DXEngineConfig {
    private final String bizType;
    private final int downgradeType;

    private DXEngineConfig(Builder builder) {
        this.bizType = builder.bizType;
        this.downgradeType = builder.downgradeType;
    }

    public String getBizType() {
        return bizType;
    }

    public int getDowngradeType() {
        return downgradeType;
    }

    public static class Builder {
        private final String bizType;
        private int downgradeType;

        public Builder(String bizType) {
            this.bizType = bizType;
        }

        public Builder withDowngradeType(int downgradeType) {
            this.downgradeType = downgradeType;
            return this;
        }

        public DXEngineConfig build() {
            return new DXEngineConfig(this);
        }
    }
}
