package com.alrivik.feature.anticheat;

import com.alrivik.model.setting.SettingDef;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;

/**
 * The device's UMID, the security component's device token, as it was last kept; empty while the
 * component has given none (its stand-in holds no security data, so it gives none here).
 */
public class UmidProvider {
    public static String getUmid() {
        return SharedPreferencesUtil.getString(SettingDef.SYS_INFO_TYPE_UMID, "");
    }
}
