/*
 * Records one crop as two snapshots, undo and redo, each made of a coordinate array, an
 * LGComposition and a LocalSource, plus the QIMainSource they apply to. CropActionHandler reads
 * the redo side to redo and the undo side to undo: it passes the matrix and source to
 * setCoordsAndSecondarySource and installs the composition in the editor. The constructor stores
 * the arrays as given; CropEditor passes copies, so later in-place edits of the live coordinates
 * leave the record unchanged. Each getter defers to the static ISurgeon hook when that hook
 * supports the getter's key.
 */
package com.bririlin.qieditor.editing.crop;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.action.Action;
import com.bririlin.qieditor.cache.LocalSource;
import com.bririlin.qieditor.layers.LGComposition;
import com.bririlin.qieditor.source.image.QIMainSource;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class CropAction extends Action {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Coordinates before the crop; this stays null when the main source had none.
     */
    private final float[] undoMatrix;
    /**
     * Coordinates the crop applied, copied from the caller's array, or null.
     */
    private final float[] redoMatrix;
    private final LGComposition undoComposition;
    private final LGComposition redoComposition;
    /**
     * The main source's secondary source before the crop.
     */
    private final LocalSource undoSource;
    /**
     * The cropped image's source, which redo sets back as the secondary source.
     */
    private final LocalSource redoSource;
    /**
     * Shared by both sides: undo and redo each write into this same instance.
     */
    private final QIMainSource mainSource;

    static {
        ReportUtil.addClassCallTime(1080323994);
    }

    public CropAction(float[] undoMatrix, LGComposition undoComposition, LocalSource undoSource,
                      float[] redoMatrix, LGComposition redoComposition, LocalSource redoSource,
                      QIMainSource mainSource) {
        this.undoMatrix = undoMatrix;
        this.redoMatrix = redoMatrix;
        this.undoComposition = undoComposition;
        this.redoComposition = redoComposition;
        this.undoSource = undoSource;
        this.redoSource = redoSource;
        this.mainSource = mainSource;
    }

    public LocalSource getUndoSource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LocalSource) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return undoSource;
    }

    public float[] getUndoMatrix() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (float[]) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        return undoMatrix;
    }

    public LocalSource getRedoSource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (LocalSource) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return redoSource;
    }

    public float[] getRedoMatrix() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (float[]) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        return redoMatrix;
    }

    public LGComposition getUndoComposition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (LGComposition) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return undoComposition;
    }

    public LGComposition getRedoComposition() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (LGComposition) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return redoComposition;
    }

    public QIMainSource getMainSource() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (QIMainSource) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return mainSource;
    }
}
