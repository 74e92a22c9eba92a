/*
 * Adds no behaviour to the base ad view beyond forwarding construction; it extends the raw base
 * type, so its own type parameter does not narrow mAdView.
 */
package com.uc.miniprogram.ad.views;

import android.content.Context;
import android.view.ViewGroup;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class CommonAdView<V extends ViewGroup> extends AbsAdView {
    static {
        ReportUtil.addClassCallTime(2029283412);
    }

    public CommonAdView(Context context, String slotId) {
        super(context, slotId);
    }
}
