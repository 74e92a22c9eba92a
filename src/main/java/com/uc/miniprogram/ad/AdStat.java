/*
 * Holds two code sets that reuse the same numbers: ad actions (REQUEST, SHOWN, CLICK, CLOSE,
 * ERROR) and ad types (REWARD_VIDEO, BANNER and the rest), plus the hc SDK tag.
 */
package com.uc.miniprogram.ad;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AdStat {
    public static final int REQUEST = 0, SHOWN = 1, BANNER = 2, CLICK = 2, NATIVE_BANNER = 3, CLOSE = 3,
            REWARD_VIDEO = 1, FULLSCREEN_VIDEO = 4, ERROR = 4, INTERSTITIAL = 5, SPLASH = 6;

    public static final String HUICHUAN = "hc";

    static {
        ReportUtil.addClassCallTime(1104525323);
    }
}
