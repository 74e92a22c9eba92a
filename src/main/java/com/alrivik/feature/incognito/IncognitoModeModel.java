package com.alrivik.feature.incognito;

import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

/** The traceless (incognito) browsing mode: whether it is on, as kept in the preferences. */
public class IncognitoModeModel {
    private static final String KEY_INCOGNITO_MODE = "incognito_mode";
    private static final IncognitoModeModel INSTANCE = new IncognitoModeModel();

    public static IncognitoModeModel getInstance() {
        return INSTANCE;
    }

    public boolean isIncognito() {
        return ProcessSafeSPUtil.getBoolean(KEY_INCOGNITO_MODE, false);
    }

    public void setIncognito(boolean incognito) {
        ProcessSafeSPUtil.putBoolean(KEY_INCOGNITO_MODE, incognito);
    }

    public boolean isIncognitoMode() {
        return isIncognito();
    }
}
