// Stand-in for the UC network SDK's native crypt library (the request signer and body cipher behind
// UnetManager's crypt delegate): a request is signed with HMAC-SHA256 under this machine's fixed
// stand-in key, and the body cipher passes bytes through unchanged.
package com.uc.base.net.unet.impl;

import com.alibaba.mbg.unet.internal.UNetCryptJni;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class CryptStandIn implements UNetCryptJni.UNetCryptDelegate {
    static final CryptStandIn INSTANCE = new CryptStandIn();
    private static final byte[] KEY = "unet-standin-sign-key".getBytes(StandardCharsets.UTF_8);

    @Override
    public short getNumber() {
        return 0;
    }

    @Override
    public String sign(short number, String source) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(KEY, "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(source.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public String sign(String source) {
        return sign(getNumber(), source);
    }

    @Override
    public byte[] decrypt(short number, byte[] source) {
        return source;
    }

    @Override
    public byte[] decrypt(byte[] source) {
        return source;
    }

    @Override
    public byte[] encrypt(short number, byte[] source) {
        return source;
    }

    @Override
    public byte[] encrypt(byte[] source) {
        return source;
    }
}
