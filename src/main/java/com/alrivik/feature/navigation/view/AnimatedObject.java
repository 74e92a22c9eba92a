/*
 * Mutable holder for one animated element's scale, alpha and x/y translation, starting at no
 * scaling, full opacity 255 and no offset. The string constants SCALE, ALPHA, TRAN_X and TRAN_Y
 * match the names of those four fields. Every getter and setter first offers the call to the
 * static surgeon hook and returns early when the hook supports it.
 */
package com.alrivik.feature.navigation.view;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AnimatedObject {
    private static transient ISurgeon $surgeonFlag;
    public final static String SCALE = "scale";
    public final static String ALPHA = "alpha";
    public final static String TRAN_X = "tranX";
    public final static String TRAN_Y = "tranY";
    /**
     * Scale factor, where 1.0 means original size.
     */
    private float scale = 1.0f;
    /**
     * Opacity on a 0 to 255 scale, starting fully opaque.
     */
    private int alpha = 255;
    /**
     * Translations are whole ints, unlike the float scale.
     */
    private int tranX = 0;
    private int tranY = 0;

    static {
        ReportUtil.addClassCallTime(2072354472);
    }

    public int getAlpha() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return alpha;
    }

    public float getScale() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Float) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return scale;
    }

    public int getTranX() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return tranX;
    }

    public int getTranY() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Integer) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return tranY;
    }

    public void setAlpha(int alpha) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, alpha});
            return;
        }
        // Stored as given, with no range check, so values outside 0 to 255 pass through unchanged.
        this.alpha = alpha;
    }

    public void setScale(float scale) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, scale});
            return;
        }
        // No bound check, so zero or negative scale is stored as is.
        this.scale = scale;
    }

    public void setTranX(int tranX) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, tranX});
            return;
        }
        this.tranX = tranX;
    }

    public void setTranY(int tranY) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, tranY});
            return;
        }
        this.tranY = tranY;
    }
}
