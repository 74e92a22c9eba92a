/*
 * Gathers the string keys that name entries in web-view wrapper parameters, such as the reader,
 * the preload and sync flags, a JS callback id, listeners and a background color. Apart from these
 * constants, the class only registers with ReportUtil when it loads.
 */
package com.alrivik.feature.compass.adapter;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WebViewWrapperParamsKeys {
    public static final String KEY_COMPASS_READER = "compassReader";
    public static final String KEY_IS_PRELOAD = "isPreload";
    public static final String KEY_JS_CALLBACK_ID = "jsCallbackID";
    public static final String KEY_IS_CAN_USE_SGI_PLUGIN = "isCanUseSGIPlugin";
    /**
     * Unlike its neighbours, this key's value does not repeat the constant's name.
     */
    public static final String KEY_PLUGIN_CONFIG = "config";
    public static final String KEY_QW_CONTAINER_PROVIDER = "qwContainerProvider";
    public static final String KEY_USE_BACKUP_RENDER = "useBackupRender";
    public static final String KEY_ON_WEBVIEW_CREATED_LISTENER = "onWebViewCreatedListener";
    public static final String KEY_IS_FORCE_USER_SELECT = "isForceUserSelect";
    public static final String KEY_TITLE_CHANGE_LISTENER = "titleChangeListener";
    public static final String KEY_SYNC = "sync";
    public static final String KEY_BACKGROUND_COLOR = "backgroundColor";

    static {
        ReportUtil.addClassCallTime(793211910);
    }
}
