/*
 * Records drawing calls as a list of Graphic objects while keeping a canvas-like matrix stack.
 * save pushes a copy of the current matrix. saveLayer with a modifier also keeps the current
 * graphics list and starts a fresh one under an identity matrix. restore pops the top entry and
 * restores its matrix; for a layer, it also composes the layer's graphics, applies the modifier
 * and adds the result to the enclosing level. Each addGraphic bakes the current matrix into its
 * graphic, and buildGraphic composes only the top-level list.
 */
package com.bririlin.qieditor.render.graphics;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.render.modifier.Modifier;
import com.bririlin.qieditor.utils.QILog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Recorder {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Count of open modifier layers; at zero, graphics go straight into graphics, otherwise into
     * layerGraphics.
     */
    private int layerDepth;
    /**
     * Mapping applied to each graphic added at the current level; inside a modifier layer it is
     * relative to the layer, since saveLayer resets it to identity.
     */
    private Matrix currentMatrix = new Matrix();
    /**
     * Top-level graphics, the only list buildGraphic composes.
     */
    private List<Graphic> graphics = new ArrayList();
    /**
     * Graphics of the innermost open modifier layer; restore swaps the enclosing layer's list back
     * in.
     */
    private List<Graphic> layerGraphics = new ArrayList();
    /**
     * Stack of save points, pushed at the end and popped from the end by restore.
     */
    private LinkedList<Record> saveStack = new LinkedList();

    static {
        ReportUtil.addClassCallTime(1073084659);
    }

    /**
     * Save point for a modifier layer: besides the matrix, it keeps the modifier and a copy of the
     * list that was collecting graphics when the layer opened.
     */
    public static class LayerRecord extends Record {
        private final Modifier modifier;
        private final List<Graphic> outerGraphics;

        static {
            ReportUtil.addClassCallTime(114734847);
        }

        public LayerRecord(Matrix matrix, Modifier modifier, List<Graphic> list) {
            super(matrix);
            this.modifier = modifier;
            this.outerGraphics = new ArrayList(list);
        }
    }

    public static class Record {
        private final Matrix savedMatrix;

        static {
            ReportUtil.addClassCallTime(429604093);
        }

        /**
         * The matrix is copied, so later changes to currentMatrix do not alter the saved state.
         */
        public Record(Matrix matrix) {
            this.savedMatrix = new Matrix(matrix);
        }
    }

    private void saveState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Pushes a plain save point; layerDepth and the graphics lists are untouched.
        this.saveStack.add(new Record(new Matrix(this.currentMatrix)));
    }

    public void addGraphic(@NonNull Graphic graphic) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, graphic});
            return;
        }
        // The graphic is mapped by the current matrix; if applyMatrix returns null, the graphic is
        // dropped.
        Graphic applyMatrix = Graphic.applyMatrix(graphic, this.currentMatrix);
        if (applyMatrix == null) {
            return;
        }
        if (this.layerDepth == 0) {
            this.graphics.add(applyMatrix);
        } else {
            this.layerGraphics.add(applyMatrix);
        }
    }

    /**
     * Applies matrix to this one graphic only: the current matrix is copied, matrix is
     * pre-concatenated, the graphic is added, and the copy is put back. The copy is needed because
     * preConcat changes currentMatrix in place.
     */
    public void addGraphicWithMatrix(@NonNull Graphic graphic, @NonNull Matrix matrix) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, graphic, matrix});
            return;
        }
        Matrix matrix2 = new Matrix(this.currentMatrix);
        this.currentMatrix.preConcat(matrix);
        addGraphic(graphic);
        this.currentMatrix = matrix2;
    }

    public void concat(Matrix matrix) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, matrix});
            return;
        }
        if (matrix == null) {
            return;
        }
        // preConcat makes the result current × matrix, so the new matrix acts on points before the
        // existing transform; concat(scale 2) after a translate by (10, 0) maps (1, 0) to (12, 0).
        this.currentMatrix.preConcat(matrix);
    }

    public Graphic buildGraphic() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Graphic) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // Graphics still inside an unrestored modifier layer are not part of the result.
        return Graphic.compose(this.graphics);
    }

    public void restore() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // A restore without a matching save is ignored.
        if (this.saveStack.isEmpty()) {
            return;
        }
        Record removeLast = this.saveStack.removeLast();
        // The popped record's matrix object becomes current directly; once off the stack, nothing
        // else holds it.
        this.currentMatrix = removeLast.savedMatrix;
        if (removeLast instanceof LayerRecord) {
            this.layerDepth--;
            LayerRecord layerRecord = (LayerRecord) removeLast;
            // The layer's graphics are composed and given the modifier, and the outer list is put
            // back before the result is added. This places the result in the enclosing layer or,
            // at depth zero, in graphics. Because it goes through addGraphic with the restored
            // matrix, the outer transform is applied once to the whole layer: a layer opened under
            // a translate by (10, 0) is shifted by (10, 0) here.
            Graphic applyModifier = Graphic.applyModifier(Graphic.compose(this.layerGraphics), layerRecord.modifier);
            this.layerGraphics = layerRecord.outerGraphics;
            addGraphic(applyModifier);
            QILog.log("Recorder", "restore  modifier layer");
            return;
        }
        QILog.log("Recorder", "restore layer");
    }

    public void saveLayerRect(float left, float top, float width, float height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, left, top, width, height});
            return;
        }
        // Turns width and height into edges: left 10, top 20, width 100, height 50 gives the rect
        // (10, 20, 110, 70).
        saveLayerBounds(new RectF(left, top, left + width, top + height));
    }

    public void saveLayerBounds(RectF rectF) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, rectF});
            return;
        }
        // Opens a modifier layer whose modifier is a clip built from the given rectangle.
        saveLayer(Modifier.createClip(rectF));
    }

    public void save() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // A null modifier means only the matrix is saved, with no separate graphics list.
        saveLayer(null);
    }

    public void saveLayer(Modifier modifier) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, modifier});
            return;
        }
        if (modifier == null) {
            QILog.log("Recorder", "save layer");
            saveState();
            return;
        }
        QILog.log("Recorder", "save modifier layer");
        // A modifier layer collects its graphics separately until restore() applies the modifier.
        LayerRecord layerRecord = new LayerRecord(this.currentMatrix, modifier, this.layerGraphics);
        this.saveStack.add(layerRecord);
        // The layer starts from an identity matrix; the matrix in force before it stays in the
        // record and is applied when restore adds the composed layer.
        this.currentMatrix = new Matrix();
        this.layerGraphics = new ArrayList();
        this.layerDepth++;
    }
}
