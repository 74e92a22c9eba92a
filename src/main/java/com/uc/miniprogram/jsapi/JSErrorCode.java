/*
 * Integer result codes for JS calls: small generic codes from 0 to 6, then six-digit codes for
 * authorization, login, session state and ad failures.
 */
package com.uc.miniprogram.jsapi;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class JSErrorCode {
    public static final int OK = 0;
    public static final int ACCESS_DENY = 1;
    public static final int INVALID_METHOD = 2;
    public static final int INVALID_PARAM = 3;
    public static final int UNKNOWN_ERROR = 4;
    public static final int HTTP_ERROR = 5;
    public static final int DATA_ERROR = 6;

    // 用户未授权
    public static final int AUTHORIZE_DENY = 200001;
    // 用户取消登录
    public static final int LOGIN_CANCEL = 300001;
    // 登录态失效
    public static final int ST_INVALID = 400002;

    // ======广告错误码======
    /**
     * 激励视频加载失败
     */
    public static final int LOAD_REWARD_AD_ERROR = 100000;
    /**
     * 激励视频播放失败
     */
    public static final int PLAY_REWARD_VIDEO_ERROR = 100001;
    /**
     * 横幅广告加载失败
     */
    public static final int LOAD_BANNER_AD_ERROR = 100002;
    /**
     * 插屏广告加载失败
     */
    public static final int LOAD_INTERSTITIAL_AD_ERROR = 100003;

    static {
        ReportUtil.addClassCallTime(1184534554);
    }
}
