/*
 * Holds a fraction as integer num over den and converts it to the effect library's NvsRational.
 * Each method first asks InstrumentAPI.support whether the static $surgeonFlag handler accepts its
 * string key. If it does, the method passes this in an Object array and returns the handler's
 * result.
 */
package com.veltatix.engine.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.meicam.effect.sdk.NvsRational;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class EffectRational implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    public int num;
    public int den;

    static {
        ReportUtil.addClassCallTime(92988786);
    }

    public EffectRational() {
    }

    public EffectRational(int num, int den) {
        this.num = num;
        this.den = den;
    }

    public NvsRational getNvsRational() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (NvsRational) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Builds a new NvsRational on each call, so later changes to num or den leave earlier
        // results as they were. den is passed as is, even when it is zero.
        return new NvsRational(num, den);
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return "EffectRational{" +
                "num=" + num +
                ", den=" + den +
                '}';
    }
}
