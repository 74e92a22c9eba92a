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

    // the download providers' time stamps and requests

    /** The cookie for that time stamp (seconds, as text); the same for every kind of request. */
    public String getCookie(String timeSeconds, boolean forDownload) {
        return getCookie(Long.parseLong(timeSeconds));
    }

    /** The referer the drive's requests carry: its pages' host. */
    public static String getReferer() {
        return CloudDriveHelper.getCloudDriveHost() + "/";
    }

    /** Now, in seconds (the cookies' and the download addresses' clock). */
    public long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    /** {@link #getCurrentTime}. */
    public long getTimestamp() {
        return getCurrentTime();
    }

    /** {@link #getCurrentTime}. */
    public long getCurrentSeconds() {
        return getCurrentTime();
    }

    /** The start of today (local time), in milliseconds. */
    public long getCurrentDayTime() {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** The headers a drive address (a thumbnail's) is loaded with: the account's cookie now and the drive's referer. */
    public void addCookieHeaders(String url, com.bumptech.glide.load.model.LazyHeaders.Builder builder) {
        String cookie = getCookie(getCurrentSeconds());
        if (cookie != null && !cookie.isEmpty()) {
            builder.addHeader("Cookie", cookie);
        }
        builder.addHeader("Referer", getReferer());
    }
}
