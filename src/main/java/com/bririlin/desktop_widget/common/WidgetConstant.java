/*
 * Holds shared string keys, intent actions, message ids, result codes and a refresh interval as
 * compile-time constants for the desktop widget code; the class keeps no state, and its static
 * block only reports its loading through ReportUtil.addClassCallTime.
 */
package com.bririlin.desktop_widget.common;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WidgetConstant {
    /**
     * Same string as SP_WIDGET_DATA, so the two names address one key wherever both are used.
     */
    public static final String KEY_WIDGET_DATA = "widget_data";
    /**
     * Same value as KEY_BUSINESS.
     */
    public static final String PARAMS_DESKTOP_WIDGET_BUSINESS = "business";
    public static final String PARAMS_DESKTOP_WIDGET_TYPE_ID = "type_id";
    public static final String PARAMS_DESKTOP_WIDGET_PARAMS = "is_desktop_widget";

    /**
     * Action matched by the IntentFilter that WidgetSDK.registerReceiver2 registers.
     */
    public static final String ADD_DESK_WIDGET_ACTION = "com.bririlin.desk.widget.action";

    public static final String ADD_DESK_WIDGET_PERMISSION = "com.bririlin.desktop.permissions.CMD";

    public static final String DESK_WIDGET_CMD_ADD = "quark.desk.widget.cmd.add";

    public static final String DESK_WIDGET_CMD_KEY = "quark.desk.widget.cmd.key";
    public static final String DESK_WIDGET_TYPE_ID_KEY = "quark.desk.widget.typeId.key";

    public static final String KEY_BRAND = "brand";

    public static final String VALUE_FROM_DESKTOP_WIDGET = "1";

    public static final String LOG_TAG = "QuarkDeskTopWidget";

    /**
     * 直接请求服务器数据更新Widget
     */
    public static final int ID_REQUEST_SERVER_DATA = 1;
    /**
     * 从sharePreference同步最新数据后，更新Widget
     */
    public static final int ID_SYNC_MAIN_PROCESS_DATA = 2;
    /**
     * Third message id after ID_REQUEST_SERVER_DATA and ID_SYNC_MAIN_PROCESS_DATA; the values 1, 2
     * and 3 are distinct.
     */
    public static final int ID_SEND_EMPTY_MESSAGE = 3;

    public static final String SP_WIDGET_TYPE_ID_TIME = "widget_type_id_time";
    public static final String SP_RED_SPOT_CURRENT_VER = "sp_red_spot_current_ver";
    public static final String SP_RED_SPOT_CLICKED_VER = "sp_red_spot_clicked_ver";

    /**
     * Result codes for IWidgetCallback.onResult, whose result parameter doc links to this class;
     * the seven values 1 to 7 are all distinct.
     */
    public static final int SUCCESS = 1;
    public static final int BELOW_ANDROID_O = 2;
    public static final int ALREADY = 3;
    public static final int VIDEO_GUIDE = 4;
    public static final int MI_NO_PERMISSION = 5;
    public static final int SYSTEM_API_SUCCESS = 6;
    public static final int SYSTEM_API_FAILURE = 7;
    /**
     * 常规刷新间隔时间
     */
    public static final long COMMON_NEXT_REFRESH_INTERVAL = 0;
    public static final String SP_WIDGET_CHANNEL = "widget_channel";
    public static final String CHANNEL_GUIDE = "guide";
    public static final String CHANNEL_DESKTOP = "desktop";
    public static final String SP_WIDGET_TYPE_ID = "widget_type_id";
    public static final String KEY_ID = "id";
    public static final String KEY_BUSINESS = "business";
    public static final String SP_WIDGET_ID = "widget_id";
    public static final String SP_WIDGET_RECEIVER = "widget_receiver";
    /**
     * Ends in an underscore, unlike SP_WIDGET_TYPE_ID, so the two are different keys.
     */
    public static final String SP_WIDGET_TYPE_KEY = "widget_type_id_";
    public static final String ACTION_ADD_TYPE = "addType";
    public static final String ACTION_WIDGET_PREVIEW_DRAWABLE_ID = "previewDrawableId";
    public static final String ACTION_WIDGET_CHANNEL = "channel";
    public static final String ACTION_WIDGET_TYPE_ID = "typeId";
    public static final String SP_WIDGET_DATA = "widget_data";
    public static final String WIDGET_RECEIVER_ACTION = "com.bririlin.widget_receiver_action";
    public static final String SP_WIDGET_STAT_UT_ERROR_DATA = "app_widget_stat_ut_error_data";
    public static final String SP_WIDGET_U_LOG_DATA = "app_widget_u_log_data";
    public static final String KEY_TARGET_WIDGET_TYPE_ID = "target_widget_id";





    static {
        ReportUtil.addClassCallTime(2074915369);
    }
}
