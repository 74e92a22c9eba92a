package com.alrivik.feature.utoken;

import android.text.TextUtils;

/** Helpers of the share tokens. */
public class UTokenHelper {

    /** What the server's error code says, for the stats; the default when it gave none. */
    public static String getErrorDetail(String errCode, String defaultDetail) {
        return TextUtils.isEmpty(errCode) ? defaultDetail : "utoken_" + errCode;
    }
}
