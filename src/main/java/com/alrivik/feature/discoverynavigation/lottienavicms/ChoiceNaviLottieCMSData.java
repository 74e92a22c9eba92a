/*
 * Adds a "scene" integer, read from the JSON key "scene" and defaulting to 0, to the inherited
 * lottie CMS config; the model compares it with whether shortcut navigation exists to decide if
 * the animation shows.
 */
package com.alrivik.feature.discoverynavigation.lottienavicms;

import com.alibaba.fastjson.annotation.JSONField;
import com.alrivik.feature.navigation.navilottie.NaviLottieCMSData;

public class ChoiceNaviLottieCMSData extends NaviLottieCMSData {

    /** 场景 0：有快捷方式导航时动效可用（默认） */
    public static final int SCENE_NO_SHORTCUT = 0;
    /** 场景 1：无快捷方式导航时动效可用 */
    public static final int SCENE_HAS_SHORTCUT = 1;
    /** 场景 2：动效始终可用 */
    public static final int SCENE_ALWAYS = 2;

    /**
     * 生效场景。
     * <ul>
     *   <li>0：有快捷方式导航时可用（默认）</li>
     *   <li>1：无快捷方式导航时可用</li>
     *   <li>其它：始终可用</li>
     * </ul>
     */
    @JSONField(name = "scene")
    public int scene = SCENE_NO_SHORTCUT;
}
