/*
 * Describes a video frame by width, height, proxy scale, an EffectRational ratio and bit depth. It
 * can turn that frame into the library's NvsVideoResolution or into an independent copy. Each
 * method first offers its call, keyed "1" to "5", to the static $surgeonFlag handler through
 * InstrumentAPI.support. If the handler accepts, the method returns the handler's result in place
 * of its own body.
 */
package com.veltatix.engine.bean;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.meicam.effect.sdk.NvsRational;
import com.meicam.effect.sdk.NvsVideoResolution;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class EffectVideoResolution implements Serializable {
    private static transient ISurgeon $surgeonFlag;
    public int imageWidth;
    public int imageHeight;
    public int proxyScale;
    public EffectRational imageRational;
    public int bitDepth;

    static {
        ReportUtil.addClassCallTime(1430767239);
    }

    public int getWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return imageWidth;
    }

    public int getHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return imageHeight;
    }

    public NvsVideoResolution getNvsVideoResolution() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (NvsVideoResolution) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Only height, width, imageRational and bitDepth are set on the result; proxyScale is not
        // passed along.
        NvsVideoResolution resolution = new NvsVideoResolution();
        resolution.imageHeight = imageHeight;
        resolution.imageWidth = imageWidth;
        // imageRational must be non-null here or this line throws NullPointerException. Its num
        // and den go into a fresh NvsRational, so a ratio of 1/1 gives an imagePAR of 1/1.
        resolution.imagePAR = new NvsRational(imageRational.num, imageRational.den);
        resolution.bitDepth = bitDepth;
        return resolution;
    }


    public EffectVideoResolution copy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (EffectVideoResolution) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        EffectVideoResolution resolution = new EffectVideoResolution();
        resolution.imageWidth = imageWidth;
        resolution.imageHeight = imageHeight;
        resolution.bitDepth = bitDepth;
        resolution.proxyScale = proxyScale;
        // All five fields are copied, proxyScale included, and the copy gets its own
        // EffectRational. Editing the copy's ratio therefore leaves this one unchanged, and a null
        // imageRational makes copy throw NullPointerException.
        resolution.imageRational = new EffectRational(imageRational.num, imageRational.den);
        return resolution;
    }

    @Override
    public String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return "EffectVideoResolution{" +
                "imageWidth=" + imageWidth +
                ", imageHeight=" + imageHeight +
                ", proxyScale=" + proxyScale +
                ", imageRational=" + imageRational +
                ", bitDepth=" + bitDepth +
                '}';
    }
}
