/*
 * Immutable description of one toolbar entry: a type, a label, and an icon given either as a
 * drawable resource id or as a Bitmap. ItemView.bindData reads it, preferring the bitmap and
 * falling back to the resource id. Getters return the stored values unless the ISurgeon hook
 * accepts their key.
 */
package com.bririlin.qieditorui.toolbar;

import android.graphics.Bitmap;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QIToolItem {
    private static transient ISurgeon $surgeonFlag;
    private final QIToolType type;
    private final String label;
    private final int drawableRes;
    private final Bitmap bitmap;

    static {
        ReportUtil.addClassCallTime(630448783);
    }

    /**
     * Resource form: bitmap is null, so bindData uses drawableRes.
     */
    public QIToolItem(QIToolType type, String label, int drawableRes) {
        this.label = label;
        this.type = type;
        this.bitmap = null;
        this.drawableRes = drawableRes;
    }

    /**
     * Bitmap form: drawableRes is 0, so passing a null bitmap leaves ItemView with resource id 0.
     */
    public QIToolItem(QIToolType type, String label, Bitmap bitmap) {
        this.label = label;
        this.type = type;
        this.drawableRes = 0;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Bitmap) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return bitmap;
    }

    public int getDrawableRes() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return drawableRes;
    }

    public String getLabel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return label;
    }

    public QIToolType getType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (QIToolType) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return type;
    }
}
