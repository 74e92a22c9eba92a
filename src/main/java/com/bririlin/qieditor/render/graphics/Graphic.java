/*
 * Base type for everything rendered onto a QICanvas, plus static factories that build a tree of
 * graphics. applyMatrix and applyModifier wrap a single graphic in a MatrixGraphic or
 * ModifierGraphic. compose wraps a list in a LayerGraphic. Because each factory returns a Graphic,
 * calls can be nested to stack transforms, modifiers and layers. The two wrapping factories hand
 * back their input unchanged when there is nothing to apply.
 */
package com.bririlin.qieditor.render.graphics;

import android.graphics.Matrix;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.cache.RenderCache;
import com.bririlin.qieditor.render.modifier.Modifier;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class Graphic {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1825310913);
    }

    /**
     * Implementations in this package either draw directly or delegate to wrapped graphics. Images
     * fetch their prepared bitmap from the cache.
     */
    public abstract void draw(RenderCache cache, QICanvas canvas);

    public abstract void translate(float x, float y);

    public abstract void release(RenderCache cache);

    public static Graphic applyMatrix(final Graphic graphic, final Matrix matrix) {
        ISurgeon surgeon = $surgeonFlag;
        // The static factories dispatch with only their arguments and no receiver, unlike the
        // instance methods in this package.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Graphic) surgeon.surgeon$dispatch("1", new Object[]{graphic, matrix});
        }
        // Skips the wrapper for a null or identity matrix, so applyMatrix(g, new Matrix()) returns
        // g itself. A null graphic comes back as null.
        if (matrix == null || graphic == null || matrix.isIdentity()) {
            return graphic;
        }
        return new MatrixGraphic(graphic, matrix);
    }

    public static Graphic applyModifier(final Graphic graphic, final Modifier modifier) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Graphic) surgeon.surgeon$dispatch("3", new Object[]{graphic, modifier});
        }
        // A null modifier or graphic returns the graphic as is, without a wrapper.
        if (modifier == null || graphic == null) {
            return graphic;
        }
        return new ModifierGraphic(graphic, modifier);
    }

    public static Graphic compose(final List<Graphic> graphics) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Graphic) surgeon.surgeon$dispatch("2", new Object[]{graphics});
        }
        // Null or empty input yields null rather than an empty layer, so callers must handle a
        // null result.
        if (graphics == null || graphics.isEmpty()) {
            return null;
        }
        // The list is copied, so later edits to the caller's list do not change the layer's
        // children.
        return new LayerGraphic(new ArrayList<>(graphics));
    }

}
