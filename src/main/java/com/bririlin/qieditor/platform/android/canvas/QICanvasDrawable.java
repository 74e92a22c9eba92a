/*
 * Drawable backed by one AndroidCanvasSurface, which is created in the constructor and returned by
 * createSurface. drawToCanvas swaps in the Canvas the surface draws to. Width and height are
 * values recorded through updateSize, and prepareDevice just returns true.
 */
package com.bririlin.qieditor.platform.android.canvas;

import android.graphics.Canvas;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.render.Drawable;
import com.bririlin.qieditor.render.Surface;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class QICanvasDrawable implements Drawable {
    // Hot-patch hook: when a patch is installed, calls are forwarded to it.
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(67797110);
        ReportUtil.addClassCallTime(1557280797);
    }

    /**
     * createSurface returns this same instance every time, so every caller shares the Canvas bound
     * to it.
     */
    private final AndroidCanvasSurface surface;
    /**
     * width and height start at 0 and change only through updateSize; nothing here checks them
     * against the bound Canvas.
     */
    private int width;
    private int height;

    public QICanvasDrawable() {
        surface = new AndroidCanvasSurface();
    }

    @Override
    public boolean prepareDevice() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return true;
    }

    /**
     * Until this runs, the surface's getCanvas returns null. Each call replaces the wrapper the
     * surface holds.
     */
    public void drawToCanvas( Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, canvas});
            return;
        }
        surface.bindCanvas(canvas);
    }

    @Override
    public Surface createSurface() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Surface) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return surface;
    }

    @Override
    public void updateSize(int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, width, height});
            return;
        }
        this.width = width;
        this.height = height;
    }

    @Override
    public int height() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return height;
    }

    @Override
    public int width() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Integer) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return width;
    }
}
