/*
 * A text layer that stores a string, its size and an int setting, builds a Text graphic from them,
 * and adds that graphic to a Recorder when drawn. The layer's bounds come from the graphic. A
 * touch counts as a hit only when the event point falls inside those bounds, and a hit is reported
 * to the layer's touch listener. setText creates the graphic, so setAlignment assumes setText has
 * already run.
 */
package com.bririlin.qieditor.layers;

import android.graphics.Matrix;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.cache.RenderCache;
import com.bririlin.qieditor.editing.TouchTarget;
import com.bririlin.qieditor.render.graphics.Recorder;
import com.bririlin.qieditor.render.graphics.Text;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LGTextLayer extends LGLayer {
    // Hot-patch hook: when a patch is installed, calls are forwarded to it.
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(940390838);
    }

    /**
     * text and textSize hold the values last passed to setText, and the getters return them
     * unchanged.
     */
    private String text;
    private float textSize;
    /**
     * Kept apart from the graphic so it survives setText: each new graphic built there receives
     * the current value.
     */
    private int alignment;
    /**
     * Contract for reporting the box that a string occupies at a given pixel size; implementations
     * must not return null.
     */
    public interface TextMeasurer {
        @NonNull
         RectF measure(String text, float textSizePx);
    }

    /**
     * Null until the first setText; draw, getBounds and onTouch treat null as nothing to show.
     */
    private Text textItem;

    @Override
    public void draw( RenderCache renderCache,  Recorder recorder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, renderCache, recorder});
            return;
        }
        if (textItem != null) {
            recorder.addGraphic(textItem);
        }
    }

    @Override
    public RectF getBounds() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (RectF) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Returns a fresh empty rectangle rather than null, so setText's before/after comparison
        // and other callers never get null.
        if (textItem == null) {
            return new RectF();
        }
        // Copies the graphic's rectangle, so changes the caller makes to the result stay local.
        return new RectF(textItem.getBounds());
    }

    @Override
    public LayerType getLayerType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (LayerType) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return LayerType.TEXT;
    }

    @Override
    public boolean onTouch(Matrix inverseMatrix, TouchTarget.TouchEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, inverseMatrix, event});
        }
        // A missing graphic or one with empty bounds is never hit, and the method returns false.
        if (textItem == null || textItem.getBounds().isEmpty()) {
            return false;
        }
        // The event coordinates are truncated to int before the test, so (10.9, 5.2) is checked as
        // (10, 5); RectF.contains includes the left and top edges but not the right and bottom.
        boolean contains = textItem.getBounds().contains((int) event.x, (int) event.y);
        if (contains) {
            if (touchListener != null) {
                // The listener gets its own copy of the inverse matrix, so it can keep or modify
                // it without touching the caller's.
                touchListener.onTouch(this, new Matrix(inverseMatrix));
            }
        }
        return contains;
    }

    public String getText() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return text;
    }

    public int getAlignment() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
        }
        return alignment;
    }

    public float getTextSize() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Float) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return textSize;
    }

    public void setText(String text, float textSize, RectF pos) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, text, textSize, pos});
            return;
        }
        // Bounds are captured before the graphic is replaced, so listeners hear only of a real
        // change. On the first call the comparison is against an empty rectangle, so text whose
        // bounds are also empty sends no notification.
        RectF bounds = getBounds();
        this.textSize = textSize;
        this.text = text;
        // A new Text is built on every call and replaces the previous graphic.
        textItem = new Text(text, textSize, pos);
        textItem.setColor(alignment);

        RectF boundsAfter = getBounds();
        if (!boundsAfter.equals(bounds)) {
            notifyBoundsChange(boundsAfter);
        }
    }

    public void setAlignment(int alignment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, alignment});
            return;
        }
        // Updates the existing graphic in place, so calling this before setText fails on the null
        // graphic.
        this.alignment = alignment;
        textItem.setColor(alignment);
    }
}
