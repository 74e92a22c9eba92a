/*
 * Abstract contract for splash ads: show places an ad in the container that the getter supplies
 * and reports its progress to the splash listener.
 */
package com.uc.minigame.ad;

import android.content.Context;

import com.aliwx.android.ad.listener.AdSplashListener;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uapp.adversdk.export.IContainerGetter;

public abstract class AbstractSplashAd {

    static {
        ReportUtil.addClassCallTime(1934038132);
    }

    public abstract void show(Context context, IContainerGetter containerGetter, AdSplashListener listener);

}
