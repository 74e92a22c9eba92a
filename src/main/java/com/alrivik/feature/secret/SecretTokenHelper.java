package com.alrivik.feature.secret;

import com.alrivik.model.setting.SettingModel;

/**
 * The token of the cloud drive's private space, which its unlock keeps in the settings and which a
 * private video's player (the cast page among them) sends with its requests; null while the space is
 * locked.
 */
public class SecretTokenHelper {
    private static final String KEY_TOKEN = "cloud_drive_secret_token";

    private SecretTokenHelper() {
    }

    public static String getToken() {
        String token = SettingModel.getInstance().getString(KEY_TOKEN, "");
        return token == null || token.isEmpty() ? null : token;
    }
}
