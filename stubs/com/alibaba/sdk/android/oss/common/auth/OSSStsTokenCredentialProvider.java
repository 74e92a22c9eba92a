// Stand-in for the OSS SDK's OSSStsTokenCredentialProvider (com.alibaba.sdk.android.oss.common.auth):
// temporary (STS) credentials that the app got from its server. signContent makes the Authorization
// header's value, "OSS " + access key id + ":" + Base64(HMAC-SHA1(secret, string to sign)); the
// client sends the security token in x-oss-security-token (and signs that header too).
package com.alibaba.sdk.android.oss.common.auth;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class OSSStsTokenCredentialProvider extends OSSCustomSignerCredentialProvider {
    private final String accessKeyId;
    private final String secretKeyId;
    private final String securityToken;

    public OSSStsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.secretKeyId = secretKeyId;
        this.securityToken = securityToken;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    @Override
    public String signContent(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(String.valueOf(secretKeyId).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] sign = mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return "OSS " + accessKeyId + ":" + Base64.encodeToString(sign, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
