/*
 * Abstract subclass of AbsAdView that only forwards the context and slot id, so initAdView still
 * runs during construction.
 */
package com.uc.minigame.ad.views;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class CommonAdView<V extends ViewGroup> extends AbsAdView {

    static {
        ReportUtil.addClassCallTime(106835240);
    }

    public CommonAdView(Context context, String adSlotId) {
        super(context, adSlotId);
    }


}
