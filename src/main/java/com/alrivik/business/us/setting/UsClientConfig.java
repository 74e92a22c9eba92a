/*
 * Stores one on/off flag in shared preferences under a fixed key, and reads it back as false when
 * nothing has been stored yet. Each accessor first asks InstrumentAPI whether the surgeon handler
 * supports its id, "1" for the read and "2" for the write. When it does, the call goes to
 * surgeon$dispatch and preferences are not touched.
 */
package com.alrivik.business.us.setting;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;

/**
 * 保存在 SharedPreferences 中的 US 客户端开关
 */
public class UsClientConfig {
    private static transient ISurgeon $surgeonFlag;
    /**
     * isEnabled and setEnabled both use this key. Changing the string leaves any value already
     * saved under the old key unread, and the flag falls back to false.
     */
    private static String prefKey = "EF2BFC8A6FFD791E81AD1C7537165BC5";

    static {
        ReportUtil.addClassCallTime(369680643);
    }

    public static boolean isEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        return SharedPreferencesUtil.getBoolean(prefKey, false);
    }

    public static void setEnabled(boolean enable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{enable});
            return;
        }
        SharedPreferencesUtil.putBoolean(prefKey, enable);
    }
}
