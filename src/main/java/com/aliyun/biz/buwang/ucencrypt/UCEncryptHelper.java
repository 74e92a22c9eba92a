/*
 * Encrypts, decrypts and signs payloads through the security SDK's static data encryption and
 * secure signature components, keyed by a short app key. Every encrypted or signed output carries
 * the app key in front of it. encryptBytes prepends the key's two big-endian bytes, encryptByKey
 * Base64-encodes that result, and signature prepends the same two bytes as four hex characters.
 * decryptBytesByKey strips the two-byte prefix before decrypting. generateFormatSign builds the
 * signature input by joining parameter values in key order and then appending a salt.
 */
package com.aliyun.biz.buwang.ucencrypt;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.uc.anticheat.drc.utils.codec.Hex;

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

    /**
     * Matches the two bytes that toByteArray produces for one short.
     */
    private static final int PREFIX_BYTES_SIZE = 2;

    private static byte[] decryptBytesByKey(String apiKey, byte[] data) {
        byte[] ret = null;
        try {
            // Input shorter than two bytes is logged and gives null. Exactly two bytes decrypts an
            // empty ciphertext.
            if (data != null && data.length >= PREFIX_BYTES_SIZE) {
                byte[] prefixBuffer = new byte[PREFIX_BYTES_SIZE];
                System.arraycopy(data, 0, prefixBuffer, 0, PREFIX_BYTES_SIZE);

                IStaticDataEncryptComponent staticDataEncryptComponent = SecurityGuardManager.getInstance(SystemUtils.sApplication).getStaticDataEncryptComp();

                byte[] srcBuffer = new byte[data.length - PREFIX_BYTES_SIZE];
                System.arraycopy(data, PREFIX_BYTES_SIZE, srcBuffer, 0, srcBuffer.length);

                // Decrypts with the apiKey argument rather than the key stored in the prefix. Any
                // exception leaves the result null.
                ret = staticDataEncryptComponent.staticBinarySafeDecryptNoB64(16, apiKey, srcBuffer, AUTH_CODE_FOR_TY_BUSINESS);
            } else {
                Log.e(TAG, "invalid data format, not include prefix bytes");
            }
        } catch (Exception e) {
            //
        }

        return ret;
    }

    public static byte[] toByteArray(short value) {
        // ByteBuffer is big-endian by default, so 258 gives {0x01, 0x02} and -1 gives {0xFF,
        // 0xFF}.
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.putShort(value);
        return buffer.array();
    }

    public static byte[] encryptBytes(byte[] data, short appKey) {
        try {
            IStaticDataEncryptComponent staticDataEncryptComponent = SecurityGuardManager.getInstance(SystemUtils.sApplication).getStaticDataEncryptComp();
            byte[] prefix = toByteArray(appKey);
            // Null or empty data is never sent to the encryptor, and the output is then just the
            // two prefix bytes.
            if (data != null && data.length != 0) {
                // The key is passed as its decimal string, for example 258 becomes "258".
                byte[] result = staticDataEncryptComponent.staticBinarySafeEncryptNoB64(16, String.valueOf(appKey), data, AUTH_CODE_FOR_TY_BUSINESS);
                byte[] finalBytes = new byte[prefix.length + result.length];

                System.arraycopy(prefix, 0, finalBytes, 0, prefix.length);
                System.arraycopy(result, 0, finalBytes, prefix.length, result.length);

                return finalBytes;
            } else {
                byte[] finalBytes = new byte[prefix.length];
                System.arraycopy(prefix, 0, finalBytes, 0, prefix.length);
                return finalBytes;
            }
        } catch (Throwable e) {
            Log.e(TAG, "encryptBytes failed", e);
            return null;
        }
    }

    /**
     * @return String Encrypt result is Base64
     */
    public static String encryptByKey(String body, short appKey) {
        try {
            // An empty body yields only the prefix, so key 258 returns "AQI=".
            byte[] result = encryptBytes(TextUtils.isEmpty(body) ? null : body.getBytes(StandardCharsets.UTF_8), appKey);

            if (result != null) {
                return Base64.encodeToString(result, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when encryption failed and encryptBytes returned null.
        return "";
    }

    /**
     * 芭蕉签名
     */
    public static String signature(short appKey, String message) {
        try {
            ISecureSignatureComponent component = SecurityGuardManager.getInstance(SystemUtils.sApplication).getSecureSignatureComp();
            Map<String, String> map = new HashMap<>();
            map.put("INPUT", message);
            SecurityGuardParamContext param = new SecurityGuardParamContext();
            param.appKey = String.valueOf(appKey);
            param.paramMap = map;
            // The message is passed under the "INPUT" key of the parameter map.
            param.requestType = 3;
            String secureSignature = component.signRequest(param, AUTH_CODE_FOR_TY_BUSINESS);

            String hexString = Hex.encodeHexString(toByteArray(appKey));

            // With key 258 the result is "0102" followed by the signature. Any Throwable gives
            // null instead.
            return hexString + secureSignature;

        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 生成芭蕉服务接口验签 sign, 先对所有参数排序将value进行拼接，然后再拼接 salt, 最后再进行芭蕉签名
     */
    public static String generateFormatSign(short appKey, Map<String, String> paramSet, String salt) {
        String ret = "";

        try {
            // The entries are copied into a list so they can be sorted. The map itself is left
            // unchanged.
            List<Map.Entry<String, String>> list = new ArrayList(paramSet.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, String>>() {
                @Override
                public int compare(Map.Entry<String, String> entry, Map.Entry<String, String> entry1) {
                    String key = entry.getKey();
                    String key1 = entry1.getKey();
                    // Case-sensitive UTF-16 order, so the keys "b", "A", "a" sort as "A", "a",
                    // "b". A null key throws here, is caught, and the method returns "".
                    return key.compareTo(key1);
                }

            });
            StringBuffer orderContent = new StringBuffer();
            StringBuffer orderKeyBuffer = new StringBuffer();
            for (Map.Entry<String, String> next : list) {
                // Entries with an empty key are dropped. A null value is appended as the text
                // "null".
                if (!TextUtils.isEmpty(next.getKey())) {
                    orderContent.append(next.getValue());
                    orderKeyBuffer.append(next.getKey());
                }
            }
            // Logs only the joined key names, not the values.
            TLogger.debug(TAG, "content: " + orderKeyBuffer.toString());
            String content = orderContent.toString();
            // With no values, or only empty ones, nothing is signed and "" is returned, even when
            // a salt is given. For example {b:"2", a:"1"} with salt "s" signs "12s".
            if (!TextUtils.isEmpty(content)) {
                ret = signature(appKey, content+salt);
                new StringBuilder().append("content: ").append(content).append(" salt: ").append(salt).append(" sign: ").append(ret);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return ret;
    }

}
