/*
 * Base class for editor layers: it holds a layer's id, name, matrices, parent composition, stage
 * and touch listener, plus two listener sets. The lifecycle methods attachToParent, attachToStage,
 * detachFromStage and removeFromParent set or clear the parent, stage and touch-listener fields
 * first and then tell every state listener. updateMatrix and notifyBoundsChange report to the
 * bound-change listeners instead. Every method first asks InstrumentAPI whether the static surgeon
 * flag supports that method's id; if it does, the call goes to surgeon$dispatch with this and the
 * arguments, and the body below is skipped. Subclasses supply getLayerType and override the
 * drawing, bounds and touch methods of the interfaces.
 */
package com.bririlin.qieditor.layers;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.CallSuper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.editing.ILGLayerBoundChangeListener;
import com.bririlin.qieditor.editing.ILGLayerStateListener;
import com.bririlin.qieditor.editing.ITouchListener;
import com.bririlin.qieditor.editing.TouchTarget;
import com.bririlin.qieditor.utils.IDUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedHashSet;

public abstract class LGLayer implements LGContent, TouchTarget {
    /**
     * Read at the start of each method; a null or non-supporting value lets the method's own body
     * run.
     */
    private static transient ISurgeon $surgeonFlag;

    public enum LayerType {
        UNKNOWN,
        TEXT,
        IMAGE,
        MAIN,
        GRAFFITI,
        PreCompose,
    }

    private String name;
    protected ITouchListener touchListener;
    protected LGStage stage;

    private final String layerId;
    private LGComposition parent;
    private Matrix matrix;
    /**
     * Insertion-ordered, so listeners are called in the order they were added. Adding the same
     * listener again keeps a single entry. A null can be stored, which is why both notify loops
     * skip nulls.
     */
    private final LinkedHashSet<ILGLayerBoundChangeListener> boundChangeListeners = new LinkedHashSet<>();
    private final LinkedHashSet<ILGLayerStateListener> stateListeners = new LinkedHashSet<>();
    /**
     * Applied to a point before matrix when LGStage builds a layer or ancestor transform. This
     * class has no setter for it.
     */
    private Matrix baseMatrix;

    static {
        // Runs once, when the class is loaded, and registers the class with ReportUtil before any
        // instance exists.
        ReportUtil.addClassCallTime(546276611);
        ReportUtil.addClassCallTime(2039374562);
        ReportUtil.addClassCallTime(597059527);
    }

    public LGLayer() {
        // Final, so each instance keeps the one id that IDUtils gives it at construction.
        layerId = IDUtils.generateId();
    }

    public abstract LayerType getLayerType();

    /**
     * The tag is passed through unchanged so a listener can tell who caused the change; setMatrix
     * always passes null.
     */
    private void notifyMatrixChange(Object tag, Matrix matrix) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, tag, matrix});
            return;
        }
        for (ILGLayerBoundChangeListener listener : boundChangeListeners) {
            if (listener != null) {
                listener.onLayerMatrixChange(tag, this, matrix);
            }
        }
    }

    public void addBoundChangeListener(ILGLayerBoundChangeListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, listener});
            return;
        }
        // A listener that is already registered is not added a second time.
        boundChangeListeners.add(listener);
    }

    public void addStateListener(ILGLayerStateListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, listener});
            return;
        }
        stateListeners.add(listener);
    }

    public Matrix getBaseMatrix() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Matrix) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return baseMatrix;
    }

    public LGStage getStage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            return (LGStage) surgeon.surgeon$dispatch("21", new Object[]{this});
        }
        return stage;
    }

    public ITouchListener getTouchListener() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ITouchListener) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return touchListener;
    }

    public String getLayerId() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (String) surgeon.surgeon$dispatch("20", new Object[]{this});
        }
        return layerId;
    }

    public String getName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (String) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        return name;
    }

    public LGComposition getParent() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (LGComposition) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return parent;
    }

    public Matrix getMatrix() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Matrix) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return matrix;
    }

    protected void notifyBoundsChange(RectF bounds) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, bounds});
            return;
        }
        for (ILGLayerBoundChangeListener listener : boundChangeListeners) {
            if (listener != null) {
                listener.onLayerBoundsChange(this, bounds);
            }
        }
    }

    /**
     * The CallSuper annotation asks overrides to call this so the fields are set and listeners are
     * told.
     */
    @CallSuper
    public void attachToParent(LGComposition parent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, parent});
            return;
        }
        // The parent must not be null, since its stage and touch listener are read next. They are
        // copied once here and are not updated when the parent later changes them.
        this.parent = parent;
        stage = parent.getStage();
        touchListener = parent.getTouchListener();
        // The fields are already set at this point, so a listener can read getStage and getParent
        // from its callback.
        for (ILGLayerStateListener listener : stateListeners) {
            if (listener != null) {
                listener.onAttachToParent();
            }
        }
    }

    /**
     * Package-private. It replaces only the stage and leaves the parent and touch listener as they
     * were.
     */
    @CallSuper
    void attachToStage(LGStage stage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, stage});
            return;
        }
        this.stage = stage;
        for (ILGLayerStateListener listener : stateListeners) {
            if (listener != null) {
                listener.onAttachToStage();
            }
        }
    }

    @CallSuper
    void detachFromStage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // Only the stage is cleared here; parent and touch listener stay until removeFromParent.
        stage = null;
        for (ILGLayerStateListener listener : stateListeners) {
            if (listener != null) {
                listener.onDetachFromStage();
            }
        }
    }

    @CallSuper
    public void removeFromParent(LGLayer self) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, self});
            return;
        }
        // All three links are cleared before listeners run, so they observe a fully detached
        // layer.
        parent = null;
        touchListener = null;
        stage = null;
        for (ILGLayerStateListener listener : stateListeners) {
            if (listener != null) {
                listener.onRemoveFromParent();
            }
        }
    }

    public void removeBoundChangeListener(ILGLayerBoundChangeListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, listener});
            return;
        }
        boundChangeListeners.remove(listener);
    }

    public void removeStateListener(ILGLayerStateListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, listener});
            return;
        }
        stateListeners.remove(listener);
    }

    public void setMatrix(Matrix matrix) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, matrix});
            return;
        }
        // Delegates with a null tag, so listeners get the same change check and callback as
        // updateMatrix.
        updateMatrix(matrix, null);
    }

    @Override
    public void setGlobalTouchListener(ITouchListener l) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, l});
            return;
        }
        // Replaced again by the parent's listener on the next attachToParent.
        touchListener = l;
    }

    public void updateMatrix(Matrix matrix, Object tag) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, matrix, tag});
            return;
        }
        // Only notify listeners when the matrix actually changes
        if (matrix == null && this.matrix != null || matrix != null && !matrix.equals(this.matrix)) {
            // Stores the caller's instance itself. Null to null counts as no change. A matrix that
            // was changed in place and passed back is equal to itself, so it sends no callback.
            // Matrix.equals compares values, so a different instance holding equal values also
            // sends nothing.
            this.matrix = matrix;
            notifyMatrixChange(tag, matrix);
        }
    }

    public void setName(String name) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, name});
            return;
        }
        this.name = name;
    }
}
