/*
 * Keeps vaultId values in a private SharedPreferences file, keyed by the fixed prefix joined with
 * secret and info. saveVaultValue writes and getVaultValue reads the same key, so both must be
 * given secret and info in the same order.
 */
package com.bririlin.ucipher;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class SpUtil {
    /**
     * When InstrumentAPI reports support for a method's string index, that method passes its
     * arguments to this object and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    // 密钥保险箱vaultId本地存储的xml文件名
    // 存储赋值的键值对时，key为字符串拼接：KEY_PREFIX + secret + info, vaule为vaultId的值。
    private static final String PREFS_FILE = "B2045FF6777A136A1E06C5A2402B7B1C";

    // SharedPreferences存储vaultId的键前缀
    private static final String KEY_PREFIX = "sp_vault_id_prefix";

    static {
        ReportUtil.addClassCallTime(1868045389);
    }

    public static String getVaultValue(Context context, String secret, String info) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{context, secret, info});
        }
        // A null context or an empty secret or info gives "", as does a key that was never saved,
        // so callers treat "" as a miss.
        if (null == context || TextUtils.isEmpty(secret) || TextUtils.isEmpty(info)) {
            return "";
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        // For secret "s1" and info "i1" the key is "sp_vault_id_prefixs1i1".
        String key = KEY_PREFIX + secret + info;
        return sharedPreferences.getString(key, "");
    }

    public static void saveVaultValue(Context context, String secret, String info, String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context, secret, info, value});
            return;
        }
        if (context == null || TextUtils.isEmpty(secret) || TextUtils.isEmpty(info)) {
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        if (sharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        if (edit == null) {
            return;
        }
        String key = KEY_PREFIX + secret + info;
        edit.putString(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this sees the new value.
        edit.apply();
    }
}
