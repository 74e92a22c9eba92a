/*
 * Shared constants for developer-settings items: integer codes for item kinds (0 parent, 1
 * clickable child, 2 string child), plus enums controlling who may see and who may edit an item.
 */
package com.alrivik.feature.setting.developer.def;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DeveloperConst {
    public static final int CONFIG_TYPE_CHILD_CLICKABLE_ITEM = 1;
    public static final int CONFIG_TYPE_CHILD_STRING_ITEM = 2;
    public static final int CONFIG_TYPE_PARENT_ITEM = 0;

    static {
        ReportUtil.addClassCallTime(1055254965);
    }

    public enum EditLevel {
        CAN_WRITE_ALL,
        CAN_WRITE_DEBUG_ONLY,
        /**
         * Given to read-only rows such as the MIUI version display, whose setter ignores input.
         */
        CAN_NOT_WRITE_ALL
    }

    public enum VisualLevel {
        VISUAL_LEVEL_ALL,
        VISUAL_LEVEL_DEBUG_ONLY
    }
}
