package com.aliyun.tongyi.setting;

import com.aliyun.tongyi.network.NetworkConst;

/**
 * Addresses of the settings APIs, on the mobile host that NetworkConst picks for the environment.
 */
public class SettingConst {
    /** The user's value of a settings group (such as the voice broadcast type). */
    public static final String URL_USER_TIBRE_AND_PLAY_VALUE = NetworkConst.BASE_MOBILE_URL + "/v3/getUserConf";
    /** The user's space page; it carries a query string, so callers append "&name=value". */
    public static final String MY_SPACE_URL = NetworkConst.BASE_H5_NEXT_URL + "/app/tongyi-fe/tongyi-hybrid-assets/space?inFullScreen=1";
}
