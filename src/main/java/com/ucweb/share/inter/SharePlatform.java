package com.ucweb.share.inter;

/** Where a share goes. */
public enum SharePlatform {
    WECHAT_FRIENDS, WECHAT_TIMELINE, QQ
}
