/*
 * Integer codes for ad actions and ad types, used in GameAdEventData and IAdCallback, plus SDK
 * name strings. Action codes and type codes overlap, so a value's meaning depends on the field
 * that holds it: 4 is ERROR as an action and FULLSCREEN_VIDEO as a type.
 */
package com.uc.minigame.ad;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AdStat {
    // adAction
    public static final int REQUEST = 0;
    public static final int SHOWN = 1;
    public static final int CLICK = 2;
    public static final int CLOSE = 3;
    public static final int ERROR = 4;
    public static final String HUICHUAN = "hc";

    public static final int FULLSCREEN_VIDEO = 4;

    public static final int BANNER = 2;

    public static final int REWARD_VIDEO = 1;

    public static final int INTERSTITIAL = 5;

    public static final int NATIVE_BANNER = 3;

    public static final int SPLASH = 6;

    static {
        ReportUtil.addClassCallTime(225861787);
    }

    public interface MiniGameUTDef {
        String SDK_NAME_NOAH = "noah";
    }

}
