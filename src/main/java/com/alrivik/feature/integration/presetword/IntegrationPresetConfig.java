/*
 * Holds a log tag and three fixed key strings used by the integration preset-word code, plus enums
 * for preset word kinds, their Lottie kinds, and user actions.
 */
package com.alrivik.feature.integration.presetword;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class IntegrationPresetConfig {

    public static final String TAG = "IntegrationTask";

    public static final String SP_INTEGRATION_FILE_NAME = "839741E580CC4DA1";
    public static final String SP_LAST_SHOW_PRESET_WORD_TASK = "6EFDB7A6DA38215B";
    public static final String SP_HAD_SHOW_PRESET_WORD_TASK = "BCEE3DB532339FCE";

    static {
        ReportUtil.addClassCallTime(987019263);
    }

    public enum PresetWordType {
        NORMAL, AI, FESTIVAL
    }

    public enum PresetWordLottieType {
        NORMAL, AI, FESTIVAL
    }

    public enum PresetWordActionType {
        /**
         * Each action carries a string code from "0" (EXPOSE) to "3" (LOTTIE_END), read from the
         * public code field rather than ordinal(), so reordering the constants does not change the
         * codes.
         */
        EXPOSE("0"), CLICK("1"), DELETE("2"), LOTTIE_END("3");

        public final String code;

        PresetWordActionType(String code) {
            this.code = code;
        }
    }

}
