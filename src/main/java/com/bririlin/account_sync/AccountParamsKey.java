/*
 * Names the keys for account params as string constants; each value is the lower-case form of the
 * name after KEY_, for example KEY_APP_TOKEN is "app_token".
 */
package com.bririlin.account_sync;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Keys used in account params.
 */
public class AccountParamsKey {
    public static final String KEY_APP_TOKEN = "app_token";
    public static final String KEY_LOGIN_FROM = "login_from";
    public static final String KEY_IS_BIND = "is_bind";
    public static final String KEY_UTDID = "utdid";
    public static final String KEY_UMID = "umid";
    public static final String KEY_NICKNAME = "nickname";
    public static final String KEY_AVATAR_URL = "avatar_url";

    static {
        ReportUtil.addClassCallTime(1741500452);
    }
}
