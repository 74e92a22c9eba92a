/*
 * Surface whose target Canvas arrives later. The constructor creates a drawable with nothing
 * bound, so drawCanvas must run before the drawable's surface returns a canvas.
 */
package com.bririlin.qieditor.platform.android.canvas;

import android.graphics.Canvas;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.QISurface;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QIAndroidViewSurface extends QISurface {
    // Hot-patch hook: when a patch is installed, calls are forwarded to it.
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(375673747);
    }

    public QIAndroidViewSurface() {
        drawable = new QICanvasDrawable();
    }
    /**
     * Each call rebinds the drawable, so its surface then draws to the Canvas passed here.
     */
    public void drawCanvas( Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, canvas});
            return;
        }
        ((QICanvasDrawable) drawable).drawToCanvas(canvas);
    }
}
