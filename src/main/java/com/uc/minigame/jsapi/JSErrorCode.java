/*
 * Integer error codes passed as errCode in JS callbacks: 0 means success, small numbers are
 * general failures, and six-digit codes are grouped by their first digit.
 */
package com.uc.minigame.jsapi;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @description: js回调常规错误码
 */
public class JSErrorCode {
    /**
     * Only 0 means success; WebPanelManager answers unknown panel ids with INVALID_PARAM (3).
     */
    public static final int OK = 0;
    public static final int ACCESS_DENY = 1;
    public static final int INVALID_METHOD = 2;
    public static final int INVALID_PARAM = 3;
    public static final int UNKNOWN_ERROR = 4;
    public static final int HTTP_ERROR = 5;
    public static final int DATA_ERROR = 6;

    //1XXXXX　广告相关
    public static final int LOAD_REWARD_AD_ERROR = 100000;
    public static final int PLAY_REWARD_VIDEO_ERROR = 100001;
    public static final int LOAD_BANNER_AD_ERROR = 100002;
    public static final int LOAD_INTERSTITIAL_AD_ERROR = 100003;

    //2XXXXX 插件
    public static final int AUTHORIZE_DENY = 200001;

    //3XXXXX 认证
    public static final int LOGIN_CANCEL = 300001;

    //4XXXXX
    public static final int ST_INVALID = 400002;

    static {
        ReportUtil.addClassCallTime(2132416067);
    }
}
