/*
 * Two int default values as inlined constants; the static block reports the class once on
 * initialization.
 */
package com.alrivik.model.setting;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SettingDefaultValue {

    public static final int CRASH_RECOVERY_DEFAULT_TYPE = 1;

    public static final int AI_PRELOAD_TYPE =1;

    static {
        ReportUtil.addClassCallTime(1760023819);
    }
}
