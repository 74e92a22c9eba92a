/*
 * Defines metric keys for timing and success reports of the executor and script steps. The
 * existing comments group them into MNN, Python and whole-process keys.
 */
package com.alrivik.feature.study.main.mnndebug;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WalleStat {

    // 相关MNN的
    public static final String KEY_WALLE_EXECUTOR_CREATE_COST_TIME = "walle_excutor_create_time";
    public static final String KEY_GET_EXECUTOR_COST_TIME = "walle_get_executor_time";
    public static final String KEY_PYTHON_EXE_TIME = "walle_python_tm";

    // 相关Python
    public static final String KEY_PYTHON_COST_TIME = "python_process_cost";

    // 全流程
    public static final String KEY_WALLE_PROCESS_COST = "walle_process_cost";
    /**
     * The whole-process group has one cost key and this one success key.
     */
    public static final String KEY_WALLE_PROCESS_SUCCESS = "walle_process_success";

    static {
        ReportUtil.addClassCallTime(1913240753);
    }
}
