/*
 * Encrypts and signs strings through the SecurityGuard static-data-encrypt and secure-signature
 * components obtained for the application instance. Encrypted output puts the 2-byte key,
 * big-endian, ahead of the ciphertext. The private decrypt path strips that prefix before
 * decrypting with a given key. generateFormatSign sorts request parameters, joins their values and
 * passes them with a salt to signature, which prefixes the hex form of the key index. Failures are
 * caught, so the byte and signature methods return null and the string encryption returns an empty
 * string.
 */
package com.aliyun.tongyi.pasteboardcode.ucencrypt;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.huawei.agconnect.config.impl.Hex;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UCEncryptHelper {
    private static final String TAG = "UCEncryptHelper";

    private static final String AUTH_CODE_FOR_TY_BUSINESS = "";
    // 加密数据默认的前缀字节数
    private static final int PREFIX_BYTES_SIZE = 2;

    /**
     * Expects the layout that encryptBytes produces: the first two bytes are skipped and only the
     * rest is decrypted with the key string. Input shorter than two bytes is logged and yields
     * null, and any exception also yields null.
     */
    private static byte[] decryptBytesByKey(String key, byte[] bytes) {
        try {
            byte[] prefixBytes = new byte[PREFIX_BYTES_SIZE]; // 收集的所有前缀分段信息

            if (bytes != null && bytes.length >= 2) {
                System.arraycopy(bytes, 0, prefixBytes, 0, PREFIX_BYTES_SIZE);

                IStaticDataEncryptComponent enc = SecurityGuardManager.getInstance(SystemUtils.sApplication).getStaticDataEncryptComp();
                byte[] newBytes = new byte[bytes.length - PREFIX_BYTES_SIZE];
                System.arraycopy(bytes, PREFIX_BYTES_SIZE, newBytes, 0, newBytes.length);

                return enc.staticBinarySafeDecryptNoB64(
                        16, key, newBytes, AUTH_CODE_FOR_TY_BUSINESS);
            } else {
                Log.e(TAG, "invalid data format, not include prefix bytes");
            }
        } catch (Exception e) {
        }
        return null;
    }

    public static byte[] toByteArray(short value) {
        // ByteBuffer writes big-endian, so 258 becomes {0x01, 0x02} and -1 becomes {0xFF, 0xFF}.
        return ByteBuffer.allocate(2).putShort(value).array();
    }

    public static byte[] encryptBytes(byte[] bytes, short key) {
        try {
            IStaticDataEncryptComponent enc = SecurityGuardManager.getInstance(SystemUtils.sApplication).getStaticDataEncryptComp();
            byte[] prefixBytes = toByteArray(key); // 收集的所有前缀分段信息
            // Null or empty input skips encryption and returns only the two prefix bytes.
            if (bytes == null || bytes.length == 0) {
                byte[] newBytes = new byte[prefixBytes.length];
                System.arraycopy(prefixBytes, 0, newBytes, 0, prefixBytes.length);
                return newBytes;
            }
            int code = 16;
            // The key is passed to the component as its decimal text, so key 7 becomes "7".
            byte[] tmp = enc.staticBinarySafeEncryptNoB64(code, String.valueOf(key), bytes, AUTH_CODE_FOR_TY_BUSINESS);

            byte[] newBytes = new byte[prefixBytes.length + tmp.length];
            System.arraycopy(prefixBytes, 0, newBytes, 0, prefixBytes.length);
            System.arraycopy(tmp, 0, newBytes, prefixBytes.length, tmp.length);
            return newBytes;
        } catch (Throwable e) {
            Log.e(TAG, "encryptBytes failed", e);
        }
        return null;
    }

    public static String encryptByKey(String content, short key) {
        try {
            // Empty or null content encrypts to just the prefix, so the result is the Base64 of
            // two bytes rather than an empty string. An empty string comes back only when
            // encryption fails.
            byte[] enc = encryptBytes(!TextUtils.isEmpty(content) ? content.getBytes(StandardCharsets.UTF_8) : null, key);
            return enc != null ? Base64.encodeToString(enc, Base64.NO_WRAP) : "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String signature(short appKeyIndex, String message) {
        try {
            ISecureSignatureComponent signatureComponent =
                    SecurityGuardManager.getInstance(SystemUtils.sApplication).getSecureSignatureComp();
            Map<String, String> map = new HashMap<>();
            map.put("INPUT", message);
            SecurityGuardParamContext param = new SecurityGuardParamContext();
            param.appKey = String.valueOf(appKeyIndex);
            param.paramMap = map;
            param.requestType = 3;
            String result = signatureComponent.signRequest(param, AUTH_CODE_FOR_TY_BUSINESS);

            byte[] keys = toByteArray(appKeyIndex);
            // Prefixes the signature with the four hex digits of the key index, so index 1 yields
            // "0001" followed by the component's result.
            return Hex.encodeHexString(keys) + result;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String generateFormatSign(short appKeyIndex, Map<String, String> params, String msComponentSalt) {
        String sign = "";
        try {
            List<Map.Entry<String, String>> infoIds = new ArrayList<>(params.entrySet());
            // 按参数名字典排序
            Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(
                        Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                    return (o1.getKey()).compareTo(o2.getKey());
                }
            });

            StringBuffer buffer = new StringBuffer();
            StringBuffer buffer2 = new StringBuffer();
            // Values are joined in key order with no separator, and entries with an empty key are
            // dropped. For {b=2, a=1} the content is "12", and a null value adds the text "null".
            for (Map.Entry<String, String> item : infoIds) {
                if (!TextUtils.isEmpty(item.getKey())) {
                    buffer.append(item.getValue());
                    buffer2.append(item.getKey());
                }
            }
            TLogger.debug(TAG, "content: " + buffer2.toString());

            String content = buffer.toString();
            // With no non-empty content nothing is signed and the empty string is returned.
            // Otherwise the result is whatever signature returns, including null when it fails.
            if (!TextUtils.isEmpty(content)) {
                sign = UCEncryptHelper.signature(appKeyIndex, content + msComponentSalt);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return sign;
    }
}
