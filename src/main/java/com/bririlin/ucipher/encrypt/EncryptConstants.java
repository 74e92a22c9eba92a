/*
 * Holds the short ciphertext prefixes and the AES transformation strings; DeriveAuditor pairs the
 * GCM prefix with the GCM transformation for both encryption and decryption.
 */
package com.bririlin.ucipher.encrypt;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 加密相关常量
 */
public class EncryptConstants {

    // 0x2710
    public static final short QK_AES_256_GCM_CIPHERTEXT_PREFIX = 10000;
    // 0x2711
    public static final short QK_AES_256_CBC_CIPHERTEXT_PREFIX = 10001;

    public static final String AES_GCM_TRANSFORMATION = "AES/GCM/NoPadding";
    public static final String AES_CBC_TRANSFORMATION = "AES/CBC/NoPadding";

    static {
        ReportUtil.addClassCallTime(1431164716);
    }
}
