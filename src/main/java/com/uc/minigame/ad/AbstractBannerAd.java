/*
 * Abstract contract for banner ads addressed by string IDs: createInstance returns an ID that
 * hide, show and destroy take, and pause and resume default to doing nothing.
 */
package com.uc.minigame.ad;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class AbstractBannerAd {

    static {
        ReportUtil.addClassCallTime(574340718);
    }

    public abstract String createInstance(String adId);

    public abstract void hide(String adId);

    public abstract void show(String adId);

    public abstract void destroy();

    public abstract void destroy(String adId);

    public void onResume() {
    }

    public void onPause() {
    }
}
