/*
 * Holds string identifiers for capture samples: two resource codes, one for VQA and one common,
 * and three storage keys for the last shown time, the last shown group id and a file cache.
 */
package com.alrivik.feature.study.home.tab.biz;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * Description: 拍摄样例
 */
public final class SampleDataManagerKt {

    @NotNull
    public static final String VQA_RES_CODE = "camera_sample_list_data";

    @NotNull
    public static final String COMMON_RES_CODE = "common_camera_sample_list_data";

    @NotNull
    public static final String KEY_LAST_SHOW_SAMPLE_TIME = "camera_last_show_sample_time";

    @NotNull
    public static final String KEY_LAST_SHOW_SAMPLE_GROUP_ID = "camera_last_show_sample_group_id";

    @NotNull
    public static final String KEY_SAMPLE_CACHE = "camera_sample_file_cache";

    static {
        // Registers the class with the ReportUtil tracker on first load.
        ReportUtil.addClassCallTime(1877610142);
    }

}
