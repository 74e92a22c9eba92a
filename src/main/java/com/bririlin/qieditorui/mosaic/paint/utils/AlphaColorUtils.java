/*
 * Builds ARGB ints by placing an alpha byte over the low 24 RGB bits of a color. getColorWithAlpha
 * scales a 0 to 1 fraction and hands the result to composeArgb.
 */
package com.bririlin.qieditorui.mosaic.paint.utils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AlphaColorUtils {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(263157463);
    }

    /**
     * @param alpha [0, 1f]
     * @param color 颜色的 ARGB 低 24 位
     */
    public static int getColorWithAlpha(float alpha, int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{alpha, color});
        }
        // The cast truncates: 0.5 gives 127 (0x7F), so 0xFF112233 becomes 0x7F112233. Nothing is
        // clamped.
        int a = (int) (255 * alpha);
        return composeArgb(a, color);
    }

    public static int composeArgb(int a, int argb) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{a, argb});
        }
        // Only the low 8 bits of a survive the shift, and the color's own alpha byte is discarded.
        return (a << 24) | (argb & 0x00FFFFFF);
    }
}
