/*
 * Sends login statistics: third-party login by provider code, taps on the get-verification-code
 * button, and the click and exposure of the code-not-received link. The last two take a flag that
 * picks the binding-page event definitions or the login-page ones, so one call site serves both
 * pages.
 */
package com.alrivik.feature.personal.login;

import com.alrivik.business.stat.StatAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Desc: 登陆相关的统计日志
 */
public class LoginStat {

    private static final String MODULE_NAME          = "login";
    private static final String EVENT_THIRDPARTY     = "thirdparty";
    private static final String KEY_THIRDPARTY_TYPE  = "thirdparty_type";

    /**
     * These short codes are what callers pass to reportThirdpartyLogin, which records them under
     * thirdparty_type in the thirdparty event of the login module.
     */
    public static final String THIRDPARTY_TAOBAO    = "tb";
    public static final String THIRDPARTY_ALIPAY    = "ap";
    public static final String THIRDPARTY_DINGTALK  = "dd";
    public static final String THIRDPARTY_WX        = "wx";
    public static final String THIRDPARTY_QQ        = "qq";
    public static final String THIRDPARTY_WB        = "wb";

    public static void reportThirdpartyLogin(String type) {
        StatAgent.onEvent(MODULE_NAME, EVENT_THIRDPARTY, KEY_THIRDPARTY_TYPE, type);
    }

    private static final String EVENT_GET_VERCODE = "get_vercode";

    public static void reportGetVercodeClick() {
        StatAgent.onEvent(MODULE_NAME, EVENT_GET_VERCODE);
    }

    public static void reportNotReceiveVerifyCodeClick(String type, boolean isBindPage) {
        Map<String, String> args = new HashMap<>();
        // The type is forwarded as given. Only the click carries it, and the exposure sends no
        // arguments.
        args.put("type", type);
        if (isBindPage) {
            StatAgent.onClickEventWithArgs(BindingStatDef.CLICK_NOT_RECEIVE_VERIFY_CODE, args);
        } else {
            StatAgent.onClickEventWithArgs(LoginStatDef.CLICK_NOT_RECEIVE_VERIFY_CODE, args);
        }
    }

    public static void reportNotReceiveVerifyCodeExposure(boolean isBindPage) {
        if (isBindPage) {
            StatAgent.onExposureEvent(BindingStatDef.EXPOSURE_NOT_RECEIVE_VERIFY_CODE);
        } else {
            StatAgent.onExposureEvent(LoginStatDef.EXPOSURE_NOT_RECEIVE_VERIFY_CODE);
        }
    }

}
