/*
 * Holds a fill description for an ID photo: a type flag and up to two colors stored as RGBA float
 * arrays. @Keep stops code shrinking from removing or renaming the class and its fields.
 */
package com.bririlin.quaramera.biz.idphoto;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

@Keep
public class IDPhotoDrawable {
    private static transient ISurgeon $surgeonFlag;
    protected static final int TYPE_NORMAL = 0;
    protected static final int TYPE_GRADIENT = 1;

    @Keep
    protected int mType = TYPE_NORMAL;

    @Keep
    protected float[] mColor1;

    @Keep
    protected float[] mColor2;

    static {
        ReportUtil.addClassCallTime(1833202697);
    }

    public IDPhotoDrawable() {
        // The default argb of 0 makes every channel of mColor1 0.0.
        this(0);
    }

    /**
     * Reorders ARGB into RGBA and scales each byte to the range 0..1; for example, 0x80FF0000
     * gives {1.0, 0.0, 0.0, 0.502}.
     */
    public static float[] convertColor(int argb) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (float[]) surgeon.surgeon$dispatch("1", new Object[]{argb});
        }
        float[] color =  new float[4];
        color[0] = ((argb & 0x00ff0000) >>> 16) / 255.0f;
        color[1] = ((argb & 0x0000ff00) >>> 8) / 255.0f;
        color[2] = (argb & 0x000000ff) / 255.0f;
        // An unsigned shift is required because masking the alpha byte leaves a negative int, and
        // a signed >> would produce a negative alpha.
        color[3] = ((argb & 0xff000000) >>> 24) / 255.0f;
        return color;
    }

    public void setColor(int argb) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, argb});
            return;
        }
        // Replaces mColor1 with a new array and leaves mType and mColor2 as they are.
        mColor1 = convertColor(argb);
    }

    public IDPhotoDrawable(int argb) {
        mColor1 = convertColor(argb);
    }
}
