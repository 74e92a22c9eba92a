/*
 * Declares the splash-ad handler contract: a subclass shows a splash ad using a context, a
 * container getter and a listener for splash events.
 */
package com.uc.miniprogram.ad;

import android.content.Context;

import com.aliwx.android.ad.listener.AdSplashListener;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uapp.adversdk.export.IContainerGetter;

/**
 * 开屏广告处理器
 */
public abstract class AbstractSplashAd {
    static {
        ReportUtil.addClassCallTime(1933996013);
    }

    public abstract void show(Context context, IContainerGetter containerGetter, AdSplashListener listener);
}
