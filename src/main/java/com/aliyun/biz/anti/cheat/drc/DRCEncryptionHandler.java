/*
 * Encryption hook for the DRC module services: strings and byte arrays are encrypted through
 * SecurityGuardManager's static data component with one fixed short key, while decrypt hands data
 * back unchanged. encryptByKey UTF-8 encodes the text, delegates to encryptBytes, and
 * Base64-encodes the key-prefixed result. A single lazily created instance is shared through a
 * holder class.
 */
package com.aliyun.biz.anti.cheat.drc;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.staticdataencrypt.IStaticDataEncryptComponent;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.uc.anticheat.drc.module.IEncryptionHandler;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class DRCEncryptionHandler implements IEncryptionHandler {
    /**
     * Used in two ways: its decimal string is the key id given to the encrypt component, and its
     * two bytes prefix every result of encryptBytes.
     */
    public static final short ucSafeKey = 14900;
    private static final String AUTH_CODE_FOR_TY_BUSINESS = "";
    private static final String TAG = "DRCEncryptionHandler";


    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String encrypt(final String data) {
        return encryptByKey(data, ucSafeKey);
    }

    @Override
    public byte[] encrypt(final byte[] data) {
        return encryptBytes(data, ucSafeKey);
    }


    @Override
    public String decrypt(final String data) {
        TLogger.debug(TAG, "decrypt: " + data);
        // The input is logged and returned as is; no decryption takes place.
        return data;
    }

    @Override
    public String getName() {
        return TAG;
    }

    public static DRCEncryptionHandler getInstance() {
        // The nested Holder class is initialised on first access, so the instance is created
        // lazily and without explicit locking.
        return Holder.INSTANCE;
    }

    /**
     * Encrypts the input with the key; the result is the 2-byte key followed by the cipher bytes.
     */
    public static byte[] encryptBytes(byte[] input, short hurry) {
        try {
            SecurityGuardManager securityGuardManager = SecurityGuardManager.getInstance(
                SystemUtils.sApplication);
            IStaticDataEncryptComponent staticDataEncryptComponent = securityGuardManager
                .getStaticDataEncryptComp();


            byte[] hurrys = toByteArray(hurry);
            // Null or empty input skips the component entirely and returns only the 2-byte key
            // prefix.
            if (input == null || input.length == 0) {
                byte[] target = new byte[hurrys.length];
                System.arraycopy(hurrys, 0, target, 0, hurrys.length);
                return target;
            }
            byte[] res = staticDataEncryptComponent.staticBinarySafeEncryptNoB64(
                16,
                Short.toString(hurry),
                input,
                AUTH_CODE_FOR_TY_BUSINESS);
            // Layout is key bytes then cipher bytes; for key 14900 (0x3A34) the first two bytes
            // are 0x3A and 0x34.
            byte[] target = new byte[hurrys.length + res.length];
            System.arraycopy(hurrys, 0, target, 0, hurrys.length);
            System.arraycopy(res, 0, target, hurrys.length, res.length);
            return target;

        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any Throwable from obtaining the component or from encrypting is printed and turns into
        // a null result.
        return null;
    }


    /**
     * Null text is treated as empty, so the output is then the Base64 of the key prefix alone; a
     * null from encryptBytes or an exception leaves the empty string.
     */
    public static String encryptByKey(String rawData, short hurry) {
        String out = "";
        if (rawData == null) {
            rawData = "";
        }
        try {
            byte[] s = encryptBytes(rawData.getBytes(StandardCharsets.UTF_8), hurry);
            if (s != null) {
                out = Base64.encodeToString(s, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return out;
    }


    public static byte[] toByteArray(short data) {
        // ByteBuffer writes big-endian by default, so the high byte comes first.
        return ByteBuffer.allocate(2).putShort(data).array();
    }


    private static final class Holder {
        private static final DRCEncryptionHandler INSTANCE = new DRCEncryptionHandler();
    }
}
