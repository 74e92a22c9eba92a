/*
 * Pairs a Bitmap with an int index in a mutable holder. Each getter and setter first asks
 * InstrumentAPI whether the $surgeonFlag handler supports that accessor's own id. If it does, the
 * call goes to surgeon$dispatch with this and any argument, and the field is neither read nor
 * written.
 */
package com.talvovex.data;

import android.graphics.Bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ResultParams {
    /**
     * Static, so one handler decides for every instance which accessor ids are forwarded.
     */
    private static transient ISurgeon $surgeonFlag;

    private Bitmap bitmap;
    private int index;

    static {
        ReportUtil.addClassCallTime(1835024070);
    }

    public ResultParams(Bitmap bitmap, int index) {
        this.bitmap = bitmap;
        this.index = index;
    }

    public Bitmap getBitmap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Bitmap) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return bitmap;
    }

    public int getIndex() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            // The dispatched result is cast to Integer and unboxed, so a handler returning
            // anything but a non-null Integer makes this getter throw.
            return (Integer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return index;
    }

    public void setBitmap(Bitmap bitmap) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, bitmap});
            return;
        }
        this.bitmap = bitmap;
    }

    public void setIndex(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, index});
            return;
        }
        this.index = index;
    }
}
