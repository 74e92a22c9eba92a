/*
 * Holds the string keys read from page parameters, covering size, colors, animation, anchor,
 * corner radius, shadow and the loading and error options. It also holds two animation enum values
 * and a default animation duration in milliseconds. The class only declares constants, and its
 * static block makes one reporting call when the class loads.
 */
package com.uc.compass.base;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CompassConstDef {
    public static final String PARAM_URL = "url";
    public static final String KEY_VIEW_ID = "viewId";
    public static final String PARAM_TYPE = "type";

    /**
     * 通用参数
     */
    public static final String PARAM_IS_APP = "isApp";

    public static final String PARAM_HEIGHT_FACTOR = "height";
    public static final String PARAM_BGCOLOR = "bgcolor";
    public static final String PARAM_CLOSE_OUTSIDE = "close_outside";
    public static final String PARAM_DURATION = "duration";

    public static final String PARAM_TRANSPARENT = "transparent";
    public static final String PARAM_IMMERSIVE = "immersive";
    /**
     * Deprecated spelling kept beside PARAM_IMMERSIVE; the two values differ, so a lookup under
     * one key never finds a value stored under the other.
     */
    @Deprecated public static final String PARAM_IMMESIVE = "immesive";
    public static final String PARAM_PAGE_BGCOLOR = "page_bgcolor";
    public static final String PARAM_CLOSE_SCROLL = "close_scroll";
    public static final String PARAM_ANIMATION_TYPE = "animation";
    // 动画 - 入场、翻页动画
    public static final String ENUM_ANIMATION_FADE = "fade";
    // 动画 - 无
    public static final String ENUM_ANIMATION_NONE = "none";
    public static final String PARAM_EXPAND_HEIGHT_FACTOR = "expand_height";

    // 动画时长
    public static final int ANIMATE_DURATION = 300;
    public static final String PARAM_ANCHOR = "anchor";
    // 圆角
    public static final String PARAM_RADIUS = "radius";
    // 开启阴影
    public static final String PARAM_SHADOW = "enable_shadow";

    public static final String PARAM_OPT_LOADING = "loading_view";
    public static final String PARAM_OPT_ERROR = "autorecovery";

    static {
        // Runs once, when the class is first initialized.
        ReportUtil.addClassCallTime(256191531);
    }
}
