/*
 * Shared string constants: share content types and a default share scene, exit causes (menu or
 * back press), and the request parameter key names vcode, timestamp, kps_wg and sign_wg. It also
 * holds the JS API name for exit interception and the key and type names for resource parameters.
 * Code that matches these exact strings must change together with them.
 */
package com.uc.miniprogram.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ConstDef {

    public static final String TYPE_SHARE_TXT = "txt";
    public static final String TYPE_SHARE_IMAGE_URL = "img";
    public static final String TYPE_SHARE_DEFAULT_SCENE = "gameCurrent";

    public final static String TYPE_EXIT_MENU = "menu";
    public final static String TYPE_EXIT_BACK_PRESS = "backPress";

    public static final String PARAM_VCODE_KEY = "vcode";
    public static final String PARAM_TIMESTAMP_KEY = "timestamp";
    public static final String PARAM_KPS_KEY = "kps_wg";
    public static final String PARAM_SIGN_KEY = "sign_wg";
    public final static String API_EXIT_INTECEPT = "uc.onInterceptExit";

    public static final String RES_PARAMS_STR_KEY = "ucParamStr";
    public static final String RES_PARAMS_STYPE_LINK = "link";
    public static final String RES_PARAMS_STYPE_UPASSWORD = "uPassword";

    static {
        ReportUtil.addClassCallTime(1049055590);
    }
}
