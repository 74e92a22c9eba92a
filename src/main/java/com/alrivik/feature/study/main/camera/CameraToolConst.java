/*
 * Defines the string keys under which camera tool and mode settings are stored, with nested
 * integer codes for delay-capture and flash choices. Each class registers with the code-tracking
 * report utility from a static initializer when loaded.
 */
package com.alrivik.feature.study.main.camera;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CameraToolConst {

    public static final String KEY_TOOL_GRID = "key_tool_grid";

    public static final String KEY_TOOL_AUTO_ROTATE = "key_tool_auto_rotate";

    public static final String KEY_TOOL_LEVEL_METER = "key_tool_level_meter";

    public static final String KEY_TOOL_AUTO_CROP = "key_tool_auto_crop";

    public static final String KEY_TOOL_AUTO_SHOOT = "key_tool_auto_shoot";

    public static final String KEY_TOOL_FLASH = "key_tool_flash";

    /**
     * The stored key ends in "delay_cap", shorter than the constant name, so lookups must go
     * through this constant.
     */
    public static final String KEY_TOOL_DELAY_CAPTURE = "key_tool_delay_cap";

    public static final String KEY_CAMERA_SNAPSHOT_INFO = "key_camera_snapshot_info";

    public static final String KEY_INCOGNITO_MODE = "key_incognito_mode";

    public static final String KEY_LOCAL_MODE = "key_local_mode";

    public static final String KEY_LOCAL_MULTI_COMBINE = "key_local_multi_combine";

    public static final String KEY_TOOL_FLASH_STATE_BEFORE_TORCH_FLASH = "key_tool_flash_state_before_torch_flash";

    public static final String KEY_TOOL_SECOND_FOCUS = "key_tool_second_focus";

    static {
        ReportUtil.addClassCallTime(1322532956);
    }

    public static class DelayCaptureValue {
        /**
         * 3 and 6 equal the numbers in their names; 0 is the DELAY_CLOSE choice.
         */
        public static final int DELAY_CLOSE = 0;
        public static final int DELAY_3 = 3;
        public static final int DELAY_6 = 6;

        static {
            ReportUtil.addClassCallTime(1643683685);
        }
    }

    public static class FlashValue {
        /**
         * Flash codes start at 1, so 0 matches none of the four choices.
         */
        public static final int FLASH_AUTO = 1;
        public static final int FLASH_OPEN = 2;
        public static final int FLASH_CLOSE = 3;
        public static final int FLASH_TORCH = 4;

        static {
            ReportUtil.addClassCallTime(872866085);
        }
    }
}
