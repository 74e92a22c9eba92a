/*
 * Graphic that draws a list of freehand strokes, where each PaintPath carries its own path and
 * paint. draw walks the list in order and hands each stroke straight to the canvas. The overridden
 * methods and getPaths each first ask InstrumentAPI whether $surgeonFlag supports that method's
 * key string. If it does, the arguments go to surgeon$dispatch instead of the local body.
 */
package com.bririlin.qieditor.render.graphics;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.cache.RenderCache;
import com.bririlin.qieditor.editing.graffiti.PaintPath;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class GraffitiGraphic extends Graphic {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Stored as given without copying, so changes the caller later makes to this list show up on
     * the next draw.
     */
    private final List<PaintPath> paths;

    static {
        ReportUtil.addClassCallTime(2141166515);
    }

    public GraffitiGraphic(List<PaintPath> paths) {
        this.paths = paths;
    }

    @Override
    public void draw(RenderCache cache, QICanvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            // The return after dispatch means the local loop never runs for that call.
            surgeon.surgeon$dispatch("4", new Object[]{this, cache, canvas});
            return;
        }
        // A null list draws nothing. An empty list also draws nothing, because the loop body never
        // runs.
        if (paths == null) {
            return;
        }
        // Strokes are drawn in list order, so a later stroke paints over an earlier one where they
        // overlap.
        for (PaintPath path : paths) {
            canvas.drawPath(path.getPath(), path.getPaint());
        }
    }

    @Override
    public void translate(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, x, y});
        }
    }

    @Override
    public void release(RenderCache cache) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, cache});
        }
    }

    public List<PaintPath> getPaths() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // The dispatch result is cast unchecked to List, so a handler returning another type
            // fails only where the caller uses the elements.
            return (List<PaintPath>) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Returns the same list instance that draw iterates, not a copy.
        return paths;
    }
}
