// Stand-in for the share SDK's SharePlatform (com.aliyun.midware.share.bean): a platform that the
// share panel offers, with the value its callers pass on and the title the panel shows. The values are the target keys that
// share.api.ShareServiceParams names (SHARE_WECHAT ...), which ShareUtils and UmengUtils compare.
package com.aliyun.midware.share.bean;

public enum SharePlatform {
    WECHAT("wxfriend", "WeChat"),
    WXCIRCLE("wxtimeline", "Moments"),
    QQ("qq", "QQ"),
    QZONE("qzone", "Qzone"),
    WEIBO("sinaweibo", "Weibo"),
    DING("dingtalk", "DingTalk"),
    NONE("none", "");

    private final String value;
    private final String title;

    SharePlatform(String value, String title) {
        this.value = value;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
