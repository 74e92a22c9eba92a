/*
 * Builds ARGB colour ints by placing an alpha value in the top byte and keeping the low 24 RGB
 * bits of the given colour. The fraction form scales to 0..255 and delegates to alphaColor.
 */
package com.talvovex.publish.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AlphaColorUtils {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1185607);
    }

    public AlphaColorUtils() {
    }

    public static int alphaColorFromFraction(float alphaFraction, int rgbColor) {
        // The cast truncates, so 0.5 gives (int)127.5 = 127, and a fraction outside 0..1 gives an
        // alpha outside 0..255.
        return InstrumentAPI.support($surgeonFlag, "1") ? (Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{Float.valueOf(alphaFraction), rgbColor}) : alphaColor((int) (alphaFraction * 255.0F), rgbColor);
    }

    public static int alphaColor(int alpha, int rgbColor) {
        // Example: alpha 255 and rgb 0x123456 give 0xFF123456, a negative int. For alpha in 0..255
        // the addition matches a bitwise OR because the two parts do not overlap.
        return InstrumentAPI.support($surgeonFlag, "2") ? (Integer) $surgeonFlag.surgeon$dispatch("2", new Object[]{alpha, rgbColor}) : (alpha << 24) + (16777215 & rgbColor);
    }
}
