package com.alrivik.feature.obsatro;

import android.webkit.ValueCallback;

import com.alrivik.feature.account.AccountManager;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

/**
 * Whether the user may use the AI creation features: signed in and the service agreement
 * accepted. The state is kept in the preferences, where the agreement page leaves it.
 */
public class ObsaTroAuthorizeHelper {
    private static final String KEY_AGREED = "obsatro_protocol_agreed";

    private static volatile Boolean sAuthorized;

    public static boolean isAuthorized() {
        return AccountManager.getInstance().isLogin() && ProcessSafeSPUtil.getBoolean(KEY_AGREED, false);
    }

    /** Reads the state again and keeps it for later checks. */
    public static boolean getAuthorizeState() {
        boolean authorized = isAuthorized();
        sAuthorized = authorized;
        return authorized;
    }

    /** Reads the state ahead of the first check. */
    public static void preload() {
        getAuthorizeState();
    }

    /**
     * The AI features' authorization flow (ObsaTroAuthorizeHelperNew.startAuthorize: sign-in, phone
     * check, agreement); its result goes to the callback as {"code": 0} when granted.
     */
    public static void authorize(com.uc.base.jssdk.IJsSDKCallback callback) {
        ObsaTroAuthorizeHelperNew.startAuthorize(callback);
    }

    /** Answers the callback with the current state. */
    public static void checkAuthorize(ValueCallback<Boolean> callback) {
        boolean authorized = getAuthorizeState();
        if (callback != null) {
            callback.onReceiveValue(authorized);
        }
    }
}
