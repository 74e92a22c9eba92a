// Stand-in for the share SDK's platform list (com.umeng.socialize.bean.SHARE_MEDIA), which no
// registry serves: the targets the app maps its own platform keys to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    ALIPAY,
    DINGTALK,
    SINA,
    QQ;

    /** The platform of that name (any case); null when there is none. */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA media : values()) {
            if (media.name().equalsIgnoreCase(name)) {
                return media;
            }
        }
        return null;
    }
}
