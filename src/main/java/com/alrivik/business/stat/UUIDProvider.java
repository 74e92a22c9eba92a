package com.alrivik.business.stat;

import android.content.Context;

import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;
import com.ut.device.UTDevice;

import java.util.UUID;

/**
 * The ids the statistics and requests carry: the device's utdid (from the analytics SDK) and the
 * browser's own uuid, made once per install and kept in its preferences.
 */
public final class UUIDProvider {
    private static final String PREFS = "uuid_provider";
    private static final String KEY_UUID = "uuid";

    private UUIDProvider() {
    }

    public static synchronized String getUuid() {
        Context context = ContextManager.getApplicationContext();
        String uuid = SharedPreferencesUtil.getString(context, PREFS, KEY_UUID, null);
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            SharedPreferencesUtil.putString(context, PREFS, KEY_UUID, uuid);
        }
        return uuid;
    }

    public static String getUtdid() {
        return UTDevice.getUtdid(ContextManager.getApplicationContext());
    }

    // the utdid as the app's servers take it, encrypted (null when it can't be)
    public static String getEncryptedUtdid() {
        String utdid = getUtdid();
        return utdid == null ? null : com.uc.encrypt.EncryptHelper.encrypt(utdid);
    }
}
