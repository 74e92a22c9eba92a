/*
 * Keeps two debug settings, a flag and a URL, in a shared-preferences file named WebDoodleDebug,
 * using the application context from ContextManager. Static getters and setters read and write
 * them. WebDoodleModule reads both when its worker reports onInited, and with the flag on it loads
 * the stored URL.
 */
package com.alrivik.business.promotion.doodle.webdoodle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil;

public class WebDoodleDebug {
    private static transient ISurgeon $surgeonFlag;

    private static final String PREF_NAME = "WebDoodleDebug";
    private static final String KEY_IS_DEBUG = "isDebug";
    private static final String KEY_URL = "url";

    static {
        ReportUtil.addClassCallTime(718743146);
    }

    public static boolean isDebug() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[0]);
        }
        // Returns false until setDebug has written the key.
        return SharedPreferencesUtil.getBoolean(ContextManager.getContext(),PREF_NAME,KEY_IS_DEBUG,false);
    }

    public static void setDebug(boolean b) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{b});
            return;
        }
        SharedPreferencesUtil.putBoolean(ContextManager.getContext(), PREF_NAME, KEY_IS_DEBUG, b);
    }


    public static String getUrl() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[0]);
        }
        // Returns an empty string until setUrl has written the key. WebDoodleModule.loadurl
        // ignores empty URLs, so turning debug on with no stored URL loads nothing.
        return SharedPreferencesUtil.getString(ContextManager.getContext(), PREF_NAME, KEY_URL, "");
    }

    public static void setUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{url});
            return;
        }
        // A null url is handed straight to SharedPreferencesUtil, which decides how to store it.
        SharedPreferencesUtil.putString(ContextManager.getContext(), PREF_NAME, KEY_URL, url);
    }
}
