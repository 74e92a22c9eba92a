/*
 * String values for sniff tip styles, the result-list style switch, tool visibility and popup
 * banner backgrounds. They are kept as text because the flags are compared as strings, not parsed.
 */
package com.alrivik.feature.clouddrive.sniffer;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SniffToolboxHelper {
    /**
     * Numbered tip styles "0" to "2", separate from the named styles "normal", "arrow" and
     * "arrow_none" below.
     */
    public static final String SNIFF_TIP_STYLE_ZERO = "0";
    public static final String SNIFF_TIP_STYLE_ONE = "1";
    public static final String SNIFF_TIP_STYLE_TWO = "2";
    // 表示嗅探结果新样式是否开启
    public static final String SNIFF_SRC_LIST_STYLE_ONE = "true";

    /**
     * Compared as the text "true", not as a parsed boolean.
     */
    public static final String SNIFF_SHOW_TOOL_ENABLE = "true";

    // 弹窗banner 蓝色样式
    public static final String POPUP_BANNER_STYLE_BLUE="blue_bg";
    // 弹窗banner 图片样式
    public static final String POPUP_BANNER_STYLE_IMAGE="image_bg";
    // 弹窗banner 白色样式
    public static final String POPUP_BANNER_STYLE_WHITE="white_bg";
    /**
     * Used when none of the blue, image or white banner styles applies.
     */
    public static final String POPUP_BANNER_STYLE_DEFAULT="default";


    public static final String SNIFF_TIP_STYLE_DEFAULT = "normal";
    public static final String SNIFF_TIP_STYLE_ARROW = "arrow";
    public static final String SNIFF_TIP_STYLE_NO_ARROW = "arrow_none";

    static {
        ReportUtil.addClassCallTime(226025964);
    }
}
