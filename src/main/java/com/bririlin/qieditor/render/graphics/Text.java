/*
 * A Graphic that draws one string through QICanvas.drawText with its own QIPaint. The paint's
 * opacity is set at construction, and its color can be changed afterwards with setColor. The
 * bounds rect is stored for getBounds but is not used when drawing.
 */
package com.bririlin.qieditor.render.graphics;

import android.graphics.RectF;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.cache.RenderCache;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Text extends Graphic {
    private static transient ISurgeon $surgeonFlag;
    private final RectF bounds;
    private final QIPaint paint;
    protected String text;

    static {
        ReportUtil.addClassCallTime(1184418325);
    }

    /**
     * f goes to setOpacity on a new paint owned by this Text; rectF is kept by reference, so later
     * changes to it show through getBounds.
     */
    public Text(String str, float f, RectF rectF) {
        QIPaint qIPaint = new QIPaint();
        this.paint = qIPaint;
        qIPaint.setOpacity(f);
        this.text = str;
        this.bounds = rectF;
    }

    @Override // com.bririlin.qieditor.render.graphics.Graphic
    public void draw(RenderCache renderCache, QICanvas qICanvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, renderCache, qICanvas});
            return;
        }
        // Only the text and the paint reach the canvas; renderCache and bounds are not used here.
        qICanvas.drawText(this.text, this.paint);
    }

    public RectF getBounds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RectF) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return this.bounds;
    }

    @Override // com.bririlin.qieditor.render.graphics.Graphic
    public void release(RenderCache renderCache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, renderCache});
        }
    }

    /**
     * Takes effect on the next draw, since draw reads this same paint.
     */
    public void setColor(int color) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, color});
            return;
        }
        this.paint.setColor(color);
    }

    @Override // com.bririlin.qieditor.render.graphics.Graphic
    public void translate(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, x, y});
        }
    }
}
