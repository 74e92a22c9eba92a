/*
 * Root composition with an extra transform that applies to the whole stage. It concatenates that
 * transform before drawing its children. Before dispatching a touch, it maps the touch point
 * through the transform's inverse. It also builds the matrix from any layer to the stage by
 * combining ancestor matrices with this transform.
 */
package com.bririlin.qieditor.layers;

import android.graphics.Matrix;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.cache.RenderCache;
import com.bririlin.qieditor.editing.QImage;
import com.bririlin.qieditor.editing.TouchTarget;
import com.bririlin.qieditor.render.graphics.Recorder;
import com.bririlin.qieditor.utils.MatrixUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LGStage extends LGComposition {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Starts as identity. getTransform returns this instance, so concatTransform changes it for
     * every holder, while setTransform replaces the reference itself.
     */
    private Matrix transform = new Matrix();

    static {
        ReportUtil.addClassCallTime(884979559);
    }

    // Empty hook; only the hot-patch dispatch can give it behaviour
    public void notifyImageAdded(QImage image, LGLayer layer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, image, layer});
        }
    }

    public void concatTransform(Matrix trans) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, trans});
            return;
        }
        // A null argument leaves the transform unchanged.
        if (trans == null) {
            return;
        }
        // preConcat makes the new matrix act on points before the existing one. For example, an
        // existing translate of (100, 0) followed by a concatenated scale of 2 maps (1, 0) to (2,
        // 0) and then to (102, 0).
        this.transform.preConcat(trans);
    }

    public Matrix getTransform() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Matrix) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.transform;
    }

    public Matrix getMatrixToStage(LGLayer from) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (Matrix) surgeon.surgeon$dispatch("5", new Object[]{this, from});
        }
        // A new identity matrix on each call, so the caller may change it freely.
        Matrix allTransform = MatrixUtils.createMatrix();
        LGLayer current = from;
        // Returns identity when there is no layer or when the stage's first child is not a
        // composition.
        if (current == null || getFirstComposition() == null) {
            return allTransform;
        }
        // Accumulate the transforms of every ancestor up to the stage
        while (current.getParent() != null) {
            // The starting layer's own matrices are skipped; the walk begins at its parent. Each
            // ancestor adds its base matrix and then its matrix with postConcat, so inner
            // ancestors act first. For a layer in composition C under stage S, a point goes
            // through C.base, C.matrix, S.base, S.matrix and then the stage transform.
            current = current.getParent();
            if (current.getBaseMatrix() != null) {
                allTransform.postConcat(current.getBaseMatrix());
            }
            if (current.getMatrix() != null) {
                allTransform.postConcat(current.getMatrix());
            }
            if (current instanceof LGStage) {
                // Appends this stage's transform when the walk reaches any LGStage ancestor.
                allTransform.postConcat(this.transform);
            }
        }
        return allTransform;
    }

    public LGComposition getFirstComposition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LGComposition) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Only the first child counts: no children, or a first child that is not a composition,
        // gives null.
        if (this.children.isEmpty() || !(this.children.get(0) instanceof LGComposition)) {
            return null;
        }
        return (LGComposition) this.children.get(0);
    }

    public Matrix getLayerMatrix(LGLayer layer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Matrix) surgeon.surgeon$dispatch("6", new Object[]{this, layer});
        }
        // The layer's matrix and then its base matrix are preConcatenated, so base acts first.
        // With base scale 2 and matrix translate (10, 0), the point (1, 1) becomes (2, 2), then
        // (12, 2), and then the ancestor transforms apply.
        Matrix matrix = getMatrixToStage(layer);
        if (layer.getMatrix() != null) {
            matrix.preConcat(layer.getMatrix());
        }
        if (layer.getBaseMatrix() != null) {
            matrix.preConcat(layer.getBaseMatrix());
        }
        return matrix;
    }

    public boolean dispatchTouch(TouchTarget.TouchEvent e) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, e});
        }
        // Starts as identity and becomes a copy of the stage transform. It is passed to the
        // composition's onTouch as the transform already applied.
        Matrix itemMatrix = new Matrix();
        Matrix transform = this.transform;
        // After setTransform(null), the matrix stays identity and the touch point is passed on
        // unmapped.
        if (transform != null) {
            itemMatrix.preConcat(transform);
            // Map the touch point back through the inverse of the stage transform
            float[] point = {e.x, e.y};
            // Inverts a copy, so the stored transform itself is left unchanged.
            Matrix inverseMatrix = new Matrix(this.transform);
            inverseMatrix.invert(inverseMatrix);
            inverseMatrix.mapPoints(point);
            e = new TouchTarget.TouchEvent(point[0], point[1]);
        }
        return super.onTouch(itemMatrix, e);
    }

    // Empty hook; only the hot-patch dispatch can give it behaviour
    void notifyImageRemoved(QImage image, LGLayer layer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, image, layer});
        }
    }

    public void setTransform(Matrix transform) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, transform});
            return;
        }
        this.transform = transform;
    }

    @Override
    public void draw(RenderCache cache, Recorder recorder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, cache, recorder});
            return;
        }
        // An identity transform needs no concat, so the children are drawn directly.
        if (this.transform.isIdentity()) {
            super.draw(cache, recorder);
            return;
        }
        // Concatenated before super.draw, so everything the children record is placed under the
        // stage transform.
        recorder.concat(this.transform);
        super.draw(cache, recorder);
    }
}
