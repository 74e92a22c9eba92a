package com.alrivik.feature.clouddrive;

import android.text.TextUtils;

import com.alrivik.feature.account.AccountManager;

/**
 * The cookie that the cloud drive's servers take from the signed-in account: its session token and
 * the token's signature for a time stamp. Without an account there is none (empty).
 */
public class CloudDriveCookieModel {
    private static final CloudDriveCookieModel INSTANCE = new CloudDriveCookieModel();

    public static CloudDriveCookieModel getInstance() {
        return INSTANCE;
    }

    /** The cookie for that time stamp (seconds). */
    public String getCookie(long timeSeconds) {
        AccountManager account = AccountManager.getInstance();
        String kps = account.createKpsWg();
        if (TextUtils.isEmpty(kps)) {
            return "";
        }
        String time = String.valueOf(timeSeconds);
        return "kps=" + kps + "; sign=" + account.createSignWg(time) + "; vcode=" + time;
    }
}
