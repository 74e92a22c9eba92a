package com.uc.miniprogram.ad;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 激励视频广告处理器
 */
public abstract class AbstractRewardVideoAd {
    static {
        // AdManager creates one instance lazily and reuses it for both loadAd and show.
        ReportUtil.addClassCallTime(1361944308);
    }

    /**
     * 激励视频加载广告
     * @param data 激励视频相关的数据
     */
    public abstract void loadAd(String data);

    /**
     * 激励视频展示广告
     * @param data 激励视频相关的数据
     */
    public abstract void show(String data);
}
