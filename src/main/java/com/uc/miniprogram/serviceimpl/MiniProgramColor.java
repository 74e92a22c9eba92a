/*
 * Provides the default palette as packed ARGB ints by parsing fixed #AARRGGBB strings through
 * Color.parseColor on each call. Every value here has alpha FF, so all colors are fully opaque.
 */
package com.uc.miniprogram.serviceimpl;

import android.graphics.Color;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.base.service.IMiniProgramColor;

public class MiniProgramColor implements IMiniProgramColor {

    static {
        ReportUtil.addClassCallTime(472172043);
        ReportUtil.addClassCallTime(1904980962);
    }

    @Override
    public int getDefaultBackgroundGray() {
        return Color.parseColor("#FFF6F6F6");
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
    public int getPanelBackground() {
        // Opaque white.
        return Color.parseColor("#FFFFFFFF");
    }

}
