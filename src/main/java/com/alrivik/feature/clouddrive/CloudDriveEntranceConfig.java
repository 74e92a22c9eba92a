package com.alrivik.feature.clouddrive;

import java.net.URLEncoder;

/** Where the cloud drive opens from an entry (the entry names the page that opens it, for its stats). */
public final class CloudDriveEntranceConfig {
    private CloudDriveEntranceConfig() {
    }

    /** The cloud drive's web page, opened from the entry. */
    public static String getEntranceUrl(String entry) {
        return "https://pan.drive.example/?entry=" + entry;
    }

    /** The cloud drive's Flutter page (MSG_OPEN_FLUTTER_APP's url), opened from the entry. */
    public static String getFlutterParams(String entry) {
        String params = "";
        try {
            params = URLEncoder.encode(new org.json.JSONObject().put("entry", entry).toString(), "UTF-8");
        } catch (Exception e) {
            params = "";
        }
        return "https://www.app.example/?qk_tech=flutter&qk_biz=clouddrive&qk_module=home&qk_params=" + params;
    }
}
