// Stand-in for the share SDK's SharePlatform (com.aliyun.midware.share.bean): a platform that the
// share panel offers, with the value its callers pass on. The values are the target keys that
// share.api.ShareServiceParams names (SHARE_WECHAT ...), which ShareUtils and UmengUtils compare.
package com.aliyun.midware.share.bean;

public enum SharePlatform {
    WECHAT("wxfriend"),
    WXCIRCLE("wxtimeline"),
    QQ("qq"),
    QZONE("qzone"),
    WEIBO("sinaweibo"),
    DING("dingtalk"),
    NONE("none");

    private final String value;

    SharePlatform(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
