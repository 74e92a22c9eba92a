/*
 * Groups child layers into one layer that draws, hit-tests and attaches them as a unit. Children
 * keep list order: draw walks them first to last, so later children paint on top, while onTouch
 * walks them last to first, so the topmost child gets the touch first. Each child is drawn and
 * hit-tested through its own matrix followed by its base matrix. A positive width and height make
 * draw wrap the children in a saveLayerRect and restore pair over that size. Every method first
 * hands the call to the static surgeon flag when that flag supports the method's key.
 */
package com.bririlin.qieditor.layers;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.cache.RenderCache;
import com.bririlin.qieditor.editing.ITouchListener;
import com.bririlin.qieditor.editing.TouchTarget;
import com.bririlin.qieditor.render.graphics.Recorder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 合成Layer
 */

public class LGComposition extends LGLayer {
    /**
     * When set and supporting a method's key, this receives that method's call with the instance
     * and arguments, and its result replaces the method's own logic.
     */
    private static transient ISurgeon $surgeonFlag;

    protected int width;
    protected int height;
    /**
     * Paint order is list order. The same layer can be added more than once, and removeChild drops
     * only its first occurrence.
     */
    protected final List<LGLayer> children = new ArrayList<>();
    /**
     * Mirrors (0, 0, width, height) and is the very object getBounds hands out, so it is updated
     * in place rather than replaced.
     */
    private final RectF bounds = new RectF();

    static {
        ReportUtil.addClassCallTime(436019343);
    }

    /**
     * Both sides must be positive, so a 300x0 composition draws its children without the saved
     * layer.
     */
    private boolean hasSize(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            return (Boolean) surgeon.surgeon$dispatch("19", new Object[]{this});
        }
        return width > 0 && height > 0;
    }

    /**
     * Sizing through setSize fires a bounds notification unless the size is 0x0, which equals the
     * initial fields and is skipped.
     */
    public static LGComposition create(int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (LGComposition) surgeon.surgeon$dispatch("1", new Object[]{width, height});
        }
        LGComposition composition = new LGComposition();
        composition.setSize(width, height);
        return composition;
    }

    public int getChildCount() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return children.size();
    }

    public LGLayer getChild(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (LGLayer) surgeon.surgeon$dispatch("3", new Object[]{this, index});
        }
        return children.get(index);
    }

    public boolean removeChild(LGLayer layer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, layer});
        }
        if (layer == null) {
            return false;
        }
        // removeFromParent runs only when the layer was really in the list, so removing a layer
        // that is not a child returns false with no side effects.
        boolean removed = children.remove(layer);
        if (removed) {
            layer.removeFromParent(this);
        }
        return removed;
    }

    public boolean removeChildAt(int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Boolean) surgeon.surgeon$dispatch("10", new Object[]{this, index});
        }
        // An index outside 0..size-1 makes the list throw before anything is removed.
        LGLayer layer = children.get(index);
        return removeChild(layer);
    }

    public int indexOfChild(LGLayer child) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this, child});
        }
        return children.indexOf(child);
    }

    public int getWidth() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Integer) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return width;
    }

    public int getHeight() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Integer) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return height;
    }

    public void setSize(int width, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, width, height});
            return;
        }
        // Skipping an unchanged size avoids a redundant bounds notification, so setSize(0, 0) on a
        // new composition does nothing.
        if (this.width == width && height == this.height) {
            return;
        }
        this.width = width;
        this.height = height;
        bounds.set(0, 0, width, height);
        notifyBoundsChange(bounds);
    }

    @Override
    public void draw(RenderCache cache, Recorder recorder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, cache, recorder});
            return;
        }
        // An empty composition records nothing, not even the saved layer.
        if (children.isEmpty()) {
            return;
        }
        // This save is matched by the restore after the loop, which repeats the same hasSize test.
        if (hasSize()) {
            recorder.saveLayerRect(0, 0, width, height);
        }
        for (LGLayer layer : children) {
            // Each child gets its own save and restore so its matrices do not carry over to the
            // next sibling. Concatenating the matrix and then the base matrix means the base
            // matrix maps points first.
            recorder.save();
            recorder.concat(layer.getMatrix());
            recorder.concat(layer.getBaseMatrix());
            layer.draw(cache, recorder);
            recorder.restore();
        }
        if(hasSize()){
            recorder.restore();
        }
    }

    @Override
    public RectF getBounds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (RectF) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        return bounds;
    }

    @Override
    public LayerType getLayerType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (LayerType) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return LayerType.PreCompose;
    }

    @Override
    public void attachToStage(LGStage stage) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, stage});
            return;
        }
        super.attachToStage(stage);
        for (LGLayer layer : children) {
            layer.attachToStage(stage);
        }
    }

    @Override
    public void detachFromStage() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        super.detachFromStage();
        for (LGLayer layer : children) {
            layer.detachFromStage();
        }
    }

    @Override
    public boolean onTouch(Matrix parentMatrix, TouchTarget.TouchEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            return (Boolean) surgeon.surgeon$dispatch("20", new Object[]{this, parentMatrix, event});
        }
        if (children.isEmpty()) {
            return false;
        }
        // The matrix handed down is parent times this layer's matrix times its base matrix, built
        // on a copy so the caller's matrix stays unchanged. It is passed to children only as
        // context and is never used to map the touch point.
        Matrix matrix = new Matrix(parentMatrix);
        if (getMatrix() != null) {
            matrix.preConcat(getMatrix());
        }

        if(getBaseMatrix() != null){
            matrix.preConcat(getBaseMatrix());
        }
        // Iterates backwards so the child drawn last, on top, is tested first. The first child
        // that returns true ends the search.
        for (int i = children.size() - 1; i >= 0; i--) {
            LGLayer layer = children.get(i);
            // Builds the child's matrix times its base matrix and inverts it in place, taking the
            // point from this composition's space into the child's. For a child translated by (10,
            // 20), a touch at (15, 25) reaches it as (5, 5).
            Matrix touchMatrix = new Matrix();
            if (layer.getMatrix() != null) {
                touchMatrix.preConcat(layer.getMatrix());
            }
            if(layer.getBaseMatrix() != null){
                touchMatrix.preConcat(layer.getBaseMatrix());
            }
            // A non-invertible transform, such as a zero scale, makes invert return false, and the
            // child is skipped.
            if (touchMatrix.invert(touchMatrix)) {
                float[] ms = new float[] {event.x, event.y};
                touchMatrix.mapPoints(ms);
                if (layer.onTouch(matrix, new TouchTarget.TouchEvent(ms[0], ms[1]))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setGlobalTouchListener(ITouchListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, listener});
            return;
        }
        // Pushes the listener down the whole subtree, since nested compositions repeat this loop.
        super.setGlobalTouchListener(listener);
        for (LGLayer layer : children) {
            layer.setGlobalTouchListener(listener);
        }
    }

    public void addChild(LGLayer layer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, layer});
            return;
        }
        // -1 is outside the valid insert range, so addChildAt appends.
        addChildAt(layer, -1);
    }

    public void addChildAt(LGLayer layer, int index) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, layer, index});
            return;
        }
        if (layer == null) {
            return;
        }
        // The parent link is set before the list insert. Index 0 puts the layer at the bottom of
        // the paint order. A negative index, or one equal to or beyond the size, appends, so with
        // three children both index 3 and index 7 append.
        layer.attachToParent(this);
        if (index >= 0 && index < children.size()) {
            children.add(index, layer);
        } else {
            children.add(layer);
        }
    }

    public void removeAllChildren() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // Each child is told to leave this parent before the list is cleared.
        for (LGLayer layer : children) {
            layer.removeFromParent(this);
        }
        children.clear();
    }
}
