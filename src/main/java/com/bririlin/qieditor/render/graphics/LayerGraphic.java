/*
 * Composite graphic that groups child graphics into one layer, as built by Graphic.compose. draw
 * and release go to every child in list order. Because children may themselves be layers or
 * wrappers, the calls walk the whole tree recursively. The surgeon check at the start of each
 * method can divert the call before any child is visited.
 */
package com.bririlin.qieditor.render.graphics;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.cache.RenderCache;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class LayerGraphic extends ComposeGraphic {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Must be non-null: draw and release iterate it without a check. Graphic.compose always passes
     * a fresh non-empty copy.
     */
    private final List<Graphic> children;

    static {
        ReportUtil.addClassCallTime(1690113026);
    }

    public LayerGraphic(List<Graphic> children) {
        this.children = children;
    }

    @Override
    public void draw(RenderCache cache, QICanvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, cache, canvas});
            return;
        }
        // Children draw in list order, so the last child ends up on top of the earlier ones.
        for (Graphic graphic : children) {
            graphic.draw(cache, canvas);
        }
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
        // Each child releases its own resources. For example, a Picture child asks the cache to
        // prepare its source.
        for (Graphic graphic : children) {
            graphic.release(cache);
        }
    }
}
