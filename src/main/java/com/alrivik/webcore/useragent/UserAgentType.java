package com.alrivik.webcore.useragent;

import com.alrivik.feature.useragent.UserAgentManager;

/**
 * The user agent types that the web pages can be given, by the name that the settings show and the
 * stats record.
 */
public final class UserAgentType {
    private UserAgentType() {
    }

    /** The type's name: the desktop one, else the phone's own. */
    public static String toStatName(int uaType) {
        return uaType == UserAgentManager.UA_TYPE_DESKTOP ? "电脑版" : "手机版";
    }
}
