package com.aliyun.ut;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.aliyun.tongyi.kit.utils.SystemUtils;

import java.security.SecureRandom;
import java.util.UUID;

/**
 * Device ids for analytics: the utdid, made once per install and kept in preferences, and the
 * session id, new for each process.
 */
public class DeviceUtils {
    private static final String PREFS = "ut_device";
    private static final String KEY_UTDID = "utdid";
    private static final String UT_SID = UUID.randomUUID().toString().replace("-", "");
    private static volatile String sUtdid;

    /** 24 characters of URL-safe base64 from 18 random bytes. */
    @androidx.annotation.NonNull
    public static synchronized String getUtdid() {
        if (sUtdid != null) {
            return sUtdid;
        }
        Context context = SystemUtils.sApplication;
        SharedPreferences prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String utdid = prefs == null ? null : prefs.getString(KEY_UTDID, null);
        if (utdid == null) {
            byte[] bytes = new byte[18];
            new SecureRandom().nextBytes(bytes);
            utdid = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.URL_SAFE);
            if (prefs != null) {
                prefs.edit().putString(KEY_UTDID, utdid).apply();
            }
        }
        if (prefs != null) {
            sUtdid = utdid;
        }
        return utdid;
    }

    public static String getUtSid() {
        return UT_SID;
    }
}
