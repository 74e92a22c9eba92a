package com.alrivik.feature.utoken.reflux;

import android.text.TextUtils;

import com.alrivik.services.cms.CMSServiceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds a share token in text. The token's form comes from the remote config
 * ("cms_utoken_pattern": a pattern whose first group is the token and whose second, if any, its
 * type); with no pattern configured no text holds a token.
 */
public class UTokenRefluxHelper {

    /** A share token found in text, and its type. */
    public static class ShareSecret {
        public String token;
        public String tokenType;
    }

    private static final UTokenRefluxHelper INSTANCE = new UTokenRefluxHelper();

    public static UTokenRefluxHelper getInstance() {
        return INSTANCE;
    }

    public ShareSecret parseShareSecret(String text) {
        String pattern = CMSServiceUtil.getStringConfig("cms_utoken_pattern", "");
        if (TextUtils.isEmpty(pattern) || TextUtils.isEmpty(text)) {
            return null;
        }
        Matcher matcher = Pattern.compile(pattern).matcher(text);
        if (!matcher.find() || matcher.groupCount() < 1) {
            return null;
        }
        ShareSecret secret = new ShareSecret();
        secret.token = matcher.group(1);
        secret.tokenType = matcher.groupCount() >= 2 ? matcher.group(2) : "";
        return secret;
    }
}
