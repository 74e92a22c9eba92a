/*
 * Window navigation settings with defaults "black" and "default", exposed as raw strings and as
 * two flags.
 */
package com.uc.miniprogram.model;

import androidx.annotation.Keep;

import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class MiniProgramWindowInfo {

    public String navigationBarTextStyle = "black";
    public String navigationStyle = "default";

    static {
        ReportUtil.addClassCallTime(1498160736);
    }

    public String getNavigationBarTextStyle() {
        return navigationBarTextStyle;
    }

    public String getNavigationStyle() {
        return navigationStyle;
    }

    /**
     * Only the exact string "custom" enables immersive mode; null or any other value gives false.
     */
    public boolean isImmersiveMode() {
        return "custom".equals(navigationStyle);
    }

    /**
     * Only exactly "white" counts as light status-bar text.
     */
    public boolean isStatusBarLightText() {
        return "white".equals(navigationBarTextStyle);
    }

    public void setNavigationBarTextStyle(String navigationBarTextStyle) {
        this.navigationBarTextStyle = navigationBarTextStyle;
    }

    public void setNavigationStyle(String navigationStyle) {
        this.navigationStyle = navigationStyle;
    }
}
