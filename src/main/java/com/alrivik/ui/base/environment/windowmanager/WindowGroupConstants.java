/*
 * Holds the window group keys "all" and "camera" as string constants, and calls
 * ReportUtil.addClassCallTime when the class loads.
 */
package com.alrivik.ui.base.environment.windowmanager;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WindowGroupConstants {
    public static final String WINDOW_GROUP_ALL = "all";
    public static final String WINDOW_GROUP_CAMERA = "camera";

    static {
        ReportUtil.addClassCallTime(803857963);
    }
}
