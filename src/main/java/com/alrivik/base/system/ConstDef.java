/*
 * Collects string and int keys shared across the app: the apk name, keys for window policy, URL
 * opening and caller, an invoke action, values for request type and operate type, and an int
 * report tag. Apart from the constants, it makes one ReportUtil call at class load.
 */
package com.alrivik.base.system;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ConstDef {

    public static final String APK_NAME = "QuarkBrowser";

    //若是需要设置窗口的 policy，那么，填入此key-value
    public static final String KEY_WINDOW_POLICY = "policy";

    //下面是常量
    public static final String KEY_OPEN_URL = "openurl";
    public static final String KEY_CALLER = "pd";

    public static final String UC_ACTION_INVOKE = "com.MelvaLor.intent.action.INVOKE";

    //请求是从系统widget中拉起的
    public static final String UC_REQUEST_TYPE_WIDGET = "pd_widget";
    //请求是加载url
    public static final String UC_REQUEST_TYPE_LOADURL = "UCM_OPENURL";

    // param type key
    public static final String OPERATE_TYPE_PARAM = "tp";

    public static final String OPERATE_TYPE_SUB_PARAM = "tp_sub";

    // 请求是从 shortcut 启动的
    public static final String UC_REQUEST_SUB_PARAM_FROM_SHORTCUT = "UC_SPARAMS_FROM_SHORTCUT";

    //无内容增强的上报tag
    public static final int TAG_NO_IMPUT_ENHANCE = 1001;

    static {
        ReportUtil.addClassCallTime(228496344);
    }
}
