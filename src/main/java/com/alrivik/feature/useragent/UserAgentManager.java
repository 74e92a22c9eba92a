package com.alrivik.feature.useragent;

import android.webkit.WebSettings;

import com.alrivik.model.setting.SettingDef;
import com.alrivik.model.setting.SettingModel;
import com.ucweb.common.util.ContextManager;

/**
 * The user agent the web pages get: the one the user chose in the settings (kept under
 * {@link SettingDef#SETTING_SELECT_UA_TYPE}), the phone's own by default.
 */
public class UserAgentManager {
    public static final int UA_TYPE_MOBILE = 1;
    public static final int UA_TYPE_DESKTOP = 2;

    static final String DESKTOP_UA = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 "
            + "(KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36";

    private static class InstanceHolder {
        static final UserAgentManager INSTANCE = new UserAgentManager();
    }

    public static UserAgentManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** The type the user chose. */
    public int getUAType() {
        return SettingModel.getInstance().getInt(SettingDef.SETTING_SELECT_UA_TYPE, UA_TYPE_MOBILE);
    }

    public int getCurrentUaType() {
        return getUAType();
    }

    public String getUAString(int uaType) {
        if (uaType == UA_TYPE_DESKTOP) {
            return DESKTOP_UA;
        }
        return WebSettings.getDefaultUserAgent(ContextManager.getApplicationContext());
    }

    /** Gives the container's web view the user agent of the type the user chose, before it loads the address. */
    public void applyUserAgent(com.uc.nezha.adapter.IWebContainer container, String url) {
        if (container != null && container.getWebView() != null) {
            container.getWebView().getSettings().setUserAgentString(getUAString(getUAType()));
        }
    }
}
