// Stand-in for the share SDK's SharePlatform (com.aliyun.midware.share.bean): a platform that the
// share panel offers, with the value its callers pass on. The stand-in panel offers no platform,
// so there are no constants.
package com.aliyun.midware.share.bean;

public enum SharePlatform {
    ;

    private final String value;

    SharePlatform(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
