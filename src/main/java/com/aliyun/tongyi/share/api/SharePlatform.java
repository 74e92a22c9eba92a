/*
 * Lists the share targets a panel can use. parse returns the constant whose name exactly equals
 * the text, and returns OTHER for null, unknown or differently cased text.
 */
package com.aliyun.tongyi.share.api;

/**
 * <pre>
 * 分享平台
 * </pre>
 *
 */
public enum SharePlatform {
    OTHER,
    SMS,
    EMAIL,
    SINA,
    QQ,
    QZONE,
    WEIXIN,
    WEIXIN_CIRCLE,
    ALIPAY,
    DINGTALK,
    MORE;


    public static SharePlatform parse(String text){
        for (SharePlatform key: SharePlatform.values()) {
            if(key.toString().equals(text)){
                return key;
            }
        }
        return SharePlatform.OTHER;
    }
}
