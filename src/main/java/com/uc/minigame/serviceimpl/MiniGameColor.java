/*
 * Supplies the default panel and text colors as opaque ARGB ints, parsing a fixed #AARRGGBB string
 * on each call. The grays run from #333333 (darkest) through #555555 and #999999 to the near-white
 * #F6F6F6 background.
 */
package com.uc.minigame.serviceimpl;

import android.graphics.Color;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.base.service.IMiniGameColor;

public class MiniGameColor implements IMiniGameColor {
    static {
        ReportUtil.addClassCallTime(544616627);
        ReportUtil.addClassCallTime(987903517);
    }

    @Override
    public int getPanelBackground() {
        return Color.parseColor("#FFFFFFFF");
    }

    @Override
    public int getDefaultGray() {
        return Color.parseColor("#FF333333");
    }

    @Override
    public int getDefaultGray80() {
        return Color.parseColor("#FF555555");
    }

    @Override
    public int getDefaultGray50() {
        return Color.parseColor("#FF999999");
    }

    @Override
    public int getDefaultBackgroundGray() {
        return Color.parseColor("#FFF6F6F6");
    }

}
