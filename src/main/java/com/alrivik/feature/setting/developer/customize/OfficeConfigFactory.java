package com.alrivik.feature.setting.developer.customize;

import android.content.Context;
import android.content.SharedPreferences;

import com.ucweb.common.util.ContextManager;

/**
 * The developer settings' office switches: each one may override its remote switch ("on", "off"),
 * kept in the "dev_office_config" preferences; with no override the remote switch holds.
 */
public final class OfficeConfigFactory {
    private OfficeConfigFactory() {
    }

    private static boolean resolve(String key, boolean cmsSwitch) {
        SharedPreferences prefs = ContextManager.getApplicationContext()
                .getSharedPreferences("dev_office_config", Context.MODE_PRIVATE);
        String override = prefs.getString(key, null);
        return override == null ? cmsSwitch : "on".equals(override);
    }

    public static boolean isUCOfficeEnabled(boolean cmsSwitch) {
        return resolve("uc_office", cmsSwitch);
    }

    public static boolean isMultiProcessEnabled(boolean cmsSwitch) {
        return resolve("uc_office_multi_process", cmsSwitch);
    }

    public static boolean isDocSupportEnabled(boolean cmsSwitch) {
        return resolve("uc_office_doc_support", cmsSwitch);
    }
}
