/*
 * Wraps one graphic with a Modifier that decides how it is rendered, as built by
 * Graphic.applyModifier. draw hands the canvas, cache and wrapped graphic to modifier.render
 * inside a save and restore pair, so any canvas state the modifier changes is rolled back. release
 * forwards only to the wrapped graphic.
 */
package com.bririlin.qieditor.render.graphics;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.cache.RenderCache;
import com.bririlin.qieditor.render.modifier.Modifier;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ModifierGraphic extends ComposeGraphic {
    private static transient ISurgeon $surgeonFlag;
    private final Graphic graphic;
    /**
     * Receives the wrapped graphic on every draw instead of owning it.
     */
    private final Modifier modifier;

    static {
        ReportUtil.addClassCallTime(594100249);
    }

    public ModifierGraphic(Graphic graphic, Modifier modifier) {
        this.graphic = graphic;
        this.modifier = modifier;
    }

    @Override
    public void draw(RenderCache cache, QICanvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, cache, canvas});
            return;
        }
        canvas.save();
        // This class never calls graphic.draw itself. Whether and how the wrapped graphic appears
        // is left entirely to the modifier.
        modifier.render(canvas, cache, graphic);
        canvas.restore();
    }

    @Override
    public void translate(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, x, y});
        }
    }

    @Override
    public void release(RenderCache cache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, cache});
            return;
        }
        // Only the wrapped graphic is released. The modifier gets no release call from here.
        graphic.release(cache);
    }
}
