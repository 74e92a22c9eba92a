/*
 * Holds default config strings for the audio track feature: an entry switch whose default equals
 * the enabled value "1", and a semicolon-separated list of default error names.
 */
package com.alrivik.feature.video.audiotrack;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AudioTrackConstant {

    static {
        ReportUtil.addClassCallTime(1845969235);
    }

    public static class Cms {

        static {
            ReportUtil.addClassCallTime(1354767039);
        }

        //功能开关
        //0：不开启
        //1：默认全部开启
        public static final String SHOW_ENTRY_ENABLE = "1";
        public static final String DEFAULT_SHOW_ENTRY_SWITCH = SHOW_ENTRY_ENABLE;

        // 默认错误码列表
        public static final String DEFAULT_ERROR_NAME_LIST = "unknown;und";

    }
}
