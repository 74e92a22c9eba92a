package com.alrivik.feature.homepage;

import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;

/**
 * The home page's statistics events (page Page_home_default, spm-b 8937521): here the doodle's.
 */
public class HomePageStatDef {
    public static final String UT_PAGE_NAME = "Page_home_default";
    public static final String UT_PAGE_SPM = "8937521";

    public static final UtControlEvent DOODLE_DISPLAY = doodle("doodle_display", "display");
    public static final UtControlEvent DOODLE_CLICK = doodle("doodle_click", "click");
    public static final UtControlEvent DOODLE_CLOSE_LONGPRESS = doodle("doodle_close_longpress", "close_longpress");
    public static final UtControlEvent DOODLE_CLOSE_BY_CLICK_SETTING = doodle("doodle_close_setting", "close_setting");
    public static final UtControlEvent LONG_CLICK_DOODLE_DISPLAY = doodle("doodle_longclick_display", "longclick_display");
    public static final UtControlEvent LONG_CLICK_DOODLE_CLICK = doodle("doodle_longclick_click", "longclick_click");
    public static final UtControlEvent CUSTOMIZE_DOODLE_DISPLAY = doodle("doodle_customize_display", "customize_display");
    public static final UtControlEvent CUSTOMIZE_DOODLE_CLICK = doodle("doodle_customize_click", "customize_click");
    public static final UtControlEvent CLICK_DEFAULT_DOODLE_CLICK = doodle("doodle_default_click", "default_click");

    private static UtControlEvent doodle(String arg1, String spmD) {
        return UtControlEvent.create(UT_PAGE_NAME, arg1, Spm.create(UT_PAGE_SPM, "doodle", spmD), "doodle");
    }
}
