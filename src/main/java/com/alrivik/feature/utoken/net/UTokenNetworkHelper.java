package com.alrivik.feature.utoken.net;

import com.alrivik.feature.account.AccountManager;
import com.uc.base.account.service.account.profile.UCProfileInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * What a share token request carries of the signed-in account (its avatar and nickname, "" when
 * nobody is signed in) and its signature: the parameters, sorted by name, with the timestamp,
 * digested (MD5, as hex) into "sign".
 */
public final class UTokenNetworkHelper {
    private UTokenNetworkHelper() {
    }

    public static String getAvatar() {
        UCProfileInfo profile = AccountManager.getInstance().getAccountProfileFromCache();
        return profile == null || profile.getAvatar_url() == null ? "" : profile.getAvatar_url();
    }

    public static String getNickname() {
        UCProfileInfo profile = AccountManager.getInstance().getAccountProfileFromCache();
        return profile == null || profile.getNickname() == null ? "" : profile.getNickname();
    }

    public static void signParams(Map<String, String> params, String timestamp) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        text.append("timestamp=").append(timestamp);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            params.put("sign", hex.toString());
        } catch (Exception ignored) {
        }
    }
}
