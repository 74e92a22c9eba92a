/*
 * Reports navigation bubble exposures and clicks to the statistics agent. Both methods build the
 * same parameter map from the widget: the bubble id, the jump link, the content text, and the
 * widget's own title and URL. They differ only in the event constant and the StatAgent call they
 * use. The two events are created once as static constants that share one page name and SPM
 * prefix.
 */
package com.alrivik.feature.navigation.util;

import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.navigation.view.WidgetInfo;

import java.util.HashMap;

/**
 * 导航气泡统计辅助类
 * 
 * 提供导航气泡业务相关的统计埋点能力：
 * 1. 气泡展示统计 - 记录气泡展示事件
 * 2. 气泡点击统计 - 记录气泡点击事件
 * 
 */
public class NavigationBubbleStatHelper {

    /** 导航栏目页面名称 */
    public static final String UT_PAGE_NAME = "Page_home_default";

    /** 导航栏目页面SPM */
    public static final String UT_PAGE_SPM = "navi_news";

    /** 长字气泡类型标识 */
    private static final String LONG_TYPE = "long";

    /** 气泡展示统计事件 */
    private static final UtControlEvent DISPLAY_EVENT = UtControlEvent.create(
            UT_PAGE_NAME, UT_PAGE_SPM + "_display",
            Spm.build(UT_PAGE_SPM, "bubble", "display"), "navigation");

    /** 气泡点击统计事件 */
    private static final UtControlEvent CLICK_EVENT = UtControlEvent.create(
            UT_PAGE_NAME, UT_PAGE_SPM + "_click",
            Spm.build(UT_PAGE_SPM, "bubble", "click"), "navigation");

    /**
     * 记录气泡展示统计
     *
     * @param widget 导航数据
     * @param type 气泡类型，"long" 为长字气泡
     */
    public static void logBubbleDisplay(WidgetInfo widget, String type) {
        if (widget == null) {
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        // 根据类型设置MID
        if (LONG_TYPE.equals(type)) {
            args.put("navi_bubble_mid",
                    widget.getBubbleInfo("bubble_mid"));
        } else {
            args.put("navi_bubble_mid",
                    widget.getExtendInfo(NavigationConst.BUNDLE_KEY_LOTTIE_MID));
        }

        // Whatever the widget returns for a missing field is sent unchanged.
        args.put("final_url",
                widget.getBubbleInfo("bubble_jump_link"));
        args.put("long_content",
                widget.getBubbleInfo("bubble_content_text"));
        args.put("original_title", widget.getTitle());
        args.put("original_url", widget.getUrl());
        args.put("type", type);

        // This is sent as an exposure event, while logBubbleClick sends the same arguments as a
        // click.
        StatAgent.exposure(DISPLAY_EVENT, args);
    }

    /**
     * 记录气泡点击统计
     *
     * @param widget 导航数据
     * @param type 气泡类型，"long" 为长字气泡
     */
    public static void logBubbleClick(WidgetInfo widget, String type) {
        if (widget == null) {
            return;
        }
        HashMap<String, String> args = new HashMap<>();
        // 根据类型设置MID
        if (LONG_TYPE.equals(type)) {
            args.put("navi_bubble_mid",
                    widget.getBubbleInfo("bubble_mid"));
        } else {
            args.put("navi_bubble_mid",
                    widget.getExtendInfo(NavigationConst.BUNDLE_KEY_LOTTIE_MID));
        }

        args.put("final_url",
                widget.getBubbleInfo("bubble_jump_link"));
        args.put("long_content",
                widget.getBubbleInfo("bubble_content_text"));
        args.put("original_title", widget.getTitle());
        args.put("original_url", widget.getUrl());
        args.put("type", type);

        // Only this call and its event differ from the display path.
        StatAgent.click(CLICK_EVENT, args);
    }
}
