/*
 * Collects the splash-ad load and show strings of an ANR into a map under two fixed keys. The map
 * is built locally and never passed on. A surgeon set in $surgeonFlag can take over the whole
 * call.
 */
package com.aliyun.tongyi.kit.anr;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.util.HashMap;

public class ANRCanaryUTStat {
    // 热修复分发入口
    private static transient ISurgeon $surgeonFlag;

    /**
     * ANR事件上报的事件名
     */
    private static final String ANR_CANARY_EVENT = "anr_canary_event_catch";

    /**
     * ANR事件上报preloadAdInfo的参数名
     */
    private static final String ANR_CANARY_KEY_SPLASH_AD_LOAD = "anr_canary_key_splash_ad_load";
    /**
     * ANR事件上报showAdInfo的参数名
     */
    private static final String ANR_CANARY_KEY_SPLASH_AD_SHOW = "anr_canary_key_splash_ad_show";

    /**
     * anr捕捉上报ut, 当前只组装参数, 不做上报
     *
     * @param preloadAdInfo
     * @param showAdInfo
     */
    public static void anrCanaryStat(String preloadAdInfo, String showAdInfo) {
        ISurgeon surgeon = $surgeonFlag;
        // When InstrumentAPI.support accepts the surgeon for this id, both strings go to
        // surgeon$dispatch and the method returns before the map is built.
        if (InstrumentAPI.support(surgeon, "1089553627")) {
            surgeon.surgeon$dispatch("1089553627", new Object[]{preloadAdInfo, showAdInfo});
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("anr_canary_key_splash_ad_load", preloadAdInfo);
        params.put("anr_canary_key_splash_ad_show", showAdInfo);
    }
}
