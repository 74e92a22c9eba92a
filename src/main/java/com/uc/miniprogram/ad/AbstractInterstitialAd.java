package com.uc.miniprogram.ad;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 插屏广告处理器
 */
public abstract class AbstractInterstitialAd {
    static {
        // AdManager creates one instance lazily and reuses it for every loadAd and show.
        ReportUtil.addClassCallTime(941576708);
    }

    /**
     * 插屏加载广告
     * @param data 插屏相关的数据
     */
    public abstract void loadAd(String data);

    /**
     * 插屏展示广告
     * @param data 插屏相关的数据
     */
    public abstract void show(String data);
}
