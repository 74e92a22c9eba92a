/*
 * Gradient background for an ID photo. It sets mType to 1 and keeps two colours, each passed
 * through the inherited convertColor. The no-argument constructor uses 0 for both colours.
 */
package com.bririlin.quaramera.biz.idphoto;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class IDPhotoGradientDrawable extends IDPhotoDrawable {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1343780099);
    }

    public IDPhotoGradientDrawable() {
        this(0, 0);
    }

    public IDPhotoGradientDrawable(int color1, int color2) {
        super();
        mType = 1;
        mColor1 = convertColor(color1);
        mColor2 = convertColor(color2);
    }

    /**
     * Leaves both colours unchanged, so a gradient changes colour only through setGradientColors
     * or the constructor.
     */
    @Override
    public void setColor(int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, color});
        }
        // not support now
    }

    public void setGradientColors(int color1, int color2) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, color1, color2});
            return;
        }
        mColor1 = convertColor(color1);
        mColor2 = convertColor(color2);
    }

}
