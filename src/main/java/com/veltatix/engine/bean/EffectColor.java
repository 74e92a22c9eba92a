/*
 * Holds an RGBA color as four public serializable floats and converts it on demand into an
 * NvsColor. getNvsColor and toString first offer their call to $surgeonFlag through InstrumentAPI
 * under keys "1" and "2".
 */
package com.veltatix.engine.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.meicam.effect.sdk.NvsColor;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class EffectColor implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    public float a;
    public float r;
    public float g;
    public float b;

    static {
        ReportUtil.addClassCallTime(1998080340);
    }

    public EffectColor() {
    }

    /**
     * Copies the four channels by value, so the new color changes independently; a null argument
     * throws NullPointerException.
     */
    public EffectColor(EffectColor color) {
        this.a = color.a;
        this.r = color.r;
        this.g = color.g;
        this.b = color.b;
    }

    /**
     * Arguments run r, g, b, a, though a is declared first.
     */
    public EffectColor(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    public NvsColor getNvsColor() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NvsColor) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // A new NvsColor is built on every call from the current channels.
        return new NvsColor(r, g, b, a);
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return "EffectColor{" +
                "r=" + r +
                ", g=" + g +
                ", b=" + b +
                ", a=" + a +
                '}';
    }
}
