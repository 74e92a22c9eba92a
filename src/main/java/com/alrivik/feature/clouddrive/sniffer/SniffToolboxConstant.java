/*
 * Shared string keys for the sniff toolbox, such as entry points, tip and ball elements, and
 * plugin and read-all flags. The only code is a static block that reports class loading to
 * ReportUtil.
 */
package com.alrivik.feature.clouddrive.sniffer;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SniffToolboxConstant {
    public static final String SNIFF = "sniff";
    public static final String TOOLKIT = "toolkit";
    public static final String WEB_TOOLBAR = "web_toolbar";
    public static final String SNIFFER_TIPS = "tips";
    public static final String SNIFFER_BALL = "ball";
    public static final String SNIFF_TOOLBOX_OPEN_PLUGIN = "sniff_toolbox_open_plugin";
    public static final String SNIFF_TOOLBOX_READ_ALL = "sniff_toolbox_read_all";
    public static final String STUCK_TIPS = "stuck_tips";
    public static final String SNIFF_TOOLBOX_SNIFF_ICON = "sniff_toolbox_sniff_icon";

    static {
        ReportUtil.addClassCallTime(986120634);
    }
}
