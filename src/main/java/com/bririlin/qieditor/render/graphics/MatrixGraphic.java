/*
 * Wraps one graphic so it is drawn under an extra transform, as built by Graphic.applyMatrix. draw
 * brackets the child between save and restore, so the concatenated matrix affects only that child.
 * release passes straight through to the child without touching the matrix.
 */
package com.bririlin.qieditor.render.graphics;

import android.graphics.Matrix;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.cache.RenderCache;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class MatrixGraphic extends ComposeGraphic {
    private static transient ISurgeon $surgeonFlag;
    private final Graphic graphic;
    /**
     * Kept by reference, so later changes to this Matrix object alter how the child draws on the
     * next frame.
     */
    private final Matrix matrix;

    static {
        ReportUtil.addClassCallTime(374070394);
    }

    public MatrixGraphic(Graphic graphic, Matrix matrix) {
        this.graphic = graphic;
        this.matrix = matrix;
    }

    @Override
    public void draw(RenderCache cache, QICanvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, cache, canvas});
            return;
        }
        // Saving first lets the restore below undo the concat, so graphics drawn after this one
        // keep the outer transform.
        canvas.save();
        // Combines the stored matrix with whatever transform the canvas already carries.
        canvas.concat(matrix);
        graphic.draw(cache, canvas);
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
        // Only the wrapped graphic has anything to release. The matrix itself needs no cleanup
        // here.
        graphic.release(cache);
    }
}
