/*
 * Holds freehand paint paths as one graffiti graphic and hands that graphic to the recorder when
 * drawn. setPaintPaths is the only writer: it recomputes the union bounds of the paths and wraps a
 * copy of the list in a new GraffitiGraphic, or clears both when given null. The layer never
 * claims touches, so hit-testing passes through it to the layers beneath.
 */
package com.bririlin.qieditor.layers;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.cache.RenderCache;
import com.bririlin.qieditor.editing.TouchTarget;
import com.bririlin.qieditor.editing.graffiti.PaintPath;
import com.bririlin.qieditor.render.graphics.GraffitiGraphic;
import com.bririlin.qieditor.render.graphics.Recorder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 涂鸦layer
 */

public class LGGraffitiLayer extends LGLayer {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Union of all path bounds from the last setPaintPaths, and empty when there are no paths.
     */
    private final RectF bounds = new RectF();
    private GraffitiGraphic graphic;

    static {
        ReportUtil.addClassCallTime(1277014221);
    }

    @Override
    public void draw(RenderCache cache, Recorder recorder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, cache, recorder});
            return;
        }
        // Nothing is recorded before the first setPaintPaths, or after it is given null.
        if (graphic != null) {
            recorder.addGraphic(graphic);
        }
    }

    @Override
    public boolean onTouch(Matrix parentMatrix, TouchTarget.TouchEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, parentMatrix, event});
        }
        // Always false, so a composition goes on to test the layers below.
        return false;
    }

    @Override
    public RectF getBounds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (RectF) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return bounds;
    }

    @Override
    public LayerType getLayerType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (LayerType) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return LayerType.GRAFFITI;
    }

    public List<PaintPath> getPaintPaths() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (List) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        // Returns a fresh copy, so callers may edit it without touching the drawn graphic. Returns
        // null when there is no graphic or no path list.
        return graphic != null && graphic.getPaths() != null ? new ArrayList<>(graphic.getPaths()) : null;
    }

    public boolean hasPaintPaths() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        // An empty path list counts as no paths here, even though getPaintPaths returns an empty
        // list for it.
        return graphic != null && graphic.getPaths() != null && !graphic.getPaths().isEmpty();
    }

    public void setPaintPaths(List<PaintPath> paths) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, paths});
            return;
        }
        RectF modify = new RectF();
        // Bounds are reset before the null check, so clearing the paths also clears the bounds.
        bounds.setEmpty();
        if (paths == null) {
            graphic = null;
            return;
        }

        for (PaintPath path : paths) {
            // computeBounds with false uses the path's control points, which can be looser than
            // the exact outline. RectF.union ignores empty rectangles and adopts the first
            // non-empty one, so (0,0,10,10) and (20,5,30,15) give (0,0,30,15). Each element and
            // its path must be non-null.
            path.getPath().computeBounds(modify, false);
            bounds.union(modify);
        }
        // The list is copied so later changes to the caller's list do not alter the graphic.
        graphic = new GraffitiGraphic(new ArrayList<>(paths));
    }
}
