/*
 * Holds string constants for the integrate card: the tab, type and show_guide keys, plus three
 * guide style names: web_deacon, tool_group and read_mode.
 */
package com.alrivik.feature.integration.integratecard;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class IntegrateCardConfig {
    public static final String TAB = "tab";
    public static final String TYPE = "type";
    public static final String SHOW_GUIDE = "show_guide";
    public static final String GUIDE_STYLE_BY_WEB_DEACON = "web_deacon";
    public static final String GUIDE_STYLE_BY_TOOL_GROUP = "tool_group";
    public static final String GUIDE_STYLE_BY_READ_MODE = "read_mode";

    static {
        ReportUtil.addClassCallTime(1687167064);
    }
}
