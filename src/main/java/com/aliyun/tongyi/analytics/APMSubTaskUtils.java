/*
 * Holds names for APM sub-tasks and starts or ends a named sub-task in the APM sub-task manager,
 * but only while the user is logged in and sApmInit is true.
 */
package com.aliyun.tongyi.analytics;

import com.aliyun.tongyi.utils.AppEnvModeUtils;
import com.taobao.monitor.adapter.TBAPMAdapterSubTaskManager;

public class APMSubTaskUtils {

    public static final String INIT_JOB_HAVANA = "init-hanava";

    public static final String REQUEST_GET_USER_INFO = "re-getUserInfo";

    public static final String REQUEST_GET_RECOMMEND_LIST = "re-getRecList";

    /**
     * Volatile, so a change made on one thread is seen by start and end on others; while it is
     * false, both calls do nothing.
     */
    public static volatile boolean sApmInit = false;

    public static final String UI_MAIN_PREPARE_2_CONV = "ui-mainPre2Conv";
    public static final String UI_MAIN_CHAT_CREATE_2_RESUME = "ui-mainChatC2R";
    public static final String UI_Main_2_Conv = "ui-main2Conv";
    public static final String UI_APP_2_Main = "ui-app2Main";
    public static final String UI_MAIN_WINDOW_FOCUS = "ui-mainWinFocus";
    public static final String UI_CONV_WINDOW_FOCUS = "ui-convWinFocus";
    public static final String UI_CONV_ON_CREATE = "ui-convOnCreated";


    /**
     * The condition is checked on every call, so a start and its matching end are each forwarded
     * only if the condition holds at that moment.
     */
    public static void start(String name){
        if (AppEnvModeUtils.isLoginned() && sApmInit)
            TBAPMAdapterSubTaskManager.onStartTask(name);
    }

    public static void end(String name){
        if (AppEnvModeUtils.isLoginned() && sApmInit)
            TBAPMAdapterSubTaskManager.onEndTask(name);
    }
}
