/*
 * Shared string constants: request parameter keys for signing, the exit-intercept API name and its
 * exit types, share modes and resource parameter types.
 */
package com.uc.minigame.util;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ConstDef {

    /**
     * These values are exact wire strings, so changing one changes what callers send or match
     * against.
     */
    public static final String PARAM_SIGN_KEY = "sign_wg";
    public static final String PARAM_VCODE_KEY = "vcode";
    public static final String PARAM_KPS_KEY = "kps_wg";
    public static final String PARAM_TIMESTAMP_KEY = "timestamp";

    /**
     * 拦截退出的接口名
     */
    public static final String API_EXIT_INTECEPT = "uc.onInterceptExit";
    /**
     * 通过返回键退出
     */
    public static final String TYPE_EXIT_BACK_PRESS = "backPress";
    /**
     * 通过菜单退出
     */
    public static final String TYPE_EXIT_MENU = "menu";

    //字符串参数的key
    public static final String RES_PARAMS_STR_KEY = "ucParamStr";

    /**
     * 默认分享场景
     */
    public static final String TYPE_SHARE_DEFAULT_SCENE = "gameCurrent";
    /**
     * 纯文字分享模式
     */
    public static final String TYPE_SHARE_TXT = "txt";
    /**
     * 图片分享模式
     */
    public static final String TYPE_SHARE_IMAGE_URL = "img";

    /**
     * 表示跳转外链
     * */
    public static final String RES_PARAMS_STYPE_LINK = "link";

    /**
     * 表示u密类型
     * */
    public static final String RES_PARAMS_STYPE_UPASSWORD = "uPassword";

    static {
        ReportUtil.addClassCallTime(380669361);
    }
}
